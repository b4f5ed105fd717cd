/*
 * Describes one column: its table, name, JDBC type code and type name. For a foreign key it also
 * holds the schema and table names of the referenced table. DBRoot creates fields while loading
 * metadata and calls setForeignTable for imported keys; the referenced table is looked up only
 * when getForeignTable is called. getJavaType maps the type code to a Java class, and convert uses
 * that class to turn values from code or forms into what the column stores.
 */
package org.dalvivia.sql.model;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * A column of a table.
 */
public class SQLField implements FieldRef {

    private final SQLTable table;
    private final String name;
    /**
     * A java.sql.Types code, read by getJavaType.
     */
    private final int type;
    private final String typeName;
    /**
     * Stored as names only, and resolved through the system root on each getForeignTable call.
     */
    private String foreignRoot;
    private String foreignTableName;

    SQLField(SQLTable table, String name, int type, String typeName) {
        this.table = table;
        this.name = name;
        this.type = type;
        this.typeName = typeName;
    }

    final void setForeignTable(String root, String tableName) {
        this.foreignRoot = root;
        this.foreignTableName = tableName;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final SQLTable getTable() {
        return this.table;
    }

    public final DBSystemRoot getDBSystemRoot() {
        return this.table.getDBSystemRoot();
    }

    @Override
    public final String getFieldRef() {
        // The table name is quoted without its schema; for table MISSION and field ID this gives
        // "MISSION"."ID".
        return SQLBase.quoteIdentifier(this.table.getName()) + "." + this.getQuotedName();
    }

    public final String getQuotedName() {
        return SQLBase.quoteIdentifier(this.name);
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final boolean isKey() {
        // Compares identity with the table's key field.
        return this == this.table.getKey();
    }

    public final boolean isForeignKey() {
        return this.foreignTableName != null;
    }

    /**
     * @return the table this foreign key points to, <code>null</code> if this is not a foreign key.
     */
    public final SQLTable getForeignTable() {
        if (this.foreignTableName == null)
            return null;
        // Throws DBStructureItemNotFound if the referenced schema or table cannot be found.
        return this.getDBSystemRoot().getRoot(this.foreignRoot).getTable(this.foreignTableName);
    }

    public final Class<?> getJavaType() {
        switch (this.type) {
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.TINYINT:
            return Integer.class;
        case Types.BIGINT:
            return Long.class;
        case Types.NUMERIC:
        case Types.DECIMAL:
            return BigDecimal.class;
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            return Double.class;
        case Types.BIT:
        case Types.BOOLEAN:
            return Boolean.class;
        case Types.TIMESTAMP:
        case Types.TIMESTAMP_WITH_TIMEZONE:
            return Timestamp.class;
        case Types.DATE:
            return java.sql.Date.class;
        case Types.TIME:
            return Time.class;
        // Any other code, CHAR and VARCHAR for instance, maps to String.
        default:
            return String.class;
        }
    }

    /**
     * Converts a value given by the code or a form to the type of this column.
     */
    public final Object convert(final Object o) {
        if (o == null)
            return null;
        // A row is stored as its id, whatever the column's type.
        if (o instanceof SQLRowAccessor)
            return ((SQLRowAccessor) o).getID();
        final Class<?> c = this.getJavaType();
        // A value already of the target class is returned unchanged.
        if (c.isInstance(o))
            return o;
        if (c == String.class)
            return o.toString();
        final long millis;
        // Calendar and Date values yield milliseconds, which are used only for the three temporal
        // classes below; for any other class they fall through to the exception.
        if (o instanceof Calendar) {
            millis = ((Calendar) o).getTimeInMillis();
        } else if (o instanceof java.util.Date) {
            millis = ((java.util.Date) o).getTime();
        } else {
            final String s = o.toString().trim();
            // Blank text means no value, so an empty form field gives null rather than a parse
            // error.
            if (s.length() == 0)
                return null;
            // Numbers are converted directly: a Long 5 gives Integer 5, and a Double 3.7 gives 3.
            // Other values are parsed from their text.
            if (c == Integer.class)
                return o instanceof Number ? ((Number) o).intValue() : Integer.valueOf(s);
            if (c == Long.class)
                return o instanceof Number ? ((Number) o).longValue() : Long.valueOf(s);
            // A comma is accepted as the decimal separator, so "3,5" becomes 3.5.
            if (c == Double.class)
                return o instanceof Number ? ((Number) o).doubleValue() : Double.valueOf(s.replace(',', '.'));
            if (c == BigDecimal.class)
                return new BigDecimal(s.replace(',', '.'));
            // A number is true when it is nonzero; text is true only for "true", ignoring case.
            if (c == Boolean.class)
                return o instanceof Number ? ((Number) o).intValue() != 0 : Boolean.valueOf(s);
            // The text must be in the JDBC timestamp format, otherwise valueOf throws
            // IllegalArgumentException.
            if (c == Timestamp.class)
                return Timestamp.valueOf(s);
            if (c == java.sql.Date.class)
                return java.sql.Date.valueOf(s);
            // Only Time remains at this point, because every other class has returned above.
            return Time.valueOf(s);
        }
        if (c == Timestamp.class)
            return new Timestamp(millis);
        if (c == java.sql.Date.class)
            return new java.sql.Date(millis);
        if (c == Time.class)
            return new Time(millis);
        // Reached only by a Calendar or Date for a column that is not temporal, for example a Date
        // for an INTEGER column.
        throw new IllegalArgumentException("Cannot store " + o + " in " + this);
    }

    @Override
    public String toString() {
        return this.table.getName() + "." + this.name;
    }
}
