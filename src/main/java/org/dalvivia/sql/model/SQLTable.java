package org.dalvivia.sql.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dalvivia.sql.model.SQLTableEvent.Mode;

/**
 * A table; one instance per table, so instances are compared with ==.
 */
public class SQLTable {

    public static final String KEY_NAME = "ID";
    public static final String ARCHIVE_NAME = "ARCHIVE";
    private static final int UNDEFINED_ID = 1;

    private final DBRoot root;
    private final String name;
    private final Map<String, SQLField> fields = new LinkedHashMap<String, SQLField>();
    private final List<SQLTableModifiedListener> listeners = new CopyOnWriteArrayList<SQLTableModifiedListener>();

    SQLTable(DBRoot root, String name) {
        this.root = root;
        this.name = name;
    }

    final void addField(SQLField f) {
        this.fields.put(f.getName(), f);
    }

    public final String getName() {
        return this.name;
    }

    /**
     * @return the quoted qualified name, e.g. "KD_2024"."MISSION".
     */
    public final String getSQLName() {
        return SQLBase.quoteIdentifier(this.root.getName()) + "." + SQLBase.quoteIdentifier(this.name);
    }

    public final DBRoot getDBRoot() {
        return this.root;
    }

    public final DBSystemRoot getDBSystemRoot() {
        return this.root.getDBSystemRoot();
    }

    public final SQLBase getBase() {
        return this.root.getBase();
    }

    public final List<SQLField> getFields() {
        return Collections.unmodifiableList(new ArrayList<SQLField>(this.fields.values()));
    }

    public final Set<String> getFieldsName() {
        return Collections.unmodifiableSet(this.fields.keySet());
    }

    public final boolean contains(String fieldName) {
        return this.fields.containsKey(fieldName);
    }

    public final SQLField getField(String fieldName) {
        final SQLField res = this.fields.get(fieldName);
        if (res == null)
            throw new IllegalArgumentException("Pas de champ " + fieldName + " dans " + this.getSQLName());
        return res;
    }

    public final SQLField getKey() {
        return this.getField(KEY_NAME);
    }

    /**
     * @return the archive field, <code>null</code> if this table has none.
     */
    public final SQLField getArchiveField() {
        return this.fields.get(ARCHIVE_NAME);
    }

    public final Set<SQLField> getForeignKeys() {
        final Set<SQLField> res = new LinkedHashSet<SQLField>();
        for (final SQLField f : this.fields.values()) {
            if (f.isForeignKey())
                res.add(f);
        }
        return res;
    }

    public final SQLTable getForeignTable(String fieldName) {
        return this.getField(fieldName).getForeignTable();
    }

    /**
     * @return the table of that name beside this one (this root, then the system root's path).
     */
    public final SQLTable getTable(String tableName) {
        final SQLTable res = this.root.findTable(tableName);
        if (res == null)
            throw new DBStructureItemNotFound("Pas de table " + tableName + " depuis " + this.getSQLName());
        return res;
    }

    public final int getUndefinedID() {
        return UNDEFINED_ID;
    }

    /**
     * @return the row, <code>null</code> if there's none with that id.
     */
    public final SQLRow getRow(int id) {
        final SQLRow res = new SQLRow(this, id);
        return res.exists() ? res : null;
    }

    public final void addTableModifiedListener(SQLTableModifiedListener l) {
        this.listeners.add(l);
    }

    public final void removeTableModifiedListener(SQLTableModifiedListener l) {
        this.listeners.remove(l);
    }

    public final void fire(SQLTableEvent evt) {
        for (final SQLTableModifiedListener l : this.listeners)
            l.tableModified(evt);
    }

    /**
     * Tells the listeners that a row was inserted by other means than {@link SQLRowValues}.
     */
    public final void fireRowAdded(int id) {
        this.fire(new SQLTableEvent(this, id, Mode.ROW_ADDED, null, this.getFieldsName()));
    }

    /**
     * Tells the listeners that fields of a row (or of any rows if <code>id</code> is negative)
     * were changed by other means than {@link SQLRowValues}.
     */
    public final void fireTableModified(int id, Collection<String> fields) {
        this.fire(new SQLTableEvent(this, id, Mode.ROW_UPDATED, null, fields));
    }

    @Override
    public String toString() {
        return this.getSQLName();
    }
}
