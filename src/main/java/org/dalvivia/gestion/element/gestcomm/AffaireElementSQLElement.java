/*
 * Configures AFFAIRE_ELEMENT, a line under an affaire. Its parent foreign field ID_AFFAIRE is the
 * other end of the child link that AffaireSQLElement declares, so both elements agree on which
 * rows belong together. Lists show the affaire, name, file, unit and total prices and the contract
 * end. Combos show only the affaire and the name.
 */
package org.dalvivia.gestion.element.gestcomm;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.gestion.utils.DeviseField;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for AFFAIRE_ELEMENT: a line of an affaire, the inspection file (DOSSIER) sold and its
 * price.
 */
public class AffaireElementSQLElement extends ComptaSQLConfElement {

    public AffaireElementSQLElement() {
        super("AFFAIRE_ELEMENT", "une ligne d'affaire", "lignes d'affaire");
    }

    @Override
    protected String getParentFFName() {
        // This must name this table's foreign key to AFFAIRE and stay in step with
        // AffaireSQLElement.getChildren, which names this table.
        return "ID_AFFAIRE";
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_AFFAIRE");
        l.add("NOM");
        l.add("ID_DOSSIER");
        l.add("PV_UNIT_HT");
        l.add("MONTANT_HT");
        l.add("FIN_CONTRAT");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_AFFAIRE");
        l.add("NOM");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_AFFAIRE", "required");
                this.addView("NOM");
                this.addView("ID_DOSSIER");
                // Only the two prices get DeviseField views and a left/right position; the other
                // views are added plain.
                this.addView(new DeviseField(), "PV_UNIT_HT", "left");
                this.addView(new DeviseField(), "MONTANT_HT", "right");
                this.addView("FIN_CONTRAT");
            }
        };
    }
}
