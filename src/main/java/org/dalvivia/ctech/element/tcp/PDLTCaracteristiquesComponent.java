/*
 * Describes the PDL_T_CARACTERISTIQUES table: its labels, list and combo columns, and a form.
 * getParentFFName names ID_SITE as the foreign field to the site, the same column that opens the
 * list, the combo and the form. The form places six columns as three left and right pairs between
 * DESIGNATION and COMMENT.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for the PDL_T_CARACTERISTIQUES table: the characteristics of the delivery and/or
 * transformation substation of a site.
 */
public class PDLTCaracteristiquesComponent extends ControleSQLElement {
    public PDLTCaracteristiquesComponent() {
        // The table name comes first, then the singular label with its article and the plural
        // label, as in the other elements here.
        super("PDL_T_CARACTERISTIQUES", "une caractéristique du poste de livraison et/ou de transformation", "caractéristiques des postes de livraison et/ou de transformation");
    }

    /**
     * SITE does not list this table among its children, so the link to the site is declared here.
     */
    @Override
    protected String getParentFFName() {
        return "ID_SITE";
    }

    @Override
    protected List<String> getListFields() {
        // Five columns are returned; COMPTAGE, PROTECTION, REGIME_NEUTRE and COMMENT are left to
        // the form.
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        l.add("TYPE");
        l.add("TENSION");
        l.add("PUISSANCE");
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
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            public void addViews() {
                addView("ID_SITE");
                addView("DESIGNATION");
                // TYPE/TENSION, PUISSANCE/COMPTAGE and PROTECTION/REGIME_NEUTRE form three left
                // and right pairs, in this order.
                addView("TYPE", "left");
                addView("TENSION", "right");
                addView("PUISSANCE", "left");
                addView("COMPTAGE", "right");
                addView("PROTECTION", "left");
                addView("REGIME_NEUTRE", "right");
                addView("COMMENT");
            }
        };
    }
}
