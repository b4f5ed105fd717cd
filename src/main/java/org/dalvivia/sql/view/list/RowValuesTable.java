package org.dalvivia.sql.view.list;

import java.io.File;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * An editable table of the rows of a {@link RowValuesTableModel}. The editor and renderer of a
 * cell are those of its column's {@link TableColumn} if set, else those of its
 * {@link SQLTableElement}.
 */
public class RowValuesTable extends JTable {

    /**
     * @param model the rows.
     * @param file unused: the callers keep no state of the table in a file.
     */
    public RowValuesTable(final RowValuesTableModel model, final File file) {
        super(model);
        this.setSurrendersFocusOnKeystroke(true);
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        this.getTableHeader().setReorderingAllowed(false);
    }

    public RowValuesTableModel getRowValuesTableModel() {
        return (RowValuesTableModel) this.getModel();
    }

    private SQLTableElement getElement(final int column) {
        return this.getRowValuesTableModel().getColumns().get(this.convertColumnIndexToModel(column));
    }

    @Override
    public TableCellEditor getCellEditor(final int row, final int column) {
        final TableCellEditor set = this.getColumnModel().getColumn(column).getCellEditor();
        if (set != null)
            return set;
        return this.getElement(column).getTableCellEditor();
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        final TableCellRenderer set = this.getColumnModel().getColumn(column).getCellRenderer();
        if (set != null)
            return set;
        final TableCellRenderer res = this.getElement(column).getTableCellRenderer();
        return res != null ? res : super.getCellRenderer(row, column);
    }

    // the edited value is kept before the rows change
    private void stopEditing() {
        if (this.isEditing() && !this.getCellEditor().stopCellEditing())
            this.getCellEditor().cancelCellEditing();
    }

    /**
     * Removes every row (nothing is deleted in the base).
     */
    public void clear() {
        this.stopEditing();
        this.getRowValuesTableModel().clearRows();
    }

    /**
     * Adds the rows of the base whose <code>field</code> is <code>id</code>.
     */
    public void insertFrom(final String field, final int id) {
        this.stopEditing();
        this.getRowValuesTableModel().insertFrom(field, id, -1);
    }

    /**
     * Stores every row after putting <code>id</code> in its <code>field</code>.
     */
    public void updateField(final String field, final int id) {
        this.updateField(field, id, null);
    }

    /**
     * Stores the rows after putting <code>id</code> in the <code>field</code> of those whose
     * boolean <code>selectField</code> is true (see
     * {@link RowValuesTableModel#updateField(String, int, String)}).
     */
    public void updateField(final String field, final int id, final String selectField) {
        this.stopEditing();
        this.getRowValuesTableModel().updateField(field, id, selectField);
    }

}
