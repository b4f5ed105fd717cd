/*
 * Represents one database reached through a data source, and owns the SQLBase and DatabaseGraph
 * created in its constructor. The schema list is read from the JDBC metadata on first use and
 * cached. Each DBRoot loads its own tables only when asked. findTable walks a settable root path
 * in order, skips names that are not schemas and returns the first match; SQLBase uses it to look
 * up unqualified table names.
 */
package org.dalvivia.sql.model;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dalvivia.sql.model.graph.DatabaseGraph;

/**
 * A database: its roots are its schemas, read from the JDBC metadata.
 */
public class DBSystemRoot {

    private final SQLDataSource ds;
    private final SQLBase base;
    private final DatabaseGraph graph;
    /**
     * Maps schema names to roots; null until getRoots first succeeds, and only assigned once.
     */
    private Map<String, DBRoot> roots;
    /**
     * Starts empty, so findTable returns null until setRootPath is called.
     */
    private List<String> rootPath = Collections.emptyList();

    public DBSystemRoot(SQLDataSource ds) {
        this.ds = ds;
        this.base = new SQLBase(this);
        this.graph = new DatabaseGraph(this);
    }

    public final SQLDataSource getDataSource() {
        return this.ds;
    }

    public final SQLBase getBase() {
        return this.base;
    }

    public final DatabaseGraph getGraph() {
        return this.graph;
    }

    private synchronized Map<String, DBRoot> getRoots() {
        if (this.roots == null) {
            // The schemas are collected into a local map, which is assigned only after the read
            // succeeds. An exception therefore leaves roots null, and the next call retries.
            final Map<String, DBRoot> res = new LinkedHashMap<String, DBRoot>();
            try {
                // The returned value is ignored; the work is the side effect on res.
                this.ds.run(new SQLDataSource.ConnectionUser<Object>() {
                    @Override
                    public Object use(Connection c) throws SQLException {
                        try (final ResultSet rs = c.getMetaData().getSchemas()) {
                            while (rs.next()) {
                                final String name = rs.getString("TABLE_SCHEM");
                                res.put(name, new DBRoot(DBSystemRoot.this, name));
                            }
                        }
                        return null;
                    }
                });
            } catch (SQLException e) {
                // A metadata failure becomes an unchecked IllegalStateException that names the
                // URL.
                throw new IllegalStateException("Impossible de lire les schémas de " + this.ds.getURL(), e);
            }
            this.roots = res;
        }
        return this.roots;
    }

    public final boolean contains(String rootName) {
        return this.getRoots().containsKey(rootName);
    }

    public final DBRoot getRoot(String rootName) {
        final DBRoot res = this.getRoots().get(rootName);
        if (res == null)
            throw new DBStructureItemNotFound("Pas de schéma " + rootName + " dans " + this.ds.getURL());
        return res;
    }

    /**
     * @return the roots whose tables are already known.
     */
    public final List<DBRoot> getLoadedRoots() {
        final List<DBRoot> res = new ArrayList<DBRoot>();
        // This loop loads no tables, because isLoaded only checks. It lists the roots that an
        // earlier lookup has already loaded, though it may read the schema list itself.
        for (final DBRoot r : this.getRoots().values()) {
            if (r.isLoaded())
                res.add(r);
        }
        return res;
    }

    /**
     * @param path names of the roots searched by {@link #findTable(String)}, in order.
     */
    public final void setRootPath(List<String> path) {
        // The list is copied, so later changes to the caller's list do not alter the search order.
        this.rootPath = new ArrayList<String>(path);
    }

    public final List<String> getRootPath() {
        return Collections.unmodifiableList(this.rootPath);
    }

    /**
     * @return the table of the first root of the path that has it, <code>null</code> if none.
     */
    public final SQLTable findTable(String name) {
        for (final String rootName : this.rootPath) {
            // A path entry that names no schema is skipped, whereas getRoot would throw. For
            // example, with path [a, b], where a does not exist and b holds the table, b's table
            // is returned. Each root checked may load its tables.
            if (this.contains(rootName)) {
                final DBRoot r = this.getRoot(rootName);
                if (r.contains(name))
                    return r.getTable(name);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + this.ds.getURL();
    }
}
