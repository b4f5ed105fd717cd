/*
 * Builds a panel holding an editable table of FICHE_RENDEZ_VOUS_ELEMENT rows whose columns depend
 * on whether the configuration reports the customer as KD. The constructor collects column
 * elements in display order, builds the model and table from them, and then attaches
 * autocompletion managers that copy CODE_MISSION values (and, for KD, OBJET names) into other
 * columns of the same row. Callers then narrow the site combo to one client with setIdClient and
 * pull pending elements of a business case with loadAffaire, which skips elements already present
 * in the table.
 */
package org.dalvivia.gestion.element.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import org.apache.commons.dbutils.handlers.ArrayListHandler;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.users.UserManager;
import org.dalvivia.sql.view.list.AutoCompletionManager;
import org.dalvivia.sql.view.list.CellDynamicModifier;
import org.dalvivia.sql.view.list.RowValuesTable;
import org.dalvivia.sql.view.list.RowValuesTableModel;
import org.dalvivia.sql.view.list.SQLTableElement;
import org.dalvivia.ui.DefaultGridBagConstraints;
import org.dalvivia.ui.MultiLineTableHeaderRenderer;
import org.dalvivia.ui.table.TimestampTableCellEditor;
import org.dalvivia.ui.table.TimestampTableCellRenderer;

public class FicheRdvItemTable extends JPanel {

    private RowValuesTable table;
    private SQLTable tableObjet = Configuration.getInstance().getBase().getTable("OBJET");
    /**
     * Assigned only near the end of the constructor and only for KD customers, so the
     * OBJET_INSPECTE modifier must test it for null before narrowing the completion.
     */
    private AutoCompletionManager autoCompletionObjet = null;
    // Element du site d'intervention, filtré selon le client
    private SQLTableElement tableElementSite;
    private SQLTable tableUser = Configuration.getInstance().getBase().getTable("USER_COMMON");
    private int idUser = UserManager.getInstance().getCurrentUser().getId();
    SQLRow rowUser = tableUser.getRow(this.idUser);

