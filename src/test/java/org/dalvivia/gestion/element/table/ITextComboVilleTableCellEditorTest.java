/*
 * Checks the city cell editor on a one-cell table: a single click does not start editing, a double
 * click does. The editor shows the cell's value, and text typed in its combo is written back to
 * the cell when editing stops.
 */
package org.dalvivia.gestion.element.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import map.ui.ITextComboVilleViewer;

import org.junit.jupiter.api.Test;

/**
 * A double click edits a cell through the city combo, whose text becomes the cell's value.
 */
public class ITextComboVilleTableCellEditorTest {

    private static MouseEvent click(JTable table, int count) {
        // A click at (5, 5), inside the only cell, with the given click count.
        return new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, count, false);
    }

    @Test
    public void editCity() throws Exception {
        final JTable table = new JTable(new Object[][] { { "Paris" } }, new Object[] { "Ville" });
        table.getColumnModel().getColumn(0).setCellEditor(new ITextComboVilleTableCellEditor());
        assertFalse(table.editCellAt(0, 0, click(table, 1)));
        assertTrue(table.editCellAt(0, 0, click(table, 2)));
        final ITextComboVilleViewer viewer = (ITextComboVilleViewer) table.getEditorComponent();
        assertEquals("Paris", viewer.getValue());
        // The combo is the viewer's first child, and its editor's text field stands for the user
        // typing.
        final JComboBox<?> combo = (JComboBox<?>) viewer.getComponent(0);
        ((JTextComponent) combo.getEditor().getEditorComponent()).setText("Lyon");
        // Stopping the edit commits the typed text to the table model.
        assertTrue(table.getCellEditor().stopCellEditing());
        assertEquals("Lyon", table.getValueAt(0, 0));
    }
}
