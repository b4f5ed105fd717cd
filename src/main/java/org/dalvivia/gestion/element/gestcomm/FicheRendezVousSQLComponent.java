/*
 * Swing form for a rendez-vous sheet that, on save, turns the sheet's items into missions,
 * reports, provisional invoices, task flags and follow-up appointments. addViews lays out the
 * fields around an item table and binds them to columns. Choosing an affaire fills the hidden
 * client, filters the contacts and reloads the table. insert and update save the sheet inside one
 * atomic block, stamp the table's items with its id, then run createMission and createRendezVous
 * in that order, and generate the printable sheet once the block returns. createMission builds
 * invoice lines through createElementFacture and addFactureElement, which share the static
 * computeTable with checkMoveCCIP and updateTotal to recompute invoice totals, while
 * createRendezVous shifts dates by each item's periodicity into a linked next item and copies its
 * shares through reportVerifAndCCIP.
 */
package org.dalvivia.gestion.element.gestcomm;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.ctech.element.client.ContactSQLElement;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.gestion.element.controle.IndiceSQLElement;
import org.dalvivia.gestion.element.table.FicheRdvItemTable;
import org.dalvivia.gestion.element.table.PourcentCCIPItemTable;
import org.dalvivia.gestion.element.table.SaisieVenteFactureMissionTable;
import org.dalvivia.gestion.element.table.ServicePourcentItemTable;
import org.dalvivia.gestion.generationDoc.gestcomm.FicheRendezVousXmlSheet;
import org.dalvivia.gestion.preferences.DefaultNXProps;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLInjector;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.sql.sqlobject.SQLTextCombo;
import org.dalvivia.sql.utils.SQLUtils;
import org.dalvivia.ui.DefaultGridBagConstraints;
import org.dalvivia.ui.JDate;
import org.dalvivia.ui.JLabelBold;
import org.dalvivia.ui.component.ITextArea;
import org.dalvivia.ui.component.ITextCombo;
import org.dalvivia.utils.CollectionUtils;
import org.dalvivia.utils.ExceptionHandler;

/**
 * The instance keeps only the item table, the affaire combo and the preview checkbox. The static
 * helpers further down work from row ids alone, so createMission and createRendezVous can be
 * called without a form.
 */
public class FicheRendezVousSQLComponent extends BaseSQLComponent {

    /**
     * Pattern of day, month and two-digit year. Its one use is the intervention date written into
     * invoice line labels, and that use sits inside the synchronized addFactureElement.
     */
    private static DateFormat format = new SimpleDateFormat("dd/MM/yy");

    /**
     * Item table of the sheet. reloadTable fills it from rows whose ID_FICHE_RENDEZ_VOUS matches
     * the selected id. insert and update stamp that column with the sheet's id before the static
     * helpers read the items back from the database.
     */
    private FicheRdvItemTable table;
    /**
     * Not bound to any column. It is read after each successful save and passed as the first
     * argument of genere, so it only affects that one save.
     */
    private final JCheckBox checkVisu = new JCheckBox("Visualiser");
    /**
     * Kept as a field because the value listener and reloadTable both read its selected row after
     * addViews has returned.
     */
    private ElementComboBox selAffaire;

    public FicheRendezVousSQLComponent(SQLElement elt) {
        super(elt);
    }

