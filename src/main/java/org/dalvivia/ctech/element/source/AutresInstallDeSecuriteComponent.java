/*
 * Declares the element for safety installations other than lighting. Its list shows site,
 * designation and location, and its combo site and designation. In the form only the designation
 * is added to the required names, and findings go in a multi-line area. The description is the
 * designation.
 */
package org.dalvivia.ctech.element.source;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.ui.component.ITextArea;

/**
 * Element for the AUTRE_INST_SEC table: the safety installations of a site other than the safety
 * lighting (SITE lists AUTRE_INST_SEC among its children for Ideation and CTD).
 */
public class AutresInstallDeSecuriteComponent extends ControleSQLElement {

    public AutresInstallDeSecuriteComponent() {
        super("AUTRE_INST_SEC", "une autre installation de sécurité", "autres installations de sécurité");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        l.add("EMPLACEMENT");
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
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Only DESIGNATION is added to the inherited required names, so ID_SITE and
                // EMPLACEMENT stay optional unless the base form requires them.
                final Set<String> s = super.createRequiredNames();
                s.add("DESIGNATION");
                return s;
            }

            @Override
            public void addViews() {
                addView("ID_SITE");
                addView("DESIGNATION");
                addView("EMPLACEMENT");
                // CONSTATATION is edited in a multi-line text area and appears in neither the list
                // nor the combo columns.
                addView(new ITextArea(), "CONSTATATION");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Returns the designation as stored, without trimming, and without the site, so same-named
        // installations on different sites look alike.
        return fromRow.getString("DESIGNATION");
    }
}
