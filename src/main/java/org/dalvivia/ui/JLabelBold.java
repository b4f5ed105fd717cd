/*
 * Shows text in a bold variant of the label's inherited font, set once at construction.
 */
package org.dalvivia.ui;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label in bold.
 */
public class JLabelBold extends JLabel {

    public JLabelBold(final String text) {
        super(text);
        this.setFont(this.getFont().deriveFont(Font.BOLD));
    }
}
