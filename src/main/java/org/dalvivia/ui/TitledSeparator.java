/*
 * Lays out a label and a separator on one GridBag row, the label at its natural width with 4
 * pixels after it.
 */
package org.dalvivia.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A horizontal separator preceded by a title.
 */
public class TitledSeparator extends JPanel {

    public TitledSeparator(final String title) {
        super(new GridBagLayout());
        this.setOpaque(false);
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 0, 0, 4);
        this.add(new JLabel(title), c);
        c.gridx = 1;
        // Only the separator takes the extra width and fills it, so it stretches to the panel's
        // right edge.
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 0, 0);
        this.add(new JSeparator(), c);
    }
}
