/*
 * Swing form for a company-level customer row that embeds the shared customer form in a first tab
 * and puts billing details (payment mode, addresses, ledger account) in a second. addViews builds
 * both tabs and their listeners, and it must run before select, insert, update or createDefaults,
 * which all use the widgets it creates. select loads a row into both forms. insert and update save
 * this row first, then commitClientCommon saves or creates the shared customer, links it through
 * ID_CLIENT and keeps its NB_SOCIETE_REF count. insert also adds a site and can generate a "411"
 * account. Validity and validation text combine both forms.
 */
package org.dalvivia.gestion.element.gestcomm;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.ctech.element.client.ClientSQLComponent;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.gestion.element.ModeDeReglementNGSQLComponent;
import org.dalvivia.gestion.element.compta.ComptePCESQLElement;
import org.dalvivia.gestion.model.ISQLCompteSelector;
import org.dalvivia.gestion.preferences.ModeReglementDefautPrefPanel;
import org.dalvivia.gestion.utils.DeviseField;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.ElementSQLObject;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLBackgroundTableCache;
import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.request.SQLRowItemView;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.ui.DefaultGridBagConstraints;
import org.dalvivia.ui.TitledSeparator;
import org.dalvivia.utils.checks.ValidListener;
import org.dalvivia.utils.checks.ValidObject;

public class ClientSocieteSQLComponent extends BaseSQLComponent {

    public ClientSocieteSQLComponent(SQLElement elt) {
        super(elt);
    }

    /**
     * Account id used as the ID_COMPTE_PCE default. createDefaults reloads it from the
     * PREFS_COMPTE row with id 2 and falls back to the "Clients" default account when that value
     * is 1 or less. Ids of 1 or less mean "no row" throughout this class.
     */
    private int idDefaultCompteClient = 1;
    private JCheckBox checkAdrLivraison;
    private JCheckBox checkAdrFacturation;

    /**
     * Every JComponent added as a tab is made non-opaque, so the two address panels added in
     * addViews let the tab pane's background show through.
     */
    private JTabbedPane tabbedAdresse = new JTabbedPane() {
        @Override
        public void insertTab(String title, Icon icon, Component component, String tip, int index) {
            if (component instanceof JComponent)
                ((JComponent) component).setOpaque(false);
            super.insertTab(title, icon, component, tip, index);
        }
    };
    private ElementSQLObject componentLivraison, componentFacturation;

    private JCheckBox boxGestionAutoCompte;
    private JCheckBox boxAffacturage;
    private JCheckBox boxComptant;
    private DeviseField fieldMontantFactMax;
    private ISQLCompteSelector compteSel;
    private final ElementComboBox comboPole = new ElementComboBox();

    /**
     * Pads the account counter to three digits, for example 7 gives "007", so generated numbers
     * look like "411D007".
     */
    private DecimalFormat format = new DecimalFormat("000");
    private SQLRowItemView eltModeRegl;
    private JLabel labelCpt;

    /**
     * These initialisers run right after super(elt) returns, so the embedded shared-customer form
     * exists before addViews touches it; the cast requires the CLIENT element to create a
     * ClientSQLComponent.
     */
    private SQLTable tableClient = ControlePropsConfiguration.getInstance().findTable("CLIENT");
    private SQLElement eltClient = Configuration.getInstance().getDirectory().getElement(tableClient);
    private ClientSQLComponent compClient = (ClientSQLComponent) eltClient.createComponent();

    /**
     * Holds two tabs: the embedded shared customer and the billing panel built in addViews.
     */
    private JTabbedPane tab = new JTabbedPane();

