/*
 * Describes the FACTURE table: numbered, dated invoices under a parent reached through
 * ID_ETABLISSEMENT. Each has pre-tax and tax-included amounts, sending and payment dates and a
 * comment. ID_QUANTITES_FACTUREES is private and appears as the last list column, but it is not on
 * the edit form. The form's required-names hook returns null, and the form adds a link to a
 * previous invoice that no list or combo shows.
 */
package org.dalvivia.ctech.element.facturation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class FactureElement extends ControleSQLElement {
    public FactureElement() {
        super("FACTURE", "une facture", "factures");

    }

    protected String getParentFFName() {
        return "ID_ETABLISSEMENT";
    }

    @Override
    protected List<String> getPrivateFields() {
        return Collections.singletonList("ID_QUANTITES_FACTUREES");
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("ID_ETABLISSEMENT");
        l.add("DATE");
        l.add("MONTANT_HT");
        l.add("MONTANT_TTC");
        l.add("DATE_ENVOI");
        l.add("DATE_REGLEMENT");
        l.add("COMMENT");
        // The private quantities field is still listed, last, after the comment.
        l.add("ID_QUANTITES_FACTUREES");

        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("ID_ETABLISSEMENT");
        l.add("DATE");
        return l;
    }

    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            protected Set<String> createRequiredNames() {
                // Returns null instead of building on super.createRequiredNames(), unlike
                // DevisElement's neighbours SiteComponent and ElementFactureComponent, which add
                // to the superclass set.
                return null;
            }

            public void addViews() {
                this.addView("ID_ETABLISSEMENT");

                this.addView("ID_FACTURE_PRECEDENTE");
                this.addView("DATE");
                // Both amounts and, below, NUMERO are edited through plain JTextFields.
                this.addView(new JTextField(), "MONTANT_HT");
                this.addView(new JTextField(), "MONTANT_TTC");
                this.addView("DATE_ENVOI");
                this.addView("DATE_REGLEMENT");
                this.addView("COMMENT");
                this.addView(new JTextField(), "NUMERO");
            }

        };
    }

}
