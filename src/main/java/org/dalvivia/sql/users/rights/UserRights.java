package org.dalvivia.sql.users.rights;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The rights of a user, by code (RIGHT.CODE).
 */
public class UserRights {

    private final Set<String> codes;

    public UserRights(final Set<String> codes) {
        this.codes = Collections.unmodifiableSet(new HashSet<String>(codes));
    }

    /**
     * @param code the code of a right, e.g. "LOCK_RDV".
     * @return <code>true</code> if the user has it.
     */
    public final boolean haveRight(final String code) {
        return this.codes.contains(code);
    }

    @Override
    public String toString() {
        return this.codes.toString();
    }
}
