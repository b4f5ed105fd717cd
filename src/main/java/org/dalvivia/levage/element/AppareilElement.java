/*
 * Tells the element framework how to handle lifting devices: the singular and plural labels, the
 * fields of its list and combo, an edit form and a one-line text of a row. Each list-returning
 * method builds a fresh ArrayList on every call, so a caller may change the result without
 * affecting the next call.
 */
package org.dalvivia.levage.element;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the LEVAGE_APPAREIL table: a lifting device, checked in LEVAGE_VERIF_APPAREIL. Not
 * the measuring instruments of mission.AppareilComponent.
 */
public class AppareilElement extends ControleSQLElement {

    public AppareilElement() {
        super("LEVAGE_APPAREIL", "un appareil de levage", "appareils de levage");
    }

    @Override
    protected List<String> getListFields() {
        // The names are handed to the framework in this order: brand, type, number, year, then
        // maximum load.
        final List<String> l = new ArrayList<String>();
        l.add("MARQUE");
        l.add("TYPE");
        l.add("NUMERO");
        l.add("ANNEE");
        l.add("CHARGE_MAX");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        // The combo names a device by brand, type and number only; year and maximum load stay out
        // of it.
        final List<String> l = new ArrayList<String>();
        l.add("MARQUE");
        l.add("TYPE");
        l.add("NUMERO");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // MARQUE is added to the names the superclass already requires, so it is the only
                // field this form demands beyond those.
                final Set<String> s = super.createRequiredNames();
                s.add("MARQUE");
                return s;
            }

            @Override
            public void addViews() {
                // Views are added in the order given, with MARQUE/TYPE and NUMERO/ANNEE each
                // tagged "left" then "right", and CHARGE_MAX added with no position.
                this.addView("MARQUE", "left");
                this.addView("TYPE", "right");
                this.addView("NUMERO", "left");
                this.addView("ANNEE", "right");
                this.addView("CHARGE_MAX");
            }
        };
    }

    /**
     * Brand, type and serial number joined by spaces, for example "Levamax GT 1234".
     */
    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("MARQUE") + " " + fromRow.getString("TYPE") + " " + fromRow.getString("NUMERO");
    }
}
