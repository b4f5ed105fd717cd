/*
 * Describes the FICHE_DESC table to ControleSQLElement: its labels, the columns offered for lists
 * and combos, a form, and the text that stands for a row. The form shows seven columns while the
 * list hook returns four, so POSTES_TRANSFO, GROUPES and TABLEAUX appear only when a sheet is
 * edited. getDescription returns the BATIMENTS text as it stands.
 */
package org.dalvivia.ctech.element.source;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.ui.component.ITextArea;

/**
 * Element for the FICHE_DESC table: the description sheet of the electrical installations of a
 * site (SITE lists FICHE_DESC among its children for Ideation and CTD).
 */
public class FicheDescComponent extends ControleSQLElement {

    public FicheDescComponent() {
        super("FICHE_DESC", "une fiche de description des installations", "fiches de description des installations");
    }

    @Override
    protected List<String> getListFields() {
        // A new list is built on every call, so a caller may change it without affecting the next
        // call.
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("BATIMENTS");
        l.add("ALIMENTATION");
        l.add("REGIME_NEUTRE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("BATIMENTS");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_SITE");
                // Each of the five descriptive columns gets its own ITextArea; ID_SITE and
                // REGIME_NEUTRE pass no component.
                this.addView(new ITextArea(), "BATIMENTS");
                this.addView(new ITextArea(), "ALIMENTATION");
                this.addView(new ITextArea(), "POSTES_TRANSFO");
                this.addView(new ITextArea(), "GROUPES");
                this.addView(new ITextArea(), "TABLEAUX");
                this.addView("REGIME_NEUTRE");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("BATIMENTS");
    }
}
