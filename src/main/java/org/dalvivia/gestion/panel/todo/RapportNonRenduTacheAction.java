/*
 * Marks the report named by the task's COOKIE as handed in: it writes ID_ETAT_RAPPORT 4 and the
 * current date into DATE_RAPPORT, which takes the report out of the overdue list built by
 * RapportNonRenduMailTacheAction.getListeAffaires.
 */
package org.dalvivia.gestion.panel.todo;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.AbstractAction;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.utils.ExceptionHandler;

public class RapportNonRenduTacheAction extends AbstractAction {

    private static SQLElement elt = Configuration.getInstance().getDirectory().getElement("RAPPORT");

    // Cookie ID_RAPPORT
    private SQLRowAccessor row;

    public RapportNonRenduTacheAction(SQLRowAccessor row) {
        super("Rapport rendu");
        this.row = row;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        final String cookie = this.row.getString("COOKIE");
        // The cookie must be a decimal report id; otherwise parseInt throws before any update is
        // attempted.
        final int id = Integer.parseInt(cookie);
        SQLRow rowRapport = elt.getTable().getRow(id);
        // Only the two fields put below are set on this update row.
        SQLRowValues rowVals = rowRapport.createEmptyUpdateRow();
        rowVals.put("ID_ETAT_RAPPORT", 4);
        rowVals.put("DATE_RAPPORT", new Date());
        try {
            // An SQLException is shown through ExceptionHandler and is not rethrown.
            rowVals.update();
        } catch (SQLException e1) {
            ExceptionHandler.handle(null, "Impossible de marquer le rapport comme rendu", e1);
        }

    }

}
