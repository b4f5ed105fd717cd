package org.dalvivia.gestion.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.dalvivia.ui.valuewrapper.ValueWrapper;
import org.dalvivia.utils.GestionDevise;

/**
 * A field for an amount in euros, e.g. "1 234,50". Its value is the amount in cents (a Long),
 * <code>null</code> when the field is empty or its text isn't an amount.
 */
public class DeviseField extends JTextField implements ValueWrapper<Number> {

    private final PropertyChangeSupport supp = new PropertyChangeSupport(this);
    // true while setValue() changes the text: one event at the end
    private boolean setting = false;

    public DeviseField() {
        super(10);
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.getDocument().addDocumentListener(new DocumentListener() {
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
    }

    private void textChanged() {
        if (!this.setting)
            this.supp.firePropertyChange(new PropertyChangeEvent(this, "value", null, this.getValue()));
    }

    /**
     * @param s an amount in euros, with "," or "." before the cents and any spaces.
     * @return the amount in cents, <code>null</code> if <code>s</code> is blank or isn't an amount.
     */
    public static Long parse(final String s) {
        final String t = s.replaceAll("[\\s\\u00a0\\u202f€]", "").replace(',', '.');
        if (t.length() == 0)
            return null;
        try {
            return new BigDecimal(t).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    @Override
    public Long getValue() {
        return parse(this.getText());
    }

    @Override
    public void setValue(final Number val) {
        this.setting = true;
        try {
            this.setText(val == null ? "" : GestionDevise.currencyToString(val.longValue()));
        } finally {
            this.setting = false;
        }
        this.textChanged();
    }

    @Override
    public void resetValue() {
        this.setValue(null);
    }

    @Override
    public void addValueListener(final PropertyChangeListener l) {
        this.supp.addPropertyChangeListener(l);
    }

    @Override
    public JComponent getComp() {
        return this;
    }
}
