/*
 * Sets up the ELEMENT_TABLEAU_HT element with fixed labels. Only the five observation columns are
 * private, and there is no ECART handling. The list shows its detail columns only for
 * customerIsIdeationOrCTD(), while the form shows the same fields for every customer, using
 * createLil text fields for the short values.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class ElementTableauHTComponent extends ControleSQLElement {

    public ElementTableauHTComponent() {
        super("ELEMENT_TABLEAU_HT", "un circuit HT", "circuits HT");
    }

    @Override
    protected List<String> getPrivateFields() {
        // No ID_ECART probe is made here, and addViews adds no ECART views either.
        final List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        l.add("ID_OBSERVATION_4");
        l.add("ID_OBSERVATION_5");
        return l;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        // Only customerIsIdeationOrCTD() gets these seven columns. Other customers' lists hold
        // just CONSTATATION and ID_OBSERVATION.
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("ID_TABLEAU_ELECTRIQUE_HT");
            l.add("DESIGNATION");
            l.add("TYPE");
            l.add("PDC");

            l.add("IIN");
            l.add("IR_NB_POLES");
            l.add("IR_POLES");
        }
        l.add("CONSTATATION");
        l.add("ID_OBSERVATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("ID_TABLEAU_ELECTRIQUE_HT");
        l.add("TYPE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        // As for ELEMENT_TABLEAU, the two extra arguments are 8 and 1 for
        // customerIsIdeationOrCTD() and 2 and 0 otherwise.
        return new UISQLComponent(this, ControlePropsConfiguration.customerIsIdeationOrCTD() ? 8 : 2, ControlePropsConfiguration.customerIsIdeationOrCTD() ? 1 : 0) {
            @Override
            public void addViews() {
                // The form does not branch, so every customer can edit TYPE, PDC, IIN and the IR_*
                // fields even when the list leaves them out.
                addView("ID_TABLEAU_ELECTRIQUE_HT", "0");
                addView("DESIGNATION", "0");

                // These five fields use the narrow createLil field instead of the default editor.
                addView(createLil(), "TYPE");
                addView(createLil(), "PDC");

                addView(createLil(), "IIN");
                addView(createLil(), "IR_NB_POLES");
                addView(createLil(), "IR_POLES");

                addView("CONSTATATION", "0");
                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
                addView("ID_OBSERVATION_4");
                addView("ID_OBSERVATION_5");
            }

            // Each call returns a new five-column field, so no two views share a text component.
            private final JTextField createLil() {
                return new JTextField(5);
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // The description is the row's DESIGNATION text alone.
        return fromRow.getString("DESIGNATION");
    }
}
