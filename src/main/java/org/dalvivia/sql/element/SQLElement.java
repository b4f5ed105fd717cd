package org.dalvivia.sql.element;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.ConnectionHandlerNoSetup;
import org.dalvivia.sql.model.SQLDataSource;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.graph.Link;
import org.dalvivia.sql.request.ListSQLRequest;
import org.dalvivia.sql.utils.SQLUtils;
import org.dalvivia.sql.view.list.SQLTableModelSourceOnline;
import org.dalvivia.utils.CollectionMap;
import org.dalvivia.utils.ExceptionHandler;
import org.dalvivia.utils.cc.IClosure;

/**
 * What the program knows of a table: its names, the fields of its lists and combos, its form, and
 * the rows that belong to its rows. Private fields are foreign keys to rows owned by the row (edited
 * inline, copied and archived with it). Children are the rows of other tables whose foreign key
 * to the parent points to the row (declared by the parent in {@link #getChildren()} or by the child
 * in {@link #getParentFFName()}); they are copied and archived with it too.
 */
public abstract class SQLElement {

    private final String singular;
    private final String plural;
    private final SQLTable table;
    private SQLElementDirectory directory;
    private SQLTableModelSourceOnline tableSource;

    /**
     * @param singular the name of one row, with its article, e.g. "une famille".
     * @param plural the name of several rows, e.g. "familles".
     * @param table the table.
     */
    public SQLElement(final String singular, final String plural, final SQLTable table) {
        this.singular = singular;
        this.plural = plural;
        this.table = table;
    }

    final void setDirectory(final SQLElementDirectory dir) {
        this.directory = dir;
    }

    // the directory this was added to, else the one of the configuration
    private SQLElementDirectory getDir() {
        if (this.directory != null)
            return this.directory;
        final Configuration conf = Configuration.getInstance();
        return conf == null ? null : conf.getDirectory();
    }

    private Collection<SQLElement> getDirElements() {
        final SQLElementDirectory dir = this.getDir();
        return dir == null ? Collections.<SQLElement> emptyList() : dir.getElements();
    }

    public final SQLTable getTable() {
        return this.table;
    }

    public final String getSingularName() {
        return this.singular;
    }

    public final String getPluralName() {
        return this.plural;
    }

    protected abstract List<String> getListFields();

    protected abstract List<String> getComboFields();

    /**
     * @return a new form, not built yet.
     */
    public abstract SQLComponent createComponent();

    /**
     * @return the foreign keys to the rows owned by a row.
     */
    protected List<String> getPrivateFields() {
        return Collections.emptyList();
    }

    /**
     * @return the names of the tables whose rows belong to a row of this table.
     */
    protected Set<String> getChildren() {
        return Collections.emptySet();
    }

    /**
     * @return the foreign key to the row this row belongs to, <code>null</code> if none.
     */
    protected String getParentFFName() {
        return null;
    }

    public final List<String> getListFieldNames() {
        final List<String> res = this.getListFields();
        return res == null ? Collections.<String> emptyList() : Collections.unmodifiableList(res);
    }

    public final List<String> getComboFieldNames() {
        final List<String> res = this.getComboFields();
        return res == null ? Collections.<String> emptyList() : Collections.unmodifiableList(res);
    }

    public final List<String> getPrivateFieldNames() {
        final List<String> res = this.getPrivateFields();
        return res == null ? Collections.<String> emptyList() : Collections.unmodifiableList(res);
    }

    public final Set<String> getChildrenNames() {
        final Set<String> res = this.getChildren();
        return res == null ? Collections.<String> emptySet() : Collections.unmodifiableSet(res);
    }

    public final String getParentFieldName() {
        return this.getParentFFName();
    }

    /**
     * @return <code>true</code> if the rows of this table are shared by the whole program.
     */
    public boolean isShared() {
        return false;
    }

