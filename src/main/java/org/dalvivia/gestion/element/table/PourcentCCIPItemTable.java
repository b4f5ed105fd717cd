package org.dalvivia.gestion.element.table;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.view.list.SQLTableElement;

/**
 * The invoicing schedule (POURCENT_CCIP) of an appointment: the share invoiced in each month.
 */
public class PourcentCCIPItemTable extends PourcentItemTable {

    /**
     * @param r an appointment or an invoice line (its shares are read from the database when it
     *        has an id, and from its graph), or a share.
     * @return the months and their shares, e.g. "Mars 30%, Septembre (solde) 70%".
     */
    public static String getStringPourcentCCIP(final SQLRowValues r) {
        final SQLTable t = Configuration.getInstance().getRoot().findTable("POURCENT_CCIP");
        final List<String> res = new ArrayList<String>();
        for (final SQLRowAccessor p : getPourcents(t, r)) {
            final StringBuilder sb = new StringBuilder(foreignText(p, "ID_MOIS"));
            final String nom = p.getString("NOM");
            if (nom != null && nom.trim().length() > 0)
                sb.append(" (").append(nom.trim()).append(')');
            final String pourcent = formatPourcent(p.getObject("POURCENT"));
            if (pourcent.length() > 0)
                sb.append(' ').append(pourcent);
            res.add(sb.toString().trim());
        }
        return String.join(", ", res);
    }

    /**
     * @param defaults the values of the new shares, may be <code>null</code>.
     */
    public PourcentCCIPItemTable(final SQLRowValues defaults) {
        super("POURCENT_CCIP", defaults);
    }

    @Override
    protected List<SQLTableElement> createColumns(final SQLTable t) {
        final List<SQLTableElement> l = new ArrayList<SQLTableElement>();
        l.add(new SQLTableElement(t.getField("ID_MOIS")));
        l.add(new SQLTableElement(t.getField("NOM")));
        l.add(new SQLTableElement(t.getField("POURCENT")));
        l.add(new SQLTableElement(t.getField("FACTURE"), Boolean.class));
        return l;
    }

    @Override
    protected String getSummary(final SQLRowValues r) {
        return getStringPourcentCCIP(r);
    }
}
