/*
 * Builds and opens a reminder e-mail to a verifier listing their reports that have a visit date,
 * have not been handed in and are past their deadline. actionPerformed reads the task's COOKIE as
 * a RAPPORT id, loads that report's verifier and passes it to sendMail. sendMail asks
 * getListeAffaires for the overdue (report, affaire) pairs, writes a singular or plural French
 * body with each visit date and amount, and hands the body to EmailComposer.
 */
package org.dalvivia.gestion.panel.todo;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.dalvivia.gestion.element.controle.RapportSQLElement;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.Where;
import org.dalvivia.ui.EmailComposer;
import org.dalvivia.ui.preferences.EmailProps;
import org.dalvivia.utils.ExceptionHandler;
import org.dalvivia.utils.GestionDevise;
import org.dalvivia.utils.Tuple2;

public class RapportNonRenduMailTacheAction extends AbstractAction {

    /**
     * Looked up once at class load and shared by all instances; getListeAffaires does its own
     * lookup instead of using it.
     */
    private static SQLElement elt = Configuration.getInstance().getDirectory().getElement("RAPPORT");

    private SQLRowAccessor row;

    /**
     * Shared by every call of sendMail; it writes visit dates as day, full month name and
     * four-digit year in the default locale.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy");

    /**
     * @param row the task (TACHE_COMMON), its COOKIE holding the RAPPORT id.
     */
    public RapportNonRenduMailTacheAction(SQLRowAccessor row) {
        super("Relancer le vérificateur par courriel");
        this.row = row;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        final String cookie = this.row.getString("COOKIE");
        // The cookie must be a plain decimal id; anything else makes parseInt throw
        // NumberFormatException before any mail is prepared.
        final int id = Integer.parseInt(cookie);
        SQLRow rowRapport = elt.getTable().getRow(id);
        SQLRow rowVerif = rowRapport.getForeignRow("ID_VERIFICATEUR");
        RapportNonRenduMailTacheAction.sendMail(rowVerif);

    }

    /**
     * The wording switches between plural and singular on the list size. With no overdue report,
     * the user is told and no mail is written.
     */
    public static void sendMail(SQLRow rowVerif) {
        // An empty list stops here with a message, so the branches below always have at least one
        // entry.
        final List<Tuple2<SQLRow, SQLRow>> listeAffaires = getListeAffaires(rowVerif);
        if (listeAffaires.isEmpty()) {
            JOptionPane.showMessageDialog(null, "Aucun rapport de " + rowVerif.getString("NOM") + " n'est en retard.");
            return;
        }
        final StringBuffer corps = new StringBuffer(128);
        corps.append("Bonjour,\n\nPour rappel ");
        long total = 0;
        // Any size other than one takes the plural branch; the empty list never reaches it because
        // of the early return.
        if (listeAffaires.size() != 1) {
            corps.append("les rapports des affaires suivantes n'ont pas encore été remis : " + "\n");
            for (Tuple2<SQLRow, SQLRow> tuple : listeAffaires) {
                SQLRow rowFicheElt = tuple.get0().getForeignRow("ID_FICHE_RENDEZ_VOUS_ELEMENT");
                corps.append("-  Rapport " + rowFicheElt.getString("CODE") + "\n" + tuple.get1().getString("OBJET") + ".\n");

                // DATE_VISITE is not null for these rows, since getListeAffaires only selects
                // reports with a visit date.
                corps.append("Date de visite : " + format.format(tuple.get0().getDate("DATE_VISITE").getTime()));

                final long montant = tuple.get0().getLong("MONTANT_HT");
                total += montant;
                corps.append(", pour un montant de ");
                corps.append(GestionDevise.currencyToString(montant));
                corps.append("€\n");
            }
        } else {
            corps.append("le rapport concernant l'affaire " + listeAffaires.get(0).get1().getString("OBJET")
                    + " n'a pas encore été remis.");
            corps.append("\nDate de visite : " + format
                    .format(listeAffaires.get(0).get0().getDate("DATE_VISITE").getTime()));
            final long montant = listeAffaires.get(0).get0().getLong("MONTANT_HT");
            total += montant;
            corps.append(", pour un montant de ");
            corps.append(GestionDevise.currencyToString(montant));
            corps.append("€");
        }

        // The total line is written only when the summed MONTANT_HT is positive: amounts 1000 and
        // 0 give a total of 1000, while all-zero amounts leave the line out.
        if (total > 0) {
            corps.append("\n\nSoit un montant total de ");
            corps.append(GestionDevise.currencyToString(total));
            corps.append("€.");
            corps.append('\n');
        }

        if (listeAffaires.size() != 1) {
            corps.append("\n\nMerci de bien vouloir les rendre le plus rapidement possible.\n\n");
        } else
            corps.append("\n\nMerci de bien vouloir le rendre le plus rapidement possible.\n\n");

        // The configured footer closes the body after the request to hand the report back.
        corps.append(EmailProps.getInstance().getFooter());
        try {
            // Any exception from composing is reported through ExceptionHandler instead of
            // reaching the caller.
            EmailComposer.getInstance().compose(rowVerif.getString("EMAIL"), "Rapport à rendre", corps.toString(), null);
        } catch (final Exception exn) {
            ExceptionHandler.handle(null, "Impossible de créer le courriel", exn);
        }

    }

