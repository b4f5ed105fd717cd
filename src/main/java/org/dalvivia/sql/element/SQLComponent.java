package org.dalvivia.sql.element;

import javax.swing.JPanel;

import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.utils.checks.ValidObject;

/**
 * The form of an element: shows a row, creates or modifies one.
 */
public abstract class SQLComponent extends JPanel implements ValidObject {

    public static enum Mode {
        /** Creating a row. */
        INSERTION,
        /** Modifying the selected row. */
        MODIFICATION,
        /** Showing the selected row. */
        READ_ONLY
    }

    private final SQLElement element;
    private Mode mode;
    private SQLComponent sqlParent;

    public SQLComponent(final SQLElement element) {
        this.element = element;
        this.mode = Mode.INSERTION;
        this.sqlParent = null;
    }

    public final SQLElement getElement() {
        return this.element;
    }

    public final SQLTable getTable() {
        return this.element.getTable();
    }

    public final Mode getMode() {
        return this.mode;
    }

    public void setMode(final Mode mode) {
        this.mode = mode;
    }

    /**
     * @return the form in which this one is embedded (see {@link ElementSQLObject}),
     *         <code>null</code> at top level.
     */
    public final SQLComponent getSQLParent() {
        return this.sqlParent;
    }

    final void setSQLParent(final SQLComponent parent) {
        this.sqlParent = parent;
    }

    /**
     * Builds the form, once.
     */
    public abstract void uiInit();

    /**
     * Shows the row of that id, or resets the form if there's none.
     */
    public abstract void select(int id);

    /**
     * Shows the values of <code>r</code>, resets the form if <code>null</code>.
     */
    public abstract void select(SQLRowAccessor r);

    /**
     * @return the id of the shown row, -1 if none.
     */
    public abstract int getSelectedID();

    public final int insert() {
        return this.insert(null);
    }

    /**
     * Creates a row with the values of the form.
     * 
     * @param order the row after which to place the new one, <code>null</code> for none.
     * @return the id of the new row, -1 if it couldn't be created.
     */
    public abstract int insert(SQLRow order);

    /**
     * Writes the values of the form in the shown row.
     */
    public abstract void update();

    /**
     * Puts back the values of a new row.
     */
    public abstract void resetValue();

    public abstract void setEditable(boolean b);

    /**
     * @return what is missing for the form to be valid, one reason a line, empty if it is.
     */
    public abstract String getValidationText();
}
