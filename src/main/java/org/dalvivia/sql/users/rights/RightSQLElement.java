/*
 * Describes the RIGHT table, whose rows are the rights that USER_RIGHT rows give to users. The
 * table is found through UserCommonSQLElement.findTable. Lists show code, name and description,
 * combos show the name alone, and the form requires CODE and NOM.
 */
package org.dalvivia.sql.users.rights;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.users.UserCommonSQLElement;

/**
 * The rights that can be given to users (table RIGHT), identified by their code.
 */
public class RightSQLElement extends SQLElement {

    public RightSQLElement() {
        super("un droit", "droits", UserCommonSQLElement.findTable("RIGHT"));
    }

    @Override
    protected List<String> getListFields() {
        return Arrays.asList("CODE", "NOM", "DESCRIPTION");
    }

    @Override
    protected List<String> getComboFields() {
        return Arrays.asList("NOM");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // CODE is required because UserManager collects rights by their code and
                // UserRights looks them up by it.
                return new HashSet<String>(Arrays.asList("CODE", "NOM"));
            }

            @Override
            public void addViews() {
                this.addView("CODE", "left");
                this.addView("NOM", "right");
                this.addView("DESCRIPTION", "0");
            }
        };
    }
}
