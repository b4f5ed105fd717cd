/*
 * Declares the DISCIPLINE table element. LABEL then NUMERO are returned for both the list and the
 * combo fields, getShowAs maps the null key to NUMERO, and the edit form places LABEL on the left
 * and NUMERO on the right.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.utils.CollectionMap;

public class DisciplineComponent extends ControleSQLElement {

    public DisciplineComponent() {
        super("DISCIPLINE", "une discipline", "disciplines");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("LABEL");
        l.add("NUMERO");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("LABEL");
        l.add("NUMERO");
        return l;
    }

    @Override
    public CollectionMap<String, String> getShowAs() {
        // Returns one mapping whose key is null and whose only value is NUMERO.
        return CollectionMap.singleton(null, "NUMERO");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("LABEL", "left");
                this.addView("NUMERO", "right");
            }
        };
    }

}
