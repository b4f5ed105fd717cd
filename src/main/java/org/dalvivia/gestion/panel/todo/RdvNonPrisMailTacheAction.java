/*
 * Opens an e-mail to the verifier of an appointment sheet, listing missions whose due date is
 * within three days or already past. actionPerformed takes the sheet id from the part of COOKIE
 * before the first comma, loads the sheet and its verifier, and builds the body with getRdv.
 * getRdv queries mission rows across all sheets of that verifier, keeps the ones due soon, groups
 * them by affaire and formats one block per affaire.
 */
package org.dalvivia.gestion.panel.todo;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

import org.dalvivia.gestion.element.gestcomm.FicheRdvItemSQLElement;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.ui.EmailComposer;
import org.dalvivia.utils.ExceptionHandler;

public class RdvNonPrisMailTacheAction extends AbstractAction {
    private static SQLElement elt = Configuration.getInstance().getDirectory().getElement("FICHE_RENDEZ_VOUS");
    private SQLRowAccessor row;

    /**
     * Instance field, so each action formats due dates with its own long-style formatter in the
     * default locale.
     */
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);

    /**
     * @param row the task (TACHE_COMMON), its COOKIE starting with the FICHE_RENDEZ_VOUS id.
     */
    public RdvNonPrisMailTacheAction(SQLRowAccessor row) {
        super("Relancer le vérificateur par courriel");
        this.row = row;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final String cookie = this.row.getString("COOKIE");

        // éclate le cookie les id sont séparé par une ','
        final String stringID = cookie.substring(0, cookie.indexOf(','));
        final int id = Integer.parseInt(stringID);
        SQLRow rowFiche = elt.getTable().getRow(id);
        SQLRow rowVerif = rowFiche.getForeignRow("ID_VERIFICATEUR");

        try {
            // The body is the fixed greeting followed by whatever getRdv returns, which is empty
            // when no mission qualifies; the mail is composed in that case too.
            EmailComposer.getInstance().compose(rowVerif.getString("EMAIL"), "Rendez vous non pris arrivant à échéance", "Bonjour,\n\nLes rendez vous suivant n'ont pas encore été planifié et arrivent à échéance : \n" + getRdv(rowFiche), null);
        } catch (final Exception exn) {
            ExceptionHandler.handle(null, "Impossible de créer le courriel", exn);
        }

    }

    /**
     * Only the verifier of the given sheet is used, so the listed missions can come from other
     * sheets of that same verifier.
     */
    private String getRdv(SQLRow row) {
        StringBuffer result = new StringBuffer();
        // Reference instant for the due-date test below.
        final Date d = Calendar.getInstance().getTime();

        final SQLTable ficheRdvItemTable = Configuration.getInstance().getDirectory().getElement(FicheRdvItemSQLElement.class).getTable();
        final SQLTable ficheRdvTable = elt.getTable();
        final SQLRow rowPilote = row.getForeignRow("ID_VERIFICATEUR");

        final SQLSelect sel = new SQLSelect(ficheRdvItemTable.getBase());
        sel.addSelect(ficheRdvItemTable.getKey());
        sel.addSelect(ficheRdvItemTable.getField("NOM"));
        sel.addSelect(ficheRdvItemTable.getField("DATE_ECHEANCE"));
        sel.addSelect(ficheRdvItemTable.getField("ID_FICHE_RENDEZ_VOUS"));

        Where w = new Where(ficheRdvItemTable.getField("DATE_INTERVENTION"), "=", null);
        w = w.and(new Where(ficheRdvItemTable.getField("DATE_ECHEANCE"), "<>", null));
        w = w.and(new Where(ficheRdvItemTable.getField("PRIS"), "=", Boolean.TRUE));
        // Matching the item's sheet reference to the sheet key brings FICHE_RENDEZ_VOUS into the
        // query, so the verifier condition on the next line can filter on it.
        w = w.and(new Where(ficheRdvItemTable.getField("ID_FICHE_RENDEZ_VOUS"), "=", ficheRdvTable.getKey()));
        // different selon le pilote
        w = w.and(new Where(ficheRdvTable.getField("ID_VERIFICATEUR"), "=", rowPilote.getID()));
        sel.setWhere(w);
        System.err.println(sel.asString());
        final List<SQLRow> list = (List<SQLRow>) Configuration.getInstance().getBase().getDataSource()
                .execute(sel.asString(), SQLRowListRSH.createFromSelect(sel, ficheRdvItemTable));

        final Map<SQLRow, List<SQLRow>> map = new HashMap<SQLRow, List<SQLRow>>();
        SQLRow rowAffaire;
        {
            Calendar c;
            long timeEch;
            long diff;
            for (final SQLRow rowItem : list) {
                c = rowItem.getDate("DATE_ECHEANCE");
                timeEch = c.getTime().getTime();
                diff = timeEch - d.getTime();
                // 259200000 ms is 3 × 24 × 3600 × 1000. A mission due in two days gives a diff
                // near 172800000 and is kept, one due in five days is dropped, and one whose due
                // date has passed gives a negative diff and is kept.
                if (diff < 259200000l) { // 259200000L -> 3 days
                    SQLRow rowFiche = rowItem.getForeignRow("ID_FICHE_RENDEZ_VOUS");
                    rowAffaire = rowFiche.getForeignRow("ID_AFFAIRE");
                    // Groups missions by affaire, creating the list the first time an affaire is
                    // met.
                    List<SQLRow> l = map.get(rowAffaire);
                    if (l == null) {
                        l = new ArrayList<SQLRow>();
                        map.put(rowAffaire, l);
                    }
                    l.add(rowItem);
                }
            }
        }

        // HashMap iteration order is unspecified, so affaires may appear in any order in the mail;
        // within one affaire, missions keep the order of the query result.
        for (final SQLRow affaire : map.keySet()) {
            result.append("* Affaire  : " + affaire.getString("OBJET") + ". Numéro : " + affaire.getString("NUMERO") + "\n");
            for (final SQLRow rowFicheElt : map.get(affaire)) {
                result.append(" - Mission : " + rowFicheElt.getString("NOM") + ", ");
                result.append("date d'échéance : " + dateFormat.format(rowFicheElt.getDate("DATE_ECHEANCE").getTime()) + ".\n");
            }

            result.append("\n\n");
        }
        return result.toString();
    }
}
