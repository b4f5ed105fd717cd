package org.dalvivia.ctech.element.mission;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Defines the element for calendar activity types, listed, shown in combo boxes and described by
 * their LABEL. It is edited through a one-field form and reports itself as shared.
 */
public final class StandardVEventTypeSQLElement extends ControleSQLElement {

    public StandardVEventTypeSQLElement() {
        super("CALENDAR_ITEM_TYPE", "un standardVEventType", "standardVEventTypes");
    }

    /**
     * Always returns true for this element.
     */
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
                // The single LABEL view carries the "left;required" hint, marking it as mandatory
                // in the form.
                this.addView("LABEL", "left;required");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // A type is described by its label, the same field used in lists and combos.
        return fromRow.getString("LABEL");
    }
}
