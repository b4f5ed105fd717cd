package org.dalvivia.sql.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The rows of a table, archived ones included, kept in memory. They are read on the first use and
 * again on the first use after the table was modified.
 */
public class SQLCacheTable {

    private final SQLTable table;
    // null when to read
    private Map<Integer, SQLRow> rows;

    SQLCacheTable(SQLTable table) {
        this.table = table;
        this.rows = null;
        table.addTableModifiedListener(new SQLTableModifiedListener() {
            @Override
            public void tableModified(SQLTableEvent evt) {
                invalidate();
            }
        });
    }

    private synchronized void invalidate() {
        this.rows = null;
    }

    /**
     * @return the row of that id, <code>null</code> if there's none.
     */
    public synchronized SQLRow getRowFromId(int id) {
        if (id == this.table.getUndefinedID())
            return this.table.getRow(id);
        if (this.rows == null) {
            final SQLSelect sel = new SQLSelect(this.table.getBase());
            sel.addSelectStar(this.table);
            sel.setArchivedPolicy(SQLSelect.BOTH);
            final Map<Integer, SQLRow> m = new HashMap<Integer, SQLRow>();
            for (final SQLRow r : SQLRowListRSH.execute(sel, this.table))
                m.put(r.getID(), r);
            this.rows = m;
        }
        return this.rows.get(id);
    }
}
