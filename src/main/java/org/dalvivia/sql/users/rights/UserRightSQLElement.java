/*
 * Describes the USER_RIGHT table, which links a USER_COMMON row to a RIGHT row with a HAVE_RIGHT
 * flag. UserManager reads these rows when a user becomes current, keeping only those with the flag
 * set. The form requires both links and leaves the flag optional.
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
 * Whether a user has a right (table USER_RIGHT).
 */
public class UserRightSQLElement extends SQLElement {

    public UserRightSQLElement() {
        super("un droit d'utilisateur", "droits des utilisateurs", UserCommonSQLElement.findTable("USER_RIGHT"));
    }

    @Override
    protected String getParentFFName() {
        // Names ID_USER_COMMON as the parent foreign field, so each row belongs to its user.
        return "ID_USER_COMMON";
    }

    @Override
    protected List<String> getListFields() {
        return Arrays.asList("ID_USER_COMMON", "ID_RIGHT", "HAVE_RIGHT");
    }

    @Override
    protected List<String> getComboFields() {
        return Arrays.asList("ID_USER_COMMON", "ID_RIGHT");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                return new HashSet<String>(Arrays.asList("ID_USER_COMMON", "ID_RIGHT"));
            }

            @Override
            public void addViews() {
                this.addView("ID_USER_COMMON", "left");
                this.addView("ID_RIGHT", "right");
                this.addView("HAVE_RIGHT");
            }
        };
    }
}
