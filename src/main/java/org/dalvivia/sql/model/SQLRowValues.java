/*
 * Holds the field values of a row to write, in put order. A foreign key may hold other
 * SQLRowValues instead of an id, and each put of such a value records the writer in the target's
 * referents, so the graph can be walked both ways. store opens an atomic block on the data source,
 * and storeNode then writes the graph depth first: forward links before the node itself, its
 * referents after it. The collected table events fire once every node has been written. The static
 * insert helpers prepare and run an INSERT that returns the generated key.
 */
package org.dalvivia.sql.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dalvivia.sql.model.SQLTableEvent.Mode;
import org.dalvivia.sql.utils.SQLUtils;

/**
 * Values of a row to write. Putting other values in a foreign key links the two: they form a graph
 * that {@link #insert()}, {@link #update()} and {@link #commit()} store as a whole.
 */
public class SQLRowValues extends SQLRowAccessor {

    private final SQLTable table;
    /**
     * Insertion order here becomes the column order of the generated INSERT and UPDATE.
     */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    // values whose foreign key points to this
    private final List<SQLRowValues> referents = new ArrayList<SQLRowValues>();

    public SQLRowValues(SQLTable table) {
        this.table = table;
    }

    /**
     * Copies through put, so each linked value also gains the copy as a referent. The source's own
     * referents are not carried over.
     */
    public SQLRowValues(SQLRowValues vals) {
        this(vals.table);
        for (final Map.Entry<String, Object> e : vals.values.entrySet())
            this.put(e.getKey(), e.getValue());
    }

    @Override
    public final SQLTable getTable() {
        return this.table;
    }

    /**
     * Replacing a link first removes the old value's back link. An SQLRow is stored as its id, so
     * putting row 5 of a client table leaves 5 in the field.
     */
    public final SQLRowValues put(String field, Object value) {
        if (!this.table.contains(field))
            throw new IllegalArgumentException("Pas de champ " + field + " dans " + this.table.getName());
        this.unlink(field);
        if (value instanceof SQLRowValues)
            ((SQLRowValues) value).referents.add(this);
        else if (value instanceof SQLRow)
            value = ((SQLRow) value).getID();
        this.values.put(field, value);
        return this;
    }

    private void unlink(String field) {
        final Object old = this.values.get(field);
        if (old instanceof SQLRowValues)
            ((SQLRowValues) old).referents.remove(this);
    }

    public final void remove(String field) {
        this.unlink(field);
        this.values.remove(field);
    }

    /**
     * Points the foreign key to no row.
     */
    public final void putEmptyLink(String field) {
        // The undefined id of the foreign table serves as the link to no row.
        this.put(field, this.table.getForeignTable(field).getUndefinedID());
    }

    public final void setID(Number id) {
        this.put(SQLTable.KEY_NAME, id);
    }

    public final boolean hasID() {
        return this.values.get(SQLTable.KEY_NAME) != null;
    }

    public final void clearPrimaryKeys() {
        this.values.remove(SQLTable.KEY_NAME);
    }

    /**
     * Puts <code>null</code> in every field but the key.
     */
    public final SQLRowValues setAllToNull() {
        for (final String f : this.table.getFieldsName()) {
            // The key is kept, so the values still name the same row.
            if (!f.equals(SQLTable.KEY_NAME))
                this.put(f, null);
        }
        return this;
    }

    /**
     * Copies the given fields (all if <code>null</code>) that <code>r</code> holds.
     */
    public final void load(SQLRowAccessor r, Set<String> fields) {
        // For an SQLRow, contains is false for every field when the row does not exist, so nothing
        // is copied.
        for (final String f : fields == null ? r.getFields() : fields) {
            if (r.contains(f))
                this.put(f, r.getObject(f));
        }
    }

    @Override
    public final int getID() {
        final Object id = this.values.get(SQLTable.KEY_NAME);
        // A missing or NULL key reads as -1.
        return id == null ? -1 : ((Number) id).intValue();
    }

    @Override
    public final Object getObject(String field) {
        return this.values.get(field);
    }

