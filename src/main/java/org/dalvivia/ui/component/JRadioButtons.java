/*
 * Builds one JRadioButton per map entry inside a ButtonGroup, so at most one is selected, and maps
 * the selected button back to its key as the value. Changes from clicks and from setValue both go
 * through valueChanged, which compares with lastValue and fires one "value" event per real change.
 * Subclasses can add and remove buttons through the protected methods.
 */
package org.dalvivia.ui.component;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.dalvivia.ui.valuewrapper.ValueWrapper;

/**
 * One radio button per choice; the value is the chosen one, null when none is.
 */
public class JRadioButtons<V> extends JPanel implements ValueWrapper<V> {

    private static final String VALUE = "value";

    /**
     * Radio buttons over texts, each labelled with its own text.
     */
    public static class JStringRadioButtons extends JRadioButtons<String> {

        /**
         * Each text is both key and label; a repeated text keeps one entry at its first position.
         */
        private static Map<String, String> toMap(final Collection<String> choices) {
            final Map<String, String> res = new LinkedHashMap<String, String>();
            for (final String s : choices)
                res.put(s, s);
            return res;
        }

        /**
         * @param choices the buttons, in iteration order.
         */
        public JStringRadioButtons(final Collection<String> choices) {
            super(toMap(choices));
        }
    }

    private final Map<V, JRadioButton> buttons;
    private final ButtonGroup group;
    private final ItemListener itemListener;
    // true while the value is set by code: the value event is fired once at the end
    private boolean setting;
    private V lastValue;

    /**
     * @param choices each value with its label, in display order.
     */
    public JRadioButtons(final Map<V, String> choices) {
        // Left-aligned, with 4 pixels between buttons and no vertical gap.
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.setOpaque(false);
        this.buttons = new LinkedHashMap<V, JRadioButton>();
        this.group = new ButtonGroup();
        this.setting = false;
        // Matches a new panel, where no button is selected.
        this.lastValue = null;
        this.itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // Switching buttons fires DESELECTED on the old one and SELECTED on the new one;
                // only the second is handled, so each switch is checked once.
                if (e.getStateChange() == ItemEvent.SELECTED)
                    valueChanged();
            }
        };
        for (final Map.Entry<V, String> e : choices.entrySet())
            this.addButton(e.getKey(), e.getValue());
    }

    protected final void addButton(final V val, final String label) {
        final JRadioButton b = new JRadioButton(label);
        b.setOpaque(false);
        // Takes the panel's current state, so a button added to a disabled panel starts disabled.
        b.setEnabled(this.isEnabled());
        b.addItemListener(this.itemListener);
        this.group.add(b);
        this.add(b);
        this.buttons.put(val, b);
    }

    protected final boolean hasButton(final V val) {
        return this.buttons.containsKey(val);
    }

    protected final void removeButtons() {
        // Buttons leave the group as well as the panel, so a later selection in the group ignores
        // them.
        for (final JRadioButton b : this.buttons.values())
            this.group.remove(b);
        this.buttons.clear();
        this.removeAll();
    }

    private void valueChanged() {
        if (this.setting)
            return;
        final V old = this.lastValue;
        this.lastValue = this.getValue();
        if (!Objects.equals(old, this.lastValue))
            this.firePropertyChange(VALUE, old, this.lastValue);
    }

    @Override
    public V getValue() {
        // Searches in insertion order; the group keeps at most one button selected, so the first
        // match is the only one.
        for (final Map.Entry<V, JRadioButton> e : this.buttons.entrySet()) {
            if (e.getValue().isSelected())
                return e.getKey();
        }
        return null;
    }

    /**
     * Selects the button of <code>val</code>; null or a value without button selects none.
     */
    @Override
    public void setValue(final V val) {
        // Silences the item events that the selection change fires; valueChanged after the finally
        // block then fires a single event.
        this.setting = true;
        try {
            final JRadioButton b = val == null ? null : this.buttons.get(val);
            // clearSelection leaves every button unselected, so getValue then returns null.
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
