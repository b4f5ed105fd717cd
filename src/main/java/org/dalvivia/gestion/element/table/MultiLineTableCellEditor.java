/*
 * Edits a cell through a modal dialog rather than in place: getTableCellEditorComponent shows the
 * cell's text in a label and queues edit on the event thread. edit loads the row's shares into the
 * shared PourcentItemTable, shows the dialog with add, remove, OK and cancel buttons, and once it
 * closes either stores the grid into the row and ends editing with the new summary, or cancels.
 * The fields value and validated carry state from the button listeners to the code that runs after
 * the modal dialog returns. The same item table panel is reused for every edit.
 */
package org.dalvivia.gestion.element.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.view.list.RowValuesTable;
import org.dalvivia.sql.view.list.RowValuesTableModel;

/**
 * Edits the summary cell of the shares of a row of a {@link RowValuesTable} (e.g. POURCENT_SERVICE
 * of an appointment): a double click opens the grid of its shares in a dialog; on "OK" they become
 * the shares of the row (stored with it) and the cell shows their new summary.
 */
public class MultiLineTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Must be the grid inside itemTable: the buttons add and remove rows through its model, and OK
     * commits its pending cell edit.
     */
    private final RowValuesTable sharesTable;
    private final PourcentItemTable itemTable;
    private final JLabel label = new JLabel();
    /**
     * Returned by getCellEditorValue: the cell's value when editing starts, replaced by the new
     * summary when the dialog is closed by OK.
     */
    private Object value;
    // whether the dialog was closed by "OK"
    private boolean validated;

    /**
     * @param sharesTable the grid of the shares, that of <code>itemTable</code>.
     * @param itemTable the shares.
     */
    public MultiLineTableCellEditor(final RowValuesTable sharesTable, final PourcentItemTable itemTable) {
        this.sharesTable = sharesTable;
        this.itemTable = itemTable;
    }

    @Override
    public boolean isCellEditable(final EventObject e) {
        // Keyboard or programmatic starts edit at once; a mouse start needs a double click, so a
        // single click (count 1) only selects the cell.
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }

    @Override
    public Object getCellEditorValue() {
        return this.value;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object val, final boolean isSelected, final int row, final int column) {
        this.value = val;
        this.label.setText(val == null ? "" : val.toString());
        // The view index is converted to the model index so the right row is edited when the table
        // is sorted or filtered.
        final SQLRowValues rowVals = ((RowValuesTable) table).getRowValuesTableModel().getRowValuesAt(table.convertRowIndexToModel(row));
        // once the cell shows the editor, the dialog asks for the shares
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                edit(table, rowVals);
            }
        });
        return this.label;
    }

    private void edit(final JTable table, final SQLRowValues rowVals) {
        // The grid is refilled from this row on each edit because the panel is shared between
        // edits of different rows.
        this.itemTable.load(rowVals);
        // APPLICATION_MODAL makes setVisible block until dispose, so the code after it runs only
        // once the user has chosen.
        final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(table), "Répartition", Dialog.ModalityType.APPLICATION_MODAL);
        final JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(this.itemTable, BorderLayout.CENTER);

        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JButton addBtn = new JButton("Ajouter une ligne");
        addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new share starts as empty values of the share table; it is linked to the
                // edited row only when store runs on OK.
                getModel().addRow(new SQLRowValues(MultiLineTableCellEditor.this.itemTable.getPourcentTable()));
            }
        });
        buttons.add(addBtn);
        final JButton removeBtn = new JButton("Supprimer la ligne");
        removeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeSelectedRow();
            }
        });
        buttons.add(removeBtn);
        // Reset before each showing: only OK sets it, so Annuler or closing the window counts as a
        // cancel.
        this.validated = false;
        final JButton okBtn = new JButton("OK");
        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without this, a share cell still being typed into would lose its value when the
                // dialog closes.
                if (MultiLineTableCellEditor.this.sharesTable.isEditing())
                    MultiLineTableCellEditor.this.sharesTable.getCellEditor().stopCellEditing();
                MultiLineTableCellEditor.this.validated = true;
                dialog.dispose();
            }
        });
        buttons.add(okBtn);
        final JButton cancelBtn = new JButton("Annuler");
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        buttons.add(cancelBtn);
        content.add(buttons, BorderLayout.SOUTH);

        dialog.setContentPane(content);
        dialog.setSize(600, 300);
        dialog.setLocationRelativeTo(table);
        dialog.setVisible(true);
        // modal: the dialog is closed
        content.remove(this.itemTable);
        if (this.validated) {
            // store links the grid rows into rowVals' graph before getSummary reads that graph, so
            // the summary shows the new shares; stopCellEditing then hands value to the table.
            this.itemTable.store(rowVals);
            this.value = this.itemTable.getSummary(rowVals);
            this.stopCellEditing();
        } else {
            this.cancelCellEditing();
        }
    }

    private RowValuesTableModel getModel() {
        return this.sharesTable.getRowValuesTableModel();
    }

    // the model has no removal: it is filled again without the selected row
    private void removeSelectedRow() {
        final int selected = this.sharesTable.getSelectedRow();
        // No selection gives -1: nothing is removed.
        if (selected < 0)
            return;
        // The selection is a view index; the model is indexed by model rows.
        final int index = this.sharesTable.convertRowIndexToModel(selected);
        final RowValuesTableModel model = this.getModel();
        final List<SQLRowValues> rows = new ArrayList<SQLRowValues>();
        // Rows are copied out before clearRows empties the model they are read from; e.g. with 3
        // rows and index 1, rows 0 and 2 are re-added in order.
        for (int i = 0; i < model.getRowCount(); i++) {
            if (i != index)
                rows.add(model.getRowValuesAt(i));
        }
        model.clearRows();
        for (final SQLRowValues r : rows)
            model.addRow(r);
    }
}
