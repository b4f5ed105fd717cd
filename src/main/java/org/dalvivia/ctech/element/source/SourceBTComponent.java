/*
 * Describes the SOURCE_BT table: its labels, list and combo columns, a form and the text of a row.
 * The three observation columns are returned as private fields with no condition, and they are
 * also the last three views of the form. The form adds DESIGNATION to the inherited required
 * names, and getDescription returns that same column.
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
 * Element for the SOURCE_BT table: a low-voltage source in a local (LOCAL lists SOURCE_BT among its
 * children for Ideation and CTD). It is one of the possible origins of a circuit.
 */
public class SourceBTComponent extends ControleSQLElement {

    public SourceBTComponent() {
        super("SOURCE_BT", "une source BT", "sources BT");
    }

    @Override
    protected List<String> getPrivateFields() {
        // Unlike LimiteurElement, no customer or column test guards these three names; they are
        // returned on every call.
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
        l.add("TYPE");
        l.add("MARQUE");
        l.add("PUISSANCE");
        l.add("TENSION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        // This form passes 4 to UISQLComponent, and five technical columns below pass the hint
        // "1"; TransfoBTComponent uses the same pair of values.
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
                addView("TYPE", "1");
                addView("MARQUE", "1");
                addView("PUISSANCE", "1");
                addView("TENSION", "1");
                addView("AUTONOMIE", "1");
                addView("CONSTATATION");
                // The private observation columns come after CONSTATATION, in the order
                // getPrivateFields returns them.
                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
