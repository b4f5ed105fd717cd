/*
 * Renders a header cell by copying the table header's colours and font, then wrapping the title
 * into lines that fit the column, measured with the font's metrics. The lines are set as centred
 * HTML joined by <br>. A title with no spaces stays on one line.
 */
package org.dalvivia.ui;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A column header whose title is cut into centred lines as wide as the column.
 */
public class MultiLineTableHeaderRenderer extends JLabel implements TableCellRenderer {

    public MultiLineTableHeaderRenderer() {
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setVerticalAlignment(SwingConstants.CENTER);
        this.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // With a null table the label keeps its previous colours and font, and the width starts at
        // 0.
        final JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            this.setForeground(header.getForeground());
            this.setBackground(header.getBackground());
            this.setFont(header.getFont());
        }
        this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        final String text = value == null ? "" : value.toString();
        int width = table == null ? 0 : table.getColumnModel().getColumn(column).getWidth();
        final Insets insets = this.getInsets();
        // The usable width is the column width minus the border insets and a 4-pixel margin: a
        // 100-pixel column with 1-pixel insets on each side leaves 94.
        width -= insets.left + insets.right + 4;
        final StringBuilder html = new StringBuilder("<html><center>");
        boolean first = true;
        for (final String line : wrap(text, this.getFontMetrics(this.getFont()), width)) {
            if (!first)
                html.append("<br>");
            first = false;
            // Escaped because each line is placed inside HTML markup.
            html.append(escape(line));
        }
        this.setText(html.append("</center></html>").toString());
        return this;
    }

    // cuts between words, a word wider than the width stays whole
    private static List<String> wrap(final String text, final FontMetrics fm, final int width) {
        final List<String> res = new ArrayList<String>();
        String line = "";
        // An empty or blank title splits into one empty word, which gives a single empty line.
        for (final String word : text.trim().split("\\s+")) {
            final String candidate = line.isEmpty() ? word : line + " " + word;
            // The first word of a line is always taken, so a word wider than the width still gets
            // a line of its own.
            if (line.isEmpty() || fm.stringWidth(candidate) <= width) {
                line = candidate;
            } else {
                res.add(line);
                line = word;
            }
        }
        res.add(line);
        return res;
    }

    private static String escape(final String s) {
        // Ampersands are replaced first, so the entities added next are not escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
