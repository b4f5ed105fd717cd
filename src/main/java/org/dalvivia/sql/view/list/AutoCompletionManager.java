/*
 * Turns a table column into a completing field: typed text is matched against the start of one
 * field of another table and the matching rows are offered in a popup under the cell. The query is
 * rebuilt on each change, limited to 15 rows ordered by the field, and narrowed by the optional
 * where. Choosing a row puts its field text in the cell, ends editing, then copies the fields
 * mapped by fill() into the edited row through the model. The fills map and the where are read
 * only when a query runs or a row is chosen, so they may be set after the editor is installed.
 */
package org.dalvivia.sql.view.list;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

/**
 * Completes the text typed in a column from the values of a field of another table: the rows of
 * that table whose field starts with the text are offered under the cell, and choosing one puts its
 * value in the cell and copies the fields given by {@link #fill(String, String)} into the row.
 */
public class AutoCompletionManager {

    /**
     * Rows fetched per query; the popup shows at most 8 at once and scrolls for the rest.
     */
    private static final int MAX_SUGGESTIONS = 15;

    private final SQLField srcField;
    private final RowValuesTable table;
    private final RowValuesTableModel model;
    // source field -> field of the row
    private final Map<String, String> fills;
    /**
     * Null adds no condition to the query.
     */
    private Where where;

    /**
     * @param column the completed column.
     * @param srcField the field whose values are offered.
     * @param table the table of the column.
     * @param model the rows of the table.
     */
    public AutoCompletionManager(final SQLTableElement column, final SQLField srcField, final RowValuesTable table, final RowValuesTableModel model) {
        this.srcField = srcField;
        this.table = table;
        this.model = model;
        // Insertion order is kept, so the fields are copied in the order fill() was called.
        this.fills = new LinkedHashMap<String, String>();
        this.where = null;
        // The editor is the only link from the column to this manager.
        column.setCellEditor(new Editor());
    }

    /**
     * When a row is chosen, its <code>srcField</code> is copied into <code>rowField</code>.
     */
    public void fill(final String srcField, final String rowField) {
        this.srcField.getTable().getField(srcField);
        // A second fill() for the same source field replaces its target field.
        this.fills.put(srcField, rowField);
    }

    /**
     * @param w restricts the rows offered, <code>null</code> for none.
     */
    public void setWhere(final Where w) {
        this.where = w;
    }

    /**
     * @return the rows whose field starts with <code>prefix</code> (ignoring case), ordered by
     *         the field.
     */
    private List<SQLRow> getSuggestions(final String prefix) {
        final SQLTable t = this.srcField.getTable();
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelectStar(t);
        // The backslash is escaped first, else the backslashes added before % and _ would be
        // doubled: "5%_a" becomes "5\%\_a", then "5\%\_a%" below, matching text that starts with
        // those literal characters.
        final String escaped = prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        Where w = new Where(this.srcField, "ILIKE", escaped + "%");
        // The extra where is ANDed, so it only narrows the prefix matches.
        if (this.where != null)
            w = w.and(this.where);
        sel.setWhere(w);
        // Ordering before the limit makes the 15 rows the first ones by the field, not any 15.
        sel.addFieldOrder(this.srcField);
        sel.setLimit(MAX_SUGGESTIONS);
        return SQLRowListRSH.execute(sel, t);
    }

    /**
     * Copies the values of <code>src</code> into the row, through the columns of the model if
     * there are (their listeners are then told).
     */
    private void fillRow(final int rowIndex, final SQLRow src) {
        // The same SQLRowValues takes the fallback puts and is passed to rowChanged.
        final SQLRowValues row = this.model.getRowValuesAt(rowIndex);
        for (final Map.Entry<String, String> e : this.fills.entrySet()) {
            final Object value = src.getObject(e.getKey());
            SQLTableElement col = null;
            // No break: if several columns have that field name, the last one wins.
            for (final SQLTableElement c : this.model.getColumns()) {
                if (c.getField().getName().equals(e.getValue()))
                    col = c;
            }
            // Going through setValueAt lets the model handle the change as a cell edit; a field
            // with no column is put straight into the row's values.
            if (col != null)
                this.model.setValueAt(value, rowIndex, this.model.getColumnIndexForElement(col));
            else
                row.put(e.getValue(), value);
        }
        // The model is told once, after all mapped fields are in place.
        this.model.rowChanged(row);
    }

