/*
 * Declares the installation characteristics record, with RESEAU and ID_SITE in both the list and
 * combo roles. The form adds three names to the required set inherited from UISQLComponent, then
 * lays out the site, voltage, power, tariff and auxiliary source fields.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.ui.RadioButtons;

public class CaracteristiquesComponent extends ControleSQLElement {
    public CaracteristiquesComponent() {
        super("CARACT_INST", "un caractéristiques des installations", "caractéristiques des installations");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("RESEAU");
        l.add("ID_SITE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("RESEAU");
        l.add("ID_SITE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            protected Set<String> createRequiredNames() {
                // Starts from the superclass set and adds ID_TENSION, RESEAU and
                // ID_TYPE_PUISSANCE. Each of these three also has a view in addViews below.
                final Set<String> s = super.createRequiredNames();
                s.add("ID_TENSION");
                s.add("RESEAU");
                s.add("ID_TYPE_PUISSANCE");
                return s;
            }

            @Override
            public void addViews() {
                addView("ID_SITE");
                addView("ID_TENSION");
                addView("RESEAU");
                // ID_TYPE_PUISSANCE and, further down, ID_SOURCE_AUXILIAIRE get an explicit
                // RadioButtons rather than the one-argument addView.
                addView(new RadioButtons(), "ID_TYPE_PUISSANCE");
                // Three label and value pairs follow, from PUISSANCE_LABEL with PUISSANCE to the
                // _3 suffix, all with the 1 hint.
                addView("PUISSANCE_LABEL", "1");
                addView("PUISSANCE", "1");
                addView("PUISSANCE_LABEL_2", "1");
                addView("PUISSANCE_2", "1");
                addView("PUISSANCE_LABEL_3", "1");
                addView("PUISSANCE_3", "1");
                addView("TARIF_JAUNE");
                addView("TARIF_VERT");
                addView(new RadioButtons(), "ID_SOURCE_AUXILIAIRE");

                // Each of GROUPE, SECTEUR and BATTERIE goes on the left, with its PUISSANCE_
                // counterpart on the right.
                addView("GROUPE", "left");
                addView("PUISSANCE_GROUPE", "right");
                addView("SECTEUR", "left");
                addView("PUISSANCE_SECTEUR", "right");
                addView("BATTERIE", "left");
                addView("PUISSANCE_BATTERIE", "right");
                addView("COMMENT");
            }
        };
    }
}
