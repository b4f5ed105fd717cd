/*
 * Describes the SOCIETE table as an element with three columns: an address, a contact and
 * initials. The address and contact foreign keys are declared private and are also shown in lists.
 * Combo boxes identify a company by its initials and then its contact. The edit form shows all
 * three columns, each passed with REQ.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class SocieteElement extends ControleSQLElement {
    public SocieteElement() {
        super("SOCIETE", "une société du groupe Orion", "les sociétés du groupe Orion");

    }

    /**
     * Both foreign keys are returned as private fields and still appear in getListFields and on
     * the form.
     */
    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_ADRESSE");
        l.add("ID_CONTACT");
        return l;

    }

    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_ADRESSE");
        l.add("ID_CONTACT");
        l.add("INITIALES");
        return l;
    }

    /**
     * Initials come first, so they lead the combo label.
     */
    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("INITIALES");
        l.add("ID_CONTACT");
        return l;
    }

    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            public void addViews() {
                this.addView("ID_ADRESSE", REQ);
                this.addView("ID_CONTACT", REQ);
                this.addView("INITIALES", REQ);
            }

        };
    }

}
