/*
 * Defines the Q18 sheet element, listed and described by its BATIMENTS text and edited in a form
 * of free-text areas and radio-button questions. The form lays out the fields in sections:
 * unvisited places and buildings, events declared since the previous check, anomalies, proposed
 * improvements and fire or explosion dangers.
 */
package org.dalvivia.ctech.element.mission;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.ui.RadioButtons;
import org.dalvivia.ui.component.ITextArea;

public class Q18Element extends ControleSQLElement {

    public Q18Element() {
        super("Q18", "une fiche Q18", "fiches Q18");
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("BATIMENTS");
        return l;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("BATIMENTS");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        // Long free-text fields get ITextArea views and the danger questions get RadioButtons. The
        // other fields use the component's default views.
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView(new ITextArea(), "NON_VISITES");
                this.addView(new ITextArea(), "BATIMENTS");
                this.addUITitle("Evénements déclarés depuis la vérification précédente");
                this.addView("MODIFS");
                this.addView("INCIDENTS");
                this.addView("AMELIORATIONS_PRISES");
                // An empty title separates the anomalies block from the preceding section. The
                // same is done again before proposed improvements.
                this.addUITitle("");
                this.addView(new ITextArea(), "ANOMALIES");
                this.addUITitle("");
                this.addView(new ITextArea(), "AMELIORATIONS_PROPOSEES");
                this.addUITitle("Dangers d'incendie ou d'explosion");
                this.addView(new RadioButtons(), "ID_DANGER_1");
                this.addView(new RadioButtons(), "ID_DANGER_2");
                this.addView(new RadioButtons(), "ID_DANGER_3");
                this.addView(new RadioButtons(), "ID_DANGER_4");
                this.addView(new RadioButtons(), "ID_DANGER_5");
                this.addView(new RadioButtons(), "ID_DANGER_6");
                // Danger 7 is stored as two fields, 7_1 and 7_2, each with its own button group.
                this.addView(new RadioButtons(), "ID_DANGER_7_1");
                this.addView(new RadioButtons(), "ID_DANGER_7_2");
                this.addView(new RadioButtons(), "ID_DANGER_8");
                this.addView(new RadioButtons(), "ID_DANGER_9");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // A sheet is described only by its buildings text, matching the single list and combo
        // field.
        return fromRow.getString("BATIMENTS");
    }
}
