/*
 * Declares the DOSSIER element, whose rows link a site to a discipline and carry a periodicity.
 * Which form fields exist, and which are required, depend on the ControlePropsConfiguration
 * customer checks, which are read each time the required names or views are built. getDescription
 * builds a label from the foreign discipline's LABEL. It then appends either NATURE_VERIFICATION
 * or PERIODICITE, chosen by which column the table has.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.sqlobject.SQLSearchableTextCombo;

public class DossierComponent extends ControleSQLElement {

    public DossierComponent() {
        super("DOSSIER", "un dossier client", "dossiers client");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("ID_DISCIPLINE");
        l.add("PERIODICITE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("ID_DISCIPLINE");
        l.add("PERIODICITE");
        return l;
    }

    @Override
    public boolean dontDeepCopy() {
        return true;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            protected Set<String> createRequiredNames() {
                final Set<String> s = new HashSet<String>();
                s.add("ID_DISCIPLINE");
                s.add("NATURE_VERIFICATION");
                // PERIODICITE joins the required set only when customerIsIdeationOrCTD() is true,
                // while ID_DISCIPLINE and NATURE_VERIFICATION are in it for every customer.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    s.add("PERIODICITE");
                }
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_SITE");
                this.addView("ID_DISCIPLINE");
                // locked is true if any one of the three customer checks holds. It is passed to
                // the combo constructor and also decides whether init is called below.
                final boolean locked = ControlePropsConfiguration.customerIsTCP() || ControlePropsConfiguration.customerIsKD() || ControlePropsConfiguration.customerIsIdeation();
                final SQLSearchableTextCombo periodicite = new SQLSearchableTextCombo(locked);
                this.addView(periodicite, "PERIODICITE");
                // the locked combo offers the periodicities shipped with the schema
                if (locked)
                    periodicite.init(this.getTable().getTable("PERIODICITE_DOSSIER").getField("PERIODICITE"));
                if (ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("NATURE_VERIFICATION");
                }
            }
        };
    }

    @Override
    public String getDescription(final SQLRow fromRow) {
        // The trailing space separates the label from the value appended next; for example,
        // discipline LABEL "Gaz" with PERIODICITE "annuelle" on a table without
        // NATURE_VERIFICATION gives "Dossier Gaz annuelle".
        String res = "Dossier " + fromRow.getForeignRow("ID_DISCIPLINE").getString("LABEL") + " ";
        // The choice follows the table's schema rather than the customer configuration, so the
        // same code serves tables with or without NATURE_VERIFICATION.
        if (fromRow.getTable().contains("NATURE_VERIFICATION")) {
            res += fromRow.getString("NATURE_VERIFICATION");
        } else {
            res += fromRow.getString("PERIODICITE");
        }
        return res;
    }

}
