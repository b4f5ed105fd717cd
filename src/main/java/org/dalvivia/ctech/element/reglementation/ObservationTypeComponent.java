/*
 * Declares the OBSERVATION_TYPE element: the columns for its list and combo views and the layout
 * of its editor. PRECONISATION appears in the list and in the editor only when the table has that
 * column, so the same code works on schemas with or without it.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.ui.component.ITextArea;

public class ObservationTypeComponent extends ControleSQLElement {

    public ObservationTypeComponent() {
        super("OBSERVATION_TYPE", "une observation de référence", "observations de référence");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("POINT_TECHNIQUE");
        l.add("DESIGNATION");
        if (getTable().contains("PRECONISATION"))
            l.add("PRECONISATION");
        l.add("ID_ARTICLE_1");
        l.add("ID_TENSION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("ID_ARTICLE_1");
        l.add("POINT_TECHNIQUE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("POINT_TECHNIQUE");
                // DESIGNATION and PRECONISATION get text areas. ID_ARTICLE_2 and ID_ARTICLE_3 can
                // be edited here but are not shown in the list.
                this.addView(new ITextArea(), "DESIGNATION");
                if (getTable().contains("PRECONISATION"))
                    this.addView(new ITextArea(), "PRECONISATION");
                this.addView("ID_ARTICLE_1");
                this.addView("ID_ARTICLE_2");
                this.addView("ID_ARTICLE_3");
                this.addView("ID_TENSION");
            }
        };
    }

}
