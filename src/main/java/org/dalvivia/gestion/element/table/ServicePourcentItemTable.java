package org.dalvivia.gestion.element.table;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.view.list.SQLTableElement;

/**
 * The shares of the verifiers (POURCENT_SERVICE) in an appointment or an invoice line.
 */
public class ServicePourcentItemTable extends PourcentItemTable {

    /**
     * @param r an appointment or an invoice line (its shares are read from the database when it
     *        has an id, and from its graph), or a share.
     * @return its verifiers and their shares, e.g. "Dupont Jean 60%, Martin Paul (Électricité)
     *         40%".
     */
    public static String getStringVerificateurs(final SQLRowValues r) {
        final SQLTable t = Configuration.getInstance().getRoot().findTable("POURCENT_SERVICE");
        final List<String> res = new ArrayList<String>();
        for (final SQLRowAccessor p : getPourcents(t, r)) {
            final StringBuilder sb = new StringBuilder(foreignText(p, "ID_VERIFICATEUR"));
            final String service = foreignText(p, "ID_SERVICE");
            if (service.length() > 0)
                sb.append(" (").append(service).append(')');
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
    public ServicePourcentItemTable(final SQLRowValues defaults) {
        super("POURCENT_SERVICE", defaults);
    }

    @Override
    protected List<SQLTableElement> createColumns(final SQLTable t) {
        final List<SQLTableElement> l = new ArrayList<SQLTableElement>();
        l.add(new SQLTableElement(t.getField("ID_VERIFICATEUR")));
        l.add(new SQLTableElement(t.getField("ID_SERVICE")));
        l.add(new SQLTableElement(t.getField("POURCENT")));
        return l;
    }

    @Override
    protected String getSummary(final SQLRowValues r) {
        return getStringVerificateurs(r);
    }
}
