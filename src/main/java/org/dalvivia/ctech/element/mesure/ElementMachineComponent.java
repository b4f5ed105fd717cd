/*
 * Sets up the ELEMENT_MACHINE element. It has fixed labels and no customer checks, unlike the
 * other elements here. The list and combo columns are keyed on ID_MACHINE. The form is a
 * ValeurContinuiteComponent whose field order puts the inherited continuity views between ZONE and
 * ISOLEMENT. Private fields and the closing observation and deviation views follow the same
 * ID_ECART probe.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class ElementMachineComponent extends ControleSQLElement {

    public ElementMachineComponent() {
        super("ELEMENT_MACHINE", "un élément de machine", "éléments de machine");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        l.add("ID_OBSERVATION_4");
        l.add("ID_OBSERVATION_5");
        // Only ID_ECART is probed, and its three siblings are added with it. addViews repeats the
        // same probe.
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
        // The list holds CONTINUITE and the first observation but leaves out IRM, CLASSEMENT_BE,
        // ZONE and ISOLEMENT, which the form does edit.
        l.add("ID_MACHINE");
        l.add("DESIGNATION");
        l.add("QUANTITE");
        l.add("TYPE");

        l.add("CONSTATATION");
        l.add("IR");
        l.add("IIN");

        l.add("CONTINUITE");
        l.add("ID_OBSERVATION");

        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MACHINE");
        l.add("DESIGNATION");
        l.add("TYPE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new ValeurContinuiteComponent(this) {
            @Override
            public void addViews() {
                // ID_MACHINE and the observation and deviation views take no second argument. The
                // others are tagged "left" or "right", and IRM and CLASSEMENT_BE are both "left".
                addView("ID_MACHINE");
                addView("DESIGNATION", "left");
                addView("QUANTITE", "right");
                addView("TYPE", "left");

                addView("CONSTATATION", "right");
                addView("IR", "left");
                addView("IIN", "right");

                addView("IRM", "left");
                addView("CLASSEMENT_BE", "left");
                addView("ZONE", "right");
                // The continuity fields come from ValeurContinuiteComponent and sit between ZONE
                // and ISOLEMENT.
                this.addContinuitéViews();
                addView("ISOLEMENT", "right");

                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
                addView("ID_OBSERVATION_4");
                addView("ID_OBSERVATION_5");
                // Same probe as getPrivateFields, so the four ECART views appear only when those
                // columns are private.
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
