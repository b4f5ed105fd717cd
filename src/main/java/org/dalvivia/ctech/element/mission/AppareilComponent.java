/*
 * Describes the APAREIL table: lists and combos show only DESIGNATION, and the form edits
 * DESIGNATION and METHODE. Rows are described by their designation.
 */
package org.dalvivia.ctech.element.mission;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class AppareilComponent extends ControleSQLElement {

    public AppareilComponent() {
        super("APAREIL", "un apareil", "apareils");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("DESIGNATION");
                // METHODE can be edited in the form but appears in neither the list nor the combo.
                this.addView("METHODE");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // The description repeats the only list and combo column, DESIGNATION.
        return fromRow.getString("DESIGNATION");
    }
}
