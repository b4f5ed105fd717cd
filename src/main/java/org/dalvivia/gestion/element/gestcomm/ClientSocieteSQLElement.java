package org.dalvivia.gestion.element.gestcomm;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the CLIENT table of the company: the billing data of a client, whose name, address
 * and contacts are those of the shared client it points to (ID_CLIENT).
 */
public class ClientSocieteSQLElement extends ComptaSQLConfElement {

    public ClientSocieteSQLElement() {
        super("CLIENT", "un client", "clients");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MODE_REGLEMENT");
        l.add("ID_ADRESSE_F");
        l.add("ID_ADRESSE_L");
        return l;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_CLIENT");
        l.add("ID_COMPTE_PCE");
        l.add("MARCHE_PUBLIC");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_CLIENT");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new ClientSocieteSQLComponent(this);
    }

    /**
     * The name of the shared client.
     */
    @Override
    public String getDescription(final SQLRow row) {
        final SQLRow common = row.getForeignRow("ID_CLIENT");
        return common == null || common.isUndefined() ? super.getDescription(row) : common.getString("NOM");
    }
}
