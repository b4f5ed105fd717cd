/*
 * Records a walk across tables: tables lists each visited table and steps lists, per move, the set
 * of parallel links used, so tables has one more entry than steps. Both add methods append a table
 * and its step together and return this for chaining.
 */
package org.dalvivia.sql.model.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLTable;

/**
 * Tables joined one after the other, each step made of one or more parallel links.
 */
public class Path {

    private final List<SQLTable> tables = new ArrayList<SQLTable>();
    private final List<Set<Link>> steps = new ArrayList<Set<Link>>();

    public Path(SQLTable first) {
        this.tables.add(first);
    }

    public Path(Path p) {
        this.tables.addAll(p.tables);
        // Each step set is copied, so adding links to a step of the copy leaves the source path
        // unchanged.
        for (final Set<Link> step : p.steps)
            this.steps.add(new LinkedHashSet<Link>(step));
    }

    public final SQLTable getFirst() {
        return this.tables.get(0);
    }

    public final SQLTable getLast() {
        return this.tables.get(this.tables.size() - 1);
    }

    public final List<Set<Link>> getSteps() {
        return this.steps;
    }

    /**
     * Goes from the last table through <code>links</code>, which all join it to the same table.
     */
    public final Path add(Collection<Link> links) {
        final Set<Link> step = new LinkedHashSet<Link>(links);
        if (step.isEmpty())
            throw new IllegalArgumentException("empty step");
        // The next table is the far end of the first link; oppositeVertex throws if that link
        // doesn't touch the last table.
        this.tables.add(step.iterator().next().oppositeVertex(this.getLast()));
        this.steps.add(step);
        return this;
    }

    /**
     * Goes from the last table to <code>t</code> through every foreign key between the two.
     */
    public final Path add(SQLTable t) {
        final SQLTable last = this.getLast();
        final Set<Link> step = new LinkedHashSet<Link>();
        for (final SQLField f : last.getForeignKeys()) {
            if (f.getForeignTable() == t)
                step.add(new Link(f));
        }
        // Links in both directions count; a self-referencing key found by both loops is kept once,
        // since Link equality uses the field.
        for (final SQLField f : t.getForeignKeys()) {
            if (f.getForeignTable() == last)
                step.add(new Link(f));
        }
        // Thrown before either list changes, so the path stays as it was.
        if (step.isEmpty())
            throw new IllegalArgumentException("no link between " + last + " and " + t);
        this.tables.add(t);
        this.steps.add(step);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Path))
            return false;
        final Path o = (Path) obj;
        // Steps compare as sets, so the order of parallel links doesn't matter.
        return this.tables.equals(o.tables) && this.steps.equals(o.steps);
    }

    @Override
    public int hashCode() {
        return this.tables.hashCode() * 31 + this.steps.hashCode();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + this.steps;
    }
}
