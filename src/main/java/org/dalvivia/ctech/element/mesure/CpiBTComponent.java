/*
 * Sets up the CPI_BT element. The constructor picks both labels from one customer check. The list,
 * combo and form methods name the columns used in tables, pickers and the edit form. The
 * ID_OBSERVATION columns, and the ID_ECART columns when the table has them, are returned from
 * getPrivateFields and are also given views at the end of the form. The form's middle fields
 * depend on customer checks in ControlePropsConfiguration.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.ui.component.ITextArea;

public class CpiBTComponent extends ControleSQLElement {

    public CpiBTComponent() {
        // Each label calls customerIsIdeationOrCTD() separately, so singular and plural always
        // come from the same pair: the short CPI pair or the spelled-out pair.
        super("CPI_BT", ControlePropsConfiguration.customerIsIdeationOrCTD() ? "un CPI" : "un controleur permanent d'isolement",
                ControlePropsConfiguration.customerIsIdeationOrCTD() ? "CPI" : "controleurs permanent d'isolement");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        l.add("ID_OBSERVATION_4");
        l.add("ID_OBSERVATION_5");

        // Only ID_ECART is probed. When it is present, ID_ECART_2 to ID_ECART_4 are added with it,
        // and the form repeats the same probe.
        if (getTable().contains("ID_ECART")) {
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

        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("SEUIL_FONCTIONNEMENT");
        l.add("SEUIL_LECTURE");

        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                addView("ID_LOCAL");
                addView("DESIGNATION");
                addView("SEUIL_FONCTIONNEMENT");
                addView("SEUIL_LECTURE");
                // SEUIL_REGLAGE appears once if either check holds, and not at all for other
                // customers.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsKDorPreventec())
                    addView("SEUIL_REGLAGE");
                if (ControlePropsConfiguration.customerIsKDorPreventec())
                    addView("MARQUE");
                if (ControlePropsConfiguration.customerIsIdeationOrCTD())
                    addView("GAMME");
                addView("EMPLACEMENT");
                // The if runs before the else. A customer passing customerIsIdeationOrCTD() gets
                // the default CONSTATATION view even if customerIsKDorPreventec() also holds. Only
                // the second group gets the ITextArea, and customers in neither group get no
                // CONSTATATION view.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD())
                    addView("CONSTATATION");
                else if (ControlePropsConfiguration.customerIsKDorPreventec())
                    addView(new ITextArea(), "CONSTATATION");
                // FONCT is shown only when the table has that column.
                if (getTable().contains("FONCT"))
                    addView("FONCT");
                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
                addView("ID_OBSERVATION_4");
                addView("ID_OBSERVATION_5");
                if (getTable().contains("ID_ECART")) {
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
        // The description is the row's DESIGNATION text alone.
        return fromRow.getString("DESIGNATION");
    }
}
