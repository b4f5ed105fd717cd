package org.dalvivia.sql.model.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.sql.model.DBRoot;
import org.dalvivia.sql.model.DBSystemRoot;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

/**
 * The foreign keys between the tables of a system root.
 */
public class DatabaseGraph {

    private final DBSystemRoot sysRoot;

    public DatabaseGraph(DBSystemRoot sysRoot) {
        this.sysRoot = sysRoot;
    }

    public final SQLTable getForeignTable(SQLField f) {
        return f.getForeignTable();
    }

    /**
     * @return the tables having a foreign key to <code>t</code>, among the roots of the path, of
     *         <code>t</code> and the roots already read.
     */
    public final Set<SQLTable> getReferentTables(SQLTable t) {
        final Set<DBRoot> roots = new LinkedHashSet<DBRoot>();
        roots.add(t.getDBRoot());
        for (final String r : this.sysRoot.getRootPath()) {
            if (this.sysRoot.contains(r))
                roots.add(this.sysRoot.getRoot(r));
        }
        roots.addAll(this.sysRoot.getLoadedRoots());
        final Set<SQLTable> res = new LinkedHashSet<SQLTable>();
        for (final DBRoot r : roots) {
            for (final SQLTable other : r.getTables()) {
                for (final SQLField f : other.getForeignKeys()) {
                    if (f.getForeignTable() == t)
                        res.add(other);
                }
            }
        }
        return res;
    }

    /**
     * @return one join condition per choice of a link in each step of the path.
     */
    public final Set<Where> getStraightJoin(Path p) {
        List<Where> res = new ArrayList<Where>();
        res.add(null);
        for (final Set<Link> step : p.getSteps()) {
            final List<Where> next = new ArrayList<Where>();
            for (final Where w : res) {
                for (final Link l : step) {
                    final Where join = new Where(l.getField(), "=", l.getTarget().getKey());
                    next.add(w == null ? join : w.and(join));
                }
            }
            res = next;
        }
        res.remove(null);
        return res.isEmpty() ? Collections.<Where> emptySet() : new LinkedHashSet<Where>(res);
    }
}
