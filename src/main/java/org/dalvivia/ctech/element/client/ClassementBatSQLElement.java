/*
 * Declares the building classification element. Code and name are the columns of both its list and
 * its combo, and the form shows only these two fields, both required.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for the CLASSEMENT_BAT table: the list of building classifications, a code and a name.
 */
public class ClassementBatSQLElement extends ControleSQLElement {

    public ClassementBatSQLElement() {
        super("CLASSEMENT_BAT", "un classement de bâtiment", "classements de bâtiment");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("CODE");
        l.add("NOM");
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
            protected Set<String> createRequiredNames() {
                // Adds to the inherited required set rather than replacing it, so any names the
                // base form already requires stay required.
                final Set<String> s = super.createRequiredNames();
                s.add("CODE");
                s.add("NOM");
                return s;
            }

            @Override
            public void addViews() {
                // CODE and NOM are the only views, so other columns of the table cannot be edited
                // from this form.
                this.addView("CODE", "left");
                this.addView("NOM", "right");
            }
        };
    }
}
