/*
 * Describes the TITRE_PERSONNEL table: a code and a name, listed together, with the code alone as
 * the combo column. The form places the two side by side and adds both to the inherited required
 * names, so this form requires both.
 */
package org.dalvivia.element.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Element for the TITRE_PERSONNEL table: the titles of persons (M., Mme...), a code and a name,
 * chosen in the contact form for Preventec.
 */
public class TitrePersonnelSQLElement extends ControleSQLElement {

    public TitrePersonnelSQLElement() {
        super("TITRE_PERSONNEL", "un titre personnel", "titres personnels");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("CODE");
        l.add("NOM");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("CODE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Both columns go into the set the superclass returns, and that same set is
                // returned.
                final Set<String> s = super.createRequiredNames();
                s.add("CODE");
                s.add("NOM");
                return s;
            }

            @Override
            public void addViews() {
                // CODE goes on the left and NOM on the right, on one row.
                this.addView("CODE", "left");
                this.addView("NOM", "right");
            }
        };
    }
}
