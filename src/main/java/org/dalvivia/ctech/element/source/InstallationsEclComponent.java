/*
 * Describes the INSTALLATIONS_ECL table: its labels, list and combo columns, a form and the text
 * of a row. The form's required names are those of the superclass plus DESIGNATION, the column
 * getDescription returns, so a row saved through this form has the text that labels it. BALISAGE
 * and AMBIANCE share a row through the left and right hints, and CONSTATATION gets a multi-line
 * ITextArea.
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
 * Element for the INSTALLATIONS_ECL table: the safety lighting installations of a site (SITE lists
 * INSTALLATIONS_ECL among its children for Ideation and CTD).
 */
public class InstallationsEclComponent extends ControleSQLElement {

    public InstallationsEclComponent() {
        super("INSTALLATIONS_ECL", "une installation d'éclairage de sécurité", "installations d'éclairage de sécurité");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("DESIGNATION");
        l.add("EMPLACEMENT");
        l.add("SOURCE");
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
                // Starts from the names the superclass already requires and adds DESIGNATION to
                // that same set before returning it.
                final Set<String> s = super.createRequiredNames();
                s.add("DESIGNATION");
                return s;
            }

            @Override
            public void addViews() {
                addView("ID_SITE");
                addView("DESIGNATION");
                addView("EMPLACEMENT");
                // SOURCE is a plain text column: the source (blocs autonomes, source centrale...).
                addView("SOURCE");
                // BALISAGE and AMBIANCE are placed as a left and right pair; the other columns of
                // this form take no position hint.
                addView("BALISAGE", "left");
                addView("AMBIANCE", "right");
                addView(new ITextArea(), "CONSTATATION");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
