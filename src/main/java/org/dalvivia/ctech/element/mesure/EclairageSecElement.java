/*
 * Sets up the ECLAIRAGE_SEC element. Its list, combo and form all use TYPE, FLUX and MODE, and the
 * form also has REPOS. The form makes those four fields required on top of whatever the parent
 * already requires. The description is built from TYPE only.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class EclairageSecElement extends ControleSQLElement {

    public EclairageSecElement() {
        super("ECLAIRAGE_SEC", "un éclairage de sécurité", "éclairages de sécurité");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("TYPE");
        l.add("FLUX");
        l.add("MODE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("TYPE");
        l.add("FLUX");
        l.add("MODE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // The parent's set is extended in place and returned, so its required names are
                // kept alongside the four added here.
                final Set<String> s = super.createRequiredNames();
                s.add("TYPE");
                s.add("FLUX");
                s.add("MODE");
                s.add("REPOS");
                return s;
            }

            @Override
            public void addViews() {
                addView("TYPE", "1");
                addView("FLUX", "1");
                addView("MODE", "1");
                addView("REPOS", "1");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // For a TYPE of "A" this gives "Ecl. de sécurité, type A". FLUX and MODE do not appear.
        return "Ecl. de sécurité, type " + fromRow.getString("TYPE");
    }
}
