/*
 * Describes the LOCAL_HT element for an HT room under a site, with ID_SITE returned as the parent
 * foreign field. The form shows the site, four identification fields and a long run of technical
 * columns on protections, neutral regime and ventilation. It closes on the ID_EQUIP_SEC link,
 * which is also declared private. Unlike the other elements here, it does not override
 * getDescription, so summaries come from the parent class.
 */
package org.dalvivia.ctech.element.kd;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class LocalHTElement extends ControleSQLElement {

    public LocalHTElement() {
        super("LOCAL_HT", "un local HT", "locaux HT");
    }

    @Override
    protected String getParentFFName() {
        return "ID_SITE";
    }

    protected List<String> getListFields() {
        // Ten columns are listed; the first three, DESIGNATION, NB_ET_NATURE and VERROUILLAGE, are
        // also the combo columns.
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("NB_ET_NATURE");
        l.add("VERROUILLAGE");
        l.add("TYPE_POSTE");
        l.add("TYPE_CELLULE");
        l.add("TENSION");
        l.add("RESEAU");
        l.add("MASSES_HT");
        l.add("TENSION_TENUE");
        l.add("COURANT_ASSIGNE");
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("NB_ET_NATURE");
        l.add("VERROUILLAGE");
        return l;
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_EQUIP_SEC");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 2, 1) {
            @Override
            public void addViews() {
                // The site and the four identification fields all take the "0" argument, including
                // ISOLEMENT_TIERS, which is in neither list; the technical columns after them take
                // none.
                this.addView("ID_SITE", "0");
                this.addView("DESIGNATION", "0");
                this.addView("NB_ET_NATURE", "0");
                this.addView("VERROUILLAGE", "0");
                this.addView("ISOLEMENT_TIERS", "0");
                this.addView("TYPE_POSTE");
                this.addView("TYPE_CELLULE");
                this.addView("TENSION");
                this.addView("RESEAU");
                this.addView("MASSES_HT");
                this.addView("TENSION_TENUE");
                this.addView("COURANT_ASSIGNE");
                this.addView("CONTACT_INDIRECT_POSTE");
                this.addView("REGIME_NEUTRE");
                this.addView("SEP_BT");
                this.addView("CONTACT_INDIRECT");
                this.addView("LIMITEUR");
                this.addView("RETOUR_COURANT");
                this.addView("PROTEC_ECHAUFF");
                this.addView("PROTEC_INCENDIE");
                this.addView("PROTEC_SURTENSION");
                this.addView("EXTINCTION");
                this.addView("SF6");
                this.addView("VENTIL");
                this.addView("EAU");
                // Follows the same ID_EQUIP_SEC pattern as LivraisonElement: a private field,
                // added last and passed "required".
                this.addView("ID_EQUIP_SEC", "required");
            }
        };
    }
}
