/*
 * Holds SQL condition text plus the ordered set of FieldRef columns it mentions. Conditions come
 * from raw text, from comparing a field with a value, or from an IN list of numbers, with values
 * written as literals by render. Instances never change: and builds a new Where that parenthesizes
 * both clauses and merges both field sets. Equality and hashing look only at the clause text.
 */
package org.dalvivia.sql.model;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An immutable SQL condition, with the fields it mentions.
 */
public class Where {

    public static Where createRaw(String clause, FieldRef... fields) {
        return createRaw(clause, Arrays.asList(fields));
    }

    public static Where createRaw(String clause, Collection<? extends FieldRef> fields) {
        // The clause is kept verbatim; the fields are copied into an ordered set, so duplicates
        // are dropped.
        return new Where(clause, new LinkedHashSet<FieldRef>(fields));
    }

    private final String clause;
    private final Set<FieldRef> fields;

    private Where(String clause, Set<FieldRef> fields) {
        this.clause = clause;
        this.fields = Collections.unmodifiableSet(fields);
    }

    /**
     * A comparison. <code>null</code> compared with "=" or "is" gives IS NULL, with "<>" or
     * "is not" gives IS NOT NULL. A {@link FieldRef} value is a column.
     */
    public Where(FieldRef ref, String op, Object value) {
        final Set<FieldRef> fields = new LinkedHashSet<FieldRef>();
        fields.add(ref);
        // Trimmed and upper-cased, so " is not " matches "IS NOT" and the clause carries the
        // normalized form, e.g. op " <= " with value 5 renders as "<= 5".
        final String o = op.trim().toUpperCase();
        final String rendered;
        if (value == null) {
            // Besides the documented forms, "!=" also yields IS NOT NULL; any other operator, such
            // as "<", throws, since null has no literal to compare with.
            if (o.equals("=") || o.equals("IS"))
                rendered = "IS NULL";
            else if (o.equals("<>") || o.equals("!=") || o.equals("IS NOT"))
                rendered = "IS NOT NULL";
            else
                throw new IllegalArgumentException("Cannot compare null with " + op);
        } else {
            // A column on the right side is a mentioned field too, so both columns end up in
            // getFields.
            if (value instanceof FieldRef)
                fields.add((FieldRef) value);
            rendered = o + " " + render(value);
        }
        this.clause = ref.getFieldRef() + " " + rendered;
        this.fields = Collections.unmodifiableSet(fields);
    }

    /**
     * <code>ref</code> IN <code>values</code>.
     */
    public Where(FieldRef ref, Collection<? extends Number> values) {
        final List<String> l = new ArrayList<String>();
        for (final Number n : values)
            l.add(render(n));
        // An empty list gives the always-false "1 = 0" instead of an invalid "IN ()", so no row
        // matches.
        this.clause = l.isEmpty() ? "1 = 0" : ref.getFieldRef() + " IN (" + String.join(", ", l) + ")";
        this.fields = Collections.singleton(ref);
    }

    /**
     * Checks types in this order: columns by reference, rows by their id, numbers and booleans
     * bare, Calendar and Date as a quoted Timestamp string, anything else as its quoted toString.
     */
    static String render(Object value) {
        if (value instanceof FieldRef)
            return ((FieldRef) value).getFieldRef();
        if (value instanceof SQLRowAccessor)
            return String.valueOf(((SQLRowAccessor) value).getID());
        if (value instanceof Number)
            return value.toString();
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        if (value instanceof Calendar)
            return SQLBase.quoteString(new Timestamp(((Calendar) value).getTimeInMillis()).toString());
        if (value instanceof java.util.Date)
            return SQLBase.quoteString(new Timestamp(((java.util.Date) value).getTime()).toString());
        return SQLBase.quoteString(value.toString());
    }

    public final Where and(Where w) {
        // A null argument leaves this condition as it is, so optional restrictions can be chained.
        if (w == null)
            return this;
        final Set<FieldRef> f = new LinkedHashSet<FieldRef>(this.fields);
        f.addAll(w.fields);
        return new Where("(" + this.clause + ") AND (" + w.clause + ")", f);
    }

    public final String getClause() {
        return this.clause;
    }

    public final Set<FieldRef> getFields() {
        return this.fields;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Where && ((Where) obj).clause.equals(this.clause);
    }

    @Override
    public int hashCode() {
        return this.clause.hashCode();
    }

    @Override
    public String toString() {
        return this.clause;
    }
}
