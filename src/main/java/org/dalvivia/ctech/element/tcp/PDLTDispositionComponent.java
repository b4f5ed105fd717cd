/*
 * Describes the PDL_T_DISPOSITION table: its labels, list and combo columns, and a form. The form
 * sets four access and room columns as two left and right pairs. It then adds a title heading
 * MATERIEL_SECURITE and the CONSIGNES/SCHEMA pair, and ends with COMMENT.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for the PDL_T_DISPOSITION table: the arrangements of the delivery and/or transformation
 * substation of a site (SITE lists PDL_T_DISPOSITION among its children for TCP).
 */
public class PDLTDispositionComponent extends ControleSQLElement {
    public PDLTDispositionComponent() {
        super("PDL_T_DISPOSITION", "une disposition du poste de livraison et/ou de transformation", "dispositions des postes de livraison et/ou de transformation");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("ACCES");
        l.add("VERROUILLAGE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        // ID_SITE is the only combo column, so the returned list has a single element.
        l.add("ID_SITE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            public void addViews() {
                addView("ID_SITE");
                addView("ACCES", "left");
                addView("VERROUILLAGE", "right");
                addView("ECLAIRAGE", "left");
                addView("VENTILATION", "right");
                // addUITitle is called between views, so the heading lands after the VENTILATION
                // pair and before MATERIEL_SECURITE; moving the call moves the heading.
                addUITitle("Matériel de sécurité et consignes");
                addView("MATERIEL_SECURITE");
                addView("CONSIGNES", "left");
                addView("SCHEMA", "right");
                addView("COMMENT");
            }
        };
    }
}
