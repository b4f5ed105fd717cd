/*
 * Holds the single current user of the program. setCurrentUser reads a USER_COMMON row and the
 * codes of its rights from the database, builds a User and stores it. getCurrentUser returns that
 * User, or throws if none was stored yet. Only the stored reference is guarded by the instance
 * lock; the database reads happen outside it. Rights are read when the user is set, so later
 * changes to USER_RIGHT or RIGHT rows are not seen until setCurrentUser is called again.
 */
package org.dalvivia.sql.users;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLDataSource;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.users.rights.UserRights;

/**
 * The user of the running program. His rights are the codes of the RIGHT rows that his USER_RIGHT
 * rows give (HAVE_RIGHT true), read when he becomes the current user.
 */
public class UserManager {

    /**
     * Created when the class loads; the private constructor leaves this the only instance.
     */
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private User currentUser;

    private UserManager() {
        this.currentUser = null;
    }

    /**
     * @return the current user.
     * @throws IllegalStateException if none was set.
     */
    public synchronized User getCurrentUser() {
        if (this.currentUser == null)
            throw new IllegalStateException("Aucun utilisateur courant");
        return this.currentUser;
    }

    /**
     * Makes the user of that id the current one, with his rights.
     * 
     * @param idUserCommon the id of a USER_COMMON row, of the base of the configuration.
     * @return the new current user.
     * @throws IllegalArgumentException if there's no such user.
     */
    public User setCurrentUser(final int idUserCommon) {
        final SQLTable userT = Configuration.getInstance().getBase().getTable("USER_COMMON");
        // Ids at or below the table's undefined id are refused without a query, like missing or
        // archived rows, so the undefined row never becomes a user.
        final SQLRow row = idUserCommon <= userT.getUndefinedID() ? null : userT.getRow(idUserCommon);
        if (row == null || row.isArchived())
            throw new IllegalArgumentException("Pas d'utilisateur " + idUserCommon + " dans " + userT.getSQLName());
        // The rights are read here, before the lock is taken, so a failed read leaves the previous
        // current user in place.
        final User u = new User(row.getID(), row.getString("LOGIN"), join(row.getString("PRENOM"), row.getString("NOM")), new UserRights(readRights(userT, row.getID())));
        // Only the assignment is synchronized, pairing with the synchronized getter so that other
        // threads see the new user.
        synchronized (this) {
            this.currentUser = u;
        }
        return u;
    }

    /**
     * Trims both parts, skips null or blank ones and puts one space between those left: (" a ",
     * "b") gives "a b", (null, "b") gives "b", and two blanks give "".
     */
    private static String join(final String a, final String b) {
        final StringBuilder sb = new StringBuilder();
        for (final String s : new String[] { a, b }) {
            if (s != null && s.trim().length() > 0) {
                if (sb.length() > 0)
                    sb.append(' ');
                sb.append(s.trim());
            }
        }
        return sb.toString();
    }

    private static Set<String> readRights(final SQLTable userT, final int id) {
        final SQLTable userRightT = userT.getTable("USER_RIGHT");
        final SQLTable rightT = userRightT.getForeignTable("ID_RIGHT");
        // Selects the CODE of each RIGHT row linked to the user by a USER_RIGHT row whose
        // HAVE_RIGHT is true, with neither row archived. Names come quoted from the table model,
        // and only the user id is bound as a parameter.
        final String sql = "SELECT r." + rightT.getField("CODE").getQuotedName() + " FROM " + userRightT.getSQLName() + " ur JOIN " + rightT.getSQLName() + " r ON ur."
                + userRightT.getField("ID_RIGHT").getQuotedName() + " = r." + rightT.getKey().getQuotedName() + " WHERE ur." + userRightT.getField("ID_USER_COMMON").getQuotedName()
                + " = ? AND ur." + userRightT.getField("HAVE_RIGHT").getQuotedName() + " AND ur." + userRightT.getArchiveField().getQuotedName() + " = 0 AND r."
                + rightT.getArchiveField().getQuotedName() + " = 0";
        try {
            return userT.getDBSystemRoot().getDataSource().run(new SQLDataSource.ConnectionUser<Set<String>>() {
                @Override
                public Set<String> use(final Connection c) throws SQLException {
                    final Set<String> res = new HashSet<String>();
                    try (final PreparedStatement stmt = c.prepareStatement(sql)) {
                        stmt.setInt(1, id);
                        try (final ResultSet rs = stmt.executeQuery()) {
                            while (rs.next()) {
                                // Null codes are skipped and the others trimmed, so surrounding
                                // spaces in the column don't stop a match in haveRight. Duplicate
                                // codes collapse in the set.
                                if (rs.getString(1) != null)
                                    res.add(rs.getString(1).trim());
                            }
                        }
                    }
                    return res;
                }
            });
        } catch (SQLException e) {
            // The checked exception becomes an unchecked one, so setCurrentUser fails without
            // changing the current user.
            throw new IllegalStateException("Impossible de lire les droits de l'utilisateur " + id, e);
        }
    }
}
