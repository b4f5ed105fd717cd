package org.dalvivia.sql.element;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.dalvivia.sql.request.SQLRowItemView;
import org.dalvivia.ui.TitledSeparator;

/**
 * A form laying out each view with its label on a grid of <code>columns</code> columns (a column
 * holds a label and its editor). The spec of a view (tokens separated by ";") places it:
 * <ul>
 * <li>"left": the left half of a new row, "right": the right half of the row;</li>
 * <li>a number: that many columns, "0" the whole row (without spec: the default width);</li>
 * <li>"required": the field must be filled;</li>
 * <li>"notdecorated", "noseparator": a private sub-form without border, without title line.</li>
 * </ul>
 * A view that doesn't fit in the rest of the row starts a new one. Private sub-forms take whole rows
 * and show their label in their title line.
 */
public abstract class UISQLComponent extends BaseSQLComponent {

    private static final Insets INSETS = new Insets(2, 3, 2, 3);

    private final int columns;
    private final int defaultWidth;
    // the next free cell, in columns
    private int row;
    private int col;
    // takes the extra height below the last row
    private final JPanel filler;

    public UISQLComponent(final SQLElement element) {
        this(element, 2);
    }

    public UISQLComponent(final SQLElement element, final int columns) {
        this(element, columns, 0);
    }

    /**
     * @param columns the number of columns.
     * @param defaultWidth the width in columns of the views without spec, 0 for the whole row.
     */
    public UISQLComponent(final SQLElement element, final int columns, final int defaultWidth) {
        super(element);
        this.columns = Math.max(1, columns);
        this.defaultWidth = defaultWidth;
        this.row = 0;
        this.col = 0;
        this.filler = new JPanel();
        this.filler.setOpaque(false);
        this.setLayout(new GridBagLayout());
    }

    /**
     * Binds the view and lays it out with its label.
     */
    @Override
    public Component addView(final SQLRowItemView view, final String field, final String spec) {
        final Component res = super.addView(view, field, spec);
        this.layoutView(view, ViewSpec.parse(spec));
        return res;
    }

    private void newLine() {
        if (this.col > 0) {
            this.row++;
            this.col = 0;
        }
    }

    private void layoutView(final SQLRowItemView view, final ViewSpec spec) {
        final int half = Math.max(1, this.columns / 2);
        final int start;
        int width;
        if (view instanceof ElementSQLObject) {
            this.newLine();
            start = 0;
            width = this.columns;
        } else if (spec.left) {
            this.newLine();
            start = 0;
            width = half;
        } else if (spec.right) {
            if (this.col > half)
                this.newLine();
            start = this.columns > 1 ? half : 0;
            width = this.columns - start;
        } else {
            width = spec.width >= 0 ? spec.width : this.defaultWidth;
            if (width <= 0 || width > this.columns)
                width = this.columns;
            if (this.col + width > this.columns)
                this.newLine();
            start = this.col;
        }

        final GridBagConstraints c = new GridBagConstraints();
        c.gridy = this.row;
        c.insets = INSETS;
        final JComponent comp = view.getComp();
        if (view instanceof ElementSQLObject) {
            c.gridx = 0;
            c.gridwidth = 2 * width;
            c.weightx = 1;
            c.fill = GridBagConstraints.BOTH;
            this.add(comp, c);
        } else {
            c.gridx = 2 * start;
            c.gridwidth = 1;
            c.weightx = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            // a text area is taller than its label
            final boolean area = comp instanceof JTextComponent && !(comp instanceof JTextField);
            c.anchor = area ? GridBagConstraints.NORTHEAST : GridBagConstraints.EAST;
            this.add(new JLabel(this.getLabelFor(view.getSQLName()), SwingConstants.RIGHT), c);
            c.gridx++;
            c.gridwidth = 2 * width - 1;
            c.weightx = 1;
            c.anchor = GridBagConstraints.WEST;
            c.fill = area ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
            this.add(comp, c);
        }
        this.col = start + width;
        if (this.col >= this.columns) {
            this.row++;
            this.col = 0;
        }
        this.placeFiller();
    }

    /**
     * Adds a row with a titled separator.
     * 
     * @param title the title, "" for a plain separator.
     */
    public void addUITitle(final String title) {
        this.newLine();
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = this.row;
        c.gridwidth = 2 * this.columns;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(8, 3, 2, 3);
        this.add(new TitledSeparator(title), c);
        this.row++;
        this.placeFiller();
    }

    private void placeFiller() {
        this.remove(this.filler);
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = this.col == 0 ? this.row : this.row + 1;
        c.gridwidth = 2 * this.columns;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        this.add(this.filler, c);
    }
}
