/*
 * Formats Date and Calendar values itself and hands any other value, null included, to
 * DefaultTableCellRenderer.
 */
package org.dalvivia.ui.table;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date cell as dd/MM/yyyy, followed by HH:mm unless it is midnight.
 */
public class TimestampTableCellRenderer extends DefaultTableCellRenderer {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    @Override
    protected void setValue(final Object value) {
        if (value instanceof Date) {
            final Calendar c = Calendar.getInstance();
            c.setTime((Date) value);
            // Seconds are not checked: 00:00:30 counts as midnight and shows only the date.
            final boolean midnight = c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0;
            this.setText((midnight ? this.dateFormat : this.dateTimeFormat).format((Date) value));
        } else if (value instanceof Calendar) {
            // A Calendar is turned into its Date and formatted by the branch above.
            this.setValue(((Calendar) value).getTime());
        } else {
            super.setValue(value);
        }
    }
}
