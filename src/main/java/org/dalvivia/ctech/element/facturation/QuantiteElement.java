/*
 * Describes the QUANTITES table as a set of named numeric-style columns with no parent field.
 * Lists show eleven of them and combo boxes the first four. The form adds twelve plain JTextField
 * views, all passed "1", in the list order but with APPAREIL_RAYON_X inserted before TABLEAUX;
 * that column is in neither the list nor the combo fields. Required names come back as null rather
 * than from the superclass.
 */
package org.dalvivia.ctech.element.facturation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class QuantiteElement extends ControleSQLElement {
    public QuantiteElement() {
        super("QUANTITES", "quantité", "quantités");
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ECLAIRAGE");
        l.add("RECEPTEUR");
        l.add("ELEMENT_MACHINE");
        l.add("ELEMENT_TABLEAU");
        l.add("CPI");
        l.add("DDR");
        l.add("PRISE_DE_TERRE");
        l.add("BATT_CONDENSATEUR");
        l.add("PARATONNERRE");
        l.add("TABLEAUX");
        l.add("TABLEAUX_INDUSTRIE");
        return l;
    }

    /**
     * The first four list columns, in the same order.
     */
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ECLAIRAGE");
        l.add("RECEPTEUR");
        l.add("ELEMENT_MACHINE");
        l.add("ELEMENT_TABLEAU");
        return l;
    }

    public SQLComponent createComponent() {
        return new UISQLComponent(this, 4) {

            protected Set<String> createRequiredNames() {
                // Returns null, as FactureElement's form does, instead of extending the superclass
                // set.
                return null;
            }

            public void addViews() {
                this.addView(new JTextField(), "ECLAIRAGE", "1");
                this.addView(new JTextField(), "RECEPTEUR", "1");
                this.addView(new JTextField(), "ELEMENT_MACHINE", "1");
                this.addView(new JTextField(), "ELEMENT_TABLEAU", "1");
                this.addView(new JTextField(), "CPI", "1");
                this.addView(new JTextField(), "DDR", "1");
                this.addView(new JTextField(), "PRISE_DE_TERRE", "1");
                this.addView(new JTextField(), "BATT_CONDENSATEUR", "1");
                this.addView(new JTextField(), "PARATONNERRE", "1");
                // Present only on the form; getListFields and getComboFields leave it out.
                this.addView(new JTextField(), "APPAREIL_RAYON_X", "1");
                this.addView(new JTextField(), "TABLEAUX", "1");
                this.addView(new JTextField(), "TABLEAUX_INDUSTRIE", "1");
            }

        };
    }

}
