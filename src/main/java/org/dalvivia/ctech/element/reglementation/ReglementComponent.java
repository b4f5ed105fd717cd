/*
 * Declares the REGLEMENT element, with ARTICLE as its child table, its list and combo columns, and
 * an editor whose extra fields depend on the customer configuration. A row is described by its
 * DESIGNATION alone.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.sqlobject.SQLTextCombo;

public class ReglementComponent extends ControleSQLElement {

    public ReglementComponent() {
        super("REGLEMENT", "un règlement", "règlements");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("ARRETE");
        l.add("DISPOSITION");
        l.add("ID_TYPE_REGLEMENTATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DISPOSITION");
        l.add("ARRETE");
        l.add("DESIGNATION");
        l.add("TYPE");
        return l;
    }

    @Override
    protected Set<String> getChildren() {
        return Collections.singleton("ARTICLE");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {

                addView("ID_TYPE_REGLEMENTATION");
                addView("DESIGNATION");

                // ABBREVIATION can be edited only when customerIsIdeationOrCTD() holds; this is
                // checked each time the editor builds its views.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    addView("ABBREVIATION");
                }

                addView("ARRETE");
                addView("DISPOSITION");
                // TYPE is edited through an SQLTextCombo only when customerIsTCP() holds, yet it
                // is listed among the combo fields in every configuration.
                if (ControlePropsConfiguration.customerIsTCP()) {
                    addView(new SQLTextCombo(true), "TYPE");
                }

            }
        };
    }

    @Override
    public String getDescription(final SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
