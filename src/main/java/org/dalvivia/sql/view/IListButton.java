package org.dalvivia.sql.view;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * The small "..." button that shows a list beside a field.
 */
public class IListButton extends JButton {

    /**
     * Gives a button the look of the list button: flat, no border, no focus mark.
     * 
     * @param b the button.
     */
    public static void initButton(final JButton b) {
        b.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        b.setContentAreaFilled(false);
        b.setFocusPainted(false);
        b.setOpaque(false);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public IListButton() {
        super("...");
        initButton(this);
        this.setToolTipText("Afficher la liste");
        this.setPreferredSize(new Dimension(24, 16));
    }
}
