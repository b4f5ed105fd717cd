/*
 * Builds the top-level window from the configuration: a title, the element list as content, and a
 * fixed 400 by 600 size centred on screen.
 */
package org.dalvivia.controle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The main window of Controle: the elements of the configuration, each opening its list.
 */
public class ControleMainFrame extends JFrame {

    public ControleMainFrame(final ControlePropsConfiguration conf) {
        // The title is the app name, a dash and the customer name, with the "year" property added
        // after a space only when it is set.
        super(conf.getAppName() + " - " + conf.getCustomer().getName() + (conf.getProperty("year") == null ? "" : " " + conf.getProperty("year")));

        final ElementsPanel content = new ElementsPanel(conf.getDirectory().getElements());
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setContentPane(content);

        // Closing this window ends the whole program.
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        this.setSize(400, 600);
        this.setLocationRelativeTo(null);
    }
}
