package org.dalvivia.sql.view.list;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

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

    private final File widthsFile;

    /**
     * @param model the rows.
     * @param widthsFile the file keeping the widths of the columns that the user sets,
     *        <code>null</code> not to keep them.
     */
    public RowValuesTable(final RowValuesTableModel model, final File widthsFile) {
        super(model);
        this.widthsFile = widthsFile;
        this.setSurrendersFocusOnKeystroke(true);
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        this.getTableHeader().setReorderingAllowed(false);
        if (this.widthsFile != null) {
            this.loadWidths();
            this.getTableHeader().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(final MouseEvent e) {
                    saveWidths();
                }
            });
        }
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

    private void loadWidths() {
        if (!this.widthsFile.isFile())
            return;
        final Properties props = new Properties();
        try (final InputStream in = Files.newInputStream(this.widthsFile.toPath())) {
            props.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < this.getColumnCount(); i++) {
            final TableColumn col = this.getColumnModel().getColumn(i);
            final String w = props.getProperty(this.getElement(i).getField().getName());
            if (w != null && w.matches("\\d+"))
                col.setPreferredWidth(Integer.parseInt(w));
        }
    }

    private void saveWidths() {
        final Properties props = new Properties();
        for (int i = 0; i < this.getColumnCount(); i++)
            props.setProperty(this.getElement(i).getField().getName(), String.valueOf(this.getColumnModel().getColumn(i).getWidth()));
        try {
            final File dir = this.widthsFile.getAbsoluteFile().getParentFile();
            if (dir != null)
                Files.createDirectories(dir.toPath());
            try (final OutputStream out = Files.newOutputStream(this.widthsFile.toPath())) {
                props.store(out, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
