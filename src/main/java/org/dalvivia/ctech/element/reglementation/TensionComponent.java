/*
 * Declares the shared TENSION element. A single LABEL column serves as the list column, the combo
 * column, the editor field and the description.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public final class TensionComponent extends ControleSQLElement {

    public TensionComponent() {
        super("TENSION", "une tension électrique", "tensions électriques");
    }

    @Override
    public boolean isShared() {
        return true;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("LABEL");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("LABEL");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                // LABEL takes the "left" position and is marked required, so a tension cannot be
                // saved without a label.
                this.addView("LABEL", "left;required");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("LABEL");
    }
    
}
