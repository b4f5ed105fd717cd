/*
 * Describes LIEUX rows: they show no list columns, use DESCRIPTION as their combo label, and build
 * their form with UISQLComponent(this, 3). DESCRIPTION gets a text area, and the normative-text
 * columns are grouped under their own title.
 */
package org.dalvivia.ctech.element.mission.tcp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.ui.component.ITextArea;

public class LieuxComponent extends ControleSQLElement {
    public LieuxComponent() {
        super("LIEUX", "un lieu", "lieux");
    }

    @Override
    protected List<String> getListFields() {
        // Collections.emptyList() is immutable, so a caller that tries to add to the returned list
        // gets an UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESCRIPTION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 3) {
            @Override
            public void addViews() {
                this.addView(new ITextArea(), "DESCRIPTION");
                this.addView("TEXTES");
                // The four normative columns follow this title and each pass "1" as the second
                // argument. The empty title after them sets NUM98 apart from the group.
                this.addUITitle("Textes normatifs applicables");
                this.addView("NFC_15_100", "1");
                this.addView("NFC_15_150", "1");
                this.addView("NFC_13_100", "1");
                this.addView("NORME_SUPPL", "1");
                this.addUITitle("");
                this.addView("NUM98");
            }
        };
    }

}
