/*
 * Describes SOURCE_PARTICULIERE, the transformers or special sources of a site, with ID_SITE as
 * the parent foreign field. Its form follows SourceElement's layout but marks PAR as required
 * through the addView argument rather than createRequiredNames. Rows are summarised by TYPE.
 */
package org.dalvivia.ctech.element.kd;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.sqlobject.SQLTextCombo;

public class SourcePartElement extends ControleSQLElement {

    public SourcePartElement() {
        super("SOURCE_PARTICULIERE", "un transfo/source particulière", "transfo/sources particulières");
    }

    @Override
    protected String getParentFFName() {
        return "ID_SITE";
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        // PAR is a list column but not a combo column.
        l.add("PAR");
        l.add("TYPE");
        l.add("TENSION");
        l.add("PUISSANCE");
        l.add("CONCERNE");
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("TYPE");
        l.add("TENSION");
        l.add("PUISSANCE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_SITE");
                // PAR is edited through a SQLTextCombo built with true and is passed "required" as
                // its extra argument.
                this.addView(new SQLTextCombo(true), "PAR", "required");
                this.addView("TYPE");
                this.addView("TENSION", "left");
                this.addView("PUISSANCE", "right");
                this.addView("CONCERNE");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("TYPE");
    }
}