    public FicheRdvItemTable() {
        // recuperation du type de client
        final boolean customerIsKD = ((ComptaPropsConfiguration) Configuration.getInstance()).customerIsKD();

        this.setLayout(new GridBagLayout());
        final GridBagConstraints c = new DefaultGridBagConstraints();

        // On récupére l'élément FICHE_RENDEZ_VOUS_ELEMENT
        final SQLElement elt = Configuration.getInstance().getDirectory().getElement("FICHE_RENDEZ_VOUS_ELEMENT");

        // On crée une liste qui va contenir la liste des éléments
        final List<SQLTableElement> list = new Vector<SQLTableElement>();

        // On ajoute un element modifiable : ici CODE
        final SQLTableElement tableElementCode = new SQLTableElement(elt.getTable().getField("CODE"));
        list.add(tableElementCode);

        final SQLTableElement tableElementNom = new SQLTableElement(elt.getTable().getField("NOM"));
        list.add(tableElementNom);

        // Ajout du % Service
        if (!customerIsKD) {
            // For non-KD customers both percentages are edited as text through a
            // MultiLineTableCellEditor that wraps a nested item table built with a null argument.
            final ServicePourcentItemTable servicePourcentItemTable = new ServicePourcentItemTable(null);
            final SQLTableElement eltPourcent = new SQLTableElement(elt.getTable().getField("POURCENT_SERVICE"), String.class, new MultiLineTableCellEditor(servicePourcentItemTable.getTable(), servicePourcentItemTable));
            list.add(eltPourcent);

            final PourcentCCIPItemTable pourcentCCIPItemTable = new PourcentCCIPItemTable(null);
            final SQLTableElement eltPourcentCCIP = new SQLTableElement(elt.getTable().getField("POURCENT_CCIP"), String.class, new MultiLineTableCellEditor(pourcentCCIPItemTable.getTable(), pourcentCCIPItemTable));
            list.add(eltPourcentCCIP);
        }

        // Stays null for non-KD customers; it is only used inside the KD branch that follows.
        SQLTableElement tableElementDomaine = null;
        if (customerIsKD) {
            tableElementDomaine = new SQLTableElement(elt.getTable().getField("ID_DOMAINE"));
            list.add(tableElementDomaine);
        } else {
            final SQLTableElement tableElementActivite = new SQLTableElement(elt.getTable().getField("ACTIVITE"));
            list.add(tableElementActivite);

            final SQLTableElement tableElementSousActivite = new SQLTableElement(elt.getTable().getField("SOUS_ACTIVITE"));
            list.add(tableElementSousActivite);

            final SQLTableElement tableElementNota = new SQLTableElement(elt.getTable().getField("NOTA"));
            list.add(tableElementNota);
        }

        SQLTableElement tableElementObjetInspect = null;
        if (customerIsKD) {

            final SQLTableElement tableElementNature = new SQLTableElement(elt.getTable().getField("ID_NATURE_MISSION"));
            list.add(tableElementNature);

            final SQLTableElement tableElementRef = new SQLTableElement(elt.getTable().getField("REFERENTIEL_INSPECTION"));
            list.add(tableElementRef);

            tableElementObjetInspect = new SQLTableElement(elt.getTable().getField("OBJET_INSPECTE"));
            list.add(tableElementObjetInspect);

            // Registering the object column as a listener of the domain column makes a change of
            // domain run computeValueFrom on the object cell.
            tableElementDomaine.addModificationListener(tableElementObjetInspect);
            // The modifier is used for its side effect of narrowing the object autocompletion to
            // the row's domain; it returns the current OBJET_INSPECTE value, so the cell content
            // itself is not altered.
            tableElementObjetInspect.setModifier(new CellDynamicModifier() {
                @Override
                public Object computeValueFrom(final SQLRowValues row) {
                    final SQLRowAccessor rowDomaine = row.getForeign("ID_DOMAINE");
                    if (rowDomaine != null) {
                        final Where w = new Where(FicheRdvItemTable.this.tableObjet.getField("ID_DOMAINE"), "=", rowDomaine.getID());
                        if (FicheRdvItemTable.this.autoCompletionObjet != null) {
                            // An id of 1 or less removes the filter, the same threshold that
                            // setIdClient and loadAffaire use. Example: domain 5 limits
                            // suggestions to OBJET rows with ID_DOMAINE = 5, while domain 1 offers
                            // every object.
                            if (rowDomaine.getID() > 1) {
                                System.err.println("Set Where " + w);
                                FicheRdvItemTable.this.autoCompletionObjet.setWhere(w);
                            } else {
                                FicheRdvItemTable.this.autoCompletionObjet.setWhere(null);
                            }
                        }
                    } else if (FicheRdvItemTable.this.autoCompletionObjet != null) {
                        System.err.println("Set Null Where ");
                        FicheRdvItemTable.this.autoCompletionObjet.setWhere(null);
                    }

                    return row.getObject("OBJET_INSPECTE");
                }
            });

            final SQLTableElement tableElementLocalObjetInspect = new SQLTableElement(elt.getTable().getField("LOCAL_OBJET_INSPECTE"));
            list.add(tableElementLocalObjetInspect);

            final SQLTableElement tableElementInfosObjetInspect = new SQLTableElement(elt.getTable().getField("INFOS_OBJET_INSPECTE"));
            list.add(tableElementInfosObjetInspect);
        }

        // Ajout du Site d'intervention
        this.tableElementSite = new SQLTableElement(elt.getTable().getField("ID_SITE_INTERVENTION"));
        list.add(this.tableElementSite);

        // Ajout de l'etat du rdv
        final SQLTableElement tableElementSituation = new SQLTableElement(elt.getTable().getField("SITUATION_ADMIN"));
        list.add(tableElementSituation);

        // Ajout de la périodicité
        final SQLTableElement tableElementPeriodicite = new SQLTableElement(elt.getTable().getField("ID_PERIODICITE"));
        list.add(tableElementPeriodicite);

        // Ajout du vérificateur
        if (customerIsKD) {
            final SQLTableElement tableElementVerif = new SQLTableElement(elt.getTable().getField("ID_VERIFICATEUR"));
            list.add(tableElementVerif);
        }

        // Ajout du temps
        final SQLTableElement tableElementTemps = new SQLTableElement(elt.getTable().getField("TEMPS"));
        list.add(tableElementTemps);

        // Ajout de la date de la précédente visite
        final SQLTableElement tableElementDateOld = new SQLTableElement(elt.getTable().getField("DATE_PREC"), Timestamp.class, new TimestampTableCellEditor(false));
        list.add(tableElementDateOld);

        // On ajoute un element pour la date : ici DATE_INTERVENTION
        final SQLTableElement tableElementDatePrevu = new SQLTableElement(elt.getTable().getField("DATE_INTERVENTION"), Timestamp.class, new TimestampTableCellEditor());
        list.add(tableElementDatePrevu);

        // Ajout de l'échéance du rapport
        final SQLTableElement tableElementEchRapport = new SQLTableElement(elt.getTable().getField("ECHEANCE_RAPPORT"));
        list.add(tableElementEchRapport);

        // Ajout du Pris en compte
        final SQLTableElement tableElementPris = new SQLTableElement(elt.getTable().getField("PRIS"), Boolean.class);
        list.add(tableElementPris);

        // On ajoute un element pour la validation
        final SQLTableElement tableElementValid = new SQLTableElement(elt.getTable().getField("VALID"), Boolean.class);
        list.add(tableElementValid);

        // Seuls les utilisateur autorisés peuvent debloquer le rdv
        tableElementValid.setEditable(UserManager.getInstance().getCurrentUser().getRights().haveRight("LOCK_RDV"));

        // On ajoute un element pour la DATE_ECHEANCE
        final SQLTableElement tableElementDateEcheance = new SQLTableElement(elt.getTable().getField("DATE_ECHEANCE"), Timestamp.class, new TimestampTableCellEditor());
        list.add(tableElementDateEcheance);

        // On ajoute un element pour le mois prévisionnel d'intervention
        final SQLTableElement tableElementMoisPrev = new SQLTableElement(elt.getTable().getField("ID_MOIS_PREV"));
        list.add(tableElementMoisPrev);

        // Creation du modele de table
        // On applique la liste des éléments et on précise quel element est l'element par défaut
        final RowValuesTableModel model = new RowValuesTableModel(elt, list, elt.getTable().getField("NOM"), false, null, elt.getTable().getField("VALID"));

        // On construit la table avec la liste des eléments
        this.table = new RowValuesTable(model, null);

        // On configure le renderer pour la date
        final int indexDatePrevu = model.getColumnIndexForElement(tableElementDatePrevu);

        // Only DATE_INTERVENTION gets the timestamp renderer; the other Timestamp columns keep the
        // table's default renderer.
        this.table.getColumnModel().getColumn(indexDatePrevu).setCellRenderer(new TimestampTableCellRenderer());

        // On desactive les infobulles sur le tableau
        ToolTipManager.sharedInstance().unregisterComponent(this.table);
        ToolTipManager.sharedInstance().unregisterComponent(this.table.getTableHeader());

        // Ajout de l'autocompletion sur la table
        AutoCompletionManager autoCompletionCode = new AutoCompletionManager(tableElementCode, ((ComptaPropsConfiguration) Configuration.getInstance()).getSQLBaseSociete().getField("CODE_MISSION.CODE"), table, table.getRowValuesTableModel());
        autoCompletionCode.fill("NOM", "NOM");
        autoCompletionCode.fill("ACTIVITE", "ACTIVITE");
        autoCompletionCode.fill("SOUS_ACTIVITE", "SOUS_ACTIVITE");
        if (customerIsKD) {
            autoCompletionCode.fill("ID_NATURE_MISSION", "ID_NATURE_MISSION");
            autoCompletionCode.fill("ID_DOMAINE", "ID_DOMAINE");
            autoCompletionCode.fill("REFERENTIEL_INSPECTION", "REFERENTIEL_INSPECTION");
        } else
            autoCompletionCode.fill("NOTA", "NOTA");

        // Same completion keyed on the mission name, which fills CODE instead of NOM.
        AutoCompletionManager autoCompletionNom = new AutoCompletionManager(tableElementNom, ((ComptaPropsConfiguration) Configuration.getInstance()).getSQLBaseSociete().getField("CODE_MISSION.NOM"), table, table.getRowValuesTableModel());
        autoCompletionNom.fill("CODE", "CODE");
        autoCompletionNom.fill("ACTIVITE", "ACTIVITE");
        autoCompletionNom.fill("SOUS_ACTIVITE", "SOUS_ACTIVITE");
        if (customerIsKD) {
            autoCompletionNom.fill("ID_NATURE_MISSION", "ID_NATURE_MISSION");
            autoCompletionNom.fill("ID_DOMAINE", "ID_DOMAINE");
            autoCompletionNom.fill("REFERENTIEL_INSPECTION", "REFERENTIEL_INSPECTION");
        } else
            autoCompletionNom.fill("NOTA", "NOTA");

        if (customerIsKD) {
            // The chosen OBJET.NOM is written into OBJET_INSPECTE, and the domain modifier sets
            // this manager's Where clause.
            autoCompletionObjet = new AutoCompletionManager(tableElementObjetInspect, ((ComptaPropsConfiguration) Configuration.getInstance()).getBase().getField("OBJET.NOM"), table, table.getRowValuesTableModel());
            autoCompletionObjet.fill("NOM", "OBJET_INSPECTE");
        }

        // Ajout à l'interface
        c.gridy++;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        this.add(new JScrollPane(this.table), c);

        // Mise en forme multi ligne des headers
        for (int i = 0; i < this.table.getColumnCount(); i++) {
            this.table.getColumnModel().getColumn(i).setHeaderRenderer(new MultiLineTableHeaderRenderer());
        }

    }

