/*
 * Opens an EditPanel in its own window. The title is a verb for the mode followed by the element's
 * singular name, or by the table name when that name is null or empty. The panel's buttons close
 * the window by disposing it, as the close box does.
 */
package org.dalvivia.sql.view;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.view.EditPanel.EditMode;

/**
 * A window with the form of an element (see {@link EditPanel}).
 */
public class EditFrame extends JFrame {

    private static String getTitle(final SQLElement element, final EditMode mode) {
        final String verb;
        if (mode == EditMode.CREATION)
            verb = "Créer ";
        else if (mode == EditMode.MODIFICATION)
            verb = "Modifier ";
        else
            verb = "Consulter ";
        final String name = element.getSingularName();
        // For example, MODIFICATION of an element named "un droit" gives "Modifier un droit".
        return verb + (name == null || name.isEmpty() ? element.getTable().getName() : name);
    }

    private final EditPanel panel;

    public EditFrame(final SQLElement element, final EditMode mode) {
        super(getTitle(element, mode));
        this.panel = new EditPanel(element, mode);
        this.setContentPane(this.panel);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.pack();
        // not bigger than the screen
        final Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // pack() gives the preferred size, then each side is cut to the usable screen bounds; a
        // form that is too tall scrolls inside the panel's scroll pane.
        this.setSize(Math.min(this.getWidth(), screen.width), Math.min(this.getHeight(), screen.height));
        this.setLocationRelativeTo(null);
    }

    /**
     * Loads a row into the form.
     * 
     * @param id the ID of the row.
     */
    public void selectionId(final int id) {
        this.panel.selectionId(id);
    }
}