    @Override
    public void addViews() {

        // The whole form is one panel that fills this component, and panelRight holds every field
        // in rows advanced through gridy.
        this.setLayout(new GridBagLayout());

        GridBagConstraints cRight = new DefaultGridBagConstraints();
        final JPanel panelRight = new JPanel(new GridBagLayout());

        JLabelBold labelBold = new JLabelBold("Création de la fiche de rendez-vous");
        JLabel labelExplic1 = new JLabel("Cette fenêtre vous permet de créer une fiche de rendez-vous pour l'affaire sélectionnée.");
        JLabel labelExplic2 = new JLabel(
                "La liste ci-dessous contient les rendez-vous à prendre pour l'affaire sélectionnée. Cochez dans la colonne de droite les rendez-vous liés à cette fiche.");

        // REMAINDER makes each heading line span the full row, however many columns the field rows
        // below use.
        cRight.gridwidth = GridBagConstraints.REMAINDER;
        panelRight.add(labelBold, cRight);
        cRight.gridy++;
        panelRight.add(labelExplic1, cRight);
        cRight.gridy++;
        panelRight.add(labelExplic2, cRight);

        // Table

        this.table = new FicheRdvItemTable();
        // Weights of 1 in both directions make the table the part that grows with the window. The
        // constraints object is reused for every row, so the rows below must set weighty back to
        // 0.
        cRight.gridwidth = GridBagConstraints.REMAINDER;
        cRight.fill = GridBagConstraints.BOTH;
        cRight.weightx = 1;
        cRight.weighty = 1;
        cRight.gridy++;
        panelRight.add(this.table, cRight);

        // FIN TABLE

        ElementComboBox comboEmetteur = new ElementComboBox();
        JDate date = new JDate(true);

        // Titre expliquant les champs relatifs à la fiche
        JLabel labelExplicationInfosFiche = new JLabel("Veuillez saisir les informations de la fiche afin de la valider.");

        cRight.fill = GridBagConstraints.HORIZONTAL;
        cRight.gridy++;
        cRight.gridx = 0;
        // weighty goes back to 0 here so the table keeps all the extra vertical space. fill
        // becomes HORIZONTAL for the plain field rows.
        cRight.weighty = 0;
        panelRight.add(labelExplicationInfosFiche, cRight);

        // Under the KD configuration the emitter combo binds to ID_POLE_PRODUIT, and otherwise to
        // ID_COMMERCIAL. The same name drives the label here and the required binding at the end
        // of addViews, so both change together.
        final String field;
        if (((ComptaPropsConfiguration) Configuration.getInstance()).customerIsKD()) {
            field = "ID_POLE_PRODUIT";
        } else {
            field = "ID_COMMERCIAL";
        }

        JLabel labelEmetteur = new JLabel(getLabelFor(field));
        cRight.gridy++;
        cRight.gridwidth = 1;
        cRight.weighty = 0;
        cRight.gridx = 0;
        panelRight.add(labelEmetteur, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        panelRight.add(comboEmetteur, cRight);

        JLabel labelDate = new JLabel(getLabelFor("DATE"));
        labelDate.setHorizontalAlignment(SwingConstants.RIGHT);
        cRight.weightx = 0;
        cRight.gridx++;
        panelRight.add(labelDate, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        panelRight.add(date, cRight);
        // The verifier row is built only outside the KD configuration, and only there is
        // ID_VERIFICATEUR registered as a required field.
        if (!((ComptaPropsConfiguration) Configuration.getInstance()).customerIsKD()) {
            cRight.gridy++;
            cRight.gridx = 0;
            ElementComboBox verificateur = new ElementComboBox();
            JLabel labelVerif = new JLabel(getLabelFor("ID_VERIFICATEUR"));
            cRight.weightx = 0;
            cRight.gridwidth = 1;
            panelRight.add(labelVerif, cRight);
            cRight.weightx = 1;
            cRight.gridx++;
            cRight.gridwidth = GridBagConstraints.REMAINDER;
            panelRight.add(verificateur, cRight);
            this.addRequiredSQLObject(verificateur, "ID_VERIFICATEUR");
        }

        cRight.gridy++;
        cRight.gridx = 0;
        this.selAffaire = new ElementComboBox();
        JLabel labelAffaire = new JLabel(getLabelFor("ID_AFFAIRE"));
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelAffaire, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        cRight.gridwidth = GridBagConstraints.REMAINDER;
        panelRight.add(this.selAffaire, cRight);

        cRight.gridy++;
        cRight.gridx = 0;
        ElementComboBox comboClient = new ElementComboBox();
        JLabel labelClient = new JLabel(getLabelFor("ID_CLIENT"));
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelClient, cRight);
        cRight.weightx = 1;
        cRight.gridwidth = GridBagConstraints.REMAINDER;
        cRight.gridx++;
        panelRight.add(comboClient, cRight);
        // The client combo is hidden but still bound as required at the end of addViews. The
        // affaire listener fills it from the affaire's ID_CLIENT, so the user never picks it
        // directly.
        labelClient.setVisible(false);
        comboClient.setVisible(false);

        cRight.gridy++;
        cRight.gridx = 0;
        // The contact is bound with addView rather than as required, so a sheet can be saved
        // without one. The affaire listener narrows its choices to the affaire's client.
        final ElementComboBox selContact = new ElementComboBox(true);
        JLabel labelContact = new JLabel(getLabelFor("ID_CONTACT"));
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelContact, cRight);
        cRight.weightx = 1;
        cRight.gridwidth = GridBagConstraints.REMAINDER;
        cRight.gridx++;
        panelRight.add(selContact, cRight);

        // Mission type, activity, ERP class and ERP type share one row. gridx moves right for each
        // label and each field, and weightx is 0 on labels and 1 on fields, so the four inputs
        // split the width.
        final ITextCombo textTypeMission = new SQLTextCombo();
        JLabel labelTypeMission = new JLabel(getLabelFor("TYPE_MISSION"));
        cRight.gridy++;
        cRight.gridx = 0;
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelTypeMission, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        panelRight.add(textTypeMission, cRight);

        final ITextCombo textActivite = new SQLTextCombo();
        JLabel labelActivite = new JLabel(getLabelFor("ACTIVITE"));
        cRight.gridx++;
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelActivite, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        panelRight.add(textActivite, cRight);

        final ITextCombo textClassement = new SQLTextCombo();
        JLabel labelClassement = new JLabel(getLabelFor("CLASSEMENT_ERP"));
        cRight.gridx++;
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelClassement, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        panelRight.add(textClassement, cRight);

        final ITextCombo textTypeERP = new SQLTextCombo();
        JLabel labelTypeERP = new JLabel(getLabelFor("TYPE_ERP"));
        cRight.gridx++;
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelTypeERP, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        panelRight.add(textTypeERP, cRight);

        // The documents field takes the rest of its row. gridwidth is set back to 1 before the
        // next label.
        final JTextField textDocumentTransmis = new JTextField();
        final JLabel labelDoc = new JLabel(getLabelFor("DOCUMENTS_TRANSMIS"));
        cRight.gridy++;
        cRight.gridx = 0;
        cRight.weightx = 0;
        panelRight.add(labelDoc, cRight);
        cRight.gridwidth = GridBagConstraints.REMAINDER;
        cRight.gridx++;
        cRight.weightx = 1;
        panelRight.add(textDocumentTransmis, cRight);

        final ITextArea textInfos = new ITextArea();
        final JLabel labelInfos = new JLabel(getLabelFor("INFOS"));
        cRight.gridy++;
        cRight.gridx = 0;
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelInfos, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        cRight.gridwidth = GridBagConstraints.REMAINDER;
        // Both text areas fill their cell in both directions. Because weighty is still 0, they do
        // not take the extra height that goes to the table.
        cRight.fill = GridBagConstraints.BOTH;
        panelRight.add(textInfos, cRight);

        ITextArea textInfosClient = new ITextArea();
        JLabel labelInfosClient = new JLabel(getLabelFor("INFOS_CLIENT"));
        cRight.gridy++;
        cRight.gridx = 0;
        cRight.weightx = 0;
        cRight.gridwidth = 1;
        panelRight.add(labelInfosClient, cRight);
        cRight.weightx = 1;
        cRight.gridx++;
        cRight.gridwidth = GridBagConstraints.REMAINDER;
        cRight.fill = GridBagConstraints.BOTH;
        panelRight.add(textInfosClient, cRight);

        // FIN INFOS

        // Génération PDF
        cRight.gridx = 0;
        // The preview checkbox gets a row of its own. fill is set back to HORIZONTAL after the
        // text areas used BOTH.
        cRight.gridy++;
        cRight.weightx = 1;
        cRight.weighty = 0;
        cRight.fill = GridBagConstraints.HORIZONTAL;
        panelRight.add(checkVisu, cRight);

        GridBagConstraints c = new DefaultGridBagConstraints();
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        // panelRight takes the single cell of this component and fills it.
        this.add(panelRight, c);

        // Bindings are registered after the layout is built. The required fields are the emitter,
        // date, affaire, client, activity and mission type, plus the verifier outside KD. The
        // remaining fields may stay empty.
        this.addRequiredSQLObject(comboEmetteur, field);
        this.addRequiredSQLObject(date, "DATE");

        // Client/Affaire
        this.addRequiredSQLObject(this.selAffaire, "ID_AFFAIRE");
        this.addRequiredSQLObject(comboClient, "ID_CLIENT");
        this.addView(selContact, "ID_CONTACT");

        this.addRequiredSQLObject(textActivite, "ACTIVITE");
        this.addSQLObject(textClassement, "CLASSEMENT_ERP");
        this.addSQLObject(textTypeERP, "TYPE_ERP");
        this.addRequiredSQLObject(textTypeMission, "TYPE_MISSION");

        this.addSQLObject(textInfos, "INFOS");
        this.addSQLObject(textInfosClient, "INFOS_CLIENT");
        this.addSQLObject(textDocumentTransmis, "DOCUMENTS_TRANSMIS");

        // lors de la sélection d'une affaire
        this.selAffaire.addValueListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                SQLRowAccessor row = FicheRendezVousSQLComponent.this.selAffaire.getSelectedRow();
                if (row != null) {
                    // idCli is the affaire's stored ID_CLIENT, and idCliCommon is read from the
                    // ID_CLIENT column of the client row it points to. The hidden combo gets the
                    // first value, while the contact filter, the table and the contact creation
                    // form get the second.
                    int idCli = row.getInt("ID_CLIENT");
                    int idCliCommon = row.getForeign("ID_CLIENT").getInt("ID_CLIENT");
                    comboClient.setValue(idCli);
                    // A contact already chosen whose ID_CLIENT differs from idCliCommon is
                    // cleared, so changing the affaire cannot leave a contact of the previous
                    // client selected.
                    if (selContact != null && selContact.getSelectedRow() != null) {
                        SQLRow rowContact = selContact.getSelectedRow();
                        int idClient = rowContact.getInt("ID_CLIENT");
                        if (idCliCommon != idClient) {
                            selContact.resetValue();
                        }
                    }
                    // The contact combo's request is limited to rows whose ID_CLIENT equals
                    // idCliCommon. The else branch removes this filter again.
                    SQLTable contactT = selContact.getRequest().getPrimaryTable();
                    Where w = new Where(contactT.getField("ID_CLIENT"), "=", idCliCommon);
                    selContact.getRequest().setWhere(w);

                    FicheRendezVousSQLComponent.this.table.setIdClient(idCliCommon);
                    ((ContactSQLElement.ContactSQLComponent) selContact.getAddComp()).setIdClient(idCliCommon);
                } else {
                    // With no affaire, the client is cleared and every contact is offered again.
                    // The table and the contact creation form receive -1 in place of a client id.
                    comboClient.resetValue();
                    selContact.getRequest().setWhere(null);
                    FicheRendezVousSQLComponent.this.table.setIdClient(-1);
                    ((ContactSQLElement.ContactSQLComponent) selContact.getAddComp()).setIdClient(-1);
                }
                // The reload is skipped while the form is being filled, because select calls
                // reloadTable itself once all values are in place.
                if (!FicheRendezVousSQLComponent.this.isFilling()) {
                    reloadTable();
                }
            }
        });

    }

    /**
     * Lets the factory inside insert run the inherited insert. Calling insert there would enter
     * this override again.
     */
    public int superInsert(final SQLRow order) {
        return super.insert(order);
    }

    /**
     * Order matters: the fiche is inserted first to get its id. The item rows are then tied to
     * that id before createMission and createRendezVous read them back as referents of the fiche.
     * The sheet is generated only after the atomic block returns; on SQLException the error is
     * shown, no sheet is made and -1 is returned.
     */
    @Override
    public int insert(final SQLRow order) {
        // create runs inside executeAtomic, so the sheet insert, the item stamp and every row
        // written by createMission and createRendezVous share one block. A SQLException thrown
        // here ends up in the catch below.
        SQLUtils.SQLFactory<Integer> sqlFactory = new SQLUtils.SQLFactory<Integer>() {
            public Integer create() throws SQLException {
                int id = FicheRendezVousSQLComponent.this.superInsert(order);
                FicheRendezVousSQLComponent.this.table.updateField("ID_FICHE_RENDEZ_VOUS", id);
                createMission(id);
                createRendezVous(id);
                return id;
            }
        };

        try {
            int id = SQLUtils.executeAtomic(Configuration.getInstance().getBase().getDataSource(), sqlFactory).intValue();
            // The sheet row is read back by id after the block returns, so the generated document
            // sees everything the block wrote.
            FicheRendezVousXmlSheet sheet = new FicheRendezVousXmlSheet(this.getTable().getRow(id));
            sheet.genere(checkVisu.isSelected(), false);
            return id;
        } catch (SQLException e) {
            ExceptionHandler.handle(this, "Impossible de créer " + getElement().getSingularName(), e);
            return -1;
        }
    }

    /**
     * Same role as superInsert: it lets the factory in update reach the inherited update without
     * recursing.
     */
    public void superUpdate() {
        super.update();
    }

    @Override
    public void update() {

        // Mirrors insert, using the selected id in place of a new one. Every save reruns
        // createMission and createRendezVous over all items of the sheet, so both must cope with
        // items already linked to a mission, reports or a next appointment.
        SQLUtils.SQLFactory<Integer> sqlFactory = new SQLUtils.SQLFactory<Integer>() {
            public Integer create() throws SQLException {
                FicheRendezVousSQLComponent.this.superUpdate();
                FicheRendezVousSQLComponent.this.table.updateField("ID_FICHE_RENDEZ_VOUS", FicheRendezVousSQLComponent.this.getSelectedID());
                createMission(getSelectedID());
                createRendezVous(getSelectedID());

                // The result is not used by the caller. Returning null only satisfies the Integer
                // signature.
                return null;
            }
        };

        try {
            SQLUtils.executeAtomic(Configuration.getInstance().getBase().getDataSource(), sqlFactory);
            FicheRendezVousXmlSheet sheet = new FicheRendezVousXmlSheet(this.getTable().getRow(getSelectedID()));
            // The sheet is regenerated on every successful update, and the checkbox again decides
            // the first argument of genere.
            sheet.genere(checkVisu.isSelected(), false);
        } catch (SQLException e) {
            // Unlike insert, a failed update is not reported to the user here. It is rethrown
            // unchecked to the caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks every item of the sheet. For each item it first handles its invoice lines through
     * createElementFacture. It then either creates a mission when ID_MISSION is 1 or less and
     * links it back, or updates the linked mission, creating or dating reports along the way. Task
     * flags are collected per task and written once, after the loop.
     */
    public static void createMission(int idFiche) {

        // The mission element comes from the ControlePropsConfiguration directory, while the sheet
        // and its items come from Configuration.
        SQLElement eltMission = ControlePropsConfiguration.getInstance().getDirectory().getElement("MISSION");
        SQLRow rowFiche = Configuration.getInstance().getDirectory().getElement("FICHE_RENDEZ_VOUS").getTable().getRow(idFiche);
        SQLTable tableFicheElt = Configuration.getInstance().getRoot().findTable("FICHE_RENDEZ_VOUS_ELEMENT");
        // Items are read from the database as referents of the saved sheet, so the table rows must
        // already carry this sheet's id.
        List<SQLRow> setElement = rowFiche.getReferentRows(tableFicheElt);

        boolean customerIsKD = ((ComptaPropsConfiguration) Configuration.getInstance()).customerIsKD();

        // Pour synchoniser la case à cocher "FAIT" des tâches
        Map<Integer, Boolean> mapTodo = new HashMap<Integer, Boolean>();

        for (SQLRow row : setElement) {
            int idFicheElt = row.getID();
            // Facture / CCIP
            createElementFacture(row);

            int idMission = row.getInt("ID_MISSION");
            Calendar date = row.getDate("DATE_INTERVENTION");

            // Remplit la tâche TODO
            SQLRow rowTache = row.getForeignRow("ID_TACHE_COMMON_NON_PRIS");
            // Only a task above its table's undefined id is tracked. Example: items A and B point
            // at task 7, A has a date and B has none; the map holds true after A and true && false
            // = false after B, so task 7 ends with FAIT false.
            if (rowTache != null && rowTache.getID() > rowTache.getTable().getUndefinedID()) {
                // La valeur doit être vraie pour tous les rdvs associés à cette tâche
                Boolean b = mapTodo.get(rowTache.getID());
                if (b != null) {
                    b = b && date != null;
                    mapTodo.put(rowTache.getID(), b);
                } else
                    mapTodo.put(rowTache.getID(), date != null);
            }

            // An ID_MISSION of 1 or less counts as no mission yet, so a mission is built from the
            // item and linked back to it.
            if (idMission <= 1) {
                SQLRowValues rowVals = new SQLRowValues(eltMission.getTable());
                rowVals.put("CODE_MISSION", row.getString("CODE"));
                rowVals.put("NOM_MISSION", row.getString("NOM"));
                rowVals.put("ACTIVITE", row.getString("ACTIVITE"));
                rowVals.put("SOUS_ACTIVITE", row.getString("SOUS_ACTIVITE"));
                // ID_VERIFICATEUR is first taken from the item, then replaced just below by the
                // first linked service share when one exists.
                rowVals.put("ID_VERIFICATEUR", row.getInt("ID_VERIFICATEUR"));
                rowVals.put("NON_VERIFIES", "");
                rowVals.put("ID_DOSSIER", row.getForeignRow("ID_AFFAIRE_ELEMENT").getInt("ID_DOSSIER"));

                if (date != null)
                    rowVals.put("DATE_DBT", date.getTime());
                // The linked service shares are copied into a list so the first two can be picked
                // by position. The first gives ID_VERIFICATEUR, the second gives
                // ID_VERIFICATEUR_SUPPL, and further shares are not used on the mission.
                List<SQLRow> rowVerif = new ArrayList<SQLRow>(row.getLinkedRows("POURCENT_SERVICE"));
                if (rowVerif.size() > 0) {
                    rowVals.put("ID_VERIFICATEUR", rowVerif.get(0).getInt("ID_VERIFICATEUR"));
                }
                if (rowVerif.size() > 1) {
                    rowVals.put("ID_VERIFICATEUR_SUPPL", rowVerif.get(1).getInt("ID_VERIFICATEUR"));
                }
                try {
                    // Writing the new mission id back on the item sends the next save of this
                    // sheet to the update branch instead of creating a second mission.
                    SQLRow rowInsert = rowVals.insert();
                    SQLRowValues rowValsLink = row.createEmptyUpdateRow();
                    rowValsLink.put("ID_MISSION", rowInsert.getID());
                    rowValsLink.update();
                } catch (SQLException e) {
                    // Thrown so that the atomic save rolls back. SQL errors below are printed and
                    // swallowed, and the loop goes on with the next row.
                    throw new IllegalStateException(e);
                }

                // Reports for a new mission: under KD there is one report per item, with the
                // item's verifier. Otherwise there is one report per linked service share, with
                // that share's verifier, so outside KD an item without shares gets no report.
                if (customerIsKD) {
                    // Un rapport par ligne
                    SQLElement eltRapport = ComptaPropsConfiguration.getInstance().getDirectory().getElement("RAPPORT");
                    SQLRowValues rowValsRapport = new SQLRowValues(eltRapport.getTable());
                    rowValsRapport.put("ID_AFFAIRE", rowFiche.getInt("ID_AFFAIRE"));
                    rowValsRapport.put("ID_FICHE_RENDEZ_VOUS_ELEMENT", idFicheElt);
                    rowValsRapport.put("ID_PERIODICITE", row.getInt("ID_PERIODICITE"));
                    rowValsRapport.put("ID_VERIFICATEUR", row.getInt("ID_VERIFICATEUR"));
                    rowValsRapport.put("CODE_MISSION", row.getString("CODE"));
                    rowValsRapport.put("MISSION", row.getString("NOM"));
                    rowValsRapport.put("MONTANT_HT", row.getObject("MONTANT_HT"));

                    // A past intervention date marks the report as visited: DATE_VISITE is set and
                    // ID_ETAT_RAPPORT becomes 3. A null date, or one not before the current time,
                    // leaves both unset.
                    if (date != null) {
                        Date today = Calendar.getInstance().getTime();
                        if (today.after(date.getTime())) {
                            rowValsRapport.put("DATE_VISITE", date.getTime());
                            rowValsRapport.put("ID_ETAT_RAPPORT", Integer.valueOf(3));
                        }
                    }
                    // A failed report insert is printed and skipped. The mission and its link to
                    // the item stay in place, and the loop goes on.
                    try {
                        rowValsRapport.insert();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Un rapport par vérificateur
                    Set<SQLRow> rowLink = row.getLinkedRows("POURCENT_SERVICE");
                    SQLElement eltRapport = ComptaPropsConfiguration.getInstance().getDirectory().getElement("RAPPORT");
                    for (SQLRow rowService : rowLink) {
                        SQLRowValues rowValsRapport = new SQLRowValues(eltRapport.getTable());
                        rowValsRapport.put("ID_AFFAIRE", rowFiche.getInt("ID_AFFAIRE"));
                        rowValsRapport.put("ID_FICHE_RENDEZ_VOUS_ELEMENT", idFicheElt);
                        rowValsRapport.put("ID_PERIODICITE", row.getInt("ID_PERIODICITE"));
                        rowValsRapport.put("ID_VERIFICATEUR", rowService.getInt("ID_VERIFICATEUR"));
                        rowValsRapport.put("CODE_MISSION", row.getString("CODE"));
                        rowValsRapport.put("MISSION", row.getString("NOM"));
                        rowValsRapport.put("MONTANT_HT", row.getObject("MONTANT_HT"));

                        if (date != null) {
                            Date today = Calendar.getInstance().getTime();
                            if (today.after(date.getTime())) {
                                rowValsRapport.put("DATE_VISITE", date.getTime());
                                rowValsRapport.put("ID_ETAT_RAPPORT", Integer.valueOf(3));
                            }
                        }
                        try {
                            rowValsRapport.insert();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // For an item already linked to a mission, only the dossier, the verifiers and
                // DATE_DBT are refreshed. The code, name and activities written at creation are
                // left as they were.
                SQLRow rowMission = eltMission.getTable().getRow(row.getInt("ID_MISSION"));
                SQLRowValues rowVals = rowMission.createEmptyUpdateRow();
                rowVals.put("ID_DOSSIER", row.getForeignRow("ID_AFFAIRE_ELEMENT").getInt("ID_DOSSIER"));
                List<SQLRow> rowVerif = new ArrayList<SQLRow>(row.getLinkedRows("POURCENT_SERVICE"));
                if (rowVerif.size() > 0)
                    rowVals.put("ID_VERIFICATEUR", rowVerif.get(0).getInt("ID_VERIFICATEUR"));
                if (rowVerif.size() > 1)
                    rowVals.put("ID_VERIFICATEUR_SUPPL", rowVerif.get(1).getInt("ID_VERIFICATEUR"));
                // Without an intervention date, DATE_DBT keeps its stored value.
                if (date != null)
                    rowVals.put("DATE_DBT", date.getTime());
                try {
                    rowVals.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Reports of an existing mission are touched only once the item has an
                // intervention date.
                if (date != null) {
                    Date day = Calendar.getInstance().getTime();

                    Set<SQLRow> rowRapport = row.getLinkedRows("RAPPORT");
                    // When no report is linked yet, one is created per service share whatever the
                    // KD setting, with the same past-date rule as on creation.
                    if (rowRapport.size() == 0) {
                        // Un rapport par vérificateur
                        Set<SQLRow> rowLink = row.getLinkedRows("POURCENT_SERVICE");
                        SQLElement eltRapport = ComptaPropsConfiguration.getInstance().getDirectory().getElement("RAPPORT");
                        for (SQLRow rowP : rowLink) {
                            SQLRowValues rowValsRapport = new SQLRowValues(eltRapport.getTable());
                            rowValsRapport.put("ID_AFFAIRE", rowFiche.getInt("ID_AFFAIRE"));
                            rowValsRapport.put("ID_FICHE_RENDEZ_VOUS_ELEMENT", idFicheElt);
                            rowValsRapport.put("ID_PERIODICITE", row.getInt("ID_PERIODICITE"));
                            rowValsRapport.put("ID_VERIFICATEUR", rowP.getInt("ID_VERIFICATEUR"));
                            rowValsRapport.put("CODE_MISSION", row.getString("CODE"));
                            rowValsRapport.put("MISSION", row.getString("NOM"));
                            rowValsRapport.put("MONTANT_HT", row.getObject("MONTANT_HT"));

                            if (date != null) {
                                Date d = Calendar.getInstance().getTime();
                                if (d.after(date.getTime())) {
                                    rowValsRapport.put("DATE_VISITE", date.getTime());
                                    rowValsRapport.put("ID_ETAT_RAPPORT", Integer.valueOf(3));
                                }
                            }
                            try {
                                rowValsRapport.insert();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (day.after(date.getTime())) {
                        for (SQLRow rowRapportItem : rowRapport) {
                            SQLRowValues rowValsRapportUpd = rowRapportItem.createEmptyUpdateRow();
                            rowValsRapportUpd.put("DATE_VISITE", date.getTime());
                            int idEtat = rowRapportItem.getInt("ID_ETAT_RAPPORT");
                            // The state is raised to 3 but never lowered.
                            if (idEtat < 3) {
                                rowValsRapportUpd.put("ID_ETAT_RAPPORT", Integer.valueOf(3));
                            }
                            try {
                                rowValsRapportUpd.update();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // The collected flags are written once per task. FAIT true stamps DATE_FAIT with the
        // current time, and false clears it. Example: a task whose items all have a date ends with
        // FAIT true and DATE_FAIT set to now.
        SQLTable tableTache = Configuration.getInstance().getDirectory().getElement("TACHE_COMMON").getTable();
        Date today = new Date();
        for (Integer id : mapTodo.keySet()) {
            Boolean value = mapTodo.get(id);
            if (value != null) {
                SQLRow rowTache = tableTache.getRow(id);
                if (rowTache != null) {
                    SQLRowValues rowValsTache = rowTache.createEmptyUpdateRow();
                    rowValsTache.put("FAIT", value);
                    rowValsTache.put("DATE_FAIT", value ? today : null);
                    try {
                        rowValsTache.update();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the task row is not found, a stack trace is printed and that task is
                    // left unchanged.
                    Thread.dumpStack();
                }
            }
        }
    }

    /**
     * These elements are looked up once, when the class is initialised, so Configuration must be
     * set up before the class is first used.
     */
    private static SQLElement eltFacture = Configuration.getInstance().getDirectory().getElement("SAISIE_VENTE_FACTURE");
    private static SQLElement eltFactureItem = Configuration.getInstance().getDirectory().getElement("SAISIE_VENTE_FACTURE_ELEMENT");
    private static SQLElement eltFicheRdvItem = Configuration.getInstance().getDirectory().getElement("FICHE_RENDEZ_VOUS_ELEMENT");
    private static SQLElement eltAffaire = Configuration.getInstance().getDirectory().getElement("AFFAIRE");

    /**
     * Scratch invoice table shared by addFactureElement, checkMoveCCIP and updateTotal. It holds
     * the lines of one invoice at a time and is cleared before each load. updateTotal sums
     * whatever it holds at the moment it is called.
     */
    private static SaisieVenteFactureMissionTable computeTable = new SaisieVenteFactureMissionTable();

    /**
     * Handles the CCIP shares of one item. A share already marked FACTURE is skipped. For every
     * other share, the invoice of the same sheet and CCIP month is looked up, and the share's
     * invoice line is added to it or updated on it.
     */
    private static void createElementFacture(SQLRow ficheEltRow) {
        Set<SQLRow> CCIProws = ficheEltRow.getLinkedRows("POURCENT_CCIP");
        for (SQLRow row : CCIProws) {
            if (!row.getBoolean("FACTURE")) {
                // on cherche si une facture est deja cree pour cette fiche pour ce mois CCIP
                SQLSelect sel = new SQLSelect(Configuration.getInstance().getBase());
                sel.addSelectStar(eltFacture.getTable());
                // The invoice is matched on the sheet id, reached through the item's
                // ID_FICHE_RENDEZ_VOUS, and on the share's ID_MOIS. When several invoices match,
                // the first one returned is used.
                Where w = new Where(eltFacture.getTable().getField("ID_FICHE_RENDEZ_VOUS"), "=", ficheEltRow.getForeignRow("ID_FICHE_RENDEZ_VOUS").getID());
                w = w.and(new Where(eltFacture.getTable().getField("ID_MOIS_CCIP"), "=", row.getInt("ID_MOIS")));
                sel.setWhere(w);
                @SuppressWarnings("unchecked")
                List<SQLRow> factureRows = (List<SQLRow>) Configuration.getInstance().getBase().getDataSource().execute(sel.asString(), SQLRowListRSH.createFromSelect(sel, eltFacture.getTable()));
                // An ID_SAISIE_VENTE_FACTURE_ELEMENT above 1 counts as an existing invoice line
                // for this share. Otherwise null tells addFactureElement to create a new line.
                SQLRow foreignRow = row.getInt("ID_SAISIE_VENTE_FACTURE_ELEMENT") > 1 ? row.getForeignRow("ID_SAISIE_VENTE_FACTURE_ELEMENT") : null;
                if (factureRows.size() > 0) {
                    SQLRow rowFacture = factureRows.get(0);
                    addFactureElement(ficheEltRow, row, rowFacture, foreignRow);
                } else {
                    // A null invoice tells addFactureElement to create a provisional invoice
                    // first.
                    addFactureElement(ficheEltRow, row, null, foreignRow);
                }

            }
        }
    }

    /**
     * Builds or updates the invoice line for one CCIP share, then recomputes the invoice totals.
     * When rowFacture is null, a provisional invoice is created first, and if that commit fails
     * nothing more is done. It is synchronized on the class because the static computeTable and
     * date format are reused by every call.
     */
    private static synchronized void addFactureElement(SQLRow rowFicheElt, SQLRow rowCCIP, SQLRow rowFacture, SQLRow rowFactureElt) {
        if (rowFacture == null) {
            // The new invoice is filled from the sheet's affaire, then marked provisional and tied
            // to the sheet and the CCIP month, so createElementFacture finds it again on a later
            // save.
            SQLInjector inj = SQLInjector.getInjector(eltAffaire.getTable(), eltFacture.getTable());
            SQLRow ficheRdvRow = rowFicheElt.getForeignRow("ID_FICHE_RENDEZ_VOUS");
            SQLRowValues rowVals = inj.createRowValuesFrom(ficheRdvRow.getInt("ID_AFFAIRE"));
            rowVals.put("PREVISIONNELLE", Boolean.TRUE);
            rowVals.put("ID_FICHE_RENDEZ_VOUS", rowFicheElt.getInt("ID_FICHE_RENDEZ_VOUS"));
            rowVals.put("ID_MOIS_CCIP", rowCCIP.getInt("ID_MOIS"));

            SQLRow rowClient = ficheRdvRow.getForeignRow("ID_CLIENT");
            // The payment mode is taken from the sheet's client and set on the invoice as row
            // values.
            SQLRowValues rowValsMR = new SQLRowValues(rowClient.getForeignRow("ID_MODE_REGLEMENT").createUpdateRow());
            rowVals.put("ID_MODE_REGLEMENT", rowValsMR);

            // The invoice date is the first day of the next occurrence of the CCIP month, counting
            // the current month. ID_MOIS minus 2 gives the Calendar month index. Example: with the
            // current index at 9, ID_MOIS 5 gives 3, raised to 15, so 6 months are added; ID_MOIS
            // 12 gives 10, one month ahead; ID_MOIS 11 gives 9, no months added.
            Calendar c = Calendar.getInstance();
            int actualMonth = c.get(Calendar.MONTH);
            int ccipMonth = rowCCIP.getInt("ID_MOIS") - 2;
            if (actualMonth > ccipMonth) {
                ccipMonth += 12;
            }
            int addMonth = Math.abs(actualMonth - ccipMonth);
            c.add(Calendar.MONTH, addMonth);
            // On met le premier jour du mois
            c.set(Calendar.DAY_OF_MONTH, 1);
            rowVals.put("DATE", c.getTime());

            // The invoice number is the next automatic number followed by the item id, the share
            // id and _TMP.
            String num = NumerotationAutoSQLElement.getNextNumero(SaisieVenteFactureSQLElement.class);
            num += ("_" + rowFicheElt.getID() + "_" + rowCCIP.getID() + "_TMP");

            rowVals.put("NUMERO", num);
            try {
                // On failure the stack trace is printed and rowFacture stays null, so the line
                // step below is skipped.
                rowFacture = rowVals.commit();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (rowFacture != null) {
            final SQLRowValues rowVals;
            // An existing line is first moved off another invoice if needed and then updated.
            // Otherwise a new line is injected from the sheet item.
            if (rowFactureElt != null) {
                checkMoveCCIP(rowFacture, rowFactureElt);
                rowVals = rowFactureElt.createUpdateRow();
            } else {
                SQLInjector inj = SQLInjector.getInjector(eltFicheRdvItem.getTable(), eltFactureItem.getTable());
                rowVals = inj.createRowValuesFrom(rowFicheElt.getID());
            }

            SQLRow rowAffElt = rowFicheElt.getForeignRow("ID_AFFAIRE_ELEMENT");
            // The unit price and initial amount come from the affaire item, the down-payment
            // percentage comes from the CCIP share, and INDICE_N is the index valid at the current
            // time.
            rowVals.put("PRIX_METRIQUE_VT_1", rowAffElt.getObject("PV_UNIT_HT"));
            rowVals.put("MONTANT_INITIAL", rowAffElt.getObject("MONTANT_HT"));
            rowVals.put("POURCENT_ACOMPTE", rowCCIP.getObject("POURCENT"));
            Calendar cal = Calendar.getInstance();
            rowVals.put("INDICE_N", IndiceSQLElement.getIndiceForDate(cal.getTime()));

            // Label example: NOM Visite with an intervention date gives Visite effectuée le
            // followed by the date in dd/MM/yy. Without a date and with ID_MOIS_PREV above 1, it
            // gives Visite prévu en followed by the month's NOM. In any other case it is just the
            // name, or empty when NOM is null.
            Object o = rowFicheElt.getObject("DATE_INTERVENTION");
            Object oNom = rowFicheElt.getObject("NOM");
            String label = oNom == null ? "" : oNom.toString();
            if (o != null) {
                label += " effectuée le " + format.format((Date) o);
            } else {
                int idMois = rowFicheElt.getInt("ID_MOIS_PREV");
                if (idMois > 1) {
                    SQLRow rowMois = rowFicheElt.getForeignRow("ID_MOIS_PREV");
                    label += " prévu en " + rowMois.getString("NOM");
                }
            }
            rowVals.put("NOM", label);
            // Duplicate POURCENT_SERVICE to invoice item
            SQLTable tablePourcentService = Configuration.getInstance().getRoot().findTable("POURCENT_SERVICE");
            List<SQLRow> rowSet = rowFicheElt.getReferentRows(tablePourcentService);
            // The sheet item's service shares are carried over to the invoice line. For an
            // existing line, shares that match on service and verifier are updated by
            // isRowExisting and the others are duplicated. A new line gets a duplicate of each
            // share.
            if (rowFactureElt != null) {
                List<SQLRow> list = rowFactureElt.getReferentRows(tablePourcentService);
                for (SQLRow rowService : rowSet) {
                    if (!isRowExisting(rowService, list, rowVals)) {
                        // The duplicate loses its keys and its link to the sheet item, and is
                        // attached to rowVals instead of being saved on its own here.
                        final SQLRowValues rowValsService = rowService.createUpdateRow();
                        rowValsService.clearPrimaryKeys();
                        rowValsService.putEmptyLink("ID_FICHE_RENDEZ_VOUS_ELEMENT");
                        rowValsService.put("ID_SAISIE_VENTE_FACTURE_ELEMENT", rowVals);
                    }
                }
            } else {
                for (SQLRow rowService : rowSet) {
                    final SQLRowValues rowValsService = rowService.createUpdateRow();
                    rowValsService.clearPrimaryKeys();
                    rowValsService.putEmptyLink("ID_FICHE_RENDEZ_VOUS_ELEMENT");
                    rowValsService.put("ID_SAISIE_VENTE_FACTURE_ELEMENT", rowVals);
                }
            }
            // The summary text is built from rowVals after the shares have been attached to it.
            rowVals.put("POURCENT_SERVICE", ServicePourcentItemTable.getStringVerificateurs(rowVals));

            rowVals.put("ID_SAISIE_VENTE_FACTURE", rowFacture.getID());

            // The CCIP share is attached to the line before its summary text is built from it.
            final SQLRowValues rowValsCCIP = rowCCIP.asRowValues();
            rowValsCCIP.put("ID_SAISIE_VENTE_FACTURE_ELEMENT", rowVals);
            rowVals.put("POURCENT_CCIP", PourcentCCIPItemTable.getStringPourcentCCIP(rowValsCCIP));

            // The invoice's lines are loaded into the scratch table and the line being saved is
            // added. The change and quantity events are then fired so computed columns are
            // refreshed before updateTotal sums them. updateField then writes the invoice id onto
            // the scratch table's rows.
            computeTable.getRowValuesTable().clear();
            computeTable.insertFrom("ID_SAISIE_VENTE_FACTURE", rowFacture.getID(), rowVals.getID());
            computeTable.getRowValuesTable().getRowValuesTableModel().addRow(rowVals);
            computeTable.getRowValuesTable().getRowValuesTableModel().fireTableDataChanged();
            computeTable.getQteElement().fireModification(rowVals);
            updateTotal(rowFacture);
            computeTable.getRowValuesTable().updateField("ID_SAISIE_VENTE_FACTURE", rowFacture.getID());
        }
    }

    /**
     * Matches on ID_SERVICE and ID_VERIFICATEUR and stops at the first hit. The matched share gets
     * the new POURCENT, stored with the invoice item rowItem.
     */
    private static boolean isRowExisting(SQLRow row, List<SQLRow> list, SQLRowValues rowItem) {
        // list holds the shares already on the invoice line. When nothing matches, the caller
        // duplicates the share instead.
        for (SQLRow rowExisting : list) {
            if (rowExisting.getInt("ID_SERVICE") == row.getInt("ID_SERVICE") && rowExisting.getInt("ID_VERIFICATEUR") == row.getInt("ID_VERIFICATEUR")) {
                final SQLRowValues rowVals = rowExisting.asRowValues();
                rowVals.put("POURCENT", row.getObject("POURCENT"));
                rowVals.put("ID_SAISIE_VENTE_FACTURE_ELEMENT", rowItem);
                return true;
            }
        }
        return false;
    }

    /**
     * Same SAISIE_VENTE_FACTURE element as eltFacture, used here to archive an invoice that is
     * left without lines.
     */
    private static SQLElement factureElement = Configuration.getInstance().getDirectory().getElement("SAISIE_VENTE_FACTURE");

    /**
     * Called before addFactureElement updates an existing line. When the line belongs to another
     * invoice, its invoice link is emptied and the old invoice's lines are reloaded into
     * computeTable. The old invoice is then archived if no lines remain, or has its totals
     * recomputed otherwise. The caller clears computeTable again before its own load.
     */
    private static void checkMoveCCIP(SQLRow rowFacture, SQLRow rowFactureElt) {
        if (rowFactureElt.getInt("ID_SAISIE_VENTE_FACTURE") != rowFacture.getID()) {
            final SQLRow oldFacture = rowFactureElt.getForeignRow("ID_SAISIE_VENTE_FACTURE");
            final SQLRowValues rowVals = rowFactureElt.createEmptyUpdateRow();
            rowVals.putEmptyLink("ID_SAISIE_VENTE_FACTURE");
            try {
                rowVals.commit();
                computeTable.getRowValuesTable().clear();
                computeTable.insertFrom("ID_SAISIE_VENTE_FACTURE", oldFacture.getID());
                if (computeTable.getRowValuesTable().getRowCount() == 0) {
                    factureElement.archive(oldFacture);
                } else {
                    updateTotal(oldFacture);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums the HT and TTC columns of whatever computeTable holds and writes the totals on the
     * invoice, with T_TVA as their difference. Example: lines of 1000 and 500 HT with 1200 and 600
     * TTC give T_HT 1500, T_TTC 1800 and T_TVA 300.
     */
    private static void updateTotal(SQLRow rowFacture) {
        long totalHT = 0;
        long totalTTC = 0;
        long totalService = 0;
        int columnIndexHT = computeTable.getRowValuesTable().getRowValuesTableModel().getColumnIndexForElement(computeTable.getPrixTotalHTElement());
        int columnIndexService = computeTable.getRowValuesTable().getRowValuesTableModel().getColumnIndexForElement(computeTable.getPrixServiceElement());
        int columnIndexTTC = computeTable.getRowValuesTable().getRowValuesTableModel().getColumnIndexForElement(computeTable.getPrixTotalTTCElement());

        for (int i = 0; i < computeTable.getRowValuesTable().getRowValuesTableModel().getRowCount(); i++) {
            Number nHT = (Number) computeTable.getRowValuesTable().getRowValuesTableModel().getValueAt(i, columnIndexHT);
            totalHT += nHT.longValue();

            // T_SERVICE adds the HT of lines flagged as service only when the ArticleService
            // preference reads true. Boolean.valueOf gives false for null or any other text, and
            // T_SERVICE then stays 0.
            final String val = DefaultNXProps.getInstance().getStringProperty("ArticleService");
            final Boolean bServiceActive = Boolean.valueOf(val);
            if (bServiceActive != null && bServiceActive) {
                Boolean b = (Boolean) computeTable.getRowValuesTable().getRowValuesTableModel().getValueAt(i, columnIndexService);
                if (b)
                    totalService += nHT.longValue();
            }

            Number nTTC = (Number) computeTable.getRowValuesTable().getRowValuesTableModel().getValueAt(i, columnIndexTTC);
            totalTTC += nTTC.longValue();

        }
        final SQLRowValues rowValsFacture = rowFacture.createEmptyUpdateRow();
        rowValsFacture.put("T_HT", totalHT);
        rowValsFacture.put("T_TVA", totalTTC - totalHT);
        rowValsFacture.put("T_TTC", totalTTC);
        rowValsFacture.put("T_SERVICE", totalService);
        try {
            rowValsFacture.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a date forward by the periodicity's NB_MOIS and NB_ANNEE. It returns null when there
     * is no date, no periodicity (id 1 or less), or when the two counts add up to 0 or less. The
     * lenient Calendar carries month overflow into the year: month index 10 plus 3 becomes 13,
     * read back as index 1 of the next year, before NB_ANNEE is added.
     */
    private static Date report(Date d, SQLRow rowPeriod) {
        if (d != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            if (rowPeriod != null && rowPeriod.getID() > 1) {
                int nbMois = rowPeriod.getInt("NB_MOIS");
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + nbMois);
                int nbYear = rowPeriod.getInt("NB_ANNEE");
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + nbYear);

                if (nbYear + nbMois > 0) {
                    return cal.getTime();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Applies the same shift to a month id, where the id minus 2 is the Calendar month index and 1
     * means none. Example: ID_MOIS_PREV 12 is index 10; with NB_MOIS 3 the month becomes 13,
     * normalised to index 1, so 3 is returned. No month, no periodicity or a zero shift gives 1.
     */
    private static int reportMonth(int month, SQLRow rowPeriod) {
        if (month > 1) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // Day 1 is set first so that moving into a shorter month cannot spill over into the
            // month after it.
            cal.set(Calendar.MONTH, month - 2);
            if (rowPeriod != null && rowPeriod.getID() > 1) {
                int nbMois = rowPeriod.getInt("NB_MOIS");
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + nbMois);
                int nbYear = rowPeriod.getInt("NB_ANNEE");
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + nbYear);

                if (nbYear + nbMois > 0) {
                    return cal.get(Calendar.MONTH) + 2;
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * For each item of the sheet, it computes the next dates from the item's periodicity, then
     * creates or refreshes the linked next item and copies the shares onto it. The sheet's VALID
     * becomes true only when every item, as read at the start, has VALID true. A sheet with no
     * items is therefore marked valid.
     */
    public static void createRendezVous(int idFiche) {
        SQLElement eltFicheRdvElt = Configuration.getInstance().getDirectory().getElement("FICHE_RENDEZ_VOUS_ELEMENT");
        SQLElement eltFicheRdv = Configuration.getInstance().getDirectory().getElement("FICHE_RENDEZ_VOUS");
        SQLRow rowFiche = eltFicheRdv.getTable().getRow(idFiche);
        List<SQLRow> setElement = rowFiche.getReferentRows(eltFicheRdvElt.getTable());
        // /!\ Si une ligne du rdv n'est pas validée, cette fiche n'est pas validée
        boolean ficheValid = true;

        for (SQLRow row : setElement) {

            // Only sets FAIT to true, never clears it, and leaves DATE_FAIT untouched. The undefined
            // task (no task) is left alone, as in createMission.
            SQLRow rowTache = row.getForeignRow("ID_TACHE_COMMON_NON_PRIS");
            if (!rowTache.isUndefined() && !rowTache.getBoolean("FAIT") && row.getObject("DATE_INTERVENTION") != null) {
                SQLRowValues rowVals = rowTache.createEmptyUpdateRow();
                rowVals.put("FAIT", Boolean.TRUE);
                try {
                    rowVals.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // Gérer date prévisionnelle et dates d'échéance suivantes
            Date datePrev = null;
            // DATE_INTERVENTION is checked for null before getDate is called. With no periodicity,
            // report returns null, so the next item gets no planned date.
            if (row.getObject("DATE_INTERVENTION") != null) {
                datePrev = report(row.getDate("DATE_INTERVENTION").getTime(), row.getForeignRow("ID_PERIODICITE"));
            }
            Date dateEch = null;
            if (row.getObject("DATE_ECHEANCE") != null) {
                dateEch = report(row.getDate("DATE_ECHEANCE").getTime(), row.getForeignRow("ID_PERIODICITE"));
            }
            int idMois = 1;
            // A null month stays 1. Otherwise reportMonth shifts it, or yields 1.
            if (row.getObject("ID_MOIS_PREV") != null) {
                idMois = reportMonth(row.getInt("ID_MOIS_PREV"), row.getForeignRow("ID_PERIODICITE"));
            }

            // Le prochain RDV à gérer existe-t'il déjà ?
            int idNextRdv = row.getInt("ID_FICHE_RENDEZ_VOUS_ELEMENT_NEXT");
            // An ID_FICHE_RENDEZ_VOUS_ELEMENT_NEXT of 1 or less means there is no next item yet.
            if (idNextRdv <= 1) {
                // Non, en créée un nouveau
                SQLInjector inj = SQLInjector.getInjector(eltFicheRdvElt.getTable(), eltFicheRdvElt.getTable());
                SQLRowValues rowVals = inj.createRowValuesFrom(row);
                rowVals.put("DATE_PREV", datePrev);
                rowVals.put("DATE_ECHEANCE", dateEch);
                rowVals.put("ID_MOIS_PREV", idMois);
                rowVals.put("VALID", Boolean.FALSE);

                try {
                    // The new item's id is written back on this one, so the next save of the sheet
                    // refreshes that item rather than creating another.
                    final SQLRow rowLink = rowVals.insert();
                    final SQLRowValues rowValsLink = row.createEmptyUpdateRow();
                    rowValsLink.put("ID_FICHE_RENDEZ_VOUS_ELEMENT_NEXT", rowLink.getID());
                    rowValsLink.commit();
                    reportVerifAndCCIP(row, rowLink);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // Oui, le MaJ
                SQLRow rowNext = eltFicheRdvElt.getTable().getRow(row.getInt("ID_FICHE_RENDEZ_VOUS_ELEMENT_NEXT"));
                SQLRowValues rowValsNext = rowNext.createEmptyUpdateRow();
                rowValsNext.put("DATE_PREC", row.getObject("DATE_INTERVENTION"));
                rowValsNext.put("DATE_PREV", datePrev);
                rowValsNext.put("ID_MOIS_PREV", idMois);
                rowValsNext.put("DATE_ECHEANCE", dateEch);
                try {
                    rowValsNext.update();
                    reportVerifAndCCIP(row, rowNext);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // VALID is read from the item as it was loaded at the top of the method.
            ficheValid = ficheValid && row.getBoolean("VALID");
        }

        // Valide la fiche de rdv si toutes ses lignes sont validées
        SQLRowValues rowValsFiche = rowFiche.createEmptyUpdateRow();
        rowValsFiche.put("VALID", ficheValid);
        try {
            rowValsFiche.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the service and CCIP shares from an item to its next item, and only while the next
     * item is not PRIS. Shares are paired by position: the i-th old share overwrites the i-th new
     * one, extra old shares are inserted as new rows, and extra new shares are left as they are.
     */
    public static void reportVerifAndCCIP(SQLRow rowOld, SQLRow rowNew) {

        if (!rowNew.getBoolean("PRIS")) {
            final SQLTable tablePourcent = Configuration.getInstance().getRoot().findTable("POURCENT_SERVICE");
            final List<SQLRow> oldService = rowOld.getReferentRows(tablePourcent);
            final List<SQLRow> newService = rowNew.getReferentRows(tablePourcent);
            int i = 0;
            for (SQLRow row : oldService) {
                // The whole old share is copied with its key cleared and relinked to the new item.
                // update(id) then writes it over the paired share, while commit inserts it as a
                // new row.
                final SQLRowValues rowVals = row.asRowValues();
                rowVals.clearPrimaryKeys();
                rowVals.put("ID_FICHE_RENDEZ_VOUS_ELEMENT", rowNew.getID());
                if (i < newService.size()) {
                    try {
                        rowVals.update(newService.get(i).getID());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        rowVals.commit();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
                i++;
            }

            final SQLTable tablePourcentCCIP = Configuration.getInstance().getRoot().findTable("POURCENT_CCIP");
            final List<SQLRow> oldCCIP = rowOld.getReferentRows(tablePourcentCCIP);
            final List<SQLRow> newCCIP = rowNew.getReferentRows(tablePourcentCCIP);
            final SQLRow rowPeriodicite = rowNew.getForeignRow("ID_PERIODICITE");
            int mois = rowPeriodicite.getInt("NB_MOIS");
            i = 0;
            for (SQLRow row : oldCCIP) {
                // Unlike the service copy, only NOM, POURCENT, the shifted ID_MOIS and the item
                // link are carried over.
                SQLRowValues rowVals = row.createEmptyUpdateRow();
                rowVals.clearPrimaryKeys();
                rowVals.put("ID_FICHE_RENDEZ_VOUS_ELEMENT", rowNew.getID());
                rowVals.put("NOM", row.getString("NOM"));
                rowVals.put("POURCENT", row.getObject("POURCENT"));
                // Worked example: ID_MOIS 5 with NB_MOIS 3 gives (3 + 3) % 12 = 6, stored as 8;
                // ID_MOIS 7 (June) with NB_MOIS 6 gives 11, stored as 13 (December). NB_ANNEE is
                // not applied to the month.
                int newMois = (row.getInt("ID_MOIS") - 2 + mois) % 12;
                rowVals.put("ID_MOIS", newMois + 2);
                if (i < newCCIP.size()) {
                    try {
                        rowVals.update(newCCIP.get(i).getID());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        rowVals.commit();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                i++;
            }

            // The new item's summary columns are rebuilt once its shares have been rewritten.
            final SQLRowValues rowValsRdvNew = rowNew.createEmptyUpdateRow();
            rowValsRdvNew.put("POURCENT_CCIP", PourcentCCIPItemTable.getStringPourcentCCIP(rowValsRdvNew));
            rowValsRdvNew.put("POURCENT_SERVICE", ServicePourcentItemTable.getStringVerificateurs(rowValsRdvNew));
            try {
                rowValsRdvNew.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a row in two passes. The first select carries only the id, ID_AFFAIRE and ID_CLIENT,
     * so the affaire listener sets the client and the contact filter before the contact and the
     * other values arrive in the second select. The table is reloaded at the end, since the
     * listener skips the reload while the form is filling.
     */
    @Override
    public void select(SQLRowAccessor r) {
        if (r == null) {
            super.select(r);
        } else {

            SQLRowValues rVals = r.asRowValues();
            SQLRowValues vals = new SQLRowValues(r.getTable());
            vals.load(rVals, CollectionUtils.createSet("ID_AFFAIRE"));
            vals.setID(rVals.getID());
            vals.put("ID_CLIENT", rVals.getObject("ID_CLIENT"));
            System.err.println("LOAD VALS");
            super.select(vals);

            // ID_CLIENT and ID_AFFAIRE are dropped from the second pass because the first pass has
            // already set them.
            rVals.remove("ID_CLIENT");
            rVals.remove("ID_AFFAIRE");
            // pas de date en insertion
            if (this.getMode() == SQLComponent.Mode.INSERTION) {
                getView("DATE").resetValue();
                rVals.remove("DATE");
            }
            System.err.println("LOAD RVALS");
            super.select(rVals);
        }
        reloadTable();
    }

    /**
     * Rebuilds the item table: it clears the rows, loads the items whose ID_FICHE_RENDEZ_VOUS is
     * the selected id, then passes the selected affaire row to loadAffaire with false.
     */
    private final void reloadTable() {
        this.table.getModel().clearRows();
        this.table.insertFrom("ID_FICHE_RENDEZ_VOUS", this.getSelectedID());
        this.table.loadAffaire(this.selAffaire.getSelectedRow(), false);
    }
}
