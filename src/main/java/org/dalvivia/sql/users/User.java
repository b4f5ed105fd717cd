package org.dalvivia.sql.users;

import org.dalvivia.sql.users.rights.UserRights;

/**
 * A user of the program (a row of USER_COMMON) with his rights.
 */
public class User {

    private final int id;
    private final String login;
    // first name and name
    private final String name;
    private final UserRights rights;

    User(final int id, final String login, final String name, final UserRights rights) {
        this.id = id;
        this.login = login;
        this.name = name;
        this.rights = rights;
    }

    /**
     * @return the id of the USER_COMMON row.
     */
    public final int getId() {
        return this.id;
    }

    public final UserRights getRights() {
        return this.rights;
    }

    @Override
    public String toString() {
        return this.name + " (" + this.login + ")";
    }
}
