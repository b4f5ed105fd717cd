/*
 * Declares the element for clients or establishments, bound to the CLIENT table when the
 * configuration finds one and otherwise to ETABLISSEMENT. The list fields grow with the customer
 * checks, while the combo keeps only NOM, plus NUMERO unless customerIsKDorPreventec() is true.
 * Editing is handed to ClientSQLComponent.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.utils.CollectionMap;

public class EtablissementComponent extends ControleSQLElement {

    /**
     * Static so that it can be evaluated inside the super(...) argument, before the instance
     * exists.
     */
    private static final SQLTable findOurTable() {
        final SQLTable clientT = ControlePropsConfiguration.getInstance().findTable("CLIENT", false);
        // CLIENT takes priority; ETABLISSEMENT is looked up only when findTable returns null for
        // CLIENT.
        return clientT != null ? clientT : ControlePropsConfiguration.getInstance().findTable("ETABLISSEMENT", true);
    }

    public EtablissementComponent() {
        super(findOurTable(), "un client ou établissement", "clients et établissements");
    }

    @Override
    public CollectionMap<String, String> getShowAs() {
        final CollectionMap<String, String> res = new CollectionMap<String, String>();
        // Both ID_TYPE_CLIENT and NUMERO go under the single null key, in that order.
        res.putAll(null, Arrays.asList("ID_TYPE_CLIENT", "NUMERO"));
        return res;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM");
        // The same test drops NUMERO from the combo fields below, so the list and the combo agree
        // on it.
        if (!ControlePropsConfiguration.customerIsKDorPreventec())
            l.add("NUMERO");
        // Six more fields are appended after NOM and NUMERO, only when customerIsIdeationOrCTD()
        // is true.
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("ID_ADRESSE");
            l.add("ID_TYPE_CLIENT");
            l.add("ID_CONTACT_CHEF");
            l.add("CONTRAT_NUMERO");
            l.add("CONTRAT_DATE");
            l.add("CONTRAT_DUREE");
        }
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM");
        if (!ControlePropsConfiguration.customerIsKDorPreventec())
            l.add("NUMERO");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new ClientSQLComponent(this);
    }

    @Override
    public String getDescription(final SQLRow fromRow) {
        // NUMERO comes first and is separated by one space; NUMERO "C12" and NOM "Atelier Nord"
        // give "C12 Atelier Nord".
        return fromRow.getString("NUMERO") + " " + fromRow.getString("NOM");
    }
}
