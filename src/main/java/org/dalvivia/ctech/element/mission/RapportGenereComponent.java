/*
 * Defines the element for generated reports, each tied to a mission and identified by number and
 * revision. It provides list and combo fields, a small edit form and a description built from the
 * number and revision.
 */
package org.dalvivia.ctech.element.mission;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class RapportGenereComponent extends ControleSQLElement {

    public RapportGenereComponent() {
        super("RAPPORT_GENERE", "un rapport généré", "rapports générés");
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MISSION");
        l.add("NUMERO");
        l.add("REVISION");
        l.add("DATE");
        l.add("DATE_ENVOI");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MISSION");
        l.add("NUMERO");
        l.add("REVISION");
        return l;
    }

    /**
     * Always returns true for this element.
     */
    public boolean dontDeepCopy() {
        return true;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_MISSION");
                // NUMERO uses a plain text field with the "left" hint and REVISION the "right"
                // hint, placing the two side by side.
                this.addView(new JTextField(), "NUMERO", "left");
                this.addView("REVISION", "right");
                this.addView("DATE_ENVOI");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // No space is inserted before "rev.", so number 12 with revision A gives "12rev. A".
        return fromRow.getString("NUMERO") + "rev. " + fromRow.getString("REVISION");
    }
}
