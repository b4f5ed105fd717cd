/*
 * Declares the emergency lighting observation record. ID_OBSERVATION is in the private, list and
 * combo roles, and ID_SITE sits beside it in the last two. The form shows just those two fields.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class EclairageComponent extends ControleSQLElement {
    public EclairageComponent() {
        super("ECLAIRAGE", "une observation d'éclairage de sécurité", "observations d'éclairage de sécurité");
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
        // Views follow call order, ID_SITE above ID_OBSERVATION, the same order as the list and
        // combo fields.
        return new UISQLComponent(this) {

            @Override
            public void addViews() {
                addView("ID_SITE");
                addView("ID_OBSERVATION");
            }
        };
    }
}
