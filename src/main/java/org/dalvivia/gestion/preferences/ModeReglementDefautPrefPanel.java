package org.dalvivia.gestion.preferences;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLTable;

/**
 * The default payment mode of new clients: the MODE_REGLEMENT row whose id is the preference
 * "ModeReglementDefaut".
 */
public class ModeReglementDefautPrefPanel {

    public static final String PREF_NAME = "ModeReglementDefaut";

    private ModeReglementDefautPrefPanel() {
    }

    /**
     * @param undefinedIfNone what to return when the preference names no existing (non archived)
     *        row: <code>true</code> for the undefined row, <code>false</code> for
     *        <code>null</code>.
     * @return the default payment mode.
     * @throws SQLException if the row cannot be read.
     */
    public static SQLRowAccessor getDefaultRow(final boolean undefinedIfNone) throws SQLException {
        final SQLTable t = Configuration.getInstance().getRoot().findTable("MODE_REGLEMENT");
        final String pref = DefaultNXProps.getInstance().getStringProperty(PREF_NAME);
        int id = -1;
        if (pref != null && pref.trim().length() > 0) {
            try {
                id = Integer.parseInt(pref.trim());
            } catch (NumberFormatException e) {
                throw new IllegalStateException("La préférence " + PREF_NAME + " n'est pas un identifiant : " + pref, e);
            }
        }
        final int prefID = id;
        final boolean exists = prefID > t.getUndefinedID() && t.getDBSystemRoot().getDataSource().run(c -> {
            try (final PreparedStatement stmt = c.prepareStatement("SELECT 1 FROM " + t.getSQLName() + " WHERE " + SQLBase.quoteIdentifier(SQLTable.KEY_NAME) + " = ? AND "
                    + SQLBase.quoteIdentifier(SQLTable.ARCHIVE_NAME) + " = 0")) {
                stmt.setInt(1, prefID);
                try (final ResultSet rs = stmt.executeQuery()) {
                    return rs.next();
                }
            }
        });
        if (exists)
            return new SQLRow(t, prefID);
        else
            return undefinedIfNone ? new SQLRow(t, t.getUndefinedID()) : null;
    }
}
