package org.dalvivia.gestion.preferences;

import java.sql.SQLException;
import java.util.List;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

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
     * @throws SQLException declared for the callers; the select reports its errors unchecked.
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
        if (id > t.getUndefinedID()) {
            final SQLSelect sel = new SQLSelect(t.getBase()).addSelectStar(t).setWhere(new Where(t.getKey(), "=", id));
            final List<SQLRow> rows = SQLRowListRSH.execute(sel, t);
            if (!rows.isEmpty())
                return rows.get(0);
        }
        return undefinedIfNone ? new SQLRow(t, t.getUndefinedID()) : null;
    }
}
