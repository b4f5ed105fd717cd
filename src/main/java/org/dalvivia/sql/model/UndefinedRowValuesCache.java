package org.dalvivia.sql.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of the undefined rows, which are the defaults of new rows.
 */
public class UndefinedRowValuesCache {

    private static final UndefinedRowValuesCache INSTANCE = new UndefinedRowValuesCache();

    public static UndefinedRowValuesCache getInstance() {
        return INSTANCE;
    }

    private final Map<SQLTable, SQLRowValues> cache = new HashMap<SQLTable, SQLRowValues>();

    /**
     * @return a copy of the values of the table's undefined row, without its id.
     */
    public synchronized SQLRowValues getDefaultRowValues(SQLTable t) {
        SQLRowValues res = this.cache.get(t);
        if (res == null) {
            res = new SQLRow(t, t.getUndefinedID()).createUpdateRow();
            res.clearPrimaryKeys();
            if (t.getArchiveField() != null)
                res.remove(t.getArchiveField().getName());
            this.cache.put(t, res);
        }
        return new SQLRowValues(res);
    }
}
