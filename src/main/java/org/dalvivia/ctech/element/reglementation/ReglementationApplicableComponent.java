/*
 * Declares REGLEMENT_APPLICABLE, which links a mission to a règlement through ID_MISSION and
 * ID_REGLEMENT. Both keys serve as list columns, combo columns and editor fields.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class ReglementationApplicableComponent extends ControleSQLElement {

    public ReglementationApplicableComponent() {
        super("REGLEMENT_APPLICABLE", "un règlement applicable à la mission", "règlements applicables");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MISSION");
        l.add("ID_REGLEMENT");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MISSION");
        l.add("ID_REGLEMENT");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = super.createRequiredNames();
                s.add("ID_REGLEMENT");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_MISSION");
                this.addView("ID_REGLEMENT");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        final SQLRow regl = fromRow.getForeignRow("ID_REGLEMENT");
        return Configuration.getInstance().getDirectory().getElement(regl.getTable()).getDescription(regl);
    }
}
