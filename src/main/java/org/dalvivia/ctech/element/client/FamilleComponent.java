/*
 * Declares the FAMILLE element, reported as shared. LABEL and NUMERO, in that order, serve as the
 * list fields, the combo fields, the required names and the form views.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

public class FamilleComponent extends ControleSQLElement {

    public FamilleComponent() {
        super("FAMILLE", "une famille", "familles");
    }

    /**
     * Marked shared, like the client types (TypeClientComponent).
     */
    @Override
    public boolean isShared() {
        // Returns a constant, so the shared status does not depend on the customer configuration.
        return true;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("LABEL");
        l.add("NUMERO");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("LABEL");
        l.add("NUMERO");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Builds a fresh set instead of extending super.createRequiredNames(), so exactly
                // LABEL and NUMERO are required, whatever the superclass would add.
                final Set<String> s = new HashSet<String>();
                s.add("LABEL");
                s.add("NUMERO");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("LABEL");
                this.addView("NUMERO");
            }
        };
    }

}
