package org.dalvivia.sql.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The caches of small tables, read whole and read again after they change.
 */
public class SQLBackgroundTableCache {

    private static final SQLBackgroundTableCache INSTANCE = new SQLBackgroundTableCache();

    public static SQLBackgroundTableCache getInstance() {
        return INSTANCE;
    }

    private final Map<SQLTable, SQLCacheTable> caches = new HashMap<SQLTable, SQLCacheTable>();

    private SQLBackgroundTableCache() {
    }

    /**
     * @return the cache of <code>t</code>, the same for each call.
     */
    public synchronized SQLCacheTable getCacheForTable(SQLTable t) {
        SQLCacheTable res = this.caches.get(t);
        if (res == null) {
            res = new SQLCacheTable(t);
            this.caches.put(t, res);
        }
        return res;
    }
}
