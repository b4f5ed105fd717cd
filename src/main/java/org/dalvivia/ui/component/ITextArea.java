package org.dalvivia.ui.component;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A multi-line text field for forms: wraps words and has the border of a text field.
 */
public class ITextArea extends JTextArea {

    public ITextArea() {
        this(0, 0);
    }

    public ITextArea(final int rows, final int columns) {
        super(rows, columns);
        this.setLineWrap(true);
        this.setWrapStyleWord(true);
        this.setBorder(UIManager.getBorder("TextField.border"));
    }
}
