/*
 * Describes the LIVRAISON_DISTRIB element for a delivery and HT distribution substation, attached
 * to a site through ID_SITE as its parent foreign field. Lists show the network, source,
 * destination and voltage columns, and combos show the network and source nature. The form lays
 * out every column and ends with the ID_EQUIP_SEC link, which is also declared a private field.
 * Rows are summarised by RESEAU.
 */
package org.dalvivia.ctech.element.kd;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class LivraisonElement extends ControleSQLElement {

    public LivraisonElement() {
        super("LIVRAISON_DISTRIB", "un poste de livraison et distribution HT", "postes de livraison et distribution HT");
    }

    @Override
    protected String getParentFFName() {
        return "ID_SITE";
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("RESEAU");
        l.add("NATURE_SOURCE");
        l.add("DESTINATION");
        l.add("TENSION");
        l.add("RESEAU_DISTRIB");
        l.add("DESTINATION_DISTRIB");
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("RESEAU");
        l.add("NATURE_SOURCE");
        return l;
    }

    @Override
    protected List<String> getPrivateFields() {
        // ID_EQUIP_SEC is private to this element; the form adds it last with the "required"
        // argument.
        final List<String> l = new ArrayList<String>();
        l.add("ID_EQUIP_SEC");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 2, 1) {
            @Override
            public void addViews() {
                this.addView("ID_SITE", "0");
                this.addView("RESEAU");
                this.addView("NATURE_SOURCE");
                this.addView("DESTINATION");
                this.addView("TENSION");
                this.addView("RESEAU_DISTRIB");
                this.addView("DESTINATION_DISTRIB");
                this.addView("SCHEMA");
                this.addView("I");
                this.addView("REGIME");
                this.addView("TERRE");
                this.addView("TYPE");
                this.addView("CELLULES");
                this.addView("TENSION_TENUE");
                this.addView("PROTEC");
                this.addView("VERROU");
                this.addView("PROTEC_HOMOP");
                this.addView("ID_EQUIP_SEC", "required");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("RESEAU");
    }
}
