/*
 * Configures FICHE_RENDEZ_VOUS_ELEMENT, an appointment row that belongs to a FICHE_RENDEZ_VOUS
 * through ID_FICHE_RENDEZ_VOUS and owns POURCENT_SERVICE and POURCENT_CCIP rows. Besides the list,
 * combo and form, its constructor sets up the injector from this table to itself that turns one
 * appointment into the next. The form lays out eighteen views in alternating left/right pairs and
 * tags NOM and ID_AFFAIRE_ELEMENT required. The list includes the PRIS and VALID flags, so taken
 * and validated appointments can be told apart there.
 */
package org.dalvivia.gestion.element.gestcomm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.gestion.utils.DeviseField;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLInjector;

/**
 * Element for FICHE_RENDEZ_VOUS_ELEMENT: an appointment to take for a line of an affaire, tied to
 * the sheet that takes it, with the shares of its verifiers and of its invoicing months.
 */
public class FicheRdvItemSQLElement extends ComptaSQLConfElement {

    public FicheRdvItemSQLElement() {
        super("FICHE_RENDEZ_VOUS_ELEMENT", "un rendez-vous", "rendez-vous");
        // the next appointment (FicheRendezVousSQLComponent.createRendezVous) is a copy still to
        // take: on no sheet, without mission, task or intervention, whose previous date is this one
        SQLInjector.getInjector(getTable(), getTable()).skip("PRIS").skip("ID_FICHE_RENDEZ_VOUS").skip("ID_MISSION").skip("ID_TACHE_COMMON_NON_PRIS").skip("DATE_INTERVENTION")
                .map("DATE_INTERVENTION", "DATE_PREC");
    }

    @Override
    protected String getParentFFName() {
        // This is paired with FicheRendezVousSQLElement.getChildren, which names this table as its
        // only child.
        return "ID_FICHE_RENDEZ_VOUS";
    }

    @Override
    protected Set<String> getChildren() {
        // Two child tables are named here; the HashSet holds their names in no set order.
        return new HashSet<String>(Arrays.asList("POURCENT_SERVICE", "POURCENT_CCIP"));
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("CODE");
        l.add("NOM");
        l.add("ID_AFFAIRE_ELEMENT");
        l.add("ID_SITE_INTERVENTION");
        l.add("DATE_ECHEANCE");
        l.add("DATE_INTERVENTION");
        l.add("PRIS");
        l.add("VALID");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("CODE");
        l.add("NOM");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("CODE", "left");
                // NOM and ID_AFFAIRE_ELEMENT are the only views this form tags required;
                // ID_FICHE_RENDEZ_VOUS is not.
                this.addView("NOM", "right;required");
                this.addView("ID_AFFAIRE_ELEMENT", "left;required");
                this.addView("ID_FICHE_RENDEZ_VOUS", "right");
                this.addView("ACTIVITE", "left");
                this.addView("SOUS_ACTIVITE", "right");
                this.addView("ID_SITE_INTERVENTION", "left");
                this.addView("SITUATION_ADMIN", "right");
                this.addView("ID_PERIODICITE", "left");
                this.addView("ID_VERIFICATEUR", "right");
                this.addView("DATE_ECHEANCE", "left");
                this.addView("ID_MOIS_PREV", "right");
                this.addView("DATE_INTERVENTION", "left");
                this.addView("ECHEANCE_RAPPORT", "right");
                this.addView("TEMPS", "left");
                this.addView(new DeviseField(), "MONTANT_HT", "right");
                this.addView("PRIS", "left");
                this.addView("VALID", "right");
            }
        };
    }
}
