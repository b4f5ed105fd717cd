/*
 * Describes the USER_COMMON table to the element framework. The constructor finds the table
 * through findTable, which the RIGHT and USER_RIGHT elements also use. The overrides give the
 * columns shown in lists and combos, and a form that requires NOM and LOGIN. The static lookup
 * throws when the table is missing instead of passing a null table on.
 */
package org.dalvivia.sql.users;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.DBStructureItemNotFound;
import org.dalvivia.sql.model.SQLTable;

/**
 * The users of the program (table USER_COMMON).
 */
public class UserCommonSQLElement extends SQLElement {

    /**
     * @param name a table name.
     * @return the table of that name seen from the current root of the configuration.
     * @throws DBStructureItemNotFound if there's none.
     */
    public static SQLTable findTable(final String name) {
        // A missing table throws here, so an element constructor fails at once rather than giving
        // the superclass a null table.
        final SQLTable res = Configuration.getInstance().getRoot().findTable(name);
        if (res == null)
            throw new DBStructureItemNotFound("Pas de table " + name);
        return res;
    }

    public UserCommonSQLElement() {
        super("un utilisateur", "utilisateurs", findTable("USER_COMMON"));
    }

    @Override
    protected List<String> getListFields() {
        return Arrays.asList("NOM", "PRENOM", "LOGIN");
    }

    @Override
    protected List<String> getComboFields() {
        return Arrays.asList("NOM", "PRENOM");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // NOM and LOGIN must be filled; PRENOM and PASSWORD, though shown, may stay empty.
                return new HashSet<String>(Arrays.asList("NOM", "LOGIN"));
            }

            @Override
            public void addViews() {
                // The four fields alternate between the left and right positions, name beside
                // first name, then login beside password.
                this.addView("NOM", "left");
                this.addView("PRENOM", "right");
                this.addView("LOGIN", "left");
                this.addView("PASSWORD", "right");
            }
        };
    }
}