    /**
     * @return <code>true</code> if the rows of this table are left out of the copies of their
     *         owner or parent.
     */
    public boolean dontDeepCopy() {
        return false;
    }

    /**
     * @return the fields that can only be edited when the row is created.
     */
    public Set<String> getInsertOnlyFields() {
        return Collections.emptySet();
    }

    /**
     * @return the fields (under the <code>null</code> key) showing a row of this table, e.g.
     *         through a foreign key, <code>null</code> to use the combo fields.
     */
    public CollectionMap<String, String> getShowAs() {
        return null;
    }

    /**
     * @param row a row of this table.
     * @return the text showing it to the user.
     */
    public String getDescription(final SQLRow row) {
        final Configuration conf = Configuration.getInstance();
        final String res = conf == null ? "" : conf.getShowAs().toText(row);
        return res.length() > 0 ? res : this.getSingularName() + " n°" + row.getID();
    }

    /**
     * @param t a table.
     * @return its element, <code>null</code> if none.
     */
    public SQLElement getElement(final SQLTable t) {
        final SQLElementDirectory dir = this.getDir();
        return dir == null ? null : dir.getElement(t);
    }

    /**
     * @param fk a foreign key of this table.
     * @return the element of the table it points to.
     */
    public SQLElement getForeignElement(final String fk) {
        return this.getElement(this.getTable().getForeignTable(fk));
    }

    /**
     * @param childTable the name of a child table.
     * @return its element, <code>null</code> if none.
     */
    public SQLElement getChildElement(final String childTable) {
        final SQLTable t = this.getTable().getDBRoot().findTable(childTable);
        return t == null ? null : this.getElement(t);
    }

    // the foreign keys (of the child tables) to this table that link a row to its children
    private List<SQLField> getChildrenFields() {
        final Set<SQLField> res = new LinkedHashSet<SQLField>();
        for (final String name : this.getChildrenNames()) {
            final SQLTable childT = this.getTable().getDBRoot().findTable(name);
            if (childT == null)
                continue;
            final SQLElement childElem = this.getElement(childT);
            final String pff = childElem == null ? null : childElem.getParentFieldName();
            if (pff != null && childT.contains(pff) && childT.getField(pff).getForeignTable() == this.getTable()) {
                res.add(childT.getField(pff));
            } else {
                for (final SQLField f : childT.getForeignKeys()) {
                    if (f.getForeignTable() == this.getTable())
                        res.add(f);
                }
            }
        }
        for (final SQLElement e : this.getDirElements()) {
            final String pff = e.getParentFieldName();
            if (pff != null && e.getTable().contains(pff) && e.getTable().getField(pff).getForeignTable() == this.getTable())
                res.add(e.getTable().getField(pff));
        }
        return new ArrayList<SQLField>(res);
    }

    // the foreign keys of this table to the parent rows
    private List<SQLField> getParentFields() {
        final Set<SQLField> res = new LinkedHashSet<SQLField>();
        final String pff = this.getParentFieldName();
        if (pff != null && this.getTable().contains(pff))
            res.add(this.getTable().getField(pff));
        for (final SQLElement e : this.getDirElements()) {
            for (final String child : e.getChildrenNames()) {
                if (child.equals(this.getTable().getName()) && e.getTable().getDBRoot().findTable(child) == this.getTable()) {
                    for (final SQLField f : this.getTable().getForeignKeys()) {
                        if (f.getForeignTable() == e.getTable())
                            res.add(f);
                    }
                }
            }
        }
        return new ArrayList<SQLField>(res);
    }

    /**
     * @return the links from this table to its parent tables.
     */
    public Set<Link> getParentsLinks() {
        final Set<Link> res = new LinkedHashSet<Link>();
        for (final SQLField f : this.getParentFields())
            res.add(new Link(f));
        return res;
    }

    /**
     * @param row a row of this table.
     * @return the row it belongs to, <code>null</code> if none.
     */
    public SQLRow getParent(final SQLRow row) {
        for (final SQLField f : this.getParentFields()) {
            final SQLRow p = row.getForeignRow(f.getName());
            if (p != null && !p.isUndefined())
                return p;
        }
        return null;
    }