    /**
     * Keeps the chosen row with its text; toString is what the JList renders.
     */
    private static final class Suggestion {
        private final SQLRow row;
        private final String text;

        Suggestion(final SQLRow row, final String text) {
            this.row = row;
            this.text = text;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    /**
     * A text field with the suggestions in a popup under it: Up and Down move in them, Enter or a
     * click chooses, Escape closes them.
     */
    private final class Editor extends DefaultCellEditor {

        private final JTextField field;
        private final DefaultListModel<Suggestion> suggestions;
        private final JList<Suggestion> list;
        private final JScrollPane scroll;
        private final JPopupMenu popup;
        // true while the text is set by code
        private boolean setting;

        Editor() {
            super(new JTextField());
            // The superclass keeps the JTextField given to super(), and getComponent returns it.
            this.field = (JTextField) this.getComponent();
            this.field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            this.suggestions = new DefaultListModel<Suggestion>();
            this.list = new JList<Suggestion>(this.suggestions);
            this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The list, its scroll pane, scrollbar and popup are all non-focusable so focus stays
            // in the text field while typing; mouse clicks still reach the list.
            this.list.setFocusable(false);
            this.list.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent e) {
                    final int i = list.locationToIndex(e.getPoint());
                    if (i >= 0)
                        choose(suggestions.get(i));
                }
            });
            this.scroll = new JScrollPane(this.list);
            this.scroll.setFocusable(false);
            this.scroll.getVerticalScrollBar().setFocusable(false);
            this.popup = new JPopupMenu();
            this.popup.setFocusable(false);
            this.popup.add(this.scroll);
            this.setting = false;

            this.field.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(final DocumentEvent e) {
                    textChanged();
                }

                @Override
                public void removeUpdate(final DocumentEvent e) {
                    textChanged();
                }