    @Override
    public final Set<String> getFields() {
        return Collections.unmodifiableSet(this.values.keySet());
    }

    public final Map<String, Object> getAbsolutelyAll() {
        return Collections.unmodifiableMap(this.values);
    }

    @Override
    public final SQLRowAccessor getForeign(String field) {
        final Object o = this.values.get(field);
        if (o instanceof SQLRowValues)
            return (SQLRowValues) o;
        if (o == null)
            return null;
        // A plain id is resolved to an unfetched row of the foreign table.
        return this.table.getForeignTable(field).getRow(((Number) o).intValue());
    }

    @Override
    public final SQLRow asRow() {
        if (!this.hasID())
            throw new IllegalStateException("Pas d'ID : " + this);
        // The new row is unfetched, so its values are read from the database, not from these
        // values.
        return new SQLRow(this.table, this.getID());
    }

    @Override
    public final SQLRowValues asRowValues() {
        return this;
    }

    public final Collection<SQLRowValues> getReferentRows() {
        return Collections.unmodifiableList(this.referents);
    }

    public final Collection<SQLRowValues> getReferentRows(SQLTable t) {
        final List<SQLRowValues> res = new ArrayList<SQLRowValues>();
        for (final SQLRowValues r : this.referents) {
            if (r.table == t)
                res.add(r);
        }
        return res;
    }

    /**
     * Inserts these values as a new row (any id is ignored) with the linked values.
     */
    public final SQLRow insert() throws SQLException {
        return this.store(true);
    }

    /**
     * Writes these values in the row of their id.
     */
    public final SQLRow update() throws SQLException {
        if (!this.hasID())
            throw new IllegalStateException("Pas d'ID : " + this);
        return this.store(false);
    }

    public final SQLRow update(int id) throws SQLException {
        this.setID(id);
        return this.update();
    }

    /**
     * Inserts if there's no id, else updates.
     */
    public final SQLRow commit() throws SQLException {
        // The choice is made for the root only; linked values decide for themselves by their own
        // id.
        return this.store(!this.hasID());
    }

    private SQLRow store(final boolean insert) throws SQLException {
        return SQLUtils.executeAtomic(this.table.getDBSystemRoot().getDataSource(), new ConnectionHandlerNoSetup<SQLRow, SQLException>() {
            @Override
            public SQLRow handle(SQLDataSource ds) throws SQLException {
                // Identity maps keep two values with the same content apart as distinct nodes.
                final Map<SQLRowValues, Integer> done = new IdentityHashMap<SQLRowValues, Integer>();
                final List<SQLTableEvent> events = new ArrayList<SQLTableEvent>();
                final int id = storeNode(SQLRowValues.this, insert, done, new IdentityHashMap<SQLRowValues, Boolean>(), ds.getBoundConnection(), events);
                // Events fire only after every statement has succeeded, still inside the handler
                // given to executeAtomic.
                for (final SQLTableEvent evt : events)
                    evt.getTable().fire(evt);
                return new SQLRow(SQLRowValues.this.table, id);
            }
        });
    }

