/*
 * Wraps one foreign-key field as an edge from the field's table to the table it points to; Path
 * walks edges either way through oppositeVertex.
 */
package org.dalvivia.sql.model.graph;

import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLTable;

/**
 * A foreign key, as an edge between two tables.
 */
public class Link {

    private final SQLField field;

    public Link(SQLField field) {
        // Only foreign keys are accepted, because the target end is read from the field's foreign
        // table.
        if (!field.isForeignKey())
            throw new IllegalArgumentException(field + " is not a foreign key");
        this.field = field;
    }

    public final SQLField getField() {
        return this.field;
    }

    public final SQLTable getSource() {
        return this.field.getTable();
    }

    public final SQLTable getTarget() {
        return this.field.getForeignTable();
    }

    public final SQLTable oppositeVertex(SQLTable t) {
        // For a self-referencing key both ends are the same table, so that table maps to itself.
        if (t == this.getSource())
            return this.getTarget();
        if (t == this.getTarget())
            return this.getSource();
        throw new IllegalArgumentException(t + " is not an end of " + this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Link && ((Link) obj).field == this.field;
    }

    @Override
    public int hashCode() {
        return this.field.hashCode();
    }

    @Override
    public String toString() {
        return this.field + " -> " + this.getTarget().getName();
    }
}
