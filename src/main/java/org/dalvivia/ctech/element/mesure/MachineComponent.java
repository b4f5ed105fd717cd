/*
 * Describes MACHINE records to the ControleSQLElement framework through a name with labels,
 * column-name lists for private, list and combo use, a single child table ELEMENT_MACHINE and a
 * UISQLComponent form. Five observation columns are always used. The four ID_ECART columns appear
 * in both the private list and the form only when the table has ID_ECART. Rows are described by
 * their DESIGNATION.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class MachineComponent extends ControleSQLElement {

    public MachineComponent() {
        super("MACHINE", "une machine", "machines");
    }

    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        l.add("ID_OBSERVATION_4");
        l.add("ID_OBSERVATION_5");
        // The presence of ID_ECART alone decides all four ecart columns, so ID_ECART_2 to
        // ID_ECART_4 are expected alongside it; addViews repeats this test so both lists agree.
        if (getTable().contains("ID_ECART")) {
            l.add("ID_ECART");
            l.add("ID_ECART_2");
            l.add("ID_ECART_3");
            l.add("ID_ECART_4");
        }
        return l;
    }

    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("CONSTATATION");
        l.add("ID_LOCAL");
        return l;
    }

    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("CONSTATATION");
        l.add("ID_LOCAL");
        return l;
    }

    protected Set<String> getChildren() {
        // An immutable one-element set, so callers cannot add further children to it.
        return Collections.singleton("ELEMENT_MACHINE");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_LOCAL");
                this.addView("DESIGNATION");
                // ZONE is shown on the form although it is in neither the list nor the combo
                // fields.
                this.addView("ZONE");
                this.addView("CONSTATATION");
                this.addView("ID_OBSERVATION");
                this.addView("ID_OBSERVATION_2");
                this.addView("ID_OBSERVATION_3");
                this.addView("ID_OBSERVATION_4");
                this.addView("ID_OBSERVATION_5");
                if (getTable().contains("ID_ECART")) {
                    this.addView("ID_ECART");
                    this.addView("ID_ECART_2");
                    this.addView("ID_ECART_3");
                    this.addView("ID_ECART_4");
                }
            }
        };
    }

    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
