/*
 * Describes the SOURCE element: power sources of a site, with importance, type, voltage, power,
 * links and what each concerns. The form requires IMPORTANCE and TYPE on top of the parent's
 * required names, and rows are summarised by TYPE.
 */
package org.dalvivia.ctech.element.kd;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.sqlobject.SQLTextCombo;

public class SourceElement extends ControleSQLElement {

    public SourceElement() {
        super("SOURCE", "une source", "sources");
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("IMPORTANCE");
        l.add("TYPE");
        l.add("TENSION");
        l.add("PUISSANCE");
        l.add("LIAISONS");
        l.add("CONCERNE");
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("TYPE");
        l.add("TENSION");
        l.add("PUISSANCE");
        l.add("LIAISONS");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Extends rather than replaces the inherited required set, so the parent's
                // required names still apply.
                final Set<String> s = super.createRequiredNames();
                s.add("IMPORTANCE");
                s.add("TYPE");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_SITE");
                // IMPORTANCE is edited through a SQLTextCombo built with true rather than the
                // default view for the column.
                this.addView(new SQLTextCombo(true), "IMPORTANCE");
                this.addView("TYPE");
                // TENSION and PUISSANCE are passed "left" and "right" respectively, added one
                // after the other.
                this.addView("TENSION", "left");
                this.addView("PUISSANCE", "right");
                this.addView("LIAISONS");
                this.addView("CONCERNE");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("TYPE");
    }
}
