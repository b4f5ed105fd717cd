package org.dalvivia.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits a date cell as text: dd/MM/yyyy, and with the time dd/MM/yyyy HH:mm (the time may be left
 * out, it is then midnight). An empty text is no date. Editing can't stop on a text that is not a
 * date. The value is a {@link Timestamp}.
 */
public class TimestampTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final boolean withTime;
    private final JTextField field;

    public TimestampTableCellEditor() {
        this(true);
    }

    /**
     * @param withTime <code>true</code> to edit the time of the day too.
     */
    public TimestampTableCellEditor(final boolean withTime) {
        this.withTime = withTime;
        this.field = new JTextField();
        this.field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }

    private static Date parse(final String pattern, final String text) {
        final SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        final ParsePosition pos = new ParsePosition(0);
        final Date d = f.parse(text, pos);
        return d != null && pos.getIndex() == text.length() ? d : null;
    }

    // null if the text is not a date
    private Date parse(final String text) {
        Date d = null;
        if (this.withTime)
            d = parse("dd/MM/yyyy HH:mm", text);
        if (d == null)
            d = parse("dd/MM/yyyy", text);
        return d;
    }

    @Override
    public boolean isCellEditable(final EventObject e) {
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        Date d = null;
        if (value instanceof Date)
            d = (Date) value;
        else if (value instanceof Calendar)
            d = ((Calendar) value).getTime();
        String text = "";
        if (d != null) {
            final Calendar c = Calendar.getInstance();
            c.setTime(d);
            final boolean midnight = c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0;
            text = new SimpleDateFormat(this.withTime && !midnight ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy").format(d);
        }
        this.field.setText(text);
        this.field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return this.field;
    }

    @Override
    public boolean stopCellEditing() {
        final String text = this.field.getText().trim();
        if (text.length() > 0 && this.parse(text) == null) {
            this.field.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        final String text = this.field.getText().trim();
        final Date d = text.length() == 0 ? null : this.parse(text);
        return d == null ? null : new Timestamp(d.getTime());
    }
}
