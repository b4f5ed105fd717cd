/*
 * Describes the INSTALLATION_TBT table: its labels, list and combo columns, and a form. TYPE is
 * entered through a SQLTextCombo built with true. The other columns pass only a name, sometimes
 * with a left or right hint, which gives three pairs between DESIGNATION and COMMENT. The form
 * keeps the superclass's required names unchanged.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.sqlobject.SQLTextCombo;

/**
 * Element for the INSTALLATION_TBT table: the very-low-voltage installations of a site (SITE lists
 * INSTALLATION_TBT among its children for TCP).
 */
public class InstallationTBTComponent extends ControleSQLElement {
    public InstallationTBTComponent() {
        super("INSTALLATION_TBT", "une installation à très basse tension", "installations à très basse tension");
    }

    @Override
    protected List<String> getListFields() {
        // The list returns TYPE and TENSION but not SOURCE or EMPLACEMENT, which only the form
        // shows.
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        l.add("TYPE");
        l.add("TENSION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            public void addViews() {
                addView("ID_SITE");
                addView("DESIGNATION");
                // TBTS, TBTP or TBTF, entered through a SQLTextCombo.
                addView(new SQLTextCombo(true), "TYPE", "left");
                addView("TENSION", "right");
                addView("SOURCE", "left");
                addView("EMPLACEMENT", "right");
                // COMMENT has no hint and closes the form after the three pairs.
                addView("COMMENT");
            }
        };
    }
}
