package org.dalvivia.sql.view.list;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.ConnectionHandlerNoSetup;
import org.dalvivia.sql.model.SQLDataSource;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.UndefinedRowValuesCache;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.utils.SQLUtils;

/**
 * The rows of a {@link RowValuesTable}: values of rows of an element's table, one column per
 * {@link SQLTableElement}. A row whose validity field is true is locked: only that field can be
 * edited.
 */
public class RowValuesTableModel extends AbstractTableModel {

    private final SQLElement element;
    private final List<SQLTableElement> columns;
    private final SQLField requiredField;
    private final SQLRowValues defaults;
    private final SQLField validField;
    private final List<SQLRowValues> rows;

    /**
     * @param element the element of the rows.
     * @param columns the columns.
     * @param requiredField the field a row must have filled to be stored, <code>null</code> if
     *        none.
     * @param addDefaultRow <code>true</code> to start with one new row.
     * @param defaults the values of a new row, <code>null</code> for the defaults of the table.
     * @param validField the boolean field locking a row, <code>null</code> if none.
     */
    public RowValuesTableModel(final SQLElement element, final List<SQLTableElement> columns, final SQLField requiredField, final boolean addDefaultRow, final SQLRowValues defaults,
            final SQLField validField) {
        this.element = element;
        this.columns = new ArrayList<SQLTableElement>(columns);
        this.requiredField = requiredField;
        this.defaults = defaults;
        this.validField = validField;
        this.rows = new ArrayList<SQLRowValues>();
        for (final SQLTableElement col : this.columns) {
            if (col.getField().getTable() != this.getTable())
                throw new IllegalArgumentException(col.getField() + " n'est pas un champ de " + this.getTable().getName());
            col.setModel(this);
        }
        if (addDefaultRow)
            this.addRow(this.createNewRow());
    }

    private SQLTable getTable() {
        return this.element.getTable();
    }

    final List<SQLTableElement> getColumns() {
        return Collections.unmodifiableList(this.columns);
    }

    /**
     * @return values of a new row (without id).
     */
    private SQLRowValues createNewRow() {
        final SQLRowValues res = this.defaults != null ? new SQLRowValues(this.defaults) : UndefinedRowValuesCache.getInstance().getDefaultRowValues(this.getTable());
        res.clearPrimaryKeys();
        return res;
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    @Override
    public int getColumnCount() {
        return this.columns.size();
    }

    @Override
    public String getColumnName(final int column) {
        return this.columns.get(column).getColumnName();
    }

    @Override
    public Class<?> getColumnClass(final int column) {
        return this.columns.get(column).getElementClass();
    }

    /**
     * @return the column of <code>e</code>, -1 if it isn't one of this model.
     */
    public int getColumnIndexForElement(final SQLTableElement e) {
        return this.columns.indexOf(e);
    }

    public SQLRowValues getRowValuesAt(final int row) {
        return this.rows.get(row);
    }

    private boolean isLocked(final SQLRowValues row) {
        return this.validField != null && Boolean.TRUE.equals(row.getBoolean(this.validField.getName()));
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        final SQLTableElement col = this.columns.get(column);
        return col.isEditable() && (col.getField() == this.validField || !this.isLocked(this.rows.get(row)));
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        return this.columns.get(column).getValueFrom(this.rows.get(row));
    }

    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        this.columns.get(column).setValueFrom(this.rows.get(row), value);
        this.fireTableRowsUpdated(row, row);
    }

    public void addRow(final SQLRowValues row) {
        if (row.getTable() != this.getTable())
            throw new IllegalArgumentException(row + " n'est pas une ligne de " + this.getTable().getName());
        this.rows.add(row);
        this.fireTableRowsInserted(this.rows.size() - 1, this.rows.size() - 1);
    }

    /**
     * Removes every row (nothing is deleted in the base).
     */
    public void clearRows() {
        this.rows.clear();
        this.fireTableDataChanged();
    }