    /**
     * Delegates to the table, always passing PRIS as the third argument.
     */
    public void updateField(String field, int id) {
        this.table.updateField(field, id, "PRIS");
    }

    public void insertFrom(String field, int id) {
        this.table.insertFrom(field, id);
    }

    /**
     * A client id above 1 limits the site combo to sites of that client; any other value clears
     * the filter. Example: client 42 gives a Where clause of ID_ETABLISSEMENT = 42 on the table
     * that ID_SITE_INTERVENTION points to.
     */
    public void setIdClient(int idClient) {
        if (this.tableElementSite != null) {
            Where w = null;
            if (idClient > 1) {
                final SQLField fk = this.tableElementSite.getField();
                // The site table is resolved through the foreign key graph rather than by name, so
                // it follows whatever table the field references.
                final SQLTable tableSite = fk.getDBSystemRoot().getGraph().getForeignTable(fk);
                w = new Where(tableSite.getField("ID_ETABLISSEMENT"), "=", idClient);
            }
            this.tableElementSite.setWhereCombo(w);
        }
    }

    public RowValuesTableModel getModel() {
        return this.table.getRowValuesTableModel();
    }

    /**
     * Clearing happens before the null check, so loadAffaire(null, true) simply empties the table.
     */
    public void loadAffaire(SQLRowAccessor row, boolean clear) {
        if (clear)
            getModel().clearRows();
        if (row == null)
            return;

        final SQLSelect sel = new SQLSelect(Configuration.getInstance().getBase());
        final SQLTable tableAffaireElt = Configuration.getInstance().getBase().getTable("AFFAIRE_ELEMENT");
        final SQLTable tableFicheRdvElt = Configuration.getInstance().getBase().getTable("FICHE_RENDEZ_VOUS_ELEMENT");
        sel.addSelect(tableFicheRdvElt.getKey());

        // The join is written as a Where equality between the foreign key and the affaire element
        // key; the other conditions keep only elements of this case whose contract is not ended
        // and which are not yet taken.
        Where w = new Where(tableFicheRdvElt.getField("ID_AFFAIRE_ELEMENT"), "=", tableAffaireElt.getKey());
        w = w.and(new Where(tableAffaireElt.getField("ID_AFFAIRE"), "=", row.getID()));
        w = w.and(new Where(tableAffaireElt.getField("FIN_CONTRAT"), "=", Boolean.FALSE));
        w = w.and(new Where(tableFicheRdvElt.getField("PRIS"), "=", Boolean.FALSE));
        sel.setWhere(w);

        @SuppressWarnings("unchecked")
        final List<Object[]> rows = (List<Object[]>) Configuration.getInstance().getBase().getDataSource().execute(sel.asString(), new ArrayListHandler());
        // Records the affaire element of each row that already has a stored ID other than 1, so
        // loading the same case again without clearing does not duplicate rows; rows without an ID
        // are not counted.
        final List<Integer> lAlreadyAdded = new ArrayList<Integer>();
        for (int i = 0; i < getModel().getRowCount(); i++) {
            final SQLRowValues rowVals = getModel().getRowValuesAt(i);
            if (rowVals.getObject("ID") != null && rowVals.getInt("ID") != 1) {
                lAlreadyAdded.add(rowVals.getInt("ID_AFFAIRE_ELEMENT"));
            }
        }
        for (final Object[] o : rows) {
            if (o != null) {
                // The query selects only the key, so o[0] holds the id, which is parsed from its
                // text form.
                final SQLRow ficheRow = tableFicheRdvElt.getRow(Integer.parseInt(o[0].toString()));
                // Ids of 1 or less are skipped, the same threshold used for the domain and client
                // filters.
                if (ficheRow != null && ficheRow.getID() > 1) {
                    if (!lAlreadyAdded.contains(ficheRow.getInt("ID_AFFAIRE_ELEMENT"))) {
                        getModel().addRow(ficheRow.createUpdateRow());
                    }
                }
            }
        }
    }
}
