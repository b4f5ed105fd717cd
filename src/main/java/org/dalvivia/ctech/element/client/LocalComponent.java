/*
 * Declares the LOCAL element, whose private fields, list fields, children, required names, views
 * and defaults all depend on the customer checks. Under customerIsTCP(), the five observation
 * links are returned as private fields and also shown in the form. In that case ID_PAR_CLASSEMENT
 * is edited with RadioButtons and defaults to 2 on new rows. getDescription appends a marker to
 * DESIGNATION when INCLURE is set under customerIsIdeationOrCTD().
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
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.ui.RadioButtons;

/**
 * Un local dans un bâtiment.
 * 
 */
public class LocalComponent extends ControleSQLElement {

    public LocalComponent() {
        super("LOCAL", "un local", "locaux");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        // For every customer except customerIsTCP(), the list is returned empty.
        if (ControlePropsConfiguration.customerIsTCP()) {
            l.add("ID_OBSERVATION");
            l.add("ID_OBSERVATION_2");
            l.add("ID_OBSERVATION_3");
            l.add("ID_OBSERVATION_4");
            l.add("ID_OBSERVATION_5");
        }
        return l;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();

        l.add("ID_BATIMENT");
        l.add("DESIGNATION");

        l.add("ID_FAMILLE_LOCAL");
        // ID_FAMILLE_LOCAL_2 is listed only under customerIsIdeation(), a narrower check than the
        // customerIsIdeationOrCTD() used for its form view.
        if (ControlePropsConfiguration.customerIsIdeation())
            l.add("ID_FAMILLE_LOCAL_2");
        if (ControlePropsConfiguration.customerIsTCP())
            l.add("POUR_INFLUENCES");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD())
            l.add("INCLURE");

        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_BATIMENT");
        l.add("DESIGNATION");
        return l;
    }

    @Override
    protected Set<String> getChildren() {
        // Three tables are children for every customer. The branches below are tried in order and
        // only the first match adds its tables: 11 children for customerIsIdeationOrCTD(), 4 for
        // customerIsTCP() or customerIsKDorPreventec(), and 3 otherwise.
        final Set<String> s = new HashSet<String>();
        s.add("TABLEAU_ELECTRIQUE");
        s.add("CPI_BT");
        s.add("RECEPTEUR");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            s.add("TABLEAU_ELECTRIQUE_HT");

            s.add("ECLAIRAGE");
            s.add("RESISTANCES_BLOC_OP");
            s.add("MACHINE");
            s.add("PRISE_DE_TERRE_BT");
            s.add("SOURCE");
            s.add("SOURCE_BT");
            s.add("TRANSFORMATEUR_BT");
        } else if (ControlePropsConfiguration.customerIsTCP()) {
            s.add("GENERATEUR");
        } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
            s.add("PRISE_DE_TERRE_BT");
        }
        return s;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = super.createRequiredNames();
                // Added to the inherited required set for every customer, while its RadioButtons
                // view is created only under customerIsTCP().
                s.add("ID_PAR_CLASSEMENT");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_BATIMENT");
                this.addView("DESIGNATION");
                if (ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("ID_OBSERVATION");
                    this.addView("ID_OBSERVATION_2");
                    this.addView("ID_OBSERVATION_3");
                    this.addView("ID_OBSERVATION_4");
                    this.addView("ID_OBSERVATION_5");
                    this.addView("POUR_INFLUENCES");
                    // RadioButtons replaces the default editor for this foreign key, and only
                    // under customerIsTCP().
                    this.addView(new RadioButtons(), "ID_PAR_CLASSEMENT");
                    this.addView("COMMENTAIRE");
                }

                this.addView("ID_FAMILLE_LOCAL");
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    this.addView("ID_FAMILLE_LOCAL_2");
                    this.addView("INCLURE");
                }
                // Tested against the table's schema rather than a customer check, so the view
                // appears whenever the column exists.
                if (getTable().contains("EXCLUDE_FROM_ICPE")) {
                    this.addView("EXCLUDE_FROM_ICPE");
                }
            }

            @Override
            protected SQLRowValues createDefaults() {
                if (ControlePropsConfiguration.customerIsTCP()) {
                    // A fresh SQLRowValues on the element's table carries only ID_PAR_CLASSEMENT =
                    // 2; other customers keep the superclass defaults.
                    return new SQLRowValues(getElement().getTable()).put("ID_PAR_CLASSEMENT", Integer.valueOf(2));
                } else {
                    return super.createDefaults();
                }
            }
        };
    }

    @Override
    public String getDescription(final SQLRow fromRow) {
        // The && short-circuits, so INCLURE is read only under customerIsIdeationOrCTD().
        // DESIGNATION "Chaufferie" with INCLURE true gives "Chaufferie(Tout inclure dans réduit)",
        // with no space before the parenthesis.
        if (ControlePropsConfiguration.customerIsIdeationOrCTD() && fromRow.getBoolean("INCLURE")) {
            return fromRow.getString("DESIGNATION") + "(Tout inclure dans réduit)";
        } else {
            return fromRow.getString("DESIGNATION");
        }
    }
}