    /**
     * Returns, for the given verifier, at most one (report, affaire) pair per affaire, for reports
     * that have a visit date, no report date and are past their deadline; an empty list means
     * nothing is overdue.
     */
    public static List<Tuple2<SQLRow, SQLRow>> getListeAffaires(SQLRow verif) {
        final List<Tuple2<SQLRow, SQLRow>> list = new ArrayList<Tuple2<SQLRow, SQLRow>>();

        final SQLElement eltRapport = Configuration.getInstance().getDirectory().getElement("RAPPORT");
        final SQLSelect sel = new SQLSelect(Configuration.getInstance().getBase());
        sel.addSelectStar(eltRapport.getTable());

        // A null DATE_RAPPORT marks a report not yet handed in; RapportNonRenduTacheAction fills
        // it, which drops the report from this list.
        Where w = new Where(eltRapport.getTable().getField("DATE_RAPPORT"), "IS", null);
        w = w.and(new Where(eltRapport.getTable().getField("DATE_VISITE"), "IS NOT", null));
        w = w.and(new Where(eltRapport.getTable().getField("ID_VERIFICATEUR"), "=", verif.getID()));
        sel.setWhere(w);

        final List<SQLRow> result = (List<SQLRow>) Configuration.getInstance().getBase().getDataSource()
                .execute(sel.asString(), SQLRowListRSH.createFromSelect(sel, eltRapport.getTable()));

        // contient une liste d'id affaire saisit dans la liste afin de ne pas les répéter
        final List<Integer> ids = new ArrayList<Integer>();
        // Taken once, so every report is measured against the same instant.
        final Calendar today = Calendar.getInstance();
        SQLRow rowFicheElt, rowAffaire, rowAffaireElt;
        Calendar c;
        long time;
        for (SQLRow row : result) {
            c = row.getDate("DATE_VISITE");
            // Elapsed milliseconds since the visit; this is negative for a visit dated in the
            // future.
            time = today.getTimeInMillis() - c.getTimeInMillis();

            rowFicheElt = row.getForeignRow("ID_FICHE_RENDEZ_VOUS_ELEMENT");
            rowAffaireElt = rowFicheElt.getForeignRow("ID_AFFAIRE_ELEMENT");
            rowAffaire = rowAffaireElt.getForeignRow("ID_AFFAIRE");

            // Overdue when the elapsed time exceeds DeadLineDayInMillis times the element's
            // ECHEANCE_RAPPORT; the ids check keeps only the first overdue report met for each
            // affaire, so later reports of the same affaire are skipped and their amounts are not
            // summed in sendMail.
            if (time > (RapportSQLElement.DeadLineDayInMillis * rowFicheElt.getInt("ECHEANCE_RAPPORT")) && (!ids.contains(rowAffaire.getID()))) {
                ids.add(rowAffaire.getID());
                list.add(Tuple2.create(row, rowAffaire));
            }

        }

        return list;

    }

}
