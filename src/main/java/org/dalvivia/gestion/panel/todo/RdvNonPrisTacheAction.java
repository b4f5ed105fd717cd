/*
 * Opens, in an edit window, the appointment sheet whose id is the part of the task's COOKIE before
 * the first comma.
 */
package org.dalvivia.gestion.panel.todo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.view.EditFrame;
import org.dalvivia.sql.view.EditPanel;

public class RdvNonPrisTacheAction extends AbstractAction {

    private static SQLElement elt = Configuration.getInstance().getDirectory().getElement("FICHE_RENDEZ_VOUS");

    // Cookie string de la contrainte
    private SQLRowAccessor row;

    public RdvNonPrisTacheAction(SQLRowAccessor row) {
        super("Ouvrir la fiche de rendez-vous");
        this.row = row;
    }

    /**
     * Shared by every instance and created on first use, so all tasks of this kind reuse one
     * window, and each action only selects another sheet in it.
     */
    private static EditFrame frame = null;

    @Override
    public void actionPerformed(ActionEvent e) {

        final String cookie = this.row.getString("COOKIE");
        // éclate le cookie les id sont séparé par une ','
        final String stringID = cookie.substring(0, cookie.indexOf(','));
        final int id = Integer.parseInt(stringID);

        if (frame == null)
            frame = new EditFrame(elt, EditPanel.EditMode.MODIFICATION);

        frame.selectionId(id);
        frame.setVisible(true);
    }

}
