/*
 * Describes EXAMEN_GENERAL records to the ControleSQLElement framework. The constructor supplies
 * that name with singular and plural labels, the protected methods return freshly built lists of
 * column names for private, list and combo use, and createComponent builds the edit form. The form
 * and the private fields include ID_ECART only when the table has that column, so the same code
 * serves schemas with and without it. getDescription labels a row by its POINT_EXAMEN text.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class ExamenGeneralElement extends ControleSQLElement {

    public ExamenGeneralElement() {
        super("EXAMEN_GENERAL", "un examen général", "examens généraux");
    }

    /**
     * Returns ID_LOCAL, which is also the first field of the list, combo and form.
     */
    protected String getParentFFName() {
        return "ID_LOCAL";
    }

    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        // Checked against the table so schemas without an ID_ECART column are still handled;
        // addViews applies the same test, keeping the private list and the form in step.
        if (getTable().contains("ID_ECART")) {
            l.add("ID_ECART");
        }
        return l;
    }

    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("POINT_EXAMEN");
        l.add("CONSTATATION");
        l.add("ID_OBSERVATION");
        return l;
    }

    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("CONSTATATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            protected Set<String> createRequiredNames() {
                // Extends the superclass's set rather than replacing it, so its required names are
                // kept and ID_TENSION and POINT_EXAMEN are added on top.
                Set<String> s = super.createRequiredNames();
                s.add("ID_TENSION");
                s.add("POINT_EXAMEN");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_LOCAL");
                // ID_TENSION gets a view only for Ideation or CTD customers, while the required
                // names above include it for every customer.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    this.addView("ID_TENSION");
                }
                this.addView("POINT_EXAMEN");
                this.addView("CONSTATATION");
                this.addView("ID_OBSERVATION");
                if (getTable().contains("ID_ECART")) {
                    this.addView("ID_ECART");
                }
            }
        };
    }

    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("POINT_EXAMEN");
    }
}