    private static int storeNode(final SQLRowValues node, final boolean insert, final Map<SQLRowValues, Integer> done, final Map<SQLRowValues, Boolean> inProgress, final Connection c,
            final List<SQLTableEvent> events) throws SQLException {
        // A node reached twice, through two links or as both target and referent, is written once
        // and returns the id stored the first time.
        final Integer doneID = done.get(node);
        if (doneID != null)
            return doneID;
        inProgress.put(node, Boolean.TRUE);
        final SQLTable t = node.table;
        // linked values are stored first, to know their ids
        final Map<String, Object> vals = new LinkedHashMap<String, Object>();
        for (final Map.Entry<String, Object> e : node.values.entrySet()) {
            // The key is never written: an insert gets a generated id, and an update uses it only
            // in the WHERE clause.
            if (e.getKey().equals(SQLTable.KEY_NAME))
                continue;
            Object v = e.getValue();
            if (v instanceof SQLRowValues) {
                final SQLRowValues target = (SQLRowValues) v;
                // The target is written before this node so its id can fill the foreign key; a
                // target without an id is inserted, others are updated. For example, an invoice
                // linked to a new client inserts the client, gets say id 7, then writes 7 in the
                // invoice's key.
                v = storeNode(target, !target.hasID(), done, inProgress, c, events);
            }
            // Each value goes through the field's convert before binding.
            vals.put(e.getKey(), t.getField(e.getKey()).convert(v));
        }

        final int id;
        if (insert) {
            final StringBuilder sql = new StringBuilder("INSERT INTO " + t.getSQLName());
            // With no field but the key there is no column list, so the default values form is
            // used.
            if (vals.isEmpty()) {
                sql.append(" DEFAULT VALUES");
            } else {
                final List<String> names = new ArrayList<String>();
                for (final String f : vals.keySet())
                    names.add(t.getField(f).getQuotedName());
                sql.append(" (" + String.join(", ", names) + ") VALUES (" + String.join(", ", Collections.nCopies(names.size(), "?")) + ")");
            }
            // Naming the key column asks the driver to return the generated id.
            try (final PreparedStatement stmt = c.prepareStatement(sql.toString(), new String[] { SQLTable.KEY_NAME })) {
                setParams(stmt, vals.values());
                id = insert(stmt, t).intValue();
            }
            events.add(new SQLTableEvent(t, id, Mode.ROW_ADDED, node, vals.keySet()));
        } else {
            id = node.getID();
            // A node holding only its key issues no UPDATE and no event.
            if (!vals.isEmpty()) {
                final List<String> sets = new ArrayList<String>();
                for (final String f : vals.keySet())
                    sets.add(t.getField(f).getQuotedName() + " = ?");
                final String sql = "UPDATE " + t.getSQLName() + " SET " + String.join(", ", sets) + " WHERE " + t.getKey().getQuotedName() + " = ?";
                try (final PreparedStatement stmt = c.prepareStatement(sql)) {
                    final List<Object> params = new ArrayList<Object>(vals.values());
                    // The id binds the last placeholder, after one per SET column: two fields give
                    // parameters 1 and 2 for the values and 3 for the id.
                    params.add(id);
                    setParams(stmt, params);
                    stmt.executeUpdate();
                }
                events.add(new SQLTableEvent(t, id, Mode.ROW_UPDATED, node, vals.keySet()));
            }
        }
        // Recorded before the referents are visited, so their links to this node resolve to the id
        // instead of recursing.
        done.put(node, id);

        // Referents still in progress, such as the node whose link led here, are skipped. The
        // others point back to this node and are stored with its id now known.
        for (final SQLRowValues r : new ArrayList<SQLRowValues>(node.referents)) {
            if (!inProgress.containsKey(r))
                storeNode(r, !r.hasID(), done, inProgress, c, events);
        }
        return id;
    }

    private static void setParams(final PreparedStatement stmt, final Collection<Object> params) throws SQLException {
        // JDBC parameters start at 1 and follow the collection's order.
        int i = 1;
        for (final Object o : params)
            stmt.setObject(i++, o);
    }

    /**
     * Prepares an INSERT on the connection bound to the current thread, returning the new id.
     */
    public static PreparedStatement createInsertStatement(String sql, SQLTable t) throws SQLException {
        final Connection c = t.getDBSystemRoot().getDataSource().getBoundConnection();
        // Fails at once when no connection is bound to the current thread.
        if (c == null)
            throw new IllegalStateException("Pas de connexion liée au thread");
        return c.prepareStatement(sql, new String[] { SQLTable.KEY_NAME });
    }

    /**
     * Executes an INSERT prepared by {@link #createInsertStatement(String, SQLTable)}.
     * 
     * @return the new id.
     */
    public static Number insert(PreparedStatement stmt, SQLTable t) throws SQLException {
        stmt.executeUpdate();
        try (final ResultSet rs = stmt.getGeneratedKeys()) {
            // The first generated column is taken as the id; a missing generated row is an error.
            if (!rs.next())
                throw new SQLException("Pas d'ID créé dans " + t.getName());
            return (Number) rs.getObject(1);
        }
    }

    @Override
    public String toString() {
        return this.table.getName() + this.values;
    }
}
