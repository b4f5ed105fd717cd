/*
 * Describes POSTE rows, which belong to a site through ID_SITE. The same fourteen columns appear
 * in the list and on the form, in the same order, and the first six also serve as the combo label.
 * Only ID_SITE, DESIGNATION and IMPLANTATION must be filled before saving. A row is described by
 * its ID_SITE value read as text.
 */
package org.dalvivia.ctech.element.prev;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class PosteSQLElement extends ControleSQLElement {
    public PosteSQLElement() {
        super("POSTE", "un poste de livraison et/ou de transformation", "postes de livraison et/ou de transformation");
    }

    @Override
    protected List<String> getListFields() {
        // This column order matches the one in addViews. A column added here is not shown on the
        // form unless it is added there too.
        List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        l.add("IMPLANTATION");
        l.add("SITUATION");
        l.add("TYPE");
        l.add("MARQUE");
        l.add("MODE");
        l.add("COUPURE");
        l.add("IN");
        l.add("PDC");
        l.add("PROTECTION");
        l.add("SLT");
        l.add("LONGUEUR");
        l.add("CONTACTS_INDIRECTS");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        // The combo uses the first six list columns, from ID_SITE to MARQUE. The technical columns
        // from MODE onward are left out.
        List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        l.add("IMPLANTATION");
        l.add("SITUATION");
        l.add("TYPE");
        l.add("MARQUE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            // Builds a new set instead of extending super.createRequiredNames(), so these three
            // columns are the only required ones.
            protected Set<String> createRequiredNames() {
                final Set<String> s = new HashSet<String>();
                s.add("ID_SITE");
                s.add("DESIGNATION");
                s.add("IMPLANTATION");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_SITE");
                this.addView("DESIGNATION");
                this.addView("IMPLANTATION");
                this.addView("SITUATION");
                this.addView("TYPE");
                this.addView("MARQUE");
                this.addView("MODE");
                this.addView("COUPURE");
                this.addView("IN");
                this.addView("PDC");
                this.addView("PROTECTION");
                this.addView("SLT");
                this.addView("LONGUEUR");
                this.addView("CONTACTS_INDIRECTS");

            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Uses the foreign-key column itself, read with getString, rather than any column of the
        // referenced site row.
        return fromRow.getString("ID_SITE");
    }
}
