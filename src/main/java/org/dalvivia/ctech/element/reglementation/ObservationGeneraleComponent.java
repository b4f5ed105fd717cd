/*
 * Declares the element for OBSERVATION_GENERALE rows, which tie a site to an observation. Lists
 * and combos show the site and observation. The form edits the site, a required PARTICULIERE field
 * and the observation.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class ObservationGeneraleComponent extends ControleSQLElement {

    public ObservationGeneraleComponent() {
        super("OBSERVATION_GENERALE", "une observation générale", "observations générales");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        return l;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("ID_OBSERVATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("ID_OBSERVATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_SITE");
                // PARTICULIERE is the only view given the required flag here.
                this.addView("PARTICULIERE", "required");
                this.addView("ID_OBSERVATION");
            }
        };
    }
}