    private SQLDataSource getDataSource() {
        return this.getTable().getDBSystemRoot().getDataSource();
    }

    /**
     * Archives the row with its private rows and its children, in one transaction.
     * 
     * @param row a row of this table.
     * @throws SQLException if the database fails.
     */
    public void archive(final SQLRow row) throws SQLException {
        SQLUtils.executeAtomic(this.getDataSource(), new ConnectionHandlerNoSetup<Object, SQLException>() {
            @Override
            public Object handle(SQLDataSource ds) throws SQLException {
                archiveRec(row);
                return null;
            }
        });
    }

    public void archive(final int id) throws SQLException {
        final SQLRow row = this.getTable().getRow(id);
        if (row == null)
            throw new IllegalArgumentException("Pas de ligne " + id + " dans " + this.getTable().getName());
        this.archive(row);
    }

    private void archiveRec(final SQLRow row) throws SQLException {
        if (row.isUndefined() || !row.exists() || row.isArchived())
            return;
        for (final SQLField childF : this.getChildrenFields()) {
            final SQLElement childElem = this.getElement(childF.getTable());
            for (final SQLRow child : row.getReferentRows(childF))
                archive(childElem, child);
        }
        final SQLField archiveF = this.getTable().getArchiveField();
        if (archiveF == null)
            throw new IllegalStateException("Pas de champ d'archive dans " + this.getTable().getName());
        row.createEmptyUpdateRow().put(archiveF.getName(), 1).update();
        for (final String pf : this.getPrivateFieldNames()) {
            if (this.getTable().contains(pf)) {
                final SQLRow p = row.getForeignRow(pf);
                if (p != null)
                    archive(this.getElement(p.getTable()), p);
            }
        }
    }

    private static void archive(final SQLElement elem, final SQLRow row) throws SQLException {
        if (elem != null) {
            elem.archiveRec(row);
        } else if (!row.isUndefined() && row.exists() && !row.isArchived()) {
            row.createEmptyUpdateRow().put(row.getTable().getArchiveField().getName(), 1).update();
        }
    }

    /**
     * Asks the user to confirm, then archives the rows.
     * 
     * @param comp the parent of the dialogs, may be <code>null</code>.
     * @param ids the ids of rows of this table.
     * @return <code>true</code> if the rows were archived.
     */
    public boolean askArchive(final Component comp, final Collection<? extends Number> ids) {
        if (ids.isEmpty())
            return false;
        final String what = ids.size() == 1 ? this.getSingularName() : ids.size() + " " + this.getPluralName();
        final int answer = JOptionPane.showConfirmDialog(comp, "Voulez-vous supprimer " + what + " ?", "Suppression", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer != JOptionPane.YES_OPTION)
            return false;
        try {
            SQLUtils.executeAtomic(this.getDataSource(), new ConnectionHandlerNoSetup<Object, SQLException>() {
                @Override
                public Object handle(SQLDataSource ds) throws SQLException {
                    for (final Number id : ids)
                        archive(id.intValue());
                    return null;
                }
            });
            return true;
        } catch (SQLException | RuntimeException e) {
            ExceptionHandler.handle(comp, "Impossible de supprimer " + what, e);
            return false;
        }
    }

    public boolean askArchive(final Component comp, final Number id) {
        return this.askArchive(comp, Collections.singleton(id));
    }

