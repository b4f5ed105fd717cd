/*
 * Drives the appointment sheet of the Gestion program on fresh databases for the Preventec and KD
 * customers, along with the task-list actions tied to it. install re-sets static state of several
 * classes by reflection so they use the new directory. affaire and shares then insert a client,
 * its affaire and one appointment with verifier and invoice shares. Tests fill the
 * FICHE_RENDEZ_VOUS form through its views and grid, save it, and read back missions, reports,
 * forecast invoices and the next appointment with selects ordered by key. Task actions are checked
 * through the text they append to the file named by CONTROLE_MAIL_LOG, and window-opening ones
 * through HeadlessException. Call install, then affaire, then shares if needed, before any form.
 */
package org.dalvivia.gestion;

import static org.dalvivia.sql.element.FormsTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.dalvivia.controle.TestDB;
import org.dalvivia.ctech.element.mission.ElementMissionElement;
import org.dalvivia.ctech.element.mission.MissionComponent;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.gestion.element.gestcomm.FicheRendezVousSQLComponent;
import org.dalvivia.gestion.element.table.FicheRdvItemTable;
import org.dalvivia.gestion.element.table.SaisieVenteFactureMissionTable;
import org.dalvivia.gestion.panel.todo.RapportNonRenduMailTacheAction;
import org.dalvivia.gestion.panel.todo.RapportNonRenduTacheAction;
import org.dalvivia.gestion.panel.todo.RdvNonPrisMailTacheAction;
import org.dalvivia.gestion.panel.todo.RdvNonPrisTacheAction;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.sql.users.UserManager;
import org.dalvivia.sql.view.list.RowValuesTable;
import org.dalvivia.sql.view.list.RowValuesTableModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The appointment sheet (form, grid, saving with missions, reports, forecast invoices and next
 * appointments) and the actions of the task list.
 */
public class RendezVousTest {

    /**
     * The visit time used by most tests. It appears unchanged in missions, reports and DATE_PREC,
     * and six months later as the next DATE_PREV, 2024-09-05 10:00.
     */
    private static final Timestamp DONE = Timestamp.valueOf("2024-03-05 10:00:00");

    /**
     * With JUnit's default per-method instances, each test gets its own database, dropped after
     * the test.
     */
    private final TestDB db = new TestDB();
    /**
     * Set by install(); t, insert and the form helpers all read it.
     */
    private ComptaPropsConfiguration conf;
    // where the sheets are written
    private File docs;
    /**
     * Set by affaire(): item is the appointment to take, and task is the task it closes once
     * taken.
     */
    private SQLRow v1, v2, client, site, contact, dossier, affaire, affElt, item, task;

    // two verifiers, a client (shared client, site, contact; after another one), its affaire, and
    // the appointment to take for it every six months, tied to a task
    private void affaire() throws Exception {
        // These addresses are checked in the To: lines of the reminder mails.
        this.v1 = insert("VERIFICATEUR", "NOM", "Martin", "EMAIL", "martin@example.org");
        this.v2 = insert("VERIFICATEUR", "NOM", "Durand", "EMAIL", "durand@example.org");
        final SQLTable shared = this.conf.getControleConfiguration().findTable("CLIENT");
        // The other client, with its own site and contact, is inserted first so that filtering by
        // the affaire's client is really tested: its rows must not be offered.
        final SQLRow other = new SQLRowValues(shared).put("NOM", "Autre").insert();
        insert("SITE", "ID_ETABLISSEMENT", other, "DESIGNATION", "Autre site");
        insert("CONTACT", "ID_CLIENT", other, "NOM", "Autre contact");
        final SQLRow common = new SQLRowValues(shared).put("NOM", "Dupont SA").insert();
        // CLIENT here is the Gestion table; its ID_CLIENT points to the shared client in the
        // control database.
        this.client = insert("CLIENT", "ID_CLIENT", common, "ID_MODE_REGLEMENT", insert("MODE_REGLEMENT", "AJOURS", 30));
        this.site = insert("SITE", "ID_ETABLISSEMENT", common, "DESIGNATION", "Usine");
        this.contact = insert("CONTACT", "ID_CLIENT", common, "NOM", "Petit");
        this.dossier = insert("DOSSIER", "ID_SITE", this.site);
        this.affaire = insert("AFFAIRE", "NUMERO", "A1", "OBJET", "Usine de Lyon", "ID_CLIENT", this.client);
        // Amounts are in hundredths: the mails render 123456 as "1 234,56€".
        this.affElt = insert("AFFAIRE_ELEMENT", "ID_AFFAIRE", this.affaire, "NOM", "Vérification", "ID_DOSSIER", this.dossier, "PV_UNIT_HT", 100000, "MONTANT_HT", 100000);
        this.task = insert("TACHE_COMMON", "NOM", "Rendez-vous à prendre", "TYPE", "RDV_NON_PRIS", "COOKIE", "1,");
        // Under the six-month period, DATE_ECHEANCE 30 March and ID_MOIS_PREV 4 become 30
        // September and 10 on the next appointment, which also keeps ECHEANCE_RAPPORT 10.
        this.item = insert("FICHE_RENDEZ_VOUS_ELEMENT", "ID_AFFAIRE_ELEMENT", this.affElt, "CODE", "VE1", "NOM", "Vérification", "ID_PERIODICITE",
                insert("PERIODICITE", "NOM", "Semestrielle", "NB_MOIS", 6), "DATE_ECHEANCE", Timestamp.valueOf("2024-03-30 00:00:00"), "ID_MOIS_PREV", 4, "MONTANT_HT", 100000,
                "ECHEANCE_RAPPORT", 10, "ID_SITE_INTERVENTION", this.site, "ID_TACHE_COMMON_NON_PRIS", this.task);
    }

