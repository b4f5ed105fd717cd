/*
 * Declares the alternator element. Its list shows the source, designation, make, number, year,
 * power and voltage, and its combo only the source and designation. Its form adds current,
 * frequency, findings and three observation links. The description is the designation alone.
 */
package org.dalvivia.ctech.element.source;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the ALTERNATEUR table: an alternator of a source (SOURCE lists ALTERNATEUR among its
 * children). It is one of the possible origins of a circuit, so its description names it.
 */
public class AlternateurElement extends ControleSQLElement {

    public AlternateurElement() {
        super("ALTERNATEUR", "un alternateur", "alternateurs");
    }

    @Override
    protected List<String> getPrivateFields() {
        // The three observation links are returned by getPrivateFields, yet addViews still places
        // all three at the end of the form.
        final List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        return l;
    }

    @Override
    protected List<String> getListFields() {
        // INTENSITE, FREQUENCE and CONSTATATION are in the form but not in these list columns.
        final List<String> l = new ArrayList<String>();
        l.add("ID_SOURCE");
        l.add("DESIGNATION");
        l.add("MARQUE");
        l.add("NUMERO");
        l.add("ANNEE");
        l.add("PUISSANCE");
        l.add("TENSION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SOURCE");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 4) {
            @Override
            public void addViews() {
                // Source, designation, findings and observations are added without a layout
                // argument, while the seven rating fields all pass "1".
                addView("ID_SOURCE");
                addView("DESIGNATION");
                addView("MARQUE", "1");
                addView("NUMERO", "1");
                addView("ANNEE", "1");
                addView("PUISSANCE", "1");
                addView("TENSION", "1");
                addView("INTENSITE", "1");
                addView("FREQUENCE", "1");
                addView("CONSTATATION");
                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Two alternators with the same designation read the same wherever this description is
        // shown, because the source is not part of it.
        return fromRow.getString("DESIGNATION");
    }
}
