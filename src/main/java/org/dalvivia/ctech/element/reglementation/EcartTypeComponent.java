/*
 * Describes the ECART_TYPE reference table: the columns its list shows, the fields used in combo
 * display, and a plain edit form. EcartSQLComponent builds its search frames on this element and
 * copies these same five fields from the row the user picks.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.ui.component.ITextArea;

public class EcartTypeComponent extends ControleSQLElement {

    public EcartTypeComponent() {
        super("ECART_TYPE", "un écart de référence", "écarts de référence");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("INFLUENCE");
        l.add("REF");
        l.add("DESCRIPTION");
        l.add("NIVEAU_SEC");
        l.add("ARTICLE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        // INFLUENCE is left out here, so a row in a combo is shown through REF, DESCRIPTION,
        // NIVEAU_SEC and ARTICLE only.
        final List<String> l = new ArrayList<String>();
        l.add("REF");
        l.add("DESCRIPTION");
        l.add("NIVEAU_SEC");
        l.add("ARTICLE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("INFLUENCE");
                this.addView("REF");
                // DESCRIPTION gets a multi-line text area; the other fields use their default
                // editors.
                this.addView(new ITextArea(), "DESCRIPTION");
                this.addView("NIVEAU_SEC");
                this.addView("ARTICLE");
            }
        };
    }
}
