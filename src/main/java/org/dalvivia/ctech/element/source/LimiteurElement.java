/*
 * Describes the LIMITEUR table: its labels, list and combo columns, a form, and a row text made of
 * brand and type. One private test, hasEcarts, decides both whether the four ID_ECART columns are
 * returned as private fields and whether the form shows them, so the two follow one rule. When the
 * test fails, the private-field list is empty and the form holds only its five fixed columns.
 */
package org.dalvivia.ctech.element.source;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the LIMITEUR table: the surge limiter of a transformer (its private ID_LIMITEUR),
 * edited inside the transformer's form. Its gaps (ECART, Ideation and CTD only) are private rows.
 */
public class LimiteurElement extends ControleSQLElement {

    public LimiteurElement() {
        super("LIMITEUR", "un limiteur de surtension", "limiteurs de surtension");
    }

    /**
     * Gaps are only registered for Ideation and CTD; getPrivateFields and addViews use this same
     * test.
     */
    private boolean hasEcarts() {
        // The customer test runs first, so the table is only asked about ID_ECART when that test
        // passes; both must be true.
        return ControlePropsConfiguration.customerIsIdeationOrCTD() && this.getTable().contains("ID_ECART");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        // With hasEcarts false the method returns an empty list, never null.
        if (this.hasEcarts()) {
            l.add("ID_ECART");
            l.add("ID_ECART_2");
            l.add("ID_ECART_3");
            l.add("ID_ECART_4");
        }
        return l;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("MARQUE");
        l.add("TYPE");
        l.add("TENSION");
        l.add("EMPLACEMENT");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("MARQUE");
        l.add("TYPE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                addView("MARQUE", "left");
                addView("TYPE", "right");
                addView("TENSION", "left");
                addView("EMPLACEMENT", "right");
                addView("CONSTATATION");
                // LimiteurElement.this reaches the enclosing element from the anonymous form; the
                // test runs again each time addViews is called.
                if (LimiteurElement.this.hasEcarts()) {
                    addView("ID_ECART");
                    addView("ID_ECART_2");
                    addView("ID_ECART_3");
                    addView("ID_ECART_4");
                }
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Brand and type are joined by one space, so MARQUE "X" and TYPE "Y" give "X Y".
        return fromRow.getString("MARQUE") + " " + fromRow.getString("TYPE");
    }
}
