package org.dalvivia.sql.model;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A change of rows of a table.
 */
public class SQLTableEvent {

    public static enum Mode {
        ROW_ADDED, ROW_UPDATED, ROW_DELETED
    }

    private final SQLTable table;
    private final int id;
    private final Mode mode;
    private final SQLRowValues vals;
    private final Set<String> fieldNames;
    private SQLRow row;

    public SQLTableEvent(SQLTable t, int id, Mode mode, SQLRowValues vals, Iterable<String> fieldNames) {
        this.table = t;
        this.id = id;
        this.mode = mode;
        this.vals = vals;
        final Set<String> names = new LinkedHashSet<String>();
        for (final String n : fieldNames)
            names.add(n);
        this.fieldNames = Collections.unmodifiableSet(names);
    }

    public final SQLTable getTable() {
        return this.table;
    }

    public final int getId() {
        return this.id;
    }

    public final Mode getMode() {
        return this.mode;
    }

    public final Set<String> getFieldNames() {
        return this.fieldNames;
    }

    /**
     * @return the row as it is now in the database.
     */
    public final SQLRow getRow() {
        if (this.row == null)
            this.row = new SQLRow(this.table, this.id);
        return this.row;
    }

    /**
     * @return the values that were written, or the row's values if the change came from elsewhere.
     */
    public final SQLRowValues getRowValues() {
        return this.vals != null ? this.vals : this.getRow().asRowValues();
    }

    @Override
    public String toString() {
        return this.mode + " " + this.table.getName() + "[" + this.id + "] " + this.fieldNames;
    }
}
