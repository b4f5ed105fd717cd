package org.dalvivia.sql.view.list;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.request.ComboSQLRequest;
import org.dalvivia.ui.table.TimestampTableCellEditor;
import org.dalvivia.ui.table.TimestampTableCellRenderer;

/**
 * A column of a {@link RowValuesTable}, bound to a field of the rows. Unless given, its editor
 * follows the type of the field: a combo of the referenced rows for a foreign key (restricted by
 * {@link #setWhereCombo(Where)}), a check box for a boolean, a date for a date, else a text. When
 * its value changes in a row, the columns listening to it recompute theirs with their
 * {@link CellDynamicModifier}.
 */
public class SQLTableElement {

    private final SQLField field;
    private final Class<?> valueClass;
    // the editor given or set, null for the default one
    private TableCellEditor editor;
    private TableCellEditor defaultEditor;
    private TableCellRenderer renderer;
    private boolean editable;
    private CellDynamicModifier modifier;
    private final List<SQLTableElement> modificationListeners;
    // for a foreign key: the rows offered and the texts of the ids
    private final ComboSQLRequest comboRequest;
    private final Map<Integer, String> texts;
    private RowValuesTableModel model;

    public SQLTableElement(final SQLField field) {
        this(field, null, null);
    }

    /**
     * @param valueClass the class of the values of the column, <code>null</code> for that of the
     *        field.
     */
    public SQLTableElement(final SQLField field, final Class<?> valueClass) {
        this(field, valueClass, null);
    }

    /**
     * @param valueClass the class of the values of the column, <code>null</code> for that of the
     *        field.
     * @param editor the editor of the cells, <code>null</code> for the default one.
     */
    public SQLTableElement(final SQLField field, final Class<?> valueClass, final TableCellEditor editor) {
        this.field = field;
        this.valueClass = valueClass;
        this.editor = editor;
        this.defaultEditor = null;
        this.renderer = null;
        this.editable = true;
        this.modifier = null;
        this.modificationListeners = new ArrayList<SQLTableElement>();
        this.comboRequest = field.isForeignKey() ? new ComboSQLRequest(field.getForeignTable()) : null;
        this.texts = new HashMap<Integer, String>();
        this.model = null;
    }

    public final SQLField getField() {
        return this.field;
    }

    private String getName() {
        return this.field.getName();
    }

    /**
     * @return the label of the field.
     */
    public String getColumnName() {
        final Configuration conf = Configuration.getInstance();
        return conf == null ? this.getName() : conf.getFieldLabel(this.field);
    }

    /**
     * @return the class of the values: the one given, Integer (an id) for a foreign key, else the
     *         type of the field.
     */
    public final Class<?> getElementClass() {
        if (this.valueClass != null)
            return this.valueClass;
        return this.comboRequest != null ? Integer.class : this.field.getJavaType();
    }

