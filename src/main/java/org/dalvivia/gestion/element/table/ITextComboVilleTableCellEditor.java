/*
 * Edits a table cell through an ITextComboVilleViewer with its button hidden. A mouse click starts
 * editing only on a double click, the cell value is shown as text, and the edited value is read
 * back from the viewer.
 */
package org.dalvivia.gestion.element.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import map.ui.ITextComboVilleViewer;

public class ITextComboVilleTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private ITextComboVilleViewer comboBox = new ITextComboVilleViewer();

    public ITextComboVilleTableCellEditor() {
        super();
        comboBox.setButtonVisible(false);

    }

    @Override
    public boolean isCellEditable(EventObject e) {
        // Mouse events need at least two clicks; any other event falls back to the default rule of
        // AbstractCellEditor.
        if (e instanceof MouseEvent) {
            if (((MouseEvent) e).getClickCount() >= 2) {
                return true;
            }
            return false;
        }
        return super.isCellEditable(e);
    }

    @Override
    public Object getCellEditorValue() {
        return comboBox.getValue();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null value is shown as an empty string.
        comboBox.setValue(value == null ? "" : value.toString());
        comboBox.grabFocus();
        return comboBox;
    }

}
