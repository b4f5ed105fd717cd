/*
 * Sets up the ECLAIRAGE element: fixed labels, private observation and optional columns, list and
 * combo columns, and a ValeurContinuiteComponent form. getListFields and addViews each branch on
 * the customer configuration, but they test the checks in different ways, so list and form columns
 * can differ for the same customer. getDescription adds the quantity to the designation.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for lighting rows. Its form inherits the continuity fields from
 * ValeurContinuiteComponent.
 */
public class EclairageComponent extends ControleSQLElement {

    public EclairageComponent() {
        super("ECLAIRAGE", "un éclairage, P/C et éclairage de sécurité", "éclairages, P/C et éclairages de sécurité");
    }

    @Override
    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        l.add("ID_OBSERVATION_4");
        l.add("ID_OBSERVATION_5");

        // ID_ECLAIRAGE_SEC is private only when the table has it. The form below never adds a view
        // for it.
        if (getTable().contains("ID_ECLAIRAGE_SEC")) {
            l.add("ID_ECLAIRAGE_SEC");
        }

        if (getTable().contains("ID_ECART")) {
            l.add("ID_ECART");
            l.add("ID_ECART_2");
            l.add("ID_ECART_3");
            l.add("ID_ECART_4");
        }
        return l;
    }

    @Override
    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("QUANTITE");
        l.add("CLASSE");
        // The list tests only customerIsKDorPreventec(). Every customer outside that group,
        // including those in neither group, gets CONSTATATION, NB_VERIFIES, NUMERO_SONDAGE and
        // CLASSEMENT_BE, while the form shows these only for customerIsIdeationOrCTD().
        if (!ControlePropsConfiguration.customerIsKDorPreventec()) {
            l.add("CONSTATATION");
            l.add("NB_VERIFIES");
            l.add("NUMERO_SONDAGE");
            l.add("CLASSEMENT_BE");
        } else {
            l.add("IIN");
        }
        // These four columns follow whichever branch ran, for every customer.
        l.add("ZONE");
        l.add("CONTINUITE");
        l.add("ISOLEMENT");
        l.add("ID_OBSERVATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("CLASSE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        // addContinuitéViews is inherited from ValeurContinuiteComponent. It sits between ZONE
        // and ISOLEMENT, the same order as the list columns.
        return new ValeurContinuiteComponent(this) {
            @Override
            public void addViews() {
                addView("ID_LOCAL");
                addView("DESIGNATION");
                addView("QUANTITE", "left");
                addView("CLASSE", "right");
                // A customer passing both checks takes only this first branch. Customers passing
                // neither get nothing between CLASSE and ZONE. ID_ELEMENT_TABLEAU and
                // NATURE_COUPURE are editable here but never listed.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    addView("CONSTATATION");
                    addView("ID_ELEMENT_TABLEAU");
                    addView("NB_VERIFIES", "left");
                    addView("NUMERO_SONDAGE", "right");
                    addView("CLASSEMENT_BE");
                } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                    addView("IIN", "left");
                    addView("NATURE_COUPURE", "right");
                }
                addView("ZONE");
                this.addContinuitéViews();
                addView("ISOLEMENT");
                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
                addView("ID_OBSERVATION_4");
                addView("ID_OBSERVATION_5");
                // Same probe as getPrivateFields, so the four deviation views exist exactly when
                // those columns were declared private.
                if (getTable().contains("ID_ECART")) {
                    addView("ID_ECART");
                    addView("ID_ECART_2");
                    addView("ID_ECART_3");
                    addView("ID_ECART_4");
                }
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        String result = fromRow.getString("DESIGNATION");
        // The test compares the QUANTITE text with "1". For DESIGNATION "Hall" and QUANTITE "3"
        // the result is "Hall (3)"; with "1" it stays "Hall".
        if (!fromRow.getString("QUANTITE").equals("1"))
            result += " (" + fromRow.getString("QUANTITE") + ")";
        return result;
    }
}
