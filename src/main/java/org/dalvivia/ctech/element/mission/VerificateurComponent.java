/*
 * Describes the VERIFICATEUR table to the form framework: which columns fill lists and combos, how
 * the edit form is laid out and validated, and how a row is labelled. The form always requires NOM
 * and PRENOM. Five apparatus columns become required only when
 * ControlePropsConfiguration.customerIsKDorPreventec() is true. Optional columns such as INITIALES
 * are shown only if the table actually has them.
 */
package org.dalvivia.ctech.element.mission;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class VerificateurComponent extends ControleSQLElement {
    public VerificateurComponent() {
        super("VERIFICATEUR", "un vérificateur", "vérificateurs");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM");
        l.add("PRENOM");
        l.add("QUALIFICATION");
        l.add("INITIALES");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM");
        l.add("PRENOM");
        return l;
    }

    @Override
    public SQLComponent createComponent() {

        // The anonymous component overrides two things: which fields must be filled before saving,
        // and the order in which field editors are laid out.
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Adds to the superclass set instead of replacing it, so any names the base
                // already requires stay required.
                final Set<String> s = super.createRequiredNames();
                s.add("NOM");
                s.add("PRENOM");
                // Outside this customer configuration, the APP_ columns are still laid out by
                // addViews but may be left empty.
                if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                    s.add("APP_CONTINUITE");
                    s.add("APP_ISOLEMENT");
                    s.add("APP_PRISE_1");
                    s.add("APP_PRISE_2");
                    s.add("APP_DDR");
                }
                return s;
            }

            @Override
            public void addViews() {
                // The second argument is a placement string; only NOM and PRENOM pass one.
                this.addView("NOM", "left");
                this.addView("PRENOM", "right");
                // INITIALES, APP_ISOLEMENT and ID_USER_COMMON are checked against the table first,
                // so the form still builds on a schema without them; every other column is added
                // unconditionally.
                if (this.getTable().contains("INITIALES")) {
                    this.addView("INITIALES");
                }
                this.addView("QUALIFICATION");
                this.addView("APP_CONTINUITE");
                if (this.getTable().contains("APP_ISOLEMENT")) {
                    this.addView("APP_ISOLEMENT");
                }
                this.addView("APP_PRISE_1");
                this.addView("APP_PRISE_2");
                this.addView("APP_DDR");
                this.addView("APP_CPL");
                if (this.getTable().contains("ID_USER_COMMON"))
                    this.addView("ID_USER_COMMON");
                this.addView("EMAIL");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // String.valueOf and StringBuilder.append turn a null value into the text "null" instead
        // of throwing. For example, NOM "X" and PRENOM "Y" give "X Y".
        return new StringBuilder(String.valueOf(fromRow.getString("NOM"))).append(" ").append(fromRow.getString("PRENOM"))
                .toString();
    }

}
