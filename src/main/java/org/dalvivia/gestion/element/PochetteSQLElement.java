/*
 * Describes the POCHETTE table to the framework, using its CODE column as the only field for
 * lists, combo boxes and display, and supplies an edit form with one labelled text field for that
 * column.
 */
package org.dalvivia.gestion.element;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.utils.CollectionMap;

public class PochetteSQLElement extends ComptaSQLConfElement {

    public PochetteSQLElement() {
        super("POCHETTE", "Pochette", "Pochettes");
    }

    @Override
    protected List<String> getListFields() {
        // A new list is built on each call, so a caller that changes it leaves this element
        // unchanged.
        List<String> l = new ArrayList<String>();
        l.add("CODE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("CODE");
        return l;
    }

    @Override
    public CollectionMap<String,String> getShowAs() {
        CollectionMap<String,String> res = new CollectionMap<String,String>();
        // CODE is stored under a null key and is the map's only entry.
        res.put(null, "CODE");
        return res;
    }

    @Override
    public SQLComponent createComponent() {
        return new BaseSQLComponent(this) {


            @Override
            public void addViews() {
                // GRID BAG LAYOUT
                this.setLayout(new GridBagLayout());
                final GridBagConstraints c = new GridBagConstraints();

                final JTextField textCode = new JTextField(20);
                final JLabel labelCode = new JLabel(getLabelFor("CODE"));
                // RELATIVE places each added component just after the previous one, so the label
                // and the field sit side by side.
                c.gridx = GridBagConstraints.RELATIVE;

                this.add(labelCode, c);
                this.add(textCode, c);
                // The field is registered under the same CODE column used by the list, combo and
                // show-as settings.
                this.addSQLObject(textCode, "CODE");
            }
        };
    }
}
