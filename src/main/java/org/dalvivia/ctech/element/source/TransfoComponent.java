/*
 * Describes the transformer record to the shared element framework. The constructor supplies an
 * identifier with singular and plural labels, and three overrides return column names for the
 * private, list and combo roles. createComponent builds the edit form, where the order of the
 * addView and addUITitle calls sets the order of fields and section titles. The optional
 * ID_OBSERVATION_4 column is handled the same way in the private list and in the form: each asks
 * the table whether the column exists.
 */
package org.dalvivia.ctech.element.source;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class TransfoComponent extends ControleSQLElement {

    public TransfoComponent() {
        super("TRANSFORMATEUR", "un transformateur HT/BT", "transformateurs HT/BT");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LIMITEUR");
        l.add("ID_LIAISON_NEUTRE");
        l.add("ID_LIAISON_MASSES");
        l.add("ID_LIAISON_PROTEC");
        l.add("ID_LIAISON_MASSES_HT");

        l.add("ID_LIAISON_EQUI");
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        // The table is checked each time the list is built, so the same class works with tables
        // that have three or four observation columns.
        if (this.getTable().contains("ID_OBSERVATION_4"))
            l.add("ID_OBSERVATION_4");

        return l;
    }

    @Override
    protected List<String> getListFields() {
        // Fourteen names, running from ID_SOURCE to ID_PRISE_DE_TERRE_BT. The four combo names
        // below are all among them.
        final List<String> l = new ArrayList<String>();
        l.add("ID_SOURCE");
        l.add("DESIGNATION");
        l.add("PUISSANCE");
        l.add("NUMERO");
        l.add("ANNEE");
        l.add("COUPLAGE");
        l.add("INTENSITE_PRI");
        l.add("INTENSITE_SEC");
        l.add("UC_C");
        l.add("ASSECHEUR");
        l.add("DIELEC");
        l.add("ID_ELEMENT_TABLEAU");
        l.add("ID_CPI_BT");
        l.add("ID_PRISE_DE_TERRE_BT");

        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SOURCE");
        l.add("DESIGNATION");
        l.add("NUMERO");
        l.add("ANNEE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 4) {

            @Override
            public void addViews() {
                addView("ID_SOURCE");
                addView("DESIGNATION");
                addView("MARQUE", "1");
                // NUMERO gets an explicit JTextField and the only hint in this form that adds
                // required to 1.
                addView(new JTextField(), "NUMERO", "1;required");
                addView("ANNEE", "1");

                addView("ID_ELEMENT_TABLEAU_HT_PRIMAIRE");
                addView("ID_ELEMENT_TABLEAU");
                addView("ID_CPI_BT");
                addView("ID_PRISE_DE_TERRE_BT");

                addView("PUISSANCE", "1");
                addView("TENSION_PRI", "1");
                addView("TENSION_SEC", "1");
                addView("COUPLAGE", "1");
                addView("INTENSITE_PRI", "1");
                addView("INTENSITE_SEC", "1");
                addView("UC_C", "1");
                addView("ASSECHEUR", "1");
                addView("DIELEC");
                addView("ID_TRANSFORMATEUR_PARALLELE");
                addView("CONSTATATION");
                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
                // This uses the same table check as getPrivateFields. Keep the two alike so the
                // fourth observation is treated the same way in both places.
                if (getTable().contains("ID_OBSERVATION_4"))
                    addView("ID_OBSERVATION_4");

                // Titles sit between views in call order, so a field added after this title
                // appears after it on the form.
                addUITitle("Limiteur de surtension");
                addView("ID_LIMITEUR");

                addUITitle("Protections contre les dangers d'incendie");
                addView("INCENDIE_FOSSE", "1");
                addView("INCENDIE_AUTO", "1");
                addView("INCENDIE_BAC", "1");
                addView("INCENDIE_CAILLOUX", "1");

                addUITitle("Protections contre les défauts internes");
                addView("BUCHOLTZ", "1");
                addView("THERMOSTAT", "1");
                addView("PRESSOSTAT", "1");
                addView("SONDES", "1");
                addView("DGPT2", "1");

                addView("DECLENCHEMENT_HT", "1");
                addView("DECLENCHEMENT_BT", "1");

                addUITitle("Protection primaire");
                addView("FU_DJ", "1");
                addView("PDC", "1");

                addView("IIN", "1");
                addView("IR", "1");
                addView("IRMG", "1");
                addView("TEMPO", "1");

                addUITitle("Liaisons");
                // These five liaison views match the five ID_LIAISON names in getPrivateFields.
                addView("ID_LIAISON_NEUTRE");
                addView("ID_LIAISON_MASSES");
                addView("ID_LIAISON_PROTEC");
                addView("ID_LIAISON_MASSES_HT");
                addView("ID_LIAISON_EQUI");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Only the DESIGNATION column of the given row is used, so two transformers with the same
        // designation get the same text.
        return fromRow.getString("DESIGNATION");
    }
}
