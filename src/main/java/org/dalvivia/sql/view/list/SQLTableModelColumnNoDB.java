package org.dalvivia.sql.view.list;

import org.dalvivia.sql.model.SQLRowAccessor;

/**
 * A computed column: its value is not a field of the row but comes from {@link #show_(SQLRowAccessor)}.
 */
public abstract class SQLTableModelColumnNoDB extends SQLTableModelColumn {

    public SQLTableModelColumnNoDB(final String name, final Class<?> valueClass) {
        super(name, valueClass);
    }

    @Override
    public final Object show(final SQLRowAccessor r) {
        return this.show_(r);
    }

    /**
     * @param r a row of the list.
     * @return the value of the cell.
     */
    protected abstract Object show_(SQLRowAccessor r);
}
