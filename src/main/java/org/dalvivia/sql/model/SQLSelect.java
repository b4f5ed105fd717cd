/*
 * Collects the parts of a SELECT and renders them in asString. Tables listed in from are cross
 * joined, and tables joined through addBackwardJoin get their own JOIN clause. Every table gets
 * the undefined-row test plus, under EXCLUDE, the archive test; these go in the WHERE clause for
 * cross-joined tables and in the ON clause for joined ones. Every adder returns this, so calls
 * chain, and nothing is checked until the string is built.
 */
package org.dalvivia.sql.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A SELECT. Each table is aliased by its own name, so raw SQL may use "TABLE"."FIELD". Rows with
 * ARCHIVE > 0 are left out unless the policy is {@link #BOTH}; the undefined row always is.
 */
public class SQLSelect {

    public static enum ArchiveMode {
        EXCLUDE, BOTH
    }

    public static final ArchiveMode BOTH = ArchiveMode.BOTH;
    public static final ArchiveMode EXCLUDE = ArchiveMode.EXCLUDE;

    private final List<String> selects = new ArrayList<String>();
    /**
     * Only plain fields are recorded here, for getFields; function and raw selections are not.
     */
    private final List<SQLField> selectFields = new ArrayList<SQLField>();
    /**
     * Tables to cross join, in order of first use.
     */
    private final Set<SQLTable> from = new LinkedHashSet<SQLTable>();
    // joined table -> "LEFT JOIN ... ON ..." without the archive test
    private final Map<SQLTable, String[]> joins = new LinkedHashMap<SQLTable, String[]>();
    private Where where;
    private Where having;
    private final List<String> groupBy = new ArrayList<String>();
    private final List<String> order = new ArrayList<String>();
    private ArchiveMode archived = EXCLUDE;
    /**
     * A negative limit means no LIMIT clause; 0 still gives LIMIT 0.
     */
    private int limit = -1;

    /**
     * @param base ignored, the tables name their own roots.
     */
    public SQLSelect(SQLBase base) {
    }

    private void addTable(SQLTable t) {
        // A table already joined must not also appear in the FROM list, or it would be listed
        // twice.
        if (!this.joins.containsKey(t))
            this.from.add(t);
    }

    public final SQLSelect addFrom(SQLTable t) {
        this.addTable(t);
        return this;
    }

    public final SQLSelect addSelect(FieldRef f) {
        if (f instanceof SQLField)
            this.selectFields.add((SQLField) f);
        this.selects.add(f.getFieldRef());
        this.addTable(f.getTable());
        return this;
    }

    /**
     * Selects <code>function(f) AS alias</code>.
     */
    public final SQLSelect addSelect(FieldRef f, String function, String alias) {
        // With function MAX this gives MAX(<field ref>) AS <quoted alias>; the field is not added
        // to getFields.
        this.selects.add(function + "(" + f.getFieldRef() + ") AS " + SQLBase.quoteIdentifier(alias));
        this.addTable(f.getTable());
        return this;
    }

    public final SQLSelect addRawSelect(String expression, String alias) {
        // The expression's tables are not added, so they must come from other calls.
        this.selects.add(expression + " AS " + SQLBase.quoteIdentifier(alias));
        return this;
    }

    public final SQLSelect addSelectStar(SQLTable t) {
        // Relies on each table being aliased by its own name in asString.
        this.selects.add(SQLBase.quoteIdentifier(t.getName()) + ".*");
        this.selectFields.addAll(t.getFields());
        this.addTable(t);
        return this;
    }

    public final SQLSelect addSelectFunctionStar(String function) {
        this.selects.add(function + "(*)");
        return this;
    }

    /**
     * Joins the table owning <code>fk</code> to the table it points to.
     * 
     * @param joinType e.g. "LEFT".
     * @param foreignAlias ignored, tables are aliased by their name.
     * @param fk the foreign key of the joined table.
     * @param alias ignored.
     */
    public final SQLSelect addBackwardJoin(String joinType, String foreignAlias, SQLField fk, String alias) {
        final SQLTable t = fk.getTable();
        // Removing the joined table from the cross joins leaves the JOIN as its only occurrence.
        this.from.remove(t);
        // Stored as the join type and the ON condition; the restrictions are added when rendering.
        this.joins.put(t, new String[] { joinType.toUpperCase(), fk.getFieldRef() + " = " + fk.getForeignTable().getKey().getFieldRef() });
        this.addTable(fk.getForeignTable());
        return this;
    }

    public final SQLSelect setWhere(Where w) {
        this.where = w;
        return this;
    }

    public final SQLSelect andWhere(Where w) {
        this.where = this.where == null ? w : this.where.and(w);
        return this;
    }

    public final SQLSelect setHaving(Where w) {
        this.having = w;
        return this;
    }

    public final SQLSelect addGroupBy(FieldRef f) {
        this.groupBy.add(f.getFieldRef());
        return this;
    }

    public final SQLSelect addFieldOrder(FieldRef f) {
        this.order.add(f.getFieldRef());
        this.addTable(f.getTable());
        return this;
    }

    public final SQLSelect setArchivedPolicy(ArchiveMode mode) {
        this.archived = mode;
        return this;
    }

    public final SQLSelect setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * @return the selected fields.
     */
    public final List<SQLField> getFields() {
        return Collections.unmodifiableList(this.selectFields);
    }

    private List<String> getRestrictions(SQLTable t) {
        final List<String> res = new ArrayList<String>();
        final String alias = SQLBase.quoteIdentifier(t.getName());
        // The undefined row is left out only for tables with a key column.
        if (t.contains(SQLTable.KEY_NAME))
            res.add(alias + "." + t.getKey().getQuotedName() + " <> " + t.getUndefinedID());
        if (this.archived == EXCLUDE && t.getArchiveField() != null)
            res.add(alias + "." + t.getArchiveField().getQuotedName() + " = 0");
        return res;
    }

    /**
     * For a star select on one archivable table with a where and a key order this gives SELECT
     * <alias>.* FROM <SQL name> <alias> WHERE <alias>.<key> <> <undefined id> AND
     * <alias>.<archive> = 0 AND (<where>) ORDER BY <key ref>.
     */
    public final String asString() {
        // Tables used by the WHERE clause but never added are cross joined too, unless they are
        // already joined.
        final Set<SQLTable> tables = new LinkedHashSet<SQLTable>(this.from);
        if (this.where != null) {
            for (final FieldRef f : this.where.getFields()) {
                if (!this.joins.containsKey(f.getTable()))
                    tables.add(f.getTable());
            }
        }
        final StringBuilder sb = new StringBuilder("SELECT ");
        // With nothing selected, a plain * is used.
        sb.append(this.selects.isEmpty() ? "*" : String.join(", ", this.selects));
        final List<String> froms = new ArrayList<String>();
        final List<String> wheres = new ArrayList<String>();
        for (final SQLTable t : tables) {
            froms.add(t.getSQLName() + " " + SQLBase.quoteIdentifier(t.getName()));
            wheres.addAll(this.getRestrictions(t));
        }
        sb.append(" FROM ").append(String.join(" CROSS JOIN ", froms));
        for (final Map.Entry<SQLTable, String[]> e : this.joins.entrySet()) {
            final SQLTable t = e.getKey();
            final List<String> on = new ArrayList<String>();
            on.add(e.getValue()[1]);
            // In the ON clause the tests only hide the joined table's rows, so a LEFT JOIN still
            // keeps rows with no match.
            on.addAll(this.getRestrictions(t));
            sb.append(" " + e.getValue()[0] + " JOIN " + t.getSQLName() + " " + SQLBase.quoteIdentifier(t.getName()) + " ON " + String.join(" AND ", on));
        }
        if (this.where != null)
            wheres.add("(" + this.where.getClause() + ")");
        if (!wheres.isEmpty())
            sb.append(" WHERE ").append(String.join(" AND ", wheres));
        if (!this.groupBy.isEmpty())
            sb.append(" GROUP BY ").append(String.join(", ", this.groupBy));
        if (this.having != null)
            sb.append(" HAVING ").append(this.having.getClause());
        if (!this.order.isEmpty())
            sb.append(" ORDER BY ").append(String.join(", ", this.order));
        if (this.limit >= 0)
            sb.append(" LIMIT ").append(this.limit);
        return sb.toString();
    }

    @Override
    public String toString() {
        return this.asString();
    }
}
