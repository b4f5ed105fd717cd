/*
 * Loads one table row by its id, lazily, through a parameterised SELECT on the key, and caches the
 * column map under the row's lock. getObject answers from values already held and otherwise
 * triggers the full read. SQLRowListRSH builds rows whose values are preloaded from a wider query
 * through readValues. The referent and linked-row lookups build SQLSelect queries, whose default
 * policy hides archived and undefined rows. Rows compare by table identity and id, so two
 * instances for the same record are equal and share a hash bucket.
 */
package org.dalvivia.sql.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A row of the database, its values fetched when first needed.
 */
public class SQLRow extends SQLRowAccessor {

    /**
     * Splits on commas, trims each piece and drops blanks: "a, ,b " gives [a, b], and an empty
     * string gives an empty list.
     */
    public static List<String> toList(String s) {
        final List<String> res = new ArrayList<String>();
        for (final String f : s.split(",")) {
            if (f.trim().length() > 0)
                res.add(f.trim());
        }
        return res;
    }

    private final SQLTable table;
    private final int id;
    // null until fetched
    private Map<String, Object> values;
    /**
     * Set once the full SELECT has run, whether or not it found the row. Values passed to the
     * constructor leave it false, so the first getValues still queries and replaces them.
     */
    private boolean complete;

    public SQLRow(SQLTable table, int id) {
        this(table, id, null);
    }

    /**
     * @param values some values of the row, the others are fetched when needed.
     */
    SQLRow(SQLTable table, int id, Map<String, Object> values) {
        this.table = table;
        this.id = id;
        this.values = values;
        this.complete = false;
    }

    /**
     * The query runs until one call succeeds. A SQLException is rethrown unchecked with complete
     * left false, so a later call retries. When no row matches, values becomes null and callers
     * get an empty map; exists() tells this apart by reading the field itself.
     */
    private synchronized Map<String, Object> getValues() {
        if (!this.complete) {
            final String sql = "SELECT * FROM " + this.table.getSQLName() + " WHERE " + this.table.getKey().getQuotedName() + " = ?";
            try {
                this.values = this.table.getDBSystemRoot().getDataSource().run(new SQLDataSource.ConnectionUser<Map<String, Object>>() {
                    @Override
                    public Map<String, Object> use(Connection c) throws SQLException {
                        try (final PreparedStatement stmt = c.prepareStatement(sql)) {
                            stmt.setInt(1, SQLRow.this.id);
                            try (final ResultSet rs = stmt.executeQuery()) {
                                return rs.next() ? readValues(rs, SQLRow.this.table) : null;
                            }
                        }
                    }
                });
            } catch (SQLException e) {
                throw new IllegalStateException("Impossible de lire " + this, e);
            }
            this.complete = true;
        }
        return this.values == null ? Collections.<String, Object> emptyMap() : this.values;
    }

