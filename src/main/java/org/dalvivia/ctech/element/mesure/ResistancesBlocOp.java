/*
 * Describes RESISTANCES_BLOC_OP rows, which carry 25 reading columns: five each for corners A to D
 * and five for the centre. The static TextFields list names those readings once. createComponent
 * uses it both to make every reading required and to give each its own JTextField between
 * DESIGNATION and CONSTATATION. getListFields spells out the same 25 names inline, so the two
 * lists must be changed together. Only ID_OBSERVATION is private, and rows are described by
 * DESIGNATION.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class ResistancesBlocOp extends ControleSQLElement {
    public ResistancesBlocOp() {
        super("RESISTANCES_BLOC_OP", "résistances sol bloc opératoire", "résistances sol bloc opératoire");
    }

    /**
     * A single observation column and no ID_ECART handling, unlike the other measurement elements
     * here.
     */
    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        return l;
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");

        // The twenty-five reading columns sit between DESIGNATION and CONSTATATION, in the same
        // order as TextFields.
        l.add("ANGLE_A1");
        l.add("ANGLE_A2");
        l.add("ANGLE_A3");
        l.add("ANGLE_A4");
        l.add("ANGLE_A5");
        l.add("ANGLE_B1");
        l.add("ANGLE_B2");
        l.add("ANGLE_B3");
        l.add("ANGLE_B4");
        l.add("ANGLE_B5");
        l.add("ANGLE_C1");
        l.add("ANGLE_C2");
        l.add("ANGLE_C3");
        l.add("ANGLE_C4");
        l.add("ANGLE_C5");
        l.add("ANGLE_D1");
        l.add("ANGLE_D2");
        l.add("ANGLE_D3");
        l.add("ANGLE_D4");
        l.add("ANGLE_D5");
        l.add("CENTRE1");
        l.add("CENTRE2");
        l.add("CENTRE3");
        l.add("CENTRE4");
        l.add("CENTRE5");

        l.add("CONSTATATION");
        l.add("ID_OBSERVATION");
        return l;
    }

    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("CONSTATATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 5, 1) {
            @Override
            protected Set<String> createRequiredNames() {
                // addAll copies the 25 names into the superclass's set, so the shared static list
                // is not modified and every reading becomes required.
                Set<String> s = super.createRequiredNames();
                s.addAll(TextFields);
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_LOCAL", "0");
                this.addView("DESIGNATION", "0");
                // Iteration follows TextFields order, ANGLE_A1 to ANGLE_D5 and then CENTRE1 to
                // CENTRE5, and each reading gets a new JTextField rather than the column's default
                // view.
                for (String field : TextFields) {
                    this.addView(new JTextField(), field);
                }
                this.addView("CONSTATATION", "0");
                this.addView("ID_OBSERVATION");
            }
        };
    }

    /**
     * Filled by the static initializer below when the class is initialized, so it is complete
     * before any instance calls createComponent, even though it is declared after that method. It
     * is shared by all instances, and the code here only reads it.
     */
    private static final List<String> TextFields = new ArrayList<String>();
    static {
        TextFields.add("ANGLE_A1");
        TextFields.add("ANGLE_A2");
        TextFields.add("ANGLE_A3");
        TextFields.add("ANGLE_A4");
        TextFields.add("ANGLE_A5");
        TextFields.add("ANGLE_B1");
        TextFields.add("ANGLE_B2");
        TextFields.add("ANGLE_B3");
        TextFields.add("ANGLE_B4");
        TextFields.add("ANGLE_B5");
        TextFields.add("ANGLE_C1");
        TextFields.add("ANGLE_C2");
        TextFields.add("ANGLE_C3");
        TextFields.add("ANGLE_C4");
        TextFields.add("ANGLE_C5");
        TextFields.add("ANGLE_D1");
        TextFields.add("ANGLE_D2");
        TextFields.add("ANGLE_D3");
        TextFields.add("ANGLE_D4");
        TextFields.add("ANGLE_D5");
        TextFields.add("CENTRE1");
        TextFields.add("CENTRE2");
        TextFields.add("CENTRE3");
        TextFields.add("CENTRE4");
        TextFields.add("CENTRE5");
    }

    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
