package org.dalvivia.ctech.element.reglementation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.SQLElementDirectory;
import org.dalvivia.sql.model.DBRoot;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.graph.Link;
import org.dalvivia.sql.model.graph.Path;
import org.dalvivia.utils.CollectionMap;

/**
 * All the links from {@link #getTables()} to a particular table.
 * 
 */
public class ObservationFinder {

    private final DBRoot root;
    private final String tableName;
    private final SQLElementDirectory dir;

    public ObservationFinder(DBRoot root, String tableName, SQLElementDirectory dir) {
        super();
        this.root = root;
        this.tableName = tableName;
        // A null directory falls back to the global configuration's directory.
        this.dir = dir == null ? Configuration.getInstance().getDirectory() : dir;
    }

    public final SQLTable getObservationTable() {
        return this.root.getTable(this.tableName);
    }

    private final SQLElement getElement(final SQLTable t) {
        return this.dir.getElement(t);
    }

    /**
     * The tables that refer to the observation table. The result is empty if the root has no such
     * table.
     */
    public final Set<SQLTable> getTables() {
        if (this.root.contains(this.tableName))
            return this.root.getDBSystemRoot().getGraph().getReferentTables(this.getObservationTable());
        else
            return Collections.emptySet();
    }

    public final Set<Path> getPaths() {
        return this.getPaths(this.root.findTable("SITE"));
    }

    /**
     * Which paths goes from {@link #getTables()} to another table.
     * 
     * @param root the other table.
     * @return paths with {@link Path#getFirst()} being <code>root</code>.
     */
    public final Set<Path> getPaths(final SQLTable root) {
        final Set<SQLTable> tables = this.getTables();
        final Set<Path> res = new HashSet<Path>(tables.size());
        for (final SQLTable t : tables) {
            res.addAll(getPaths(t, root));
        }
        return res;
    }

    /**
     * Walks up parent links from `from` until reaching `root`. Each path starts at `root` and
     * gains one step per level on the way back down. Links are grouped by parent table, so several
     * fields pointing to the same parent form one step. A table with no parents, or with no element
     * for this customer, yields no paths.
     */
    private final Set<Path> getPaths(final SQLTable from, final SQLTable root) {
        if (from == root)
            return Collections.singleton(new Path(root));

        final Set<Path> res = new HashSet<Path>();
        if (getElement(from) == null)
            return res;
        final CollectionMap<SQLTable, Link> links = new CollectionMap<SQLTable, Link>();
        for (final Link l : getElement(from).getParentsLinks()) {
            links.put(l.oppositeVertex(from), l);
        }
        for (final Map.Entry<SQLTable, Collection<Link>> e : links.entrySet()) {
            final Set<Path> paths = this.getPaths(e.getKey(), root);
            for (final Path p : paths) {
                // Every path returned by the recursion must start at the target table. Anything
                // else is reported as an inconsistent state.
                if (p.getFirst() != root)
                    throw new IllegalStateException("could not get to: " + root + " from: " + from + "\n\tancestors: " + p);
                p.add(e.getValue());
                res.add(p);
            }
        }
        return res;
    }
}
