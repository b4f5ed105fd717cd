/*
 * Describes RESISTANCE_CONTINUITE_BT measurement rows. The constructor supplies that name with two
 * labels, the protected methods return column lists, createComponent builds a UISQLComponent form,
 * and getDescription shows DESIGNATION. The only variation is that the four ID_ECART columns join
 * the private fields and the form when the table has ID_ECART.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class ResistanceContinuiteBTComponent extends ControleSQLElement {

    public ResistanceContinuiteBTComponent() {
        super("RESISTANCE_CONTINUITE_BT", "une mesure de résistance de continuité", "résistances de continuité");
    }

    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        // The same ID_ECART check as addViews, so the private list and the form agree on the ecart
        // columns.
        if (getTable().contains("ID_ECART")) {
            l.add("ID_ECART");
            l.add("ID_ECART_2");
            l.add("ID_ECART_3");
            l.add("ID_ECART_4");
        }
        return l;
    }

    /**
     * Returns ID_LOCAL, which is also the first field of the list, combo and form.
     */
    protected String getParentFFName() {
        return "ID_LOCAL";
    }

    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("RESISTANCE");
        l.add("EXTREMITE");
        l.add("CONSTATATION");
        l.add("ID_OBSERVATION");
        return l;
    }

    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        return l;

    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                // The form shows the same columns in the same order as getListFields, plus the
                // ecart columns when the table has them.
                this.addView("ID_LOCAL");
                this.addView("DESIGNATION");
                this.addView("RESISTANCE");
                this.addView("EXTREMITE");
                this.addView("CONSTATATION");
                this.addView("ID_OBSERVATION");
                if (getTable().contains("ID_ECART")) {
                    this.addView("ID_ECART");
                    this.addView("ID_ECART_2");
                    this.addView("ID_ECART_3");
                    this.addView("ID_ECART_4");
                }
            }
        };
    }

    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }

}
