package org.dalvivia.ctech.element.source;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the LIAISON table. Its rows are owned by a transformer (the private
 * ID_LIAISON_NEUTRE, ID_LIAISON_MASSES, ... of TransfoComponent) and edited inside its form.
 */
public class LiaisonComponent extends ControleSQLElement {

    public LiaisonComponent() {
        super("LIAISON", "une liaison", "liaisons");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NATURE");
        l.add("SECTION");
        l.add("CONSTATATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NATURE");
        l.add("SECTION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                addView("NATURE", "left");
                addView("SECTION", "right");
                addView("CONSTATATION");
            }
        };
    }

    /**
     * Nature and section joined by one space, for example "cuivre nu 25 mm²".
     */
    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("NATURE") + " " + fromRow.getString("SECTION");
    }
}
