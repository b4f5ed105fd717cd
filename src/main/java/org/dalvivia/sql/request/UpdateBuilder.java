/*
 * Builds the text of a SQL UPDATE on one table, assembled by asString in the order UPDATE, SET,
 * FROM, WHERE from what set, addTable and setWhere recorded. Assignments keep the order in which
 * each field was first set; setting a field again replaces its value but not its place. Values,
 * extra table definitions and the where clause go in as given, and only column names and the
 * table's alias are quoted.
 */
package org.dalvivia.sql.request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

/**
 * UPDATE table SET ... FROM ... WHERE ... The table is aliased by its name.
 */
public class UpdateBuilder {

    /**
     * The updated table; its name is also used as the alias written after its SQL name.
     */
    private final SQLTable table;
    /**
     * Column name to raw SQL value, keyed by the name the table's field returns.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    /**
     * Each entry is already "definition alias", joined with commas after FROM.
     */
    private final List<String> tables = new ArrayList<String>();
    private Where where;

    public UpdateBuilder(SQLTable t) {
        this.table = t;
    }

    /**
     * @param definition a table name or a sub-select in parentheses.
     */
    public final void addTable(String definition, String alias) {
        this.tables.add(definition + " " + alias);
    }

    /**
     * @param value raw SQL.
     */
    public final UpdateBuilder set(String field, String value) {
        // The field is looked up in the table, so the key is the field's own name rather than the
        // argument.
        this.values.put(this.table.getField(field).getName(), value);
        return this;
    }

    public final void setWhere(Where w) {
        this.where = w;
    }

    public final List<String> getFieldsNames() {
        // Returns a copy, so changing the list leaves the assignments untouched.
        return new ArrayList<String>(this.values.keySet());
    }

    public final String asString() {
        final List<String> sets = new ArrayList<String>();
        for (final Map.Entry<String, String> e : this.values.entrySet())
            sets.add(SQLBase.quoteIdentifier(e.getKey()) + " = " + e.getValue());
        // Writing the quoted table name as alias lets the FROM and WHERE parts refer to the
        // updated table by its name.
        final StringBuilder sb = new StringBuilder("UPDATE " + this.table.getSQLName() + " " + SQLBase.quoteIdentifier(this.table.getName()) + " SET " + String.join(", ", sets));
        if (!this.tables.isEmpty())
            sb.append(" FROM ").append(String.join(", ", this.tables));
        if (this.where != null)
            sb.append(" WHERE ").append(this.where.getClause());
        return sb.toString();
    }
}
