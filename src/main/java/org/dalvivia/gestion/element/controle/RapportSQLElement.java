/*
 * Configures RAPPORT with eight list columns, code and mission in its combos, and a form of field
 * views set in left/right pairs. The form also has ID_PERIODICITE and
 * ID_FICHE_RENDEZ_VOUS_ELEMENT, which the list does not show, and it edits MONTANT_HT in a
 * DeviseField. DeadLineDayInMillis is 24 × 60 × 60 × 1000 = 86,400,000. Because its 24L literal is
 * a long, any product with it is also computed as a long, so a span such as 30 days (2,592,000,000
 * ms) stays exact past the int range.
 */
package org.dalvivia.gestion.element.controle;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.gestion.utils.DeviseField;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for RAPPORT: the report of a visit, to hand in within ECHEANCE_RAPPORT days of the visit
 * (counted in {@link #DeadLineDayInMillis}).
 */
public class RapportSQLElement extends ComptaSQLConfElement {

    /**
     * One day, in milliseconds.
     */
    public static final long DeadLineDayInMillis = 24L * 60 * 60 * 1000;

    public RapportSQLElement() {
        // The table is looked up by name in the configuration root, and construction throws
        // DBStructureItemNotFound if it is absent.
        super("RAPPORT", "un rapport", "rapports");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_AFFAIRE");
        l.add("CODE_MISSION");
        l.add("MISSION");
        l.add("ID_VERIFICATEUR");
        l.add("DATE_VISITE");
        l.add("DATE_RAPPORT");
        l.add("ID_ETAT_RAPPORT");
        l.add("MONTANT_HT");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("CODE_MISSION");
        l.add("MISSION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                // ID_AFFAIRE is the only view this form tags required.
                this.addView("ID_AFFAIRE", "left;required");
                this.addView("ID_ETAT_RAPPORT", "right");
                this.addView("CODE_MISSION", "left");
                this.addView("MISSION", "right");
                this.addView("ID_VERIFICATEUR", "left");
                this.addView("ID_PERIODICITE", "right");
                this.addView("DATE_VISITE", "left");
                this.addView("DATE_RAPPORT", "right");
                this.addView(new DeviseField(), "MONTANT_HT", "left");
                this.addView("ID_FICHE_RENDEZ_VOUS_ELEMENT", "right");
            }
        };
    }
}
