/*
 * Converts between the row chosen in the combo and the "TABLE,ID" text of the field. fromSQL
 * splits at the last comma, looks up the table in the field's root and parses the id. toSQL writes
 * the table name, a comma and the id.
 */
package org.dalvivia.sql.sqlobject.itemview;

import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.ui.IPolyCombo;

/**
 * Stores the row chosen in an {@link IPolyCombo} in a text field, as "TABLE,ID" (e.g.
 * "TRANSFORMATEUR,12"), NULL if none.
 */
public class PolyComboRIV extends VWRowItemView<SQLRow> {

    public PolyComboRIV(final IPolyCombo combo) {
        super(combo);
    }

    @Override
    protected SQLRow fromSQL(final Object o) {
        if (o == null)
            return null;
        final String s = o.toString();
        final int comma = s.lastIndexOf(',');
        // Text with no comma gives no row.
        if (comma < 0)
            return null;
        final SQLTable t = this.getField().getTable().getDBRoot().findTable(s.substring(0, comma).trim());
        final int id;
        try {
            id = Integer.parseInt(s.substring(comma + 1).trim());
        } catch (NumberFormatException e) {
            // A non-numeric id, e.g. "TRANSFORMATEUR,x", gives no row.
            return null;
        }
        // For "TRANSFORMATEUR,12", the result is row 12 only if that table is found and 12 is
        // above its undefined id.
        return t == null || id <= t.getUndefinedID() ? null : new SQLRow(t, id);
    }

    @Override
    protected Object toSQL(final SQLRow r) {
        return r == null ? null : r.getTable().getName() + "," + r.getID();
    }
}
