package org.dalvivia.gestion.element.compta;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

/**
 * Element for COMPTE_PCE, the chart of accounts, with the lookups of accounts by number.
 */
public class ComptePCESQLElement extends ComptaSQLConfElement {

    public ComptePCESQLElement() {
        super("COMPTE_PCE", "un compte", "comptes");
    }

    private static SQLTable getComptes() {
        return Configuration.getInstance().getRoot().findTable("COMPTE_PCE");
    }

    // the accounts numbered numero, archived ones too if both
    private static List<SQLRow> find(final String numero, final boolean both) {
        final SQLTable t = getComptes();
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelectStar(t);
        sel.setWhere(new Where(t.getField("NUMERO"), "=", numero));
        sel.addFieldOrder(t.getKey());
        if (both)
            sel.setArchivedPolicy(SQLSelect.BOTH);
        return SQLRowListRSH.execute(sel, t);
    }

    /**
     * @param numero an account number.
     * @return <code>true</code> if an account, archived or not, has this number.
     */
    public static boolean isExist(final String numero) {
        return !find(numero, true).isEmpty();
    }

    /**
     * @param numero an account number.
     * @param nom the name of the account if it is created.
     * @return the id of the (non archived) account with this number, created if there's none.
     * @throws IllegalStateException if the account cannot be created.
     */
    public static int getId(final String numero, final String nom) {
        final List<SQLRow> l = find(numero, false);
        if (!l.isEmpty())
            return l.get(0).getID();
        final SQLRowValues vals = new SQLRowValues(getComptes());
        vals.put("NUMERO", numero);
        vals.put("NOM", nom);
        try {
            return vals.insert().getID();
        } catch (SQLException e) {
            throw new IllegalStateException("Impossible de créer le compte " + numero, e);
        }
    }

    /**
     * @param nom the kind of account, e.g. "Clients".
     * @return the id of the default account of this kind (COMPTE_PCE_DEFAULT), created if needed.
     * @throws IllegalArgumentException if there's no default account of this kind.
     */
    public static int getIdComptePceDefault(final String nom) {
        final SQLTable t = Configuration.getInstance().getRoot().findTable("COMPTE_PCE_DEFAULT");
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelectStar(t);
        sel.setWhere(new Where(t.getField("NOM"), "=", nom));
        sel.addFieldOrder(t.getKey());
        final List<SQLRow> l = SQLRowListRSH.execute(sel, t);
        if (l.isEmpty() || l.get(0).getString("NUMERO_DEFAULT") == null)
            throw new IllegalArgumentException("Pas de compte par défaut pour " + nom);
        return getId(l.get(0).getString("NUMERO_DEFAULT"), nom);
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("NOM");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        return this.getListFields();
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("NUMERO", "left;required");
                this.addView("NOM", "right");
            }
        };
    }
}
