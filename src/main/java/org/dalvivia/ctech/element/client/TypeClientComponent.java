/*
 * Describes the TYPE_CLIENT lookup table, whose single LABEL column drives everything: the list
 * columns, the combo columns, the show-as mapping and the one-field edit form. The element reports
 * itself as shared by returning true from isShared.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.utils.CollectionMap;

public class TypeClientComponent extends ControleSQLElement {
    public TypeClientComponent() {
        super("TYPE_CLIENT", "un type de client", "types de clients");

    }

    public boolean isShared() {
        return true;
    }

    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("LABEL");
        return l;
    }

    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("LABEL");
        return l;
    }

    @Override
    public CollectionMap<String, String> getShowAs() {
        // A single mapping from a null key to LABEL, so LABEL is the column used whenever this
        // type is shown through another element.
        return CollectionMap.singleton(null, "LABEL");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            public void addViews() {
                // LABEL is edited through a plain JTextField.
                this.addView(new JTextField(), "LABEL");
            }

        };
    }

}
