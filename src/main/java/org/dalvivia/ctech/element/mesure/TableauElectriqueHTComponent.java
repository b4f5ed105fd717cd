/*
 * Describes the TABLEAU_ELECTRIQUE_HT table on the same pattern as the low-voltage board, but with
 * a fixed column set. It has five observation columns, a single child table, no origin field and
 * no extra validation or defaults. The combo and the description both rely on DESIGNATION, so
 * boards are identified to users by their designation text.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class TableauElectriqueHTComponent extends ControleSQLElement {

    public TableauElectriqueHTComponent() {
        super("TABLEAU_ELECTRIQUE_HT", "un tableau électrique HT", "tableaux électriques HT");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        l.add("ID_OBSERVATION_4");
        l.add("ID_OBSERVATION_5");
        return l;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("ICC");
        l.add("VALEUR_CONTINUITE");
        l.add("ID_LOCAL");
        l.add("CONSTATATION");
        l.add("ID_OBSERVATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("ID_LOCAL");
        return l;
    }

    @Override
    protected Set<String> getChildren() {
        // Collections.singleton returns an immutable set, so callers cannot add child tables to
        // it.
        return Collections.singleton("ELEMENT_TABLEAU_HT");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_LOCAL");
                this.addView("DESIGNATION");
                // VALEUR_CONTINUITE is editable only for these customer configurations, even
                // though getListFields always shows it.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsKDorPreventec()) {
                    this.addView("VALEUR_CONTINUITE");
                }

                this.addView("ICC");
                this.addView("CONSTATATION");
                this.addView("ID_OBSERVATION");
                this.addView("ID_OBSERVATION_2");
                this.addView("ID_OBSERVATION_3");
                this.addView("ID_OBSERVATION_4");
                this.addView("ID_OBSERVATION_5");

            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // The description is taken from DESIGNATION alone, the same column the combo shows first.
        return fromRow.getString("DESIGNATION");
    }
}
