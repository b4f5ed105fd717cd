/*
 * Describes generated reports to the element framework. They are listed by mission, number,
 * revision, date and sending date, picked in combos by mission, number and revision, and labelled
 * by number and revision. dontDeepCopy keeps them out of a copy of their mission.
 */
package org.dalvivia.levage.element;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the LEVAGE_RAPPORT_GENERE table: the reports generated for a lifting mission
 * (LEVAGE_MISSION lists this table among its children).
 */
public class RapportGenereElement extends ControleSQLElement {

    public RapportGenereElement() {
        super("LEVAGE_RAPPORT_GENERE", "un rapport de levage généré", "rapports de levage générés");
    }

    @Override
    protected List<String> getListFields() {
        // DATE and DATE_ENVOI appear in the list and the form but not in the combo, which names a
        // report only by mission, number and revision.
        final List<String> l = new ArrayList<String>();
        l.add("ID_LEVAGE_MISSION");
        l.add("NUMERO");
        l.add("REVISION");
        l.add("DATE");
        l.add("DATE_ENVOI");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LEVAGE_MISSION");
        l.add("NUMERO");
        l.add("REVISION");
        return l;
    }

    /**
     * A generated report is not copied with its mission.
     */
    @Override
    public boolean dontDeepCopy() {
        return true;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            // With no createRequiredNames override, the form requires only what the superclass's
            // set holds.
            @Override
            public void addViews() {
                this.addView("ID_LEVAGE_MISSION");
                // NUMERO gets an explicit plain JTextField, whereas every other field here is left
                // to the framework's default view.
                this.addView(new JTextField(), "NUMERO", "left");
                this.addView("REVISION", "right");
                this.addView("DATE", "left");
                this.addView("DATE_ENVOI", "right");
            }
        };
    }

    /**
     * Number and revision, for example "A12 rév. 3".
     */
    @Override
    public String getDescription(SQLRow fromRow) {
        // The two values are concatenated as getString returns them, with " rév. " between;
        // neither date enters the label.
        return fromRow.getString("NUMERO") + " rév. " + fromRow.getString("REVISION");
    }
}
