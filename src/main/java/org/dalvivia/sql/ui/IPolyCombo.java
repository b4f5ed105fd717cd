/*
 * Lets the user pick one row among several tables with two combos. The table combo decides which
 * table the row combo lists. Picking a table reinitialises the row combo, which clears its choice.
 * Both that listener and the row combo's value listener call valueChanged, which fires a "value"
 * event only when the row differs from lastValue. setValue raises the setting flag so the events
 * caused by choosing table and row are swallowed, and one event is fired at the end.
 */
package org.dalvivia.sql.ui;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.DBRoot;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.ui.valuewrapper.ValueWrapper;

/**
 * Chooses a row among several tables: a combo of the tables, then a combo of the rows of the chosen
 * one. Its value is the chosen row, <code>null</code> if none.
 */
public class IPolyCombo extends JPanel implements ValueWrapper<SQLRow> {

    private static final String VALUE = "value";

    /**
     * @param root the root of the tables.
     * @param tableNames the names of the tables, separated by commas, e.g.
     *        "ELEMENT_TABLEAU,ALTERNATEUR".
     * @return a new combo.
     */
    public static IPolyCombo create(final DBRoot root, final String tableNames) {
        final List<SQLTable> tables = new ArrayList<SQLTable>();
        // Each name from the comma-separated list is looked up in the root, in the given order.
        for (final String name : SQLRow.toList(tableNames))
            tables.add(root.getTable(name));
        // The constructor rejects an empty list of names.
        return new IPolyCombo(tables);
    }

    private static final class TableItem {
        private final SQLTable table;
        private final String text;

        TableItem(final SQLTable table) {
            this.table = table;
            final Configuration conf = Configuration.getInstance();
            // The label is the element's plural name with its first letter upper-cased, e.g.
            // "alternateurs" shows "Alternateurs". The table name is used when there is no
            // configuration or no element.
            final SQLElement elem = conf == null ? null : conf.getDirectory().getElement(table);
            if (elem == null) {
                this.text = table.getName();
            } else {
                final String plural = elem.getPluralName();
                this.text = plural.isEmpty() ? plural : Character.toUpperCase(plural.charAt(0)) + plural.substring(1);
            }
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    private final JComboBox<TableItem> tableCombo;
    private final ElementComboBox rowCombo;
    // true while the value is set by code: the value event is fired once at the end
    private boolean setting;
    private SQLRow lastValue;

    private IPolyCombo(final List<SQLTable> tables) {
        super(new BorderLayout(4, 0));
        this.setOpaque(false);
        if (tables.isEmpty())
            throw new IllegalArgumentException("Aucune table");
        this.setting = false;
        this.lastValue = null;
        this.tableCombo = new JComboBox<TableItem>();
        for (final SQLTable t : tables)
            this.tableCombo.addItem(new TableItem(t));
        this.rowCombo = new ElementComboBox();
        // The first table added is the one the table combo starts on, so the row combo lists it.
        this.rowCombo.init(tables.get(0));
        this.tableCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // A table change also sends DESELECTED for the old item; acting only on SELECTED
                // initialises the row combo once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // init drops the chosen row, so the value becomes null and an event fires if a
                    // row was chosen before.
                    rowCombo.init(getSelectedTable());
                    valueChanged();
                }
            }
        });
        this.rowCombo.addValueListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                valueChanged();
            }
        });
        this.add(this.tableCombo, BorderLayout.WEST);
        this.add(this.rowCombo, BorderLayout.CENTER);
    }

    private SQLTable getSelectedTable() {
        return ((TableItem) this.tableCombo.getSelectedItem()).table;
    }

    private void valueChanged() {
        if (this.setting)
            return;
        final SQLRow old = this.lastValue;
        this.lastValue = this.getValue();
        if (!Objects.equals(old, this.lastValue))
            this.firePropertyChange(VALUE, old, this.lastValue);
    }

    @Override
    public SQLRow getValue() {
        final int id = this.rowCombo.getSelectedId();
        // getSelectedId gives -1 for no choice; otherwise the id is paired with the current table,
        // e.g. id 12 with ALTERNATEUR.
        return id < 0 ? null : new SQLRow(this.getSelectedTable(), id);
    }

    /**
     * @param r the row to choose, <code>null</code> (or a row of another table) for none.
     */
    @Override
    public void setValue(final SQLRow r) {
        this.setting = true;
        try {
            TableItem item = null;
            // Tables are matched by identity, so a row whose table is not offered finds no item.
            for (int i = 0; r != null && i < this.tableCombo.getItemCount() && item == null; i++) {
                if (this.tableCombo.getItemAt(i).table == r.getTable())
                    item = this.tableCombo.getItemAt(i);
            }
            if (item == null) {
                // No row, or a row of a table not offered: the table choice stays and the row
                // combo is cleared.
                this.rowCombo.setValue(null);
            } else {
                // the item listener inits the row combo
                this.tableCombo.setSelectedItem(item);
                // Runs after the table is selected, so the id is sought among the rows of the
                // row's own table.
                this.rowCombo.setValue(r.getID());
            }
        } finally {
            this.setting = false;
        }
        // Fired after the flag is lowered, comparing against the value held before setValue began.
        this.valueChanged();
    }

    @Override
    public void resetValue() {
        this.setValue(null);
    }

    @Override
    public void addValueListener(final PropertyChangeListener l) {
        this.addPropertyChangeListener(VALUE, l);
    }

    @Override
    public JComponent getComp() {
        return this;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // The panel does not pass its enabled state to its children, so both combos are set here.
        super.setEnabled(enabled);
        this.tableCombo.setEnabled(enabled);
        this.rowCombo.setEnabled(enabled);
    }
}
