/*
 * Shows a JFormattedTextField in a panel and offers its Date as a ValueWrapper value. A custom
 * formatter turns each edit into a date or null, and commits only texts that match the regex and
 * parse strictly. The field's value changes are fired again from the panel, and the constructor
 * ends with resetValue, so the first value follows fillWithToday.
 */
package org.dalvivia.ui;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.text.DateFormatter;

import org.dalvivia.ui.valuewrapper.ValueWrapper;

/**
 * A date field (dd/MM/yyyy). An empty text is a null date; a text that is not a whole date is
 * reverted when the field loses the focus.
 */
public class JDate extends JPanel implements ValueWrapper<Date> {

    private static final String VALUE = "value";

    private final boolean fillWithToday;
    private final JFormattedTextField field;

    /**
     * @param fillWithToday <code>true</code> if a new or reset field holds today's date,
     *        <code>false</code> if it is empty.
     */
    public JDate(final boolean fillWithToday) {
        // Both the regex and the pattern take a day or month of one or two digits, so "1/2/2024"
        // commits as well as "01/02/2024".
        this(fillWithToday, "dd/MM/yyyy", "\\d{1,2}/\\d{1,2}/\\d{4}", 10);
    }

    /**
     * @param pattern the SimpleDateFormat pattern.
     * @param regex what a complete text looks like (partly typed texts are not committed).
     * @param columns the width of the field.
     */
    protected JDate(final boolean fillWithToday, final String pattern, final String regex, final int columns) {
        super(new BorderLayout());
        this.fillWithToday = fillWithToday;
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing refuses impossible dates: "31/02/2024" passes the regex but parses to
        // null, so a ParseException is thrown.
        format.setLenient(false);
        final DateFormatter formatter = new DateFormatter(format) {
            @Override
            public Object stringToValue(final String text) throws ParseException {
                final String t = text == null ? "" : text.trim();
                if (t.isEmpty())
                    return null;
                // Checked before parsing so that a partly typed year is not committed: without it,
                // "1/2/20" would parse as the year 20 while the user is still typing.
                if (!t.matches(regex))
                    throw new ParseException(text, 0);
                final ParsePosition pos = new ParsePosition(0);
                final Date d = format.parse(t, pos);
                // The parse must use up the whole text; when it succeeds but stops early the error
                // index is -1, hence the clamp to 0.
                if (d == null || pos.getIndex() != t.length())
                    throw new ParseException(text, Math.max(0, pos.getErrorIndex()));
                return d;
            }
        };
        // Each keystroke that leaves a valid text commits it, so listeners get the value while the
        // user types, not only when the focus is lost.
        formatter.setCommitsOnValidEdit(true);
        this.field = new JFormattedTextField(formatter);
        this.field.setColumns(columns);
        this.field.addPropertyChangeListener(VALUE, new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                // Fired again with the panel as source, as the ValueWrapper listener contract
                // requires.
                if (!Objects.equals(evt.getOldValue(), evt.getNewValue()))
                    JDate.this.firePropertyChange(VALUE, evt.getOldValue(), evt.getNewValue());
            }
        });
        this.add(this.field, BorderLayout.CENTER);
        // Needs field and fillWithToday to be set already.
        this.resetValue();
    }

    @Override
    public Date getValue() {
        return (Date) this.field.getValue();
    }

    @Override
    public void setValue(final Date val) {
        this.field.setValue(val);
    }

    @Override
    public void resetValue() {
        if (this.fillWithToday) {
            final Calendar today = Calendar.getInstance();
            // The time is cleared to 00:00:00.000 so the value holds only the day.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            this.setValue(today.getTime());
        } else {
            this.setValue(null);
        }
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
        // The panel's own enabled flag does not reach the child field, so the field is set too.
        this.field.setEnabled(enabled);
    }
}
