package org.dalvivia.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Constraints for forms: first cell, one cell wide, anchored left, filling horizontally.
 */
public class DefaultGridBagConstraints extends GridBagConstraints {

    public DefaultGridBagConstraints() {
        this.gridx = 0;
        this.gridy = 0;
        this.gridwidth = 1;
        this.gridheight = 1;
        this.weightx = 0;
        this.weighty = 0;
        this.anchor = GridBagConstraints.WEST;
        this.fill = GridBagConstraints.HORIZONTAL;
        this.insets = new Insets(2, 3, 2, 2);
    }
}
