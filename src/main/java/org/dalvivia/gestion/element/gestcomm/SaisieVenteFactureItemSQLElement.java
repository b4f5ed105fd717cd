/*
 * Describes invoice lines to the element framework: their table and labels, the foreign key to the
 * parent invoice, the columns of lists and combos, and the edit form. Lists show the line's
 * invoice, name, quantity, amounts and both totals, while combos show only NOM. The form also
 * holds fields absent from the list (PRIX_METRIQUE_VT_1, INDICE_N, TAUX_TVA, SERVICE), and money
 * fields are edited through DeviseField.
 */
package org.dalvivia.gestion.element.gestcomm;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.gestion.utils.DeviseField;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for SAISIE_VENTE_FACTURE_ELEMENT: a line of an invoice.
 */
public class SaisieVenteFactureItemSQLElement extends ComptaSQLConfElement {

    public SaisieVenteFactureItemSQLElement() {
        super("SAISIE_VENTE_FACTURE_ELEMENT", "une ligne de facture", "lignes de facture");
    }

    @Override
    protected String getParentFFName() {
        // A line reaches its invoice through this key; SaisieVenteFactureSQLElement in turn names
        // this table as its only child.
        return "ID_SAISIE_VENTE_FACTURE";
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SAISIE_VENTE_FACTURE");
        l.add("NOM");
        l.add("QTE");
        l.add("MONTANT_INITIAL");
        l.add("POURCENT_ACOMPTE");
        l.add("T_PV_HT");
        l.add("T_PV_TTC");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                // The invoice is the only field of this form marked required.
                this.addView("ID_SAISIE_VENTE_FACTURE", "required");
                this.addView("NOM");
                this.addView("QTE", "left");
                this.addView(new DeviseField(), "PRIX_METRIQUE_VT_1", "right");
                this.addView(new DeviseField(), "MONTANT_INITIAL", "left");
                this.addView("POURCENT_ACOMPTE", "right");
                this.addView("INDICE_N", "left");
                this.addView("TAUX_TVA", "right");
                this.addView("SERVICE", "left");
                this.addView(new DeviseField(), "T_PV_HT", "left");
                this.addView(new DeviseField(), "T_PV_TTC", "right");
            }
        };
    }
}
