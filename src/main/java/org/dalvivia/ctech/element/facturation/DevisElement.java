/*
 * Describes the DEVIS table: dated, numbered rows with a comment, attached to a parent through
 * ID_ETABLISSEMENT. ID_QUANTITES is declared private, is left out of both the list and combo
 * columns, and is the only view on the form passed with REQ. Lists show date, number, comment and
 * establishment; combo boxes show only date, number and establishment.
 */
package org.dalvivia.ctech.element.facturation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class DevisElement extends ControleSQLElement {

    public DevisElement() {
        super("DEVIS", "un devis", "devis");
    }

    protected String getParentFFName() {
        return "ID_ETABLISSEMENT";
    }

    @Override
    protected List<String> getPrivateFields() {
        // A one-element immutable list, so callers cannot add to the private fields it returns.
        return Collections.singletonList("ID_QUANTITES");
    };

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DATE");
        l.add("NUMERO");
        l.add("COMMENT");
        l.add("ID_ETABLISSEMENT");
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DATE");
        l.add("NUMERO");
        l.add("ID_ETABLISSEMENT");
        return l;
    }

    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            public void addViews() {
                this.addView("DATE");
                // NUMERO gets a plain JTextField, while the other columns use addView's
                // single-name form.
                this.addView(new JTextField(), "NUMERO");
                this.addView("COMMENT");
                this.addView("ID_ETABLISSEMENT");
                this.addView("ID_QUANTITES", REQ);
            }

        };
    }

}