    // the verifiers share the appointment 60/40, invoiced 30 % in June and 70 % in November
    private void shares() throws Exception {
        // 60 + 40 = 100 %; invoice lines and the next appointment copy these shares in this order.
        insert("POURCENT_SERVICE", "ID_FICHE_RENDEZ_VOUS_ELEMENT", this.item, "ID_VERIFICATEUR", this.v1, "POURCENT", 60);
        insert("POURCENT_SERVICE", "ID_FICHE_RENDEZ_VOUS_ELEMENT", this.item, "ID_VERIFICATEUR", this.v2, "POURCENT", 40);
        // Under firstOf's convention (month = idMois - 1), 7 and 12 are June and November. 30 %
        // and 70 % of 100000 give the T_HT 30000 and 70000 checked later.
        insert("POURCENT_CCIP", "ID_FICHE_RENDEZ_VOUS_ELEMENT", this.item, "ID_MOIS", 7, "NOM", "acompte", "POURCENT", 30);
        insert("POURCENT_CCIP", "ID_FICHE_RENDEZ_VOUS_ELEMENT", this.item, "ID_MOIS", 12, "NOM", "solde", "POURCENT", 70);
    }

    private BaseSQLComponent form() {
        final BaseSQLComponent form = (BaseSQLComponent) this.conf.getDirectory().getElement("FICHE_RENDEZ_VOUS").createComponent();
        // Insertion mode followed by resetValue leaves the form with its defaults, as a new sheet
        // opens.
        form.setMode(SQLComponent.Mode.INSERTION);
        form.uiInit();
        form.resetValue();
        return form;
    }

    private static RowValuesTableModel grid(BaseSQLComponent form) {
        // The appointment grid is the first FicheRdvItemTable inside the form.
        return find(form, FicheRdvItemTable.class, null).getModel();
    }

