package org.dalvivia.sql.ui;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.request.ComboSQLRequest;
import org.dalvivia.ui.valuewrapper.ValueWrapper;

/**
 * One radio button per row of a small table (the target of the foreign key it edits), in id order.
 * Its value is the id of the chosen row, <code>null</code> if none.
 */
public class RadioButtons extends JPanel implements ValueWrapper<Integer> {

    private static final String VALUE = "value";

    private final Map<Integer, JRadioButton> buttons;
    private final ItemListener itemListener;
    private ButtonGroup group;
    private ComboSQLRequest request;
    // true while the value is set by code: the value event is fired once at the end
    private boolean setting;
    private Integer lastValue;

    public RadioButtons() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.setOpaque(false);
        this.buttons = new LinkedHashMap<Integer, JRadioButton>();
        this.group = new ButtonGroup();
        this.request = null;
        this.setting = false;
        this.lastValue = null;
        this.itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    valueChanged();
            }
        };
    }

    /**
     * Creates the buttons of the rows of <code>t</code>, none chosen.
     * 
     * @param t the table, the target of the edited foreign key.
     */
    public void init(final SQLTable t) {
        this.removeAll();
        this.buttons.clear();
        this.group = new ButtonGroup();
        this.request = new ComboSQLRequest(t);
        for (final SQLRow r : this.request.getRows())
            this.addButton(r);
        this.revalidate();
        this.repaint();
        this.setValue(null);
    }

    private JRadioButton addButton(final SQLRow r) {
        final JRadioButton b = new JRadioButton(this.request.getText(r));
        b.setOpaque(false);
        b.setEnabled(this.isEnabled());
        b.addItemListener(this.itemListener);
        this.group.add(b);
        this.add(b);
        this.buttons.put(r.getID(), b);
        return b;
    }

    private void valueChanged() {
        if (this.setting)
            return;
        final Integer old = this.lastValue;
        this.lastValue = this.getValue();
        if (!Objects.equals(old, this.lastValue))
            this.firePropertyChange(VALUE, old, this.lastValue);
    }

    @Override
    public Integer getValue() {
        for (final Map.Entry<Integer, JRadioButton> e : this.buttons.entrySet()) {
            if (e.getValue().isSelected())
                return e.getKey();
        }
        return null;
    }

    /**
     * @param id the id of the row to choose, <code>null</code> or the undefined id for none. A row
     *        without button (e.g. archived) gets one.
     */
    @Override
    public void setValue(final Integer id) {
        this.setting = true;
        try {
            JRadioButton b = id == null ? null : this.buttons.get(id);
            if (b == null && id != null && this.request != null && id.intValue() > this.request.getPrimaryTable().getUndefinedID()) {
                final SQLRow r = this.request.getPrimaryTable().getRow(id.intValue());
                if (r != null) {
                    b = this.addButton(r);
                    this.revalidate();
                }
            }
            if (b == null)
                this.group.clearSelection();
            else
                b.setSelected(true);
        } finally {
            this.setting = false;
        }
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
        super.setEnabled(enabled);
        for (final JRadioButton b : this.buttons.values())
            b.setEnabled(enabled);
    }
}
