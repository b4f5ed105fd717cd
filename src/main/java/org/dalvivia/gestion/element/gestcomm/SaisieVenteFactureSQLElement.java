/*
 * Describes sales invoices to the element framework: their table and labels, ID_MODE_REGLEMENT as
 * a private field, the invoice lines as children, the columns of lists and combos, and the edit
 * form. Lists show number, date, customer, affair, the forecast flag and the two main totals,
 * while combos show number and date. The form adds the appointment sheet, the month, the VAT and
 * service totals and the payment mode.
 */
package org.dalvivia.gestion.element.gestcomm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.gestion.utils.DeviseField;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for SAISIE_VENTE_FACTURE: a sales invoice (a forecast one while PREVISIONNELLE), with its
 * lines and its own payment mode.
 */
public class SaisieVenteFactureSQLElement extends ComptaSQLConfElement {

    public SaisieVenteFactureSQLElement() {
        super("SAISIE_VENTE_FACTURE", "une facture", "factures");
    }

    @Override
    protected List<String> getPrivateFields() {
        // Collections.singletonList gives an immutable one-element list, so callers can't add to
        // it.
        return Collections.singletonList("ID_MODE_REGLEMENT");
    }

    @Override
    protected Set<String> getChildren() {
        // The lines are described by SaisieVenteFactureItemSQLElement, whose parent key
        // ID_SAISIE_VENTE_FACTURE points back to this table; the set is immutable.
        return Collections.singleton("SAISIE_VENTE_FACTURE_ELEMENT");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("DATE");
        l.add("ID_CLIENT");
        l.add("ID_AFFAIRE");
        l.add("PREVISIONNELLE");
        l.add("T_HT");
        l.add("T_TTC");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("DATE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                // NUMERO, DATE and ID_CLIENT are the only fields of this form marked required.
                this.addView("NUMERO", "left;required");
                this.addView("DATE", "right;required");
                this.addView("ID_CLIENT", "left;required");
                this.addView("ID_AFFAIRE", "right");
                this.addView("ID_FICHE_RENDEZ_VOUS", "left");
                this.addView("ID_MOIS_CCIP", "right");
                this.addView("PREVISIONNELLE");
                // The four totals are money fields edited through DeviseField; T_TVA and T_SERVICE
                // appear in the form but not in the list.
                this.addView(new DeviseField(), "T_HT", "left");
                this.addView(new DeviseField(), "T_TVA", "right");
                this.addView(new DeviseField(), "T_TTC", "left");
                this.addView(new DeviseField(), "T_SERVICE", "right");
                // The payment mode, the private field, is added last and with no position string,
                // like PREVISIONNELLE.
                this.addView("ID_MODE_REGLEMENT");
            }
        };
    }
}
