/*
 * Holds one schema and loads its tables lazily: the first call to contains, getTable, findTable or
 * getTables fills the map through the system root's data source. The load reads tables, then
 * columns, then imported foreign keys from the JDBC metadata. The map is guarded by this object's
 * lock, so concurrent first calls load it once. findTable falls back to the system root's path
 * when the name is absent here, while getTable throws DBStructureItemNotFound.
 */
package org.dalvivia.sql.model;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dalvivia.sql.model.graph.DatabaseGraph;

/**
 * A schema. Its tables, columns and foreign keys are read once from the JDBC metadata.
 */
public class DBRoot {

    private final DBSystemRoot sysRoot;
    private final String name;
    /**
     * Null until the first lookup, and isLoaded reports whether it has been filled; in this class
     * it is only ever assigned once.
     */
    private Map<String, SQLTable> tables;

    DBRoot(DBSystemRoot sysRoot, String name) {
        this.sysRoot = sysRoot;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final DBSystemRoot getDBSystemRoot() {
        return this.sysRoot;
    }

    public final SQLBase getBase() {
        return this.sysRoot.getBase();
    }

    public final DatabaseGraph getGraph() {
        return this.sysRoot.getGraph();
    }

    final synchronized boolean isLoaded() {
        return this.tables != null;
    }

    private synchronized Map<String, SQLTable> getTablesMap() {
        // The check and the load run under the same lock, so a second thread waits instead of
        // reading the metadata again. A failed load leaves the map null, so the next call retries.
        if (this.tables == null) {
            try {
                this.tables = this.sysRoot.getDataSource().run(new SQLDataSource.ConnectionUser<Map<String, SQLTable>>() {
                    @Override
                    public Map<String, SQLTable> use(Connection c) throws SQLException {
                        return load(c.getMetaData());
                    }
                });
            } catch (SQLException e) {
                // The SQLException becomes an unchecked IllegalStateException, so the public
                // lookups declare no checked exception.
                throw new IllegalStateException("Impossible de lire la structure de " + this.name, e);
            }
        }
        return this.tables;
    }

    private Map<String, SQLTable> load(final DatabaseMetaData md) throws SQLException {
        // A LinkedHashMap keeps the tables in the order the driver lists them, which is also the
        // order getTables returns.
        final Map<String, SQLTable> res = new LinkedHashMap<String, SQLTable>();
        // Only objects of type TABLE in this schema are kept; a null catalog means the catalog
        // does not narrow the search.
        try (final ResultSet rs = md.getTables(null, this.name, "%", new String[] { "TABLE" })) {
            while (rs.next()) {
                final String tName = rs.getString("TABLE_NAME");
                res.put(tName, new SQLTable(this, tName));
            }
        }
        try (final ResultSet rs = md.getColumns(null, this.name, "%", "%")) {
            while (rs.next()) {
                // Columns are read after every table exists; a column of an object that was not
                // kept, such as a view, is dropped by the null check.
                final SQLTable t = res.get(rs.getString("TABLE_NAME"));
                if (t != null)
                    t.addField(new SQLField(t, rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME")));
            }
        }
        // Foreign keys come last because they attach to fields already loaded, and a key column
        // the table does not hold is ignored. The target is stored only as schema and table names,
        // which SQLField.getForeignTable resolves later.
        try (final ResultSet rs = md.getImportedKeys(null, this.name, null)) {
            while (rs.next()) {
                final SQLTable t = res.get(rs.getString("FKTABLE_NAME"));
                if (t != null && t.contains(rs.getString("FKCOLUMN_NAME")))
                    t.getField(rs.getString("FKCOLUMN_NAME")).setForeignTable(rs.getString("PKTABLE_SCHEM"), rs.getString("PKTABLE_NAME"));
            }
        }
        return res;
    }

    public final boolean contains(String tableName) {
        return this.getTablesMap().containsKey(tableName);
    }

    public final SQLTable getTable(String tableName) {
        final SQLTable res = this.getTablesMap().get(tableName);
        // Unlike findTable, a missing table here is an error rather than null.
        if (res == null)
            throw new DBStructureItemNotFound("Pas de table " + tableName + " dans " + this.name);
        return res;
    }

    /**
     * @return the table of this root, or else the first root of the system root's path having it,
     *         <code>null</code> if none.
     */
    public final SQLTable findTable(String tableName) {
        // This schema is searched first; the system root's path is consulted only when the name is
        // absent, which may load other schemas' tables.
        if (this.contains(tableName))
            return this.getTable(tableName);
        return this.sysRoot.findTable(tableName);
    }

    public final Collection<SQLTable> getTables() {
        // A read-only view over the live map, in load order.
        return Collections.unmodifiableCollection(this.getTablesMap().values());
    }

    @Override
    public String toString() {
        return this.name;
    }
}
