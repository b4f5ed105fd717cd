package org.dalvivia.ctech.element.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.sqlobject.ElementComboBox;

/**
 * The form of a client (CLIENT, or ETABLISSEMENT for the schemas without CLIENT). The commercial
 * program embeds it to edit the shared client of its own client: there, in the mode
 * {@link #setFillWithClientCommon(boolean)}, a choice of the existing clients above the fields
 * fills the form with the chosen one, whose row is then saved, instead of creating a new client.
 */
public class ClientSQLComponent extends UISQLComponent {

    private final JPanel chooser;
    private final ElementComboBox comboClient;
    // true while select() puts the selected client in the combo
    private boolean showingSelection = false;

    public ClientSQLComponent(final SQLElement element) {
        super(element);
        this.comboClient = new ElementComboBox();
        this.chooser = new JPanel(new BorderLayout(5, 0));
        this.chooser.setOpaque(false);
        this.chooser.add(new JLabel("Client existant"), BorderLayout.WEST);
        this.chooser.add(this.comboClient, BorderLayout.CENTER);
        this.chooser.setVisible(false);
    }

    /**
     * The views are laid out one row below the row of the chooser.
     */
    @Override
    public void add(final Component comp, final Object constraints) {
        if (comp != this.chooser && constraints instanceof GridBagConstraints) {
            final GridBagConstraints c = (GridBagConstraints) ((GridBagConstraints) constraints).clone();
            c.gridy++;
            super.add(comp, c);
        } else {
            super.add(comp, constraints);
        }
    }

    @Override
    protected Set<String> createRequiredNames() {
        final Set<String> s = super.createRequiredNames();
        s.add("NOM");
        return s;
    }

    @Override
    public void addViews() {
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 3, 6, 3);
        this.add(this.chooser, c);
        this.comboClient.init(this.getTable());
        this.comboClient.addValueListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                if (!showingSelection)
                    select(comboClient.getSelectedId() > 1 ? getTable().getRow(comboClient.getSelectedId()) : null);
            }
        });

        this.addView("NOM");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP()) {
            this.addView("PREFIXE", "left");
            this.addView("ID_FAMILLE", "right");
        }
        if (!ControlePropsConfiguration.customerIsKDorPreventec())
            this.addView("NUMERO", "left");
        // Because of the else-if, the KD branch is skipped whenever
        // customerIsIdeationOrCTD() is true.
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            this.addView("ID_ADRESSE", "right");
            this.addView("SOUSTRAITANCE", "left");
        } else if (ControlePropsConfiguration.customerIsKD()) {
            this.addView("ID_ADRESSE", "left");
            this.addView("ID_CONTACT", "right");
        }
        if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP())
            this.addView("FORME_JURIDIQUE", "right");
        if (!ControlePropsConfiguration.customerIsKDorPreventec())
            this.addView("ID_TYPE_CLIENT", "left");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP()) {
            this.addView("INFRASTRUCTURE", "left");
        }
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            this.addView("CODE_NAF", "left");
            this.addView("SIRET", "right");
            this.addView("NUMERO_TVA", "left");
            this.addView("ID_CONTACT_CHEF");

            // The titled sections and their fields exist only in this Ideation or CTD
            // block.
            this.addUITitle("Coefficients");
            this.addView("COEFF_COMMERCIAL", "left");
            this.addView("COEFF_COUT_VIE", "right");
            this.addView("COEFF_REEL");

            this.addUITitle("Contrat");
            this.addView("CONTRAT_NUMERO", "left");
            this.addView("CONTRAT_DATE", "left");
            this.addView("CONTRAT_DUREE", "right");
        }
    }

    /**
     * @param b <code>true</code> to offer the existing clients: choosing one shows it and makes it
     *        the row that is saved (its id is {@link #getSelectedID()}), choosing none clears the
     *        form for a new client; <code>false</code> to only edit the selected client.
     */
    public void setFillWithClientCommon(final boolean b) {
        this.chooser.setVisible(b);
        this.revalidate();
    }

    /**
     * The embedded form, editable while no row is selected, fills a new row from the existing
     * clients.
     */
    @Override
    public void setNonExistantEditable(final boolean b) {
        super.setNonExistantEditable(b);
        this.setFillWithClientCommon(b);
    }

    @Override
    public void select(final SQLRowAccessor r) {
        super.select(r);
        this.showingSelection = true;
        try {
            if (this.getSelectedID() > 1)
                this.comboClient.setValue(this.getSelectedID());
            else
                this.comboClient.resetValue();
        } finally {
            this.showingSelection = false;
        }
    }
}
