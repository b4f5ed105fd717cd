/*
 * Describes the TRANSFORMATEUR_BT table with the same shape as SourceBTComponent: three
 * observation columns as private fields, DESIGNATION required and used as the row text, and a form
 * built with 4 and the hint "1". The list and the form differ: the list returns nine columns,
 * ID_ELEMENT_TABLEAU among them, while MARQUE, INTENSITE_PRI and INTENSITE_SEC appear only on the
 * form.
 */
package org.dalvivia.ctech.element.source;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the TRANSFORMATEUR_BT table: a BT/BT transformer in a local (LOCAL lists
 * TRANSFORMATEUR_BT among its children for Ideation and CTD). It is one of the possible origins of
 * a circuit. The HT/BT transformers are in TransfoComponent.
 */
public class TransfoBTComponent extends ControleSQLElement {

    public TransfoBTComponent() {
        super("TRANSFORMATEUR_BT", "un transformateur BT/BT", "transformateurs BT/BT");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        return l;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("PUISSANCE");
        l.add("NUMERO");
        l.add("ANNEE");
        l.add("COUPLAGE");
        l.add("TENSION_PRI");
        l.add("TENSION_SEC");
        l.add("ID_ELEMENT_TABLEAU");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        // Three columns are returned here: NUMERO comes after the two that SourceBTComponent also
        // uses.
        final List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("NUMERO");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 4) {
            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = super.createRequiredNames();
                s.add("DESIGNATION");
                return s;
            }

            @Override
            public void addViews() {
                addView("ID_LOCAL");
                addView("DESIGNATION");
                // Nine technical columns, from MARQUE to COUPLAGE, pass the hint "1";
                // ID_ELEMENT_TABLEAU and the columns after it pass none.
                addView("MARQUE", "1");
                addView("NUMERO", "1");
                addView("ANNEE", "1");
                addView("PUISSANCE", "1");
                addView("TENSION_PRI", "1");
                addView("TENSION_SEC", "1");
                addView("INTENSITE_PRI", "1");
                addView("INTENSITE_SEC", "1");
                addView("COUPLAGE", "1");
                addView("ID_ELEMENT_TABLEAU");
                addView("CONSTATATION");
                // The three private observation columns close the form, in the order
                // getPrivateFields returns them.
                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // A row reads as its DESIGNATION alone, the one column this form adds to the required
        // names.
        return fromRow.getString("DESIGNATION");
    }
}
