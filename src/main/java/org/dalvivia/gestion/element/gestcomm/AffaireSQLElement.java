/*
 * Configures AFFAIRE: lists show number, object and client, combos show number and object, and the
 * form tags number and client required. Its child rows are the AFFAIRE_ELEMENT lines, whose parent
 * field ID_AFFAIRE, declared in AffaireElementSQLElement, points back here.
 */
package org.dalvivia.gestion.element.gestcomm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for AFFAIRE: a deal with a client, whose lines (AFFAIRE_ELEMENT) are the inspections sold.
 */
public class AffaireSQLElement extends ComptaSQLConfElement {

    public AffaireSQLElement() {
        super("AFFAIRE", "une affaire", "affaires");
    }

    @Override
    protected Set<String> getChildren() {
        // A single child table is named here. Collections.singleton returns an immutable set, so a
        // subclass that needs more children must build a new set instead of adding to this one.
        return Collections.singleton("AFFAIRE_ELEMENT");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("OBJET");
        l.add("ID_CLIENT");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("OBJET");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("NUMERO", "left;required");
                this.addView("ID_CLIENT", "right;required");
                this.addView("OBJET");
            }
        };
    }
}