    public void setEditable(final boolean b) {
        this.editable = b;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    /**
     * @param m computes the value of this column when a column it listens to changes.
     */
    public void setModifier(final CellDynamicModifier m) {
        this.modifier = m;
    }

    /**
     * @param l a column told when the value of this one changes in a row.
     */
    public void addModificationListener(final SQLTableElement l) {
        this.modificationListeners.add(l);
    }

    /**
     * Restricts the rows offered by the editor of a foreign key.
     * 
     * @param w the restriction, <code>null</code> for none.
     */
    public void setWhereCombo(final Where w) {
        if (this.comboRequest == null)
            throw new IllegalStateException(this.field + " n'est pas une clé étrangère");
        this.comboRequest.setWhere(w);
    }

    /**
     * Tells the columns listening to this one that its value changed in <code>row</code>: those
     * with a modifier recompute their value, then tell their own listeners.
     */
    public void fireModification(final SQLRowValues row) {
        this.fireModification(row, new HashSet<SQLTableElement>());
    }

    private void fireModification(final SQLRowValues row, final Set<SQLTableElement> done) {
        if (!done.add(this))
            return;
        for (final SQLTableElement l : this.modificationListeners) {
            if (l.modifier != null)
                row.put(l.getName(), l.toRowValue(l.modifier.computeValueFrom(row)));
            l.fireModification(row, done);
        }
        if (this.model != null)
            this.model.rowChanged(row);
    }

    final void setModel(final RowValuesTableModel m) {
        this.model = m;
    }

    final void setCellEditor(final TableCellEditor e) {
        this.editor = e;
    }

    /**
     * @return the value of the cell, an id for a foreign key.
     */
    final Object getValueFrom(final SQLRowValues row) {
        final Object o = row.getObject(this.getName());
        if (o instanceof SQLRowAccessor) {
            final int id = ((SQLRowAccessor) o).getID();
            return id < 0 ? null : Integer.valueOf(id);
        }
        return o;
    }

    /**
     * Puts the value in the row and fires the modification.
     */
    final void setValueFrom(final SQLRowValues row, final Object value) {
        row.put(this.getName(), this.toRowValue(value));
        this.fireModification(row);
    }

    // the value to put in a row, converted to the type of the field
    private Object toRowValue(final Object value) {
        if (this.comboRequest != null) {
            if (value instanceof SQLRowAccessor)
                return value;
            final Object id = this.field.convert(value);
            return id == null ? this.comboRequest.getPrimaryTable().getUndefinedID() : id;
        }
        return this.field.convert(value);
    }

    final TableCellEditor getTableCellEditor() {
        if (this.editor != null)
            return this.editor;
        if (this.defaultEditor == null) {
            final Class<?> type = this.field.getJavaType();
            if (this.comboRequest != null) {
                this.defaultEditor = new ForeignCellEditor();
            } else if (type == Boolean.class) {
                final JCheckBox box = new JCheckBox();
                box.setHorizontalAlignment(SwingConstants.CENTER);
                this.defaultEditor = new DefaultCellEditor(box);
            } else if (type == Timestamp.class || type == java.sql.Date.class) {
                this.defaultEditor = new TimestampTableCellEditor(type == Timestamp.class);
            } else {
                this.defaultEditor = new TextCellEditor();
            }
        }
        return this.defaultEditor;
    }

    /**
     * @return the renderer of the cells, <code>null</code> for the table's default one for
     *         {@link #getElementClass()}.
     */
    final TableCellRenderer getTableCellRenderer() {
        if (this.renderer == null) {
            final Class<?> type = this.field.getJavaType();
            if (this.comboRequest != null)
                this.renderer = new ForeignCellRenderer();
            else if (type == Timestamp.class || type == java.sql.Date.class)
                this.renderer = new TimestampTableCellRenderer();
        }
        return this.renderer;
    }

    // the text of a referenced row, "" for none
    private String textOf(final Integer id) {
        final SQLTable t = this.comboRequest.getPrimaryTable();
        if (id == null || id.intValue() <= t.getUndefinedID())
            return "";
        String res = this.texts.get(id);
        if (res == null) {
            final SQLRow r = t.getRow(id.intValue());
            res = r == null ? "" : this.comboRequest.getText(r);
            this.texts.put(id, res);
        }
        return res;
    }

    private static Integer toID(final Object value) {
        if (value instanceof SQLRowAccessor)
            return ((SQLRowAccessor) value).getID();
        if (value instanceof Number)
            return ((Number) value).intValue();
        return null;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + this.field;
    }

    private static final class Item {
        private final int id;
        private final String text;

        Item(final int id, final String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public boolean equals(final Object obj) {
            return obj instanceof Item && ((Item) obj).id == this.id;
        }

        @Override
        public int hashCode() {
            return this.id;
        }

        @Override
        public String toString() {
            // an empty text would make a flat cell
            return this.text.length() == 0 ? " " : this.text;
        }
    }

    private final class ForeignCellRenderer extends DefaultTableCellRenderer {
        @Override
        protected void setValue(final Object value) {
            this.setText(textOf(toID(value)));
        }
    }

    /**
     * A combo of the rows of the referenced table, read each time editing starts.
     */
    private final class ForeignCellEditor extends DefaultCellEditor {

        private final Item none = new Item(-1, "");

        ForeignCellEditor() {
            super(new JComboBox<Item>());
        }

        @SuppressWarnings("unchecked")
        private JComboBox<Item> getCombo() {
            return (JComboBox<Item>) this.getComponent();
        }

        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
            final DefaultComboBoxModel<Item> m = new DefaultComboBoxModel<Item>();
            m.addElement(this.none);
            for (final SQLRow r : comboRequest.getRows()) {
                final String text = comboRequest.getText(r);
                texts.put(r.getID(), text);
                m.addElement(new Item(r.getID(), text));
            }
            final Integer id = toID(value);
            Item selected = this.none;
            if (id != null && id.intValue() > comboRequest.getPrimaryTable().getUndefinedID()) {
                selected = new Item(id.intValue(), textOf(id));
                // the current row may be left out by the restriction
                if (m.getIndexOf(selected) < 0)
                    m.addElement(selected);
            }
            final JComboBox<Item> combo = this.getCombo();
            combo.setModel(m);
            combo.setSelectedItem(selected);
            return combo;
        }

        @Override
        public Object getCellEditorValue() {
            final Item it = (Item) this.getCombo().getSelectedItem();
            return it == null || it.id < 0 ? null : Integer.valueOf(it.id);
        }
    }

    /**
     * A text field; editing can't stop on a text that isn't a value of the field.
     */
    private final class TextCellEditor extends DefaultCellEditor {

        TextCellEditor() {
            super(new JTextField());
            this.getTextField().setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }

        private JTextField getTextField() {
            return (JTextField) this.getComponent();
        }

        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
            final Component res = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            if (value instanceof BigDecimal)
                this.getTextField().setText(((BigDecimal) value).toPlainString());
            this.getTextField().setBorder(BorderFactory.createLineBorder(Color.BLACK));
            return res;
        }

        @Override
        public boolean stopCellEditing() {
            try {
                toRowValue(this.getTextField().getText());
            } catch (RuntimeException e) {
                this.getTextField().setBorder(BorderFactory.createLineBorder(Color.RED));
                return false;
            }
            return super.stopCellEditing();
        }
    }
}
