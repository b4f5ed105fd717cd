/*
 * Declares the power supply record. The list and combo roles both get ID_SITE then DESIGNATION,
 * getChildren names SOURCE, and the form shows the same two fields.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class AlimentationComponent extends ControleSQLElement {
    public AlimentationComponent() {
        super("ALIMENTATION", "une alimentation", "alimentations");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    protected Set<String> getChildren() {
        // A fresh HashSet is built on each call with one entry, SOURCE. Its iteration order is not
        // tied to the add order.
        final Set<String> s = new HashSet<String>();
        s.add("SOURCE");
        return s;
    }

    @Override
    public SQLComponent createComponent() {
        // Unlike the transformer form, this one is built without the number argument. ID_SITE is
        // added above DESIGNATION.
        return new UISQLComponent(this) {

            @Override
            public void addViews() {
                addView("ID_SITE");
                addView("DESIGNATION");
            }
        };
    }
}
