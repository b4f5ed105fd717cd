/*
 * Describes the TRANSFORMATEUR element for HT transformers of a site: list and combo columns, a
 * form of nameplate values and protections, and a summary built from MARQUE and NUMERO. Two
 * columns, REPERE and PROTEC_HOMOPOLAIRE, are optional. The form checks the table for each and
 * adds its view only when the column is present, so the same element serves schemas with or
 * without them.
 */
package org.dalvivia.ctech.element.kd;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class TransfoElement extends ControleSQLElement {

    public TransfoElement() {
        super("TRANSFORMATEUR", "un transformateur HT", "transformateurs HT");
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("PUISSANCE");
        l.add("NUMERO");
        l.add("ANNEE");
        l.add("COUPLAGE");
        l.add("INTENSITE_PRI");
        l.add("INTENSITE_SEC");
        l.add("DIELEC");
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("NUMERO");
        l.add("ANNEE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 4) {
            @Override
            public void addViews() {
                this.addView("ID_SITE");
                if (this.getTable().contains("REPERE")) {
                    this.addView("REPERE", "1");
                }
                this.addView("MARQUE", "1");
                this.addView("NUMERO", "1");
                this.addView("ANNEE", "1");
                this.addView("PUISSANCE", "1");
                this.addView("TENSION_PRI", "1");
                this.addView("INTENSITE_PRI", "1");
                this.addView("TENSION_SEC", "1");
                this.addView("INTENSITE_SEC", "1");
                this.addView("COUPLAGE", "1");
                this.addView("TENSION_CC", "1");
                // DIELEC alone takes "2", while the nameplate fields before it take "1" and the
                // protection fields after it take none.
                this.addView("DIELEC", "2");
                this.addView("PROTEC_PRIMAIRE");
                this.addView("PROTEC_SECONDAIRE");
                if (this.getTable().contains("PROTEC_HOMOPOLAIRE")) {
                    this.addView("PROTEC_HOMOPOLAIRE");
                }
                this.addView("LIMITEUR");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Joins brand and number with a space, e.g. MARQUE "X" and NUMERO "42" give "X 42"; MARQUE
        // is not a list column, so it appears only here and in the form.
        return fromRow.getString("MARQUE") + " " + fromRow.getString("NUMERO");
    }
}