    private int indexOf(final SQLRowValues row) {
        for (int i = 0; i < this.rows.size(); i++) {
            if (this.rows.get(i) == row)
                return i;
        }
        return -1;
    }

    // the values of a row changed
    final void rowChanged(final SQLRowValues row) {
        final int i = this.indexOf(row);
        if (i >= 0)
            this.fireTableRowsUpdated(i, i);
    }

    /**
     * Adds the non-archived rows of the base whose <code>field</code> is <code>id</code>, ordered
     * by id. Nothing is added if <code>id</code> is not a row of the table referenced by the
     * field.
     * 
     * @param exceptID a row not to add, -1 for none.
     */
    public void insertFrom(final String field, final int id, final int exceptID) {
        final SQLTable t = this.getTable();
        final SQLField f = t.getField(field);
        final SQLTable foreignT = f.getForeignTable();
        if (foreignT != null && id <= foreignT.getUndefinedID())
            return;
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelectStar(t);
        Where w = new Where(f, "=", id);
        if (exceptID >= 0)
            w = w.and(new Where(t.getKey(), "<>", exceptID));
        sel.setWhere(w);
        sel.addFieldOrder(t.getKey());
        for (final SQLRow r : SQLRowListRSH.execute(sel, t))
            this.addRow(toValues(r));
    }

    // values of a row read by a select, without reading it again
    private static SQLRowValues toValues(final SQLRow r) {
        final SQLRowValues res = new SQLRowValues(r.getTable());
        for (final String f : r.getTable().getFieldsName())
            res.put(f, r.getObject(f));
        return res;
    }

    /**
     * Stores the rows, in one transaction, after putting <code>id</code> in their
     * <code>field</code>. With a <code>selectField</code>, only the rows where it is true get
     * <code>id</code>; in the others, already stored, a <code>field</code> holding <code>id</code>
     * is emptied, and the others not stored are left out. Rows missing the required field are left
     * out too. The rows of the model are then those read back from the base.
     * 
     * @param selectField a boolean field, <code>null</code> to take every row.
     */
    public void updateField(final String field, final int id, final String selectField) {
        final SQLTable t = this.getTable();
        final SQLField f = t.getField(field);
        final SQLTable foreignT = f.getForeignTable();
        if (foreignT != null && id <= foreignT.getUndefinedID())
            throw new IllegalArgumentException("Pas de ligne " + id + " dans " + foreignT.getName() + " pour " + f);
        if (selectField != null)
            t.getField(selectField);
        final SQLDataSource ds = t.getDBSystemRoot().getDataSource();
        try {
            SQLUtils.executeAtomic(ds, new ConnectionHandlerNoSetup<Object, SQLException>() {
                @Override
                public Object handle(final SQLDataSource ds) throws SQLException {
                    for (int i = 0; i < rows.size(); i++) {
                        final SQLRowValues row = rows.get(i);
                        if (selectField != null && !Boolean.TRUE.equals(row.getBoolean(selectField))) {
                            if (!row.hasID())
                                continue;
                            final Object current = row.getObject(field);
                            if (current instanceof Number && ((Number) current).intValue() == id)
                                row.put(field, foreignT != null ? foreignT.getUndefinedID() : null);
                        } else {
                            if (requiredField != null && isEmpty(requiredField, row.getObject(requiredField.getName())))
                                continue;
                            row.put(field, id);
                        }
                        final SQLRow stored = row.commit();
                        rows.set(i, toValues(t.getRow(stored.getID())));
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            throw new IllegalStateException("Impossible d'enregistrer les lignes de " + t.getName(), e);
        }
        this.fireTableDataChanged();
    }

    private static boolean isEmpty(final SQLField f, final Object o) {
        if (f.isForeignKey() && o instanceof Number)
            return ((Number) o).intValue() <= f.getForeignTable().getUndefinedID();
        return o == null || o.toString().trim().length() == 0;
    }
}