    // the column of the grid showing that field of the appointments
    private int col(RowValuesTableModel m, String field) {
        // Columns are matched on the field's configured label, so the lookup follows any label
        // change; -1 means no such column.
        final String label = this.conf.getFieldLabel(t("FICHE_RENDEZ_VOUS_ELEMENT").getField(field));
        for (int i = 0; i < m.getColumnCount(); i++) {
            if (m.getColumnName(i).equals(label))
                return i;
        }
        return -1;
    }

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    // installs the customer as the Gestion start does; the static elements and once-registered
    // listeners of some classes are set again, as a new start of the program would
    private void install(String customer) throws Exception {
        for (final Class<?> c : Arrays.asList(ElementMissionElement.class, MissionComponent.class)) {
            // listenerAdded guards a one-time listener registration. It is set false before
            // installGestion so the new install registers its listeners again.
            accessible(c.getDeclaredField("listenerAdded")).set(null, false);
        }
        this.conf = this.db.installGestion(customer);
        // Each install gets a new temp directory; the saved sheet's document is written there as
        // FicheRendezVous_<id>.xml.
        this.docs = Files.createTempDirectory("fiches").toFile();
        this.conf.getFileProperties().setProperty("DocumentsDir", this.docs.getPath());
        for (final Class<?> c : Arrays.asList(FicheRendezVousSQLComponent.class, RapportNonRenduMailTacheAction.class, RapportNonRenduTacheAction.class, RdvNonPrisMailTacheAction.class,
                RdvNonPrisTacheAction.class)) {
            // Static fields of these classes can still hold objects from an earlier install. Each
            // static SQLElement is swapped for the element of the same table name in the new
            // directory, and each static SaisieVenteFactureMissionTable for a new instance; other
            // static fields are left as they are.
            for (final Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()))
                    continue;
                f.setAccessible(true);
                if (f.getType() == SQLElement.class)
                    f.set(null, this.conf.getDirectory().getElement(((SQLElement) f.get(null)).getTable().getName()));
                else if (f.getType() == SaisieVenteFactureMissionTable.class)
                    f.set(null, new SaisieVenteFactureMissionTable());
            }
        }
    }

    @Test
    public void sheetFormAndGrid() throws Exception {
        install("Preventec");
        affaire();
        final BaseSQLComponent form = form();
        final ElementComboBox contacts = (ElementComboBox) form.getView("ID_CONTACT").getComp();
        // The contact is chosen before the affaire, so the assertions show that the choice
        // survives the client change.
        contacts.setValue(this.contact.getID());
        set(form, "ID_AFFAIRE", this.affaire.getID());
        // the client of the affaire; its contacts and sites only, its chosen contact kept
        assertEquals(this.client.getID(), ((ElementComboBox) form.getView("ID_CLIENT").getComp()).getSelectedId());
        assertEquals(this.contact.getID(), contacts.getSelectedId());
        // Only "Petit" is offered, since "Autre contact" belongs to the other client.
        assertEquals(Arrays.asList(this.contact), contacts.getRequest().getRows());
        // the grid: the appointments of the affaire still to take
        final RowValuesTableModel m = grid(form);
        // One row, the appointment item, which is still to take.
        assertEquals(Arrays.asList(1, this.item.getID()), Arrays.asList(m.getRowCount(), m.getRowValuesAt(0).getID()));
        final RowValuesTable table = find(form, RowValuesTable.class, null);
        // The site cell's editor component is built for row 0 in order to read the choices it
        // offers.
        final JComboBox<?> sites = (JComboBox<?>) table.getCellEditor(0, col(m, "ID_SITE_INTERVENTION")).getTableCellEditorComponent(table, null, false, 0, col(m, "ID_SITE_INTERVENTION"));
        // Two entries, with the client's site "Dupont SA Usine" at index 1; "Autre site" is not
        // offered.
        assertEquals(Arrays.asList(2, "Dupont SA Usine"), Arrays.asList(sites.getItemCount(), sites.getItemAt(1).toString()));

        // typing a code offers the missions of CODE_MISSION; choosing one fills the row
        insert("CODE_MISSION", "CODE", "VE2", "NOM", "Vérification annuelle", "ACTIVITE", "Électricité", "SOUS_ACTIVITE", "BT", "NOTA", "Avec thermographie");
        insert("CODE_MISSION", "CODE", "TH1", "NOM", "Thermographie");
        // A blank row 1 is added and its CODE cell edited, giving the cell editor used below.
        m.addRow(new SQLRowValues(t("FICHE_RENDEZ_VOUS_ELEMENT")));
        table.editCellAt(1, col(m, "CODE"));
        // (its popup needs a window: the editor's steps are called)
        final Object editor = table.getCellEditor(1, col(m, "CODE"));
        // The editor is an inner-class instance; its synthetic this$0 field reaches the enclosing
        // object, which owns getSuggestions.
        final Field manager = accessible(editor.getClass().getDeclaredField("this$0"));
        final List<?> offered = (List<?>) accessible(manager.getType().getDeclaredMethod("getSuggestions", String.class)).invoke(manager.get(editor), "ve");
        assertEquals(1, offered.size());
        final Class<?> suggestion = Class.forName(manager.getType().getName() + "$Suggestion");
        // Builds a Suggestion from the offered row and calls choose, as picking it in the popup
        // would.
        accessible(editor.getClass().getDeclaredMethod("choose", suggestion)).invoke(editor,
                accessible(suggestion.getDeclaredConstructor(SQLRow.class, String.class)).newInstance(offered.get(0), "VE2"));
        final SQLRowValues filled = m.getRowValuesAt(1);
        assertEquals(Arrays.asList("VE2", "Vérification annuelle", "Électricité", "BT", "Avec thermographie"),
                Arrays.asList(filled.getString("CODE"), filled.getString("NOM"), filled.getString("ACTIVITE"), filled.getString("SOUS_ACTIVITE"), filled.getString("NOTA")));

        // VALID is editable only with the right LOCK_RDV
        assertFalse(m.isCellEditable(0, col(m, "VALID")));
        // Grants the right row to user 2 and makes that user current; a new form and grid are then
        // built under that user.
        insert("USER_RIGHT", "ID_USER_COMMON", 2, "ID_RIGHT", 2, "HAVE_RIGHT", true);
        UserManager.getInstance().setCurrentUser(2);
        final RowValuesTableModel m2 = grid(form());
        m2.addRow(new SQLRowValues(t("FICHE_RENDEZ_VOUS_ELEMENT")));
        assertTrue(m2.isCellEditable(0, col(m2, "VALID")));
    }

    // fills a sheet of the affaire for v1, takes its appointment done on date, ticks "Visualiser", saves
    private SQLRow saveSheet(Timestamp date) throws Exception {
        final BaseSQLComponent form = form();
        // KD sheets fill ID_POLE_PRODUIT and the others ID_COMMERCIAL; substring(3) drops "ID_" to
        // name the table, e.g. ID_COMMERCIAL gives COMMERCIAL.
        final String issuer = this.conf.customerIsKD() ? "ID_POLE_PRODUIT" : "ID_COMMERCIAL";
        set(form, issuer, insert(issuer.substring(3), "NOM", "Émetteur").getID());
        set(form, "DATE", java.sql.Date.valueOf("2024-03-01"));
        // Only non-KD sheets carry a verifier; KD has the verifier on the appointment.
        if (!this.conf.customerIsKD())
            set(form, "ID_VERIFICATEUR", this.v1.getID());
        set(form, "ID_AFFAIRE", this.affaire.getID());
        set(form, "TYPE_MISSION", "Périodique");
        set(form, "ACTIVITE", "Électricité");
        final RowValuesTableModel m = grid(form);
        // PRIS true together with DATE_INTERVENTION marks row 0 as taken on that date.
        m.setValueAt(Boolean.TRUE, 0, col(m, "PRIS"));
        m.setValueAt(date, 0, col(m, "DATE_INTERVENTION"));
        // The "Visualiser" box is found by its text; after the save, the first save test finds the
        // document's path in CONTROLE_OPEN_LOG.
        find(form, JCheckBox.class, b -> b.getText().equals("Visualiser")).setSelected(true);
        // The validation text is the failure message, so a refused save says why.
        assertTrue(form.isValidated(), form.getValidationText());
        return t("FICHE_RENDEZ_VOUS").getRow(form.insert());
    }

    private List<SQLRow> rows(String table, String field, Object value) {
        final SQLTable t = t(table);
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelectStar(t);
        sel.setWhere(new Where(t.getField(field), "=", value));
        // Ordering by the primary key returns rows in insertion order, which every list comparison
        // in the tests relies on.
        sel.addFieldOrder(t.getKey());
        return SQLRowListRSH.execute(sel, t);
    }

    private static List<Object> values(List<SQLRow> rows, String field) {
        final List<Object> res = new ArrayList<Object>();
        for (final SQLRow r : rows)
            res.add(r.getObject(field) instanceof BigDecimal ? ((BigDecimal) r.getObject(field)).intValue() : r.getObject(field));
        return res;
    }

    // the first day of the next month of that id (Calendar month + 2), this one included
    private static java.sql.Date firstOf(int idMois) {
        final LocalDate d = LocalDate.now().withDayOfMonth(1);
        // Trace for 7: withMonth(6) gives 1 June. If the current month is after June, a year is
        // added, so run in March it is 1 June this year, and run in August 1 June next year.
        return java.sql.Date.valueOf(d.withMonth(idMois - 1).plusYears(d.getMonthValue() > idMois - 1 ? 1 : 0));
    }

    @Test
    public void sheetSavedWithMissionReportsInvoicesAndNext() throws Exception {
        install("Preventec");
        affaire();
        shares();
        final SQLRow fiche = saveSheet(DONE);
        final SQLRow item = reload(this.item);
        assertEquals(fiche.getID(), item.getInt("ID_FICHE_RENDEZ_VOUS"));
        // The saved sheet is not VALID, even with its appointment taken.
        assertFalse(fiche.getBoolean("VALID"));

        // the mission, its verifiers from the shares, with its mission elements
        final SQLRow mission = item.getForeignRow("ID_MISSION");
        // v1 becomes the verifier and v2 the supplementary one, in the order of the shares.
        assertEquals(Arrays.asList("VE1", this.v1.getID(), this.v2.getID(), this.dossier.getID(), DONE),
                Arrays.asList(mission.getString("CODE_MISSION"), mission.getInt("ID_VERIFICATEUR"), mission.getInt("ID_VERIFICATEUR_SUPPL"), mission.getInt("ID_DOSSIER"), mission.getObject("DATE_DBT")));
        assertFalse(mission.getReferentRows(this.conf.getControleConfiguration().findTable("ELEMENT_MISSION")).isEmpty());
        // one report per verifier, visited
        final List<SQLRow> reports = rows("RAPPORT", "ID_FICHE_RENDEZ_VOUS_ELEMENT", item.getID());
        assertEquals(Arrays.asList(this.v1.getID(), this.v2.getID()), values(reports, "ID_VERIFICATEUR"));
        assertEquals(Arrays.asList(DONE, DONE), values(reports, "DATE_VISITE"));
        // Both visited reports carry state id 3, while the KD test's report, not yet visited,
        // carries 1.
        assertEquals(Arrays.asList(3, 3), values(reports, "ID_ETAT_RAPPORT"));
        // the task is done
        assertTrue(reload(this.task).getBoolean("FAIT"));

        // one forecast invoice per month of the schedule, with its line and totals
        final List<SQLRow> invoices = rows("SAISIE_VENTE_FACTURE", "ID_FICHE_RENDEZ_VOUS", fiche.getID());
        assertEquals(Arrays.asList(7, 12), values(invoices, "ID_MOIS_CCIP"));
        // firstOf depends on today's date, so these expected dates move with the day the test
        // runs.
        assertEquals(Arrays.asList(firstOf(7), firstOf(12)), values(invoices, "DATE"));
        assertEquals(Arrays.asList(30000L, 70000L), values(invoices, "T_HT"));
        // Each T_TVA is 20 % of its T_HT: 30000 gives 6000, 70000 gives 14000.
        assertEquals(Arrays.asList(6000L, 14000L), values(invoices, "T_TVA"));
        assertEquals(Arrays.asList(true, this.client.getID()), Arrays.asList(invoices.get(0).getBoolean("PREVISIONNELLE"), invoices.get(0).getInt("ID_CLIENT")));
        final List<SQLRow> lines = rows("SAISIE_VENTE_FACTURE_ELEMENT", "ID_SAISIE_VENTE_FACTURE", invoices.get(0).getID());
        // DONE rendered as dd/MM/yy gives 05/03/24.
        assertEquals(Arrays.asList("Vérification effectuée le 05/03/24"), values(lines, "NOM"));
        assertEquals(Arrays.asList(60, 40), values(rows("POURCENT_SERVICE", "ID_SAISIE_VENTE_FACTURE_ELEMENT", lines.get(0).getID()), "POURCENT"));

        // the next appointment, six months later, to take, with the shares and the months of the
        // schedule six months later (June gives December)
        final SQLRow next = item.getForeignRow("ID_FICHE_RENDEZ_VOUS_ELEMENT_NEXT");
        // Trace: DATE_PREV is DONE + 6 months, 2024-09-05 10:00; DATE_ECHEANCE is 2024-03-30 + 6
        // months; ID_MOIS_PREV is 4 + 6 = 10. DATE_PREC keeps DONE, and DATE_INTERVENTION stays
        // null because the next appointment is not taken.
        assertEquals(Arrays.asList(false, 1, 1, 1, DONE, null, Timestamp.valueOf("2024-09-05 10:00:00"), Timestamp.valueOf("2024-09-30 00:00:00"), 10, false),
                Arrays.asList(next.getBoolean("PRIS"), next.getInt("ID_FICHE_RENDEZ_VOUS"), next.getInt("ID_MISSION"), next.getInt("ID_TACHE_COMMON_NON_PRIS"), next.getObject("DATE_PREC"),
                        next.getObject("DATE_INTERVENTION"), next.getObject("DATE_PREV"), next.getObject("DATE_ECHEANCE"), next.getInt("ID_MOIS_PREV"), next.getBoolean("VALID")));
        assertEquals(Arrays.asList(60, 40), values(rows("POURCENT_SERVICE", "ID_FICHE_RENDEZ_VOUS_ELEMENT", next.getID()), "POURCENT"));
        final List<SQLRow> nextCCIP = rows("POURCENT_CCIP", "ID_FICHE_RENDEZ_VOUS_ELEMENT", next.getID());
        // 7 becomes 13 and 12 becomes 6; read as month idMois - 1, these are December and May, the
        // names in the summary text below.
        assertEquals(Arrays.asList(13, 6), values(nextCCIP, "ID_MOIS"));
        assertEquals(Arrays.asList(30, 70), values(nextCCIP, "POURCENT"));
        assertEquals("Décembre (acompte) 30%, Mai (solde) 70%", next.getString("POURCENT_CCIP"));

        // the document of the sheet, with its fields and appointments, opened
        final File doc = new File(this.docs, "FicheRendezVous_" + fiche.getID() + ".xml");
        final String xml = new String(Files.readAllBytes(doc.toPath()), "UTF-8");
        // All four fragments are checked in one assertion, with the whole document as the message.
        assertTrue(xml.contains("<champ libelle=") && xml.contains(">Périodique<") && xml.contains(">VE1<") && xml.contains("<rendezVous id=\"" + item.getID() + "\""), xml);
        // The open log records the document's absolute path, since "Visualiser" was ticked.
        assertTrue(read("CONTROLE_OPEN_LOG").contains(doc.getAbsolutePath()));
    }

    @Test
    public void savedAgainExistingAndMovedInvoices() throws Exception {
        install("Preventec");
        affaire();
        shares();
        final SQLRow fiche = saveSheet(DONE);
        // Ordered by key, the first invoice is June's.
        final SQLRow june = rows("SAISIE_VENTE_FACTURE", "ID_FICHE_RENDEZ_VOUS", fiche.getID()).get(0);
        // in the share grids of the appointment: Durand's share raised to 50 %, the balance moved
        // to October
        rows("POURCENT_SERVICE", "ID_FICHE_RENDEZ_VOUS_ELEMENT", this.item.getID()).get(1).createEmptyUpdateRow().put("POURCENT", 50).update();
        rows("POURCENT_CCIP", "ID_FICHE_RENDEZ_VOUS_ELEMENT", this.item.getID()).get(1).createEmptyUpdateRow().put("ID_MOIS", 11).update();
        final BaseSQLComponent form = (BaseSQLComponent) this.conf.getDirectory().getElement("FICHE_RENDEZ_VOUS").createComponent();
        // In modification mode, selecting the saved sheet and calling update runs the save logic
        // again on existing rows.
        form.setMode(SQLComponent.Mode.MODIFICATION);
        form.uiInit();
        form.select(fiche.getID());
        form.update();

        // June: the same invoice and line, the line's shares changed; November's invoice,
        // emptied by the move of its line to a new one in October, is archived
        final List<SQLRow> invoices = rows("SAISIE_VENTE_FACTURE", "ID_FICHE_RENDEZ_VOUS", fiche.getID());
        assertEquals(Arrays.asList(7, 11), values(invoices, "ID_MOIS_CCIP"));
        // June's invoice is the row found before the second save.
        assertEquals(june, invoices.get(0));
        // The totals stay 30000 and 70000, since the schedule's percentages did not change.
        assertEquals(Arrays.asList(30000L, 70000L), values(invoices, "T_HT"));
        final List<SQLRow> lines = rows("SAISIE_VENTE_FACTURE_ELEMENT", "ID_SAISIE_VENTE_FACTURE", june.getID());
        assertEquals(1, lines.size());
        assertEquals(Arrays.asList(60, 50), values(rows("POURCENT_SERVICE", "ID_SAISIE_VENTE_FACTURE_ELEMENT", lines.get(0).getID()), "POURCENT"));
        // The line's share summary names each verifier with the new percentage; the shares are
        // copied even though they no longer add up to 100.
        assertEquals("Martin 60%, Durand 50%", lines.get(0).getString("POURCENT_SERVICE"));
        // still one mission and two reports; the next appointment follows the new shares
        assertEquals(2, rows("RAPPORT", "ID_FICHE_RENDEZ_VOUS_ELEMENT", this.item.getID()).size());
        final SQLRow next = reload(this.item).getForeignRow("ID_FICHE_RENDEZ_VOUS_ELEMENT_NEXT");
        assertEquals(Arrays.asList(60, 50), values(rows("POURCENT_SERVICE", "ID_FICHE_RENDEZ_VOUS_ELEMENT", next.getID()), "POURCENT"));
        // Six months on from 7 and 11 gives 13 and 5.
        assertEquals(Arrays.asList(13, 5), values(rows("POURCENT_CCIP", "ID_FICHE_RENDEZ_VOUS_ELEMENT", next.getID()), "ID_MOIS"));
    }

    @Test
    public void kdOneReportPerAppointmentYearlyNext() throws Exception {
        install("KD");
        affaire();
        // KD: the verifier is on the appointment, which has no shares; yearly, without task
        this.item.createEmptyUpdateRow().put("ID_VERIFICATEUR", this.v1.getID()).put("ID_TACHE_COMMON_NON_PRIS", 1)
                .put("ID_PERIODICITE", insert("PERIODICITE", "NOM", "Annuelle", "NB_ANNEE", 1).getID()).update();
        // A visit 20 days ahead has not happened yet. Its milliseconds are zeroed so the timestamp
        // compared a year later is whole seconds.
        final Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 20);
        future.set(Calendar.MILLISECOND, 0);
        final SQLRow fiche = saveSheet(new Timestamp(future.getTimeInMillis()));
        final SQLRow item = reload(this.item);
        final SQLRow mission = item.getForeignRow("ID_MISSION");
        // With no shares, the supplementary verifier is 1.
        assertEquals(Arrays.asList(this.v1.getID(), 1), Arrays.asList(mission.getInt("ID_VERIFICATEUR"), mission.getInt("ID_VERIFICATEUR_SUPPL")));
        // one report, not visited yet
        final List<SQLRow> reports = rows("RAPPORT", "ID_FICHE_RENDEZ_VOUS_ELEMENT", item.getID());
        assertEquals(Arrays.asList(this.v1.getID()), values(reports, "ID_VERIFICATEUR"));
        // The visit is still in the future, so DATE_VISITE is null and the state id is 1.
        assertEquals(Arrays.asList(null, 1), Arrays.asList(reports.get(0).getObject("DATE_VISITE"), reports.get(0).getInt("ID_ETAT_RAPPORT")));
        // saved again, on its mission with its report: still not visited
        FicheRendezVousSQLComponent.createMission(fiche.getID());
        assertEquals(Arrays.asList(null, 1), Arrays.asList(reload(reports.get(0)).getObject("DATE_VISITE"), reload(reports.get(0)).getInt("ID_ETAT_RAPPORT")));
        // The KD appointment has no POURCENT_CCIP rows, so no forecast invoice is made.
        assertTrue(rows("SAISIE_VENTE_FACTURE", "ID_FICHE_RENDEZ_VOUS", fiche.getID()).isEmpty());
        // a year later, in the same month
        final SQLRow next = item.getForeignRow("ID_FICHE_RENDEZ_VOUS_ELEMENT_NEXT");
        // Adds one year to the visit date, matching the yearly period.
        future.add(Calendar.YEAR, 1);
        assertEquals(Arrays.asList(new Timestamp(future.getTimeInMillis()), Timestamp.valueOf("2025-03-30 00:00:00"), 4),
                Arrays.asList(next.getObject("DATE_PREV"), next.getObject("DATE_ECHEANCE"), next.getInt("ID_MOIS_PREV")));
        // no task: the undefined one, the defaults of new tasks, is left alone
        assertFalse(t("TACHE_COMMON").getRow(1).getBoolean("FAIT"));
    }

    private static Timestamp inDays(int days) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new Timestamp(c.getTimeInMillis());
    }

    // the mail handed to the mail program (its stand-in) by the action
    private static String mail(Action a) throws Exception {
        // read returns "" for a missing log, so before starts at 0.
        final int before = read("CONTROLE_MAIL_LOG").length();
        a.actionPerformed(null);
        // Taking the text from before onward keeps only what this action appended.
        return read("CONTROLE_MAIL_LOG").substring(before);
    }

    // a task of the task list and its actions
    private List<Action> actions(String type, String cookie) throws Exception {
        // The COOKIE carries the id the action works on: a report id for RAPPORT_NON_RENDU, or
        // sheet ids followed by a comma for RDV_NON_PRIS.
        return GestionMainFrame.getTaskActions(insert("TACHE_COMMON", "NOM", type, "TYPE", type, "COOKIE", cookie));
    }

    // a second affaire of the client, with an appointment whose report is due 10 days after the visit
    private SQLRow otherItem() throws Exception {
        final SQLRow a = insert("AFFAIRE", "NUMERO", "A2", "OBJET", "Entrepôt", "ID_CLIENT", this.client);
        // The report delay of 10 days decides whether this affaire's reports join the overdue
        // mail.
        return insert("FICHE_RENDEZ_VOUS_ELEMENT", "ID_AFFAIRE_ELEMENT", insert("AFFAIRE_ELEMENT", "ID_AFFAIRE", a, "ID_DOSSIER", this.dossier), "CODE", "TH1", "NOM", "Thermographie",
                "ECHEANCE_RAPPORT", 10);
    }

    private SQLRow report(SQLRow item, SQLRow verif, Timestamp visit, long amount) throws Exception {
        // ID_AFFAIRE is read through the appointment's affaire element, so the report and the
        // appointment share one affaire.
        return insert("RAPPORT", "ID_AFFAIRE", item.getForeignRow("ID_AFFAIRE_ELEMENT").getInt("ID_AFFAIRE"), "ID_FICHE_RENDEZ_VOUS_ELEMENT", item, "ID_VERIFICATEUR", verif, "DATE_VISITE", visit,
                "MONTANT_HT", amount);
    }

    @Test
    public void overdueReportMail() throws Exception {
        install("Preventec");
        affaire();
        // A visit 20 days ago is past the 10-day ECHEANCE_RAPPORT, so the report is overdue.
        final Timestamp visit = inDays(-20);
        // Uses the default locale's month names, the same pattern the expected mail text is built
        // with.
        final String day = new SimpleDateFormat("dd MMMM yyyy").format(visit);
        // the reports of the appointment, one per verifier, Durand's amount edited
        final SQLRow r1 = report(this.item, this.v1, visit, 123456);
        final SQLRow r2 = report(this.item, this.v2, visit, 50000);
        // another affaire: Martin's report visited 5 days ago (not due yet), one handed in
        final SQLRow other = otherItem();
        final SQLRow r3 = report(other, this.v1, inDays(-5), 10000);
        // Visited 30 days ago but handed in yesterday: DATE_RAPPORT is set, so this report stays
        // out of the mail.
        report(other, this.v1, inDays(-30), 10000).createEmptyUpdateRow().put("DATE_RAPPORT", inDays(-1)).update();

        final List<Action> actions = actions("RAPPORT_NON_RENDU", String.valueOf(r1.getID()));
        // Action 0 sends the mail; the report's 123456 renders as "1 234,56€", and it is also the
        // total.
        String mail = mail(actions.get(0));
        assertTrue(mail.contains("To: martin@example.org\nSubject: Rapport à rendre\n\nBonjour,\n\nPour rappel le rapport concernant l'affaire Usine de Lyon n'a pas encore été remis.\nDate de visite : "
                + day + ", pour un montant de 1 234,56€\n\nSoit un montant total de 1 234,56€.\n\n\nMerci de bien vouloir le rendre le plus rapidement possible.\n\n"), mail);
        // Durand's mail goes to the address of his form and shows his report's amount
        final BaseSQLComponent verif = (BaseSQLComponent) this.conf.getDirectory().getElement("VERIFICATEUR").createComponent();
        verif.uiInit();
        // The address is edited through the verifier's form, so the mail must read the stored
        // value.
        verif.select(this.v2.getID());
        set(verif, "EMAIL", "durand@example.net");
        verif.update();
        // Only r2's 50000 appears, rendered as "500,00€".
        mail = mail(actions("RAPPORT_NON_RENDU", String.valueOf(r2.getID())).get(0));
        assertTrue(mail.contains("To: durand@example.net\n") && mail.contains(", pour un montant de 500,00€\n"), mail);

        // past its 10 days, the other report joins: the plural form and the total
        r3.createEmptyUpdateRow().put("DATE_VISITE", inDays(-11)).update();
        mail = mail(actions.get(0));
        assertTrue(mail.contains("Pour rappel les rapports des affaires suivantes n'ont pas encore été remis : \n"), mail);
        assertTrue(mail.contains("-  Rapport VE1\nUsine de Lyon.\nDate de visite : " + day + ", pour un montant de 1 234,56€\n"), mail);
        // Total: 123456 + 10000 = 133456, rendered as "1 334,56€".
        assertTrue(mail.contains("-  Rapport TH1\nEntrepôt.\n") && mail.contains("\n\nSoit un montant total de 1 334,56€.\n\n\nMerci de bien vouloir les rendre"), mail);
    }

    @Test
    public void reportHandedIn() throws Exception {
        install("Preventec");
        affaire();
        final SQLRow r1 = report(this.item, this.v1, inDays(-20), 123456);
        // Action 1 marks the report handed in, with a state id and a DATE_RAPPORT.
        actions("RAPPORT_NON_RENDU", String.valueOf(r1.getID())).get(1).actionPerformed(null);
        assertEquals(4, reload(r1).getInt("ID_ETAT_RAPPORT"));
        assertNotNull(reload(r1).getObject("DATE_RAPPORT"));
        // Martin has no overdue report left after this one is handed in.
        assertTrue(RapportNonRenduMailTacheAction.getListeAffaires(this.v1).isEmpty());
    }

    @Test
    public void appointmentsNotTaken() throws Exception {
        install("Preventec");
        affaire();
        // Martin's sheet: taken, not dated, due 3 days ago or in 2 days (listed), in 5 days; dated;
        // Durand's sheet
        final SQLRow fiche = insert("FICHE_RENDEZ_VOUS", "ID_VERIFICATEUR", this.v1, "ID_AFFAIRE", this.affaire);
        final Timestamp due = inDays(2);
        final Timestamp past = inDays(-3);
        // The item is taken, has no intervention date and fell due 3 days ago, so it is listed.
        this.item.createEmptyUpdateRow().put("ID_FICHE_RENDEZ_VOUS", fiche.getID()).put("PRIS", true).put("DATE_ECHEANCE", past).update();
        // Each row gives name, due date, intervention date and sheet. Thermographie, due in 2
        // days, is listed. Éclairage, due in 5 days, is not; nor is Paratonnerre, which is dated;
        // nor Levage, which is on Durand's sheet.
        final Object[][] others = { { "Thermographie", due, null, fiche }, { "Éclairage", inDays(5), null, fiche }, { "Paratonnerre", past, DONE, fiche },
                { "Levage", inDays(1), null, insert("FICHE_RENDEZ_VOUS", "ID_VERIFICATEUR", this.v2, "ID_AFFAIRE", this.affaire) } };
        for (final Object[] o : others)
            insert("FICHE_RENDEZ_VOUS_ELEMENT", "ID_AFFAIRE_ELEMENT", this.affElt, "NOM", o[0], "DATE_ECHEANCE", o[1], "DATE_INTERVENTION", o[2], "ID_FICHE_RENDEZ_VOUS", o[3], "PRIS", true);

        // The cookie is the sheet id followed by a comma, in the same form as the task in
        // affaire().
        final List<Action> actions = actions("RDV_NON_PRIS", fiche.getID() + ",");
        final String mail = mail(actions.get(0));
        // The long date format of the default locale, matching the dates in the mail.
        final DateFormat f = DateFormat.getDateInstance(DateFormat.LONG);
        assertTrue(mail.contains("To: martin@example.org\nSubject: Rendez vous non pris arrivant à échéance\n\n"
                + "Bonjour,\n\nLes rendez vous suivant n'ont pas encore été planifié et arrivent à échéance : \n* Affaire  : Usine de Lyon. Numéro : A1\n"), mail);
        assertTrue(mail.contains(" - Mission : Vérification, date d'échéance : " + f.format(past) + ".\n"), mail);
        assertTrue(mail.contains(" - Mission : Thermographie, date d'échéance : " + f.format(due) + ".\n"), mail);
        // Splitting on the entry marker yields one piece more than the number of entries, so
        // exactly two entries are expected.
        assertEquals(2, mail.split(" - Mission").length - 1, mail);

        // the sheet opens in its window (none headless)
        assertThrows(HeadlessException.class, () -> actions.get(1).actionPerformed(null));
    }

    private static String read(String logVariable) throws IOException {
        // The log path comes from the environment; a file not yet written reads as empty text.
        final File f = new File(System.getenv(logVariable));
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
    }

    private static <A extends AccessibleObject> A accessible(A a) {
        // Returns the same object, so a call can be chained on the result.
        a.setAccessible(true);
        return a;
    }

    private SQLTable t(String name) {
        // Tables are looked up from the Gestion root; control-database tables go through
        // getControleConfiguration instead.
        return this.conf.getRoot().findTable(name);
    }

    private SQLRow insert(String table, Object... values) throws Exception {
        final SQLRowValues v = new SQLRowValues(t(table));
        for (int i = 0; i < values.length; i += 2)
            v.put((String) values[i], values[i + 1]);
        return v.insert();
    }

    private static SQLRow reload(SQLRow r) {
        // Re-reads the row by id, so values saved after it was fetched are seen.
        return r.getTable().getRow(r.getID());
    }

    private static void set(BaseSQLComponent form, String field, Object value) {
        // Shows a one-field row in that field's view, as a user entry would, leaving the other
        // fields alone.
        form.getView(field).show(new SQLRowValues(form.getTable()).put(field, value));
    }
}
