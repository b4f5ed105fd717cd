package org.dalvivia.sql.view.list;

import org.dalvivia.sql.model.SQLRowAccessor;

/**
 * A column of a list: a title, the class of its values and how to get the value of a row.
 */
public abstract class SQLTableModelColumn {

    private final String name;
    private final Class<?> valueClass;

    protected SQLTableModelColumn(final String name, final Class<?> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /**
     * @return the title of the column.
     */
    public final String getName() {
        return this.name;
    }

    public final Class<?> getValueClass() {
        return this.valueClass;
    }

    /**
     * @param r a row of the list.
     * @return the value of the cell.
     */
    public abstract Object show(SQLRowAccessor r);

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + this.getName();
    }
}
