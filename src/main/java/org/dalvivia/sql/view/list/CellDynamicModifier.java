package org.dalvivia.sql.view.list;

import org.dalvivia.sql.model.SQLRowValues;

/**
 * Computes the value of a cell from the other values of its row, when a column it listens to
 * changes (see {@link SQLTableElement#addModificationListener(SQLTableElement)}).
 */
public abstract class CellDynamicModifier {

    /**
     * @param row the values of the row.
     * @return the new value of the cell.
     */
    public abstract Object computeValueFrom(SQLRowValues row);
}
