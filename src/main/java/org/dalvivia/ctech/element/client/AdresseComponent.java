/*
 * Declares the address element. Its list and combo both show street, postal code and town. Its
 * form edits the street in a multi-line text area followed by postal code and town. Its
 * description folds everything into one line.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.ui.component.ITextArea;

/**
 * Element for the ADRESSE table: the postal addresses that sites, clients, sociétés and lifting
 * checks point to.
 */
public class AdresseComponent extends ControleSQLElement {

    public AdresseComponent() {
        super("ADRESSE", "une adresse", "adresses");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("RUE");
        l.add("CODE_POSTAL");
        l.add("VILLE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("RUE");
        l.add("CODE_POSTAL");
        l.add("VILLE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView(new ITextArea(), "RUE");
                this.addView("CODE_POSTAL", "left");
                this.addView("VILLE", "right");
            }
        };
    }

    /**
     * One line, for example "12 rue des Lilas, 69003 Lyon": the lines of the street are joined by
     * spaces and empty parts are left out.
     */
    @Override
    public String getDescription(SQLRow fromRow) {
        // A null street becomes "". After trimming, each line break and the spaces around it
        // become one space, so "12 rue\n  des Lilas" becomes "12 rue des Lilas".
        final String rue = fromRow.getString("RUE") == null ? "" : fromRow.getString("RUE").trim().replaceAll("\\s*\\n\\s*", " ");
        final StringBuilder ville = new StringBuilder();
        // Postal code, then town, each trimmed and joined by one space. A null or blank part is
        // skipped, so no stray space is left.
        for (final String f : new String[] { "CODE_POSTAL", "VILLE" }) {
            final String s = fromRow.getString(f);
            if (s != null && s.trim().length() > 0) {
                if (ville.length() > 0)
                    ville.append(' ');
                ville.append(s.trim());
            }
        }
        // The comma goes only between two non-empty halves. When both are empty the result is "".
        if (rue.length() == 0)
            return ville.toString();
        else if (ville.length() == 0)
            return rue;
        else
            return rue + ", " + ville;
    }
}
