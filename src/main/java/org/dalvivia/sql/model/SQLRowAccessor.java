package org.dalvivia.sql.model;

import java.util.Calendar;
import java.util.Set;

/**
 * Read access to the values of a row, fetched ({@link SQLRow}) or not ({@link SQLRowValues}).
 */
public abstract class SQLRowAccessor {

    public abstract SQLTable getTable();

    /**
     * @return the id, -1 if none.
     */
    public abstract int getID();

    public abstract Object getObject(String field);

    /**
     * @return the names of the fields held.
     */
    public abstract Set<String> getFields();

    /**
     * @return the row (or linked values) referenced by the foreign key, <code>null</code> if none.
     */
    public abstract SQLRowAccessor getForeign(String field);

    public abstract SQLRow asRow();

    public abstract SQLRowValues asRowValues();

    public boolean contains(String field) {
        return this.getFields().contains(field);
    }

    public final boolean isUndefined() {
        return this.getID() == this.getTable().getUndefinedID();
    }

    public final String getString(String field) {
        final Object o = this.getObject(field);
        if (o instanceof SQLRowAccessor)
            return String.valueOf(((SQLRowAccessor) o).getID());
        return o == null ? null : o.toString();
    }

    public final int getInt(String field) {
        final Object o = this.getObject(field);
        if (o == null)
            return 0;
        if (o instanceof Number)
            return ((Number) o).intValue();
        if (o instanceof SQLRowAccessor)
            return ((SQLRowAccessor) o).getID();
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue() ? 1 : 0;
        final String s = o.toString().trim();
        return s.length() == 0 ? 0 : Integer.parseInt(s);
    }

    public final long getLong(String field) {
        final Object o = this.getObject(field);
        if (o == null)
            return 0;
        if (o instanceof Number)
            return ((Number) o).longValue();
        final String s = o.toString().trim();
        return s.length() == 0 ? 0 : Long.parseLong(s);
    }

    /**
     * @return {@link Boolean#TRUE}, {@link Boolean#FALSE} or <code>null</code>.
     */
    public final Boolean getBoolean(String field) {
        final Object o = this.getObject(field);
        if (o == null)
            return null;
        if (o instanceof Boolean)
            return Boolean.valueOf((Boolean) o);
        if (o instanceof Number)
            return Boolean.valueOf(((Number) o).intValue() != 0);
        return Boolean.valueOf(o.toString().trim());
    }

    /**
     * @return the date, <code>null</code> if NULL.
     */
    public final Calendar getDate(String field) {
        final Object o = this.getObject(field);
        if (o == null)
            return null;
        if (o instanceof Calendar)
            return (Calendar) ((Calendar) o).clone();
        final Calendar res = Calendar.getInstance();
        res.setTime((java.util.Date) o);
        return res;
    }
}