    @Override
    public void addViews() {

        setLayout(new GridBagLayout());
        final GridBagConstraints c = new DefaultGridBagConstraints();
        {
            // The embedded form is initialised before it is added. Its validity changes are
            // forwarded so that listeners of this form re-check isValidated, which requires both
            // forms to be valid.
            compClient.uiInit();
            compClient.setOpaque(true);
            compClient.setNonExistantEditable(true);

            compClient.addValidListener(new ValidListener() {
                @Override
                public void validChange(ValidObject src, boolean newValue) {
                    fireValidChange();
                }
            });
            this.tab.add("Informations client", compClient);
        }

        JPanel panel = new JPanel(new GridBagLayout());

        // The payment-mode view is an ElementSQLObject whose child is the payment-mode form; both
        // casts below rely on that, and modeReglComp is kept so the bank filter can be changed
        // later.
        addView("ID_MODE_REGLEMENT", "required;notdecorated;noseparator");
        this.eltModeRegl = getView("ID_MODE_REGLEMENT");
        final ElementSQLObject comp = (ElementSQLObject) this.eltModeRegl.getComp();
        final ModeDeReglementNGSQLComponent modeReglComp = (ModeDeReglementNGSQLComponent) comp.getSQLChild();

        // This flag gates the pôle combo, the billing conditions and the auto-account checkbox.
        // Without it these widgets are neither shown nor bound with addSQLObject, so this form
        // does not save them.
        final boolean customerIsKD = ((ComptaPropsConfiguration) Configuration.getInstance()).customerIsKD();
        if (customerIsKD) {
            c.gridwidth = 1;
            c.gridy++;
            c.weightx = 0.0;
            c.gridx = 0;

            JLabel label = new JLabel(getLabelFor("ID_POLE_PRODUIT"));
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            panel.add(label, c);
            c.gridx++;
            c.weightx = 1.0;
            panel.add(this.comboPole, c);
            addSQLObject(this.comboPole, "ID_POLE_PRODUIT");

            final TitledSeparator condSep = new TitledSeparator("Conditions particulières de facturation");
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridy++;
            c.gridx = 0;
            panel.add(condSep, c);

            final JPanel panelCond = new JPanel(new FlowLayout(FlowLayout.LEFT));
            final JLabel labelMontantMax = new JLabel(getLabelFor("MAX_FACTURE"));
            panelCond.add(labelMontantMax);

            this.fieldMontantFactMax = new DeviseField();
            panelCond.add(this.fieldMontantFactMax);

            this.boxAffacturage = new JCheckBox(getLabelFor("AFFACTURAGE"));
            panelCond.add(this.boxAffacturage);

            this.boxComptant = new JCheckBox(getLabelFor("COMPTANT"));
            panelCond.add(this.boxComptant);

            // A new pôle changes which banks are allowed, so the payment-mode bank filter is
            // rebuilt.
            this.comboPole.addValueListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    changeBanqueRequest(modeReglComp);
                }
            });
            // The bank filter includes the factoring flag, so toggling it (by hand or by loading a
            // row) must rebuild the filter.
            this.boxAffacturage.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    changeBanqueRequest(modeReglComp);
                }
            });
            c.gridy++;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.WEST;
            panel.add(panelCond, c);

            addSQLObject(this.boxAffacturage, "AFFACTURAGE");
            addSQLObject(this.boxComptant, "COMPTANT");
            addSQLObject(this.fieldMontantFactMax, "MAX_FACTURE");
        }
        c.gridx = 0;
        c.gridy++;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;

        final TitledSeparator sep = new TitledSeparator("Adresse");
        panel.add(sep, c);

        final JPanel panelFacturation = new JPanel(new GridBagLayout());
        // One-column grid: the address sub-form sits on row 0 and the "identical" checkbox below
        // it on row 1; the delivery panel uses the same layout.
        final GridBagConstraints cPanelF = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 1), 0, 0);
        addView("ID_ADRESSE_F", "notdecorated;noseparator");
        this.componentFacturation = (ElementSQLObject) getView("ID_ADRESSE_F");
        panelFacturation.add(this.componentFacturation, cPanelF);
        // When ticked, the billing address sub-form is locked and not created; select reads an
        // ID_ADRESSE_F of 1 or less as this ticked state.
        this.checkAdrFacturation = new JCheckBox("Adresse de facturation identique à la principale");
        this.checkAdrFacturation.setOpaque(false);
        cPanelF.gridy++;
        panelFacturation.add(this.checkAdrFacturation, cPanelF);

        this.tabbedAdresse.add(getLabelFor("ID_ADRESSE_F"), panelFacturation);

        final JPanel panelLivraison = new JPanel(new GridBagLayout());
        final GridBagConstraints cPanelL = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 1, 2, 1), 0, 0);
        addView("ID_ADRESSE_L", "notdecorated;noseparator");
        this.componentLivraison = (ElementSQLObject) getView("ID_ADRESSE_L");
        panelLivraison.add(this.componentLivraison, cPanelL);
        this.checkAdrLivraison = new JCheckBox("Adresse de livraison identique à l'adresse principale");
        this.checkAdrLivraison.setOpaque(false);
        cPanelL.gridy++;
        panelLivraison.add(this.checkAdrLivraison, cPanelL);

        this.tabbedAdresse.add(getLabelFor("ID_ADRESSE_L"), panelLivraison);

        c.gridx = 0;
        c.gridy++;
        c.gridwidth = GridBagConstraints.REMAINDER;
        this.tabbedAdresse.setOpaque(false);
        panel.add(this.tabbedAdresse, c);

        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.weighty = 0.0;
        final TitledSeparator reglSep = new TitledSeparator(getLabelFor("ID_MODE_REGLEMENT"));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridy++;
        c.gridx = 0;
        panel.add(reglSep, c);
        c.gridy++;
        c.gridx = 0;
        panel.add(comp, c);

        // Created even when the KD flag is off. In that case it is never shown or bound, so it
        // stays unticked and insert and update skip the automatic account.
        this.boxGestionAutoCompte = new JCheckBox("Gestion Automatique des comptes");

        c.gridx = 0;
        c.gridy++;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;

        final TitledSeparator sepCompte = new TitledSeparator("Compte associé");
        panel.add(sepCompte, c);

        if (customerIsKD) {
            c.gridx = 0;
            c.gridy++;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.gridwidth = GridBagConstraints.REMAINDER;
            panel.add(this.boxGestionAutoCompte, c);
            addSQLObject(this.boxGestionAutoCompte, "COMPTE_CLIENT_AUTO");
        }

        c.gridwidth = 1;
        c.gridy++;
        c.gridx = 0;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        // The label and the account selector are hidden and shown together by setCompteVisible.
        this.labelCpt = new JLabel(getLabelFor("ID_COMPTE_PCE"));
        panel.add(this.labelCpt, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridx++;
        c.weightx = 1.0;
        this.compteSel = new ISQLCompteSelector(true);
        panel.add(this.compteSel, c);

        this.tab.add("Informations de facturation", panel);

        final GridBagConstraints c2 = new DefaultGridBagConstraints();
        c2.weightx = 1;
        c2.weighty = 1;
        c2.fill = GridBagConstraints.BOTH;
        // The tab pane takes all the space of this form, growing in both directions.
        this.add(this.tab, c2);
        this.boxGestionAutoCompte.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selector is shown when automatic management is off, or when the row already
                // exists. Example: a new row (id 1 or less) with the box ticked hides it, while
                // saved row 42 keeps it visible so its current account can still be seen.
                setCompteVisible((!boxGestionAutoCompte.isSelected() || getSelectedID() > 1));
            }
        });

        this.checkAdrLivraison.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ticking "identical" locks the delivery sub-form and marks it as not to be
                // created; unticking reverses both.
                boolean b = checkAdrLivraison.isSelected();
                componentLivraison.setEditable(!b);
                componentLivraison.setCreated(!b);
            }
        });

        this.checkAdrFacturation.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean b = checkAdrFacturation.isSelected();
                componentFacturation.setEditable(!b);
                componentFacturation.setCreated(!b);
            }
        });

        addSQLObject(this.compteSel, "ID_COMPTE_PCE");

        // setSelected fires no ActionEvent, so the listeners above do not lock the sub-forms here;
        // select applies the matching editable and created state for each loaded row.
        this.checkAdrFacturation.setSelected(true);
        this.checkAdrLivraison.setSelected(true);
    }

    /**
     * Builds the bank filter on BANQUE_POLE_PRODUIT from the pôle combo and the factoring box,
     * then hands it to the payment-mode form. Example: pôle 5 with factoring ticked gives
     * ID_POLE_PRODUIT = 5 AND AFFACTURAGE = true; with no pôle (id 1 or less) only the AFFACTURAGE
     * condition is kept.
     */
    private void changeBanqueRequest(ModeDeReglementNGSQLComponent modeReglComp) {
        final int val = this.comboPole.getSelectedId();

        final SQLTable tableBanque = Configuration.getInstance().getBase().getTable("BANQUE_POLE_PRODUIT");
        if (val > 1) {
            Where w = new Where(tableBanque.getField("ID_POLE_PRODUIT"), "=", val);
            w = w.and(new Where(tableBanque.getField("AFFACTURAGE"), "=", boxAffacturage.isSelected()));
            System.err.println("Set where ID pole == " + val);
            modeReglComp.setWhereBanque(w);
        } else {
            System.err.println("Set where ID pole NULL ");
            modeReglComp.setWhereBanque(new Where(tableBanque.getField("AFFACTURAGE"), "=", boxAffacturage.isSelected()));
        }
    }

    /**
     * Uses labelCpt and compteSel, so it only works once addViews has created them; createDefaults
     * calls it.
     */
    private void setCompteVisible(boolean b) {
        this.labelCpt.setVisible(b);
        this.compteSel.setVisible(b);
    }

    @Override
    public void update() {
        System.err.println("UPDATE");
        // The checkbox state and the selected id are read before super.update(), and the row is
        // then reloaded so the code below sees the values that were just saved.
        final boolean b = this.boxGestionAutoCompte.isSelected();
        final int selectedID = getSelectedID();
        super.update();

        final SQLRow row = getTable().getRow(selectedID);
        if (((ComptaPropsConfiguration) Configuration.getInstance()).customerUseControle()) {
            // When the shared-customer change is declined, this row has already been saved by
            // super.update(), but the count and account steps below are skipped.
            if (!commitClientCommon(row))
                return;

            // row was read before commitClientCommon, so this is the previously linked shared
            // customer. Its count is lowered here, while commitClientCommon raised the count of
            // the newly linked one. A failure here is only printed.
            final int IDCommon = row.getInt("ID_CLIENT");
            if (IDCommon > 1) {
                final SQLRow rowClient = this.compClient.getElement().getTable().getRow(IDCommon);
                int ref = rowClient.getInt("NB_SOCIETE_REF");
                { // On enlève un client
                    final SQLRowValues rowVals = rowClient.createEmptyUpdateRow();
                    rowVals.put("NB_SOCIETE_REF", ref - 1);
                    try {
                        rowVals.update();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (b) {
            System.err.println("Compte Auto");
            // An id of 1 or less means no account yet, so one is generated; otherwise the existing
            // number is checked against the current name.
            if (row.getInt("ID_COMPTE_PCE") <= 1) {
                createCompteClientAuto(row.getID());
            } else {
                final SQLRow rowCpt = row.getForeignRow("ID_COMPTE_PCE");
                final String num = rowCpt.getString("NUMERO");
                String initialClient = "";
                // Read again after commitClientCommon, so the name comes from the newly linked
                // shared customer.
                final String text = getTable().getRow(selectedID).getForeignRow("ID_CLIENT").getString("NOM");
                if (text != null && text.trim().length() > 1) {
                    initialClient += (text.trim().toUpperCase().charAt(0));
                }
                // Example: name " dupont " trims to "dupont", whose initial "D" gives prefix
                // "411D"; account "411D003" matches, while "411M001" triggers the question. A
                // trimmed name of one character or less adds no initial, so any number starting
                // with "411" matches.
                final String compte = "411" + initialClient;

                if (!num.startsWith(compte)) {
                    final int answer = JOptionPane.showConfirmDialog(null, "Voulez vous changer le compte associé au client, le nom a changé?", "Modification compte client",
                            JOptionPane.YES_NO_OPTION);
                    if (answer == JOptionPane.YES_OPTION)
                        createCompteClientAuto(row.getID());

                }
            }
        }

    }

    private boolean commitClientCommon(SQLRow row) {
        // A selected id above 1 means an existing shared customer is being edited; otherwise a new
        // one is inserted below.
        final int selectedID = this.compClient.getSelectedID();
        if (selectedID > 1) {

            SQLRow rowClientCommon = this.compClient.getElement().getTable().getRow(selectedID);
            int ref = rowClientCommon.getInt("NB_SOCIETE_REF");
            // si on a deja une autre societe alors on demande a l'utilisateur si on valide ou pas
            if (ref > 1) {
                final int answer = JOptionPane.showConfirmDialog(this, "Vous allez modifier les informations d'un client partagé.\n Valider les modifications ?",
                        "Modification d'un client partagé", JOptionPane.YES_NO_OPTION);
                // Only an explicit No cancels and returns false with nothing saved; closing the
                // dialog carries on as if Yes had been chosen.
                if (answer == JOptionPane.NO_OPTION)
                    return false;
            }

            // Saves the embedded form into the shared row before this row is pointed at it.
            this.compClient.update();

            { // On rajoute un client
                final SQLRowValues rowVals = row.createEmptyUpdateRow();
                rowVals.put("ID_CLIENT", selectedID);
                try {
                    rowVals.update();
                } catch (SQLException e) {
                    // A failure to link stops the save with an exception, whereas a failure to
                    // update the count further down is only printed.
                    throw new IllegalStateException(e);
                }
            }
            // Example: a shared customer referenced by 2 rows goes to 3 once this row links to it.
            ref++;
            {
                final SQLRowValues rowValsCommon = rowClientCommon.createEmptyUpdateRow();
                rowValsCommon.put("NB_SOCIETE_REF", ref);
                try {
                    rowValsCommon.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No shared customer is selected, so one is inserted from the embedded form and
            // linked; this row is its only reference.
            final int id = this.compClient.insert();
            final SQLRowValues rowVals = row.createEmptyUpdateRow();
            rowVals.put("ID_CLIENT", id);
            try {
                rowVals.update();
                // The new shared row's count is set to 1 by updating it through its id.
                new SQLRowValues(this.compClient.getElement().getTable()).put("NB_SOCIETE_REF", 1).update(id);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    @Override
    public synchronized boolean isValidated() {
        // Both this form and the embedded shared-customer form must pass; either one failing
        // blocks saving.
        if (super.isValidated() && this.compClient.isValidated()) {
            return true;
        } else
            return false;
    }

    @Override
    public void select(SQLRowAccessor r) {
        int idAdrL = 1;
        int idAdrF = 1;
        if (r != null && r.getID() > 1) {
            // The address links are taken from the stored row with r's id, not from r itself. For
            // a null or unsaved row both stay at 1, which ticks both "identical" boxes.
            idAdrL = getTable().getRow(r.getID()).getInt("ID_ADRESSE_L");
            idAdrF = getTable().getRow(r.getID()).getInt("ID_ADRESSE_F");
        }
        super.select(r);
        // The pôle's filter ran before the Affacturage box was loaded and dropped a factoring bank,
        // so the payment mode is shown again under the filter of the loaded row.
        if (r != null && r.contains("ID_MODE_REGLEMENT"))
            this.eltModeRegl.show(r);
        // An address id of 1 or less means the row has no own address, so the box is ticked and
        // the sub-form is locked and not created.
        boolean bL = (idAdrL <= 1);
        boolean bF = (idAdrF <= 1);
        this.checkAdrLivraison.setSelected(bL);
        this.checkAdrFacturation.setSelected(bF);

        this.componentLivraison.setEditable(!bL);
        this.componentLivraison.setCreated(!bL);
        this.componentFacturation.setEditable(!bF);
        this.componentFacturation.setCreated(!bF);

        if (r != null) {
            // Selection du client commun
            final int idClient = (r.getObject("ID_CLIENT") == null ? -1 : r.getInt("ID_CLIENT"));
            // A missing ID_CLIENT is treated as -1. The embedded form only loads a shared customer
            // when the id is above 1; with a null r it is left untouched.
            this.compClient.setFillWithClientCommon(idClient <= 1);
            if (idClient > 1)

                this.compClient.select(idClient);
        }
    }

    private void createCompteClientAuto(final int idClient) {
        // idClient is the id of a row of this form's table, not of the shared customer; the shared
        // customer is reached through its ID_CLIENT link, and nothing happens if there is none.
        final SQLRow rowClient = getTable().getRow(idClient);
        final SQLRowValues rowVals = rowClient.createEmptyUpdateRow();
        String initialClient = "";
        final SQLRow foreignClientRow = rowClient.getForeignRow("ID_CLIENT");
        if (foreignClientRow != null) {
            final String text = foreignClientRow.getString("NOM");

            if (text != null && text.trim().length() > 1) {
                initialClient += (text.trim().toUpperCase().charAt(0));
            }
            final String compte = "411" + initialClient;
            // Chercher le nombre de compte qui commence par compte
            final SQLTable table = Configuration.getInstance().getDirectory().getElement("COMPTE_PCE").getTable();
            // Counts accounts whose NUMERO starts with the prefix, archived ones included, so that
            // numbers already used by archived accounts are still counted.
            final SQLSelect selCompte = new SQLSelect(getTable().getBase());
            selCompte.addSelectFunctionStar("COUNT");
            selCompte.setArchivedPolicy(SQLSelect.BOTH);
            selCompte.setWhere(new Where(table.getField("NUMERO"), "LIKE", compte + "%"));
            System.err.println(selCompte.asString());
            final Object o = Configuration.getInstance().getBase().getDataSource().executeScalar(selCompte.asString());
            int nb = 0;
            // The count is the first candidate, and it is raised until the number is unused.
            // Example: with 3 matches for "411D", "411D003" is tried, then "411D004" if that
            // exists. A null result leaves 0 and uses "411D000" without an existence check.
            if (o != null) {
                nb = ((Long) o).intValue();
                while (ComptePCESQLElement.isExist(compte + this.format.format(nb))) {
                    nb++;
                }
            }

            // The number and the shared customer's name go to ComptePCESQLElement.getId, and the
            // returned id is stored on this row.
            final int idCpt = ComptePCESQLElement.getId(compte + this.format.format(nb), text);
            rowVals.put("ID_COMPTE_PCE", idCpt);
            try {
                rowVals.update();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public int insert(final SQLRow order) {

        // This row is saved first because commitClientCommon links to it through its id. Unlike
        // update, insert runs the shared-customer step regardless of the controle setting.
        final int id = super.insert(order);
        SQLRow rowClient = getTable().getRow(id);
        // A declined shared-customer change leaves the row without one, so no site or account is
        // made from it.
        if (!commitClientCommon(rowClient))
            return id;

        // Reloaded because commitClientCommon has just written ID_CLIENT, which createSite needs.
        rowClient = getTable().getRow(id);

        createSite(rowClient);
        if (this.boxGestionAutoCompte.isSelected()) {
            createCompteClientAuto(id);
        }
        return id;
    }

    private void createSite(final SQLRow rowClient) {
        final SQLTable tableSite = Configuration.getInstance().getBase().getTable("SITE");
        // Looks for SITE rows whose ID_ETABLISSEMENT equals the linked shared customer id; a site
        // is added only when none is found, so inserting another company row for the same shared
        // customer adds no second site.
        final SQLSelect sel = new SQLSelect(Configuration.getInstance().getBase());
        sel.addSelect(tableSite.getKey());
        sel.setWhere(new Where(tableSite.getField("ID_ETABLISSEMENT"), "=", rowClient.getInt("ID_CLIENT")));
        @SuppressWarnings("unchecked")
        List<SQLRow> sites = (List<SQLRow>) Configuration.getInstance().getBase().getDataSource().execute(sel.asString(), SQLRowListRSH.createFromSelect(sel, tableSite));

        if (sites.size() == 0) {
            final SQLRowValues rowVals = new SQLRowValues(tableSite);
            final SQLRow rowClientCommun = rowClient.getForeignRow("ID_CLIENT");
            rowVals.put("DESIGNATION", rowClientCommun.getString("NOM"));
            rowVals.put("TEL", rowClientCommun.getString("TEL"));
            rowVals.put("MAIL", rowClientCommun.getString("MAIL"));
            rowVals.put("NUMERO", rowClientCommun.getString("CODE"));
            rowVals.put("ID_ETABLISSEMENT", rowClient.getInt("ID_CLIENT"));
            // The shared customer's address is copied into values with the primary key cleared, so
            // insert() adds a separate address row for the site.
            final SQLRowValues rowValsAdresse = rowClientCommun.getForeignRow("ID_ADRESSE").createUpdateRow();
            rowValsAdresse.clearPrimaryKeys();

            try {
                // If the address insert fails, the error is only printed and the site is still
                // committed without ID_ADRESSE.
                final SQLRow rowAdr = rowValsAdresse.insert();
                rowVals.put("ID_ADRESSE", rowAdr.getID());
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                rowVals.commit();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected SQLRowValues createDefaults() {
        System.err.println("Create default");
        // Defaults for a new row: MARCHE_PUBLIC set, a copy of the preferred payment mode, the
        // default customer account, and automatic accounts in KD mode.
        final SQLRowValues vals = new SQLRowValues(getTable());
        vals.put("MARCHE_PUBLIC", Boolean.TRUE);
        try {
            final SQLRowAccessor r = ModeReglementDefautPrefPanel.getDefaultRow(true);
            final SQLElement eltModeReglement = Configuration.getInstance().getDirectory().getElement("MODE_REGLEMENT");
            // A default payment mode with id 1 or less leaves ID_MODE_REGLEMENT unset. Otherwise
            // the values from createCopy are put in its place, not the default's own id; a
            // SQLException is only printed.
            if (r.getID() > 1) {
                final SQLRowValues rowVals = eltModeReglement.createCopy(r.getID());
                System.err.println(rowVals.getInt("ID_TYPE_REGLEMENT"));
                vals.put("ID_MODE_REGLEMENT", rowVals);
            }
        } catch (SQLException e) {
            System.err.println("Impossible de sélectionner le mode de règlement par défaut du client.");
            e.printStackTrace();
        }

        final SQLBase base = ((ComptaPropsConfiguration) Configuration.getInstance()).getSQLBaseSociete();

        final SQLTable tablePrefCompte = base.getTable("PREFS_COMPTE");
        // Account preferences are read from the cached PREFS_COMPTE row with id 2 in the company
        // base.
        final SQLRow rowPrefsCompte = SQLBackgroundTableCache.getInstance().getCacheForTable(tablePrefCompte).getRowFromId(2);

        this.idDefaultCompteClient = rowPrefsCompte.getInt("ID_COMPTE_PCE_CLIENT");

        if (this.idDefaultCompteClient <= 1) {
            try {
                this.idDefaultCompteClient = ComptePCESQLElement.getIdComptePceDefault("Clients");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In KD mode the account will be generated on insert, so the box is ticked and the account
        // selector is hidden.
        if (((ComptaPropsConfiguration) Configuration.getInstance()).customerIsKD()) {
            vals.put("COMPTE_CLIENT_AUTO", Boolean.TRUE);
            setCompteVisible(false);
        }
        // Put even in automatic mode; insert then replaces it with the generated account.
        vals.put("ID_COMPTE_PCE", this.idDefaultCompteClient);
        return vals;
    }

    @Override
    public String getValidationText() {
        // Joins this form's message and the embedded form's message with a newline, matching
        // isValidated, which requires both forms to be valid.
        return super.getValidationText() + "\n" + this.compClient.getValidationText();
    }
}