                @Override
                public void changedUpdate(final DocumentEvent e) {
                    textChanged();
                }
            });
            // enabled only when the suggestions are shown: else the keys go to the table
            final InputMap im = this.field.getInputMap(JComponent.WHEN_FOCUSED);
            // Up and Down wrap through the suggestions without taking focus from the field.
            this.bind(im, KeyEvent.VK_DOWN, "suggestionDown", new PopupAction() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    move(1);
                }
            });
            this.bind(im, KeyEvent.VK_UP, "suggestionUp", new PopupAction() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    move(-1);
                }
            });
            this.bind(im, KeyEvent.VK_ENTER, "suggestionChoose", new PopupAction() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    // Enter with nothing highlighted closes the popup without choosing, keeping
                    // the typed text.
                    final Suggestion s = list.getSelectedValue();
                    if (s != null)
                        choose(s);
                    else
                        popup.setVisible(false);
                }
            });
            this.bind(im, KeyEvent.VK_ESCAPE, "suggestionClose", new PopupAction() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    popup.setVisible(false);
                }
            });
        }

        private void bind(final InputMap im, final int key, final String name, final PopupAction a) {
            // Bound without modifiers in the focused map, so Shift+Enter or Ctrl+Up keep their
            // usual meaning.
            im.put(KeyStroke.getKeyStroke(key, 0), name);
            this.field.getActionMap().put(name, a);
        }

        private abstract class PopupAction extends AbstractAction {
            @Override
            public boolean isEnabled() {
                return popup.isVisible();
            }
        }

        private void move(final int delta) {
            final int size = this.suggestions.size();
            if (size == 0)
                return;
            // floorMod wraps both ways: with 5 suggestions, Down from 4 gives 0 and Up from 0
            // gives 4; with none selected (-1), Down gives 0 and Up gives floorMod(-2, 5) = 3.
            final int i = Math.floorMod(this.list.getSelectedIndex() + delta, size);
            this.list.setSelectedIndex(i);
            this.list.ensureIndexIsVisible(i);
        }

        private void textChanged() {
            if (this.setting)
                return;
            // Deferred until the document events are over, so the query reads the whole text; each
            // change queues its own query on the EDT.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showSuggestions();
                }
            });
        }

        private void showSuggestions() {
            final String text = this.field.getText().trim();
            // Text is trimmed first, so blanks alone hide the popup; a field not on screen can't
            // anchor the popup.
            if (text.length() == 0 || !this.field.isShowing()) {
                this.popup.setVisible(false);
                return;
            }
            // Cleared on each query, which also drops the highlighted suggestion.
            this.suggestions.clear();
            for (final SQLRow r : getSuggestions(text)) {
                final Object v = r.getObject(srcField.getName());
                // A null field value is offered as empty text.
                this.suggestions.addElement(new Suggestion(r, v == null ? "" : v.toString()));
            }
            if (this.suggestions.isEmpty()) {
                this.popup.setVisible(false);
                return;
            }
            // 12 suggestions give 8 visible rows; 3 give 3 rows and no scrollbar.
            this.list.setVisibleRowCount(Math.min(8, this.suggestions.size()));
            final Dimension d = this.list.getPreferredScrollableViewportSize();
            final Insets in = this.scroll.getInsets();
            // The vertical scrollbar appears only beyond 8 rows, so only then is its width added.
            final int barWidth = this.suggestions.size() > 8 ? this.scroll.getVerticalScrollBar().getPreferredSize().width : 0;
            // The popup is at least as wide as the cell, wider if the texts need it, and as tall
            // as the visible rows plus the scroll pane's border.
            this.scroll.setPreferredSize(new Dimension(Math.max(this.field.getWidth(), d.width + barWidth + in.left + in.right), d.height + in.top + in.bottom));
            this.popup.pack();
            // Placed at x 0 just under the field's bottom edge.
            this.popup.show(this.field, 0, this.field.getHeight());
            // Showing the popup may move focus; it is asked back so typing goes on.
            this.field.requestFocusInWindow();
        }

        private void choose(final Suggestion s) {
            this.popup.setVisible(false);
            // Read before stopCellEditing, which ends editing and makes getEditingRow -1; the
            // selected row is the fallback.
            final int rowIndex = table.getEditingRow() >= 0 ? table.getEditingRow() : table.getSelectedRow();
            // Guarded so that setting the chosen text does not query and reopen the popup.
            this.setting = true;
            try {
                this.field.setText(s.text);
            } finally {
                this.setting = false;
            }
            // Commits the chosen text to the cell before the other fields are filled.
            this.stopCellEditing();
            // The row may be gone or never known (-1); then only the cell text is set.
            if (rowIndex >= 0 && rowIndex < model.getRowCount())
                fillRow(rowIndex, s.row);
        }

        @Override
        public Component getTableCellEditorComponent(final JTable t, final Object value, final boolean isSelected, final int row, final int col) {
            // The superclass sets the field to the cell's value; without the flag, starting to
            // edit a filled cell would pop suggestions at once.
            this.setting = true;
            try {
                return super.getTableCellEditorComponent(t, value, isSelected, row, col);
            } finally {
                this.setting = false;
            }
        }

        @Override
        public boolean stopCellEditing() {
            // Editing may also stop from the table, so the popup is hidden on every end of
            // editing, here and on cancel.
            this.popup.setVisible(false);
            return super.stopCellEditing();
        }

        @Override
        public void cancelCellEditing() {
            this.popup.setVisible(false);
            super.cancelCellEditing();
        }
    }
}
