/*
 * Describes the ELEMENT_FACTURE table, whose rows hang under a parent through ID_FACTURE. The
 * columns used by lists and by the form differ. The list shows ID_QUANTITES, while the form edits
 * ID_QUANTITES_FACTURABLES, which is also declared private. The form adds ID_MISSION and
 * DISCIPLINE to the superclass's required names and shows the invoice, mission, discipline and
 * billable quantities.
 */
package org.dalvivia.ctech.element.facturation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class ElementFactureComponent extends ControleSQLElement {
    public ElementFactureComponent() {
        super("ELEMENT_FACTURE", "un élément de facture", "éléments de facture");
    }

    protected String getParentFFName() {
        return "ID_FACTURE";
    }

    @Override
    protected List<String> getPrivateFields() {
        return Collections.singletonList("ID_QUANTITES_FACTURABLES");
    };

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_QUANTITES");
        return l;
    }

    /**
     * Returns an empty list, so no column is given for the combo label.
     */
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();

        return l;
    }

    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            // Extends the superclass's required set rather than replacing it.
            protected Set<String> createRequiredNames() {
                final Set<String> s = super.createRequiredNames();
                s.add("ID_MISSION");
                s.add("DISCIPLINE");
                return s;
            }

            public void addViews() {
                this.addView("ID_FACTURE");
                this.addView("ID_MISSION");
                this.addView("DISCIPLINE");
                this.addView("ID_QUANTITES_FACTURABLES");
            }

        };
    }

}