    /**
     * Keeps only columns whose label names a field of t. For a repeated label the first column
     * wins, so with two tables selected by star, the first table's key column is the one stored.
     */
    static Map<String, Object> readValues(final ResultSet rs, final SQLTable t) throws SQLException {
        final Map<String, Object> res = new HashMap<String, Object>();
        final ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            final String label = md.getColumnLabel(i);
            if (t.contains(label) && !res.containsKey(label))
                res.put(label, rs.getObject(i));
        }
        return res;
    }

    /**
     * Depends on getValues having set values to null when the SELECT found nothing.
     */
    public final boolean exists() {
        this.getValues();
        return this.values != null;
    }

    public final boolean isArchived() {
        final SQLField f = this.table.getArchiveField();
        // getInt gives 0 for NULL or for a missing row, so both count as not archived.
        return f != null && this.getInt(f.getName()) > 0;
    }

    @Override
    public final SQLTable getTable() {
        return this.table;
    }

    @Override
    public final int getID() {
        return this.id;
    }

    @Override
    public final Object getObject(String field) {
        if (!this.table.contains(field))
            throw new IllegalArgumentException("Pas de champ " + field + " dans " + this.table.getName());
        // Values already held, even the partial ones from the constructor, are answered without a
        // query. Any field not among them forces the full read.
        synchronized (this) {
            if (this.values != null && this.values.containsKey(field))
                return this.values.get(field);
        }
        return this.getValues().get(field);
    }

    @Override
    public final Set<String> getFields() {
        return this.exists() ? this.table.getFieldsName() : Collections.<String> emptySet();
    }

    @Override
    public final SQLRowAccessor getForeign(String field) {
        return this.getForeignRow(field);
    }

    /**
     * @return the referenced row, <code>null</code> if the foreign key is NULL or points nowhere.
     */
    public final SQLRow getForeignRow(String field) {
        // The key value is read as a Number, and the foreign row is built from that id.
        final Object o = this.getObject(field);
        if (o == null)
            return null;
        return this.table.getForeignTable(field).getRow(((Number) o).intValue());
    }

    @Override
    public final SQLRow asRow() {
        return this;
    }

    @Override
    public final SQLRowValues asRowValues() {
        return this.createUpdateRow();
    }

    /**
     * @return values holding only this row's id.
     */
    public final SQLRowValues createEmptyUpdateRow() {
        // Holds only the key, and the key itself is never written, so storing the result as is
        // issues no UPDATE.
        return new SQLRowValues(this.table).put(SQLTable.KEY_NAME, this.id);
    }

    /**
     * @return values holding every field of this row.
     */
    public final SQLRowValues createUpdateRow() {
        final SQLRowValues res = new SQLRowValues(this.table);
        // Calls getValues for each field; it queries once and then reads the cache. A missing row
        // gives null for every field.
        for (final String f : this.table.getFieldsName())
            res.put(f, this.getValues().get(f));
        return res;
    }

    /**
     * @return the non-archived rows whose foreign key <code>f</code> points to this row.
     */
    public final List<SQLRow> getReferentRows(SQLField f) {
        // The default archive policy adds the not-undefined and archive-is-zero tests for the
        // referent table. Ordering by its key returns the rows by ascending id.
        final SQLSelect sel = new SQLSelect(this.table.getBase());
        sel.addSelectStar(f.getTable());
        sel.setWhere(new Where(f, "=", this.id));
        sel.addFieldOrder(f.getTable().getKey());
        return SQLRowListRSH.execute(sel, f.getTable());
    }

    /**
     * @return the non-archived rows of <code>t</code> pointing to this row.
     */
    public final List<SQLRow> getReferentRows(SQLTable t) {
        final List<SQLRow> res = new ArrayList<SQLRow>();
        // Runs one query per foreign key of t aimed at this table, so a row pointing here through
        // two keys is listed twice.
        for (final SQLField f : t.getForeignKeys()) {
            if (f.getForeignTable() == this.table)
                res.addAll(this.getReferentRows(f));
        }
        return res;
    }

    /**
     * @return the non-archived rows of every table pointing to this row.
     */
    public final Collection<SQLRow> getReferentRows() {
        final List<SQLRow> res = new ArrayList<SQLRow>();
        // Asks the schema graph for the tables referencing this one, then queries each through its
        // keys.
        for (final SQLTable t : this.table.getDBSystemRoot().getGraph().getReferentTables(this.table))
            res.addAll(this.getReferentRows(t));
        return res;
    }

    /**
     * @param tableName the name of a table, found from this row's table.
     * @return the non-archived rows of that table linked to this row by a foreign key, in either
     *         direction, ordered by ID.
     */
    public final Set<SQLRow> getLinkedRows(String tableName) {
        final SQLTable t = this.table.getTable(tableName);
        // Referent rows come first. Then come the rows this row points to through keys aimed at t,
        // skipping the undefined and archived ones the SELECT would also have left out, and any
        // row already present by equals.
        final List<SQLRow> res = new ArrayList<SQLRow>(this.getReferentRows(t));
        for (final SQLField f : this.table.getForeignKeys()) {
            if (f.getForeignTable() == t) {
                final SQLRow r = this.getForeignRow(f.getName());
                if (r != null && !r.isUndefined() && !r.isArchived() && !res.contains(r))
                    res.add(r);
            }
        }
        // Sorting by id and then copying into a LinkedHashSet keeps ascending order while dropping
        // duplicates found through several keys.
        res.sort(new Comparator<SQLRow>() {
            @Override
            public int compare(SQLRow r1, SQLRow r2) {
                return Integer.compare(r1.getID(), r2.getID());
            }
        });
        return new LinkedHashSet<SQLRow>(res);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SQLRow))
            return false;
        final SQLRow o = (SQLRow) obj;
        // Tables compare by identity, so a row is equal only to rows of the very same table
        // object.
        return this.table == o.table && this.id == o.id;
    }

    @Override
    public int hashCode() {
        return this.table.hashCode() * 31 + this.id;
    }

    @Override
    public String toString() {
        return this.table.getName() + "[" + this.id + "]";
    }
}
