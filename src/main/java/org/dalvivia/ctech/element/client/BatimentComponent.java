package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the BATIMENT table. A building belongs to a site (SITE lists BATIMENT among its
 * children) and holds the locals: LocalComponent declares no parent, so the LOCAL, BATIMENT, SITE
 * chain climbed by the observation lists rests on getChildren below.
 */
public class BatimentComponent extends ControleSQLElement {

    public BatimentComponent() {
        super("BATIMENT", "un bâtiment", "bâtiments");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    protected Set<String> getChildren() {
        final Set<String> s = new HashSet<String>();
        s.add("LOCAL");
        return s;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = super.createRequiredNames();
                s.add("ID_SITE");
                s.add("DESIGNATION");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_SITE");
                this.addView("DESIGNATION");
            }
        };
    }

    /**
     * Shown in the "Bâtiment" column of the observation and gap lists.
     */
    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