    /**
     * Copies the row, its private rows and its children (except those of elements that
     * {@link #dontDeepCopy()}), and inserts the copies at once.
     * 
     * @param row a row of this table.
     * @param parent the parent of the copy, <code>null</code> to keep the parent of the row.
     * @param closure run on every copied values before the insertion, may be <code>null</code>.
     * @return the new row.
     * @throws SQLException if the database fails.
     */
    public SQLRow copyRecursive(final SQLRow row, final SQLRow parent, final IClosure<SQLRowValues> closure) throws SQLException {
        return SQLUtils.executeAtomic(this.getDataSource(), new ConnectionHandlerNoSetup<SQLRow, SQLException>() {
            @Override
            public SQLRow handle(SQLDataSource ds) throws SQLException {
                final List<SQLRowValues> copies = new ArrayList<SQLRowValues>();
                final SQLRowValues copy = createCopy(row, true, copies);
                if (parent != null)
                    copy.put(getParentField(parent.getTable()).getName(), parent.getID());
                if (closure != null) {
                    for (final SQLRowValues v : copies)
                        closure.executeChecked(v);
                }
                return copy.insert();
            }
        });
    }

    private SQLField getParentField(final SQLTable parentT) {
        for (final SQLField f : this.getParentFields()) {
            if (f.getForeignTable() == parentT)
                return f;
        }
        for (final SQLField f : this.getTable().getForeignKeys()) {
            if (f.getForeignTable() == parentT)
                return f;
        }
        throw new IllegalArgumentException(this.getTable().getName() + " n'a pas de lien vers " + parentT.getName());
    }

    /**
     * @param id the id of a row of this table.
     * @return new values with the values of the row (and copies of its private rows), without ID.
     */
    public SQLRowValues createCopy(final int id) {
        final SQLRow row = this.getTable().getRow(id);
        if (row == null)
            throw new IllegalArgumentException("Pas de ligne " + id + " dans " + this.getTable().getName());
        return this.createCopy(row, false, new ArrayList<SQLRowValues>());
    }

    private SQLRowValues createCopy(final SQLRow row, final boolean withChildren, final List<SQLRowValues> copies) {
        final SQLRowValues res = copyValues(row, copies);
        for (final String pf : this.getPrivateFieldNames()) {
            if (!this.getTable().contains(pf))
                continue;
            final SQLRow p = row.getForeignRow(pf);
            if (p != null && !p.isUndefined()) {
                final SQLElement pElem = this.getElement(p.getTable());
                if (pElem == null)
                    res.put(pf, copyValues(p, copies));
                else if (pElem.dontDeepCopy())
                    res.putEmptyLink(pf);
                else
                    res.put(pf, pElem.createCopy(p, withChildren, copies));
            }
        }
        if (withChildren) {
            for (final SQLField childF : this.getChildrenFields()) {
                final SQLElement childElem = this.getElement(childF.getTable());
                if (childElem != null && childElem.dontDeepCopy())
                    continue;
                for (final SQLRow child : row.getReferentRows(childF)) {
                    final SQLRowValues childCopy = childElem == null ? copyValues(child, copies) : childElem.createCopy(child, true, copies);
                    childCopy.put(childF.getName(), res);
                }
            }
        }
        return res;
    }

    // the values of the row but its ID and ARCHIVE
    private static SQLRowValues copyValues(final SQLRow row, final List<SQLRowValues> copies) {
        final SQLTable t = row.getTable();
        final SQLRowValues res = new SQLRowValues(t);
        for (final SQLField f : t.getFields()) {
            if (!f.isKey() && f != t.getArchiveField())
                res.put(f.getName(), row.getObject(f.getName()));
        }
        copies.add(res);
        return res;
    }

    /**
     * @return a new request for the lists of this element.
     */
    public synchronized ListSQLRequest getListRequest() {
        return new ListSQLRequest(this.getTable(), this.getListFieldNames());
    }

    protected SQLTableModelSourceOnline createTableSource() {
        return new SQLTableModelSourceOnline(this.getListRequest());
    }

    /**
     * @return the source of the lists of this element, created once.
     */
    public final synchronized SQLTableModelSourceOnline getTableSource() {
        if (this.tableSource == null)
            this.tableSource = this.createTableSource();
        return this.tableSource;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + this.getTable().getSQLName();
    }
}
