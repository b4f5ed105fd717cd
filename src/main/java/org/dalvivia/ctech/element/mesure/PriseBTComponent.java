/*
 * Describes PRISE_DE_TERRE_BT records, with nearly every part chosen by the customer that
 * ControlePropsConfiguration reports. TCP rows link to ID_TABLEAU_ELECTRIQUE and record
 * resistances with previous and ramener values and three observation columns named FERMEE, OUVERTE
 * and INTER. The other customers link to ID_LOCAL and use numbered observation columns, with
 * ID_METHODE radio buttons and construction details on the form. The private fields and the form
 * views are picked by separate if-else chains, so a change for one customer has to be made in
 * both. Rows are described by DESIGNATION.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.ui.RadioButtons;
import org.dalvivia.ui.component.ITextArea;

public class PriseBTComponent extends ControleSQLElement {

    public PriseBTComponent() {
        super("PRISE_DE_TERRE_BT", "une prise de terre", "prises de terre");
    }

    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        // Branches are tried in order and the first matching customer wins; when no branch
        // matches, the list is returned empty.
        if (ControlePropsConfiguration.customerIsTCP()) {
            l.add("ID_OBSERVATION_FERMEE");
            l.add("ID_OBSERVATION_OUVERTE");
            l.add("ID_OBSERVATION_INTER");
        } else if (ControlePropsConfiguration.customerIsIdeation()) {
            l.add("ID_OBSERVATION");
            l.add("ID_OBSERVATION_2");
            l.add("ID_OBSERVATION_3");
            // Ideation gets three observations plus the four ecart columns, while CTD below gets
            // the same three observations only.
            l.add("ID_ECART");
            l.add("ID_ECART_2");
            l.add("ID_ECART_3");
            l.add("ID_ECART_4");
        } else if (ControlePropsConfiguration.customerIsCTD()) {
            l.add("ID_OBSERVATION");
            l.add("ID_OBSERVATION_2");
            l.add("ID_OBSERVATION_3");
        } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
            // KD or Preventec use five numbered observations and no ecart columns.
            l.add("ID_OBSERVATION");
            l.add("ID_OBSERVATION_2");
            l.add("ID_OBSERVATION_3");
            l.add("ID_OBSERVATION_4");
            l.add("ID_OBSERVATION_5");

        }
        return l;
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        // TCP rows point at ID_TABLEAU_ELECTRIQUE instead of ID_LOCAL; the same choice is repeated
        // in getComboFields and addViews.
        if (ControlePropsConfiguration.customerIsTCP()) {
            l.add("ID_TABLEAU_ELECTRIQUE");
        } else {
            l.add("ID_LOCAL");
        }
        l.add("RESISTANCE_BO");
        l.add("RESISTANCE_BF");
        return l;
    }

    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        if (ControlePropsConfiguration.customerIsTCP()) {
            l.add("ID_TABLEAU_ELECTRIQUE");
        } else {
            l.add("ID_LOCAL");
        }
        l.add("DESIGNATION");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                if (ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("ID_TABLEAU_ELECTRIQUE");
                } else {
                    this.addView("ID_LOCAL");
                }
                this.addView("DESIGNATION");
                // The two resistances are added with left and right placement for every customer,
                // before the customer-specific views.
                this.addView("RESISTANCE_BO", "left");
                this.addView("RESISTANCE_BF", "right");
                // This second chain tests TCP, then IdeationOrCTD, then KDorPreventec; a customer
                // matching none gets a form that ends after the two resistances.
                if (ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("RESISTANCE_BO_PRECEDENT");
                    this.addView("RESISTANCE_BF_PRECEDENT");
                    this.addView("RESISTANCE_EI");
                    this.addView("RESISTANCE_EI_PRECEDENT");
                    this.addView("RESISTANCE_BO_RAMENER");
                    this.addView("RESISTANCE_BF_RAMENER");
                    this.addView("RESISTANCE_EI_RAMENER");
                    this.addView("COMMENTAIRES");
                    this.addView("CONFORME_PRECEDENT");
                    this.addView("ID_OBSERVATION_FERMEE");
                    this.addView("ID_OBSERVATION_OUVERTE");
                    this.addView("ID_OBSERVATION_INTER");
                } else if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    this.addView("RESISTANCE_BO_PRECEDENT", "left");
                    this.addView("RESISTANCE_BF_PRECEDENT", "right");
                    // ID_METHODE is edited through a RadioButtons widget passed in explicitly
                    // instead of the default view for that column.
                    this.addView(new RadioButtons(), "ID_METHODE");
                    this.addView("CONSTITUTION");
                    this.addView("SECTION");
                    this.addView("NATURE");
                    this.addView("RACCORDEMENT");
                    this.addView("INTERCONNEXION");
                    this.addView("CONSTATATION");
                    this.addView("ID_OBSERVATION");
                    this.addView("ID_OBSERVATION_2");
                    this.addView("ID_OBSERVATION_3");
                    // Here the ecart views follow the table's columns rather than the customer, so
                    // CTD gets them too when ID_ECART exists.
                    if (getTable().contains("ID_ECART")) {
                        this.addView("ID_ECART");
                        this.addView("ID_ECART_2");
                        this.addView("ID_ECART_3");
                        this.addView("ID_ECART_4");
                    }
                } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                    this.addView(new RadioButtons(), "ID_METHODE");
                    // For these customers CONSTATATION is edited in an ITextArea, while the other
                    // branches add it with the default view.
                    this.addView(new ITextArea(), "CONSTATATION");
                    this.addView("CONSTITUTION");
                    this.addView("ID_OBSERVATION");
                    this.addView("ID_OBSERVATION_2");
                    this.addView("ID_OBSERVATION_3");
                    this.addView("ID_OBSERVATION_4");
                    this.addView("ID_OBSERVATION_5");
                }
            }
        };
    }

    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
