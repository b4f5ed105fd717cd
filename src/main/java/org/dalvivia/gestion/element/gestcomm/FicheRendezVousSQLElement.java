/*
 * Configures FICHE_RENDEZ_VOUS: lists show date, affaire, client, mission type, activity and
 * VALID, and combos show date and affaire. Its one child table is FICHE_RENDEZ_VOUS_ELEMENT, whose
 * parent field ID_FICHE_RENDEZ_VOUS points back here, and its form is the separate
 * FicheRendezVousSQLComponent.
 */
package org.dalvivia.gestion.element.gestcomm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.sql.element.SQLComponent;

/**
 * Element for FICHE_RENDEZ_VOUS: an appointment sheet of an affaire, with its appointments
 * (FICHE_RENDEZ_VOUS_ELEMENT).
 */
public class FicheRendezVousSQLElement extends ComptaSQLConfElement {

    public FicheRendezVousSQLElement() {
        super("FICHE_RENDEZ_VOUS", "une fiche de rendez-vous", "fiches de rendez-vous");
    }

    @Override
    protected Set<String> getChildren() {
        // The set returned is immutable, so no further child table can be added to it.
        return Collections.singleton("FICHE_RENDEZ_VOUS_ELEMENT");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DATE");
        l.add("ID_AFFAIRE");
        l.add("ID_CLIENT");
        l.add("TYPE_MISSION");
        l.add("ACTIVITE");
        l.add("VALID");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DATE");
        l.add("ID_AFFAIRE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new FicheRendezVousSQLComponent(this);
    }
}
