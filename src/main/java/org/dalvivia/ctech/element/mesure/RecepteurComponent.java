/*
 * Describes RECEPTEUR records, labelled as receivers for Ideation, CTD, KD and Preventec and as
 * terminal circuits for the other customers. The list, combo and private fields vary the shown
 * columns by customer. createComponent builds a ValeurContinuiteComponent form whose middle
 * section differs per customer, while the CONSTATATION, observation and ecart views close every
 * variant. For KD and Preventec the form ties a GENRE radio group to DESIGNATION through a
 * listener and seeds new rows with QUANTITET set to 1. getDescription appends the quantity to the
 * designation when it is not 1.
 */
package org.dalvivia.ctech.element.mesure;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.ui.component.JRadioButtons;
import org.dalvivia.ui.valuewrapper.ValueWrapper;

public class RecepteurComponent extends ControleSQLElement {

    public RecepteurComponent() {
        // The same customer test is evaluated twice, once to pick the singular label and once for
        // the plural.
        super("RECEPTEUR", (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsKDorPreventec()) ? "un récepteur" : "un circuit terminal",
                (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsKDorPreventec()) ? "récepteurs" : "circuits terminaux");
    }

    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        l.add("ID_OBSERVATION_4");
        l.add("ID_OBSERVATION_5");
        if (getTable().contains("ID_ECART")) {
            l.add("ID_ECART");
            l.add("ID_ECART_2");
            l.add("ID_ECART_3");
            l.add("ID_ECART_4");
        }
        return l;
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("QUANTITE");
        if (ControlePropsConfiguration.customerIsTCP()) {
            l.add("QUANTITET");
        }
        l.add("TYPE");
        // IR is listed for every customer except KD and Preventec, whose form does not show it
        // either.
        if (!ControlePropsConfiguration.customerIsKDorPreventec()) {
            l.add("IR");
        }
        l.add("IIN");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("ZONE");
        }
        l.add("CONSTATATION");
        l.add("CONTINUITE");
        l.add("ID_OBSERVATION");
        return l;
    }

    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("DESIGNATION");
        l.add("TYPE");
        return l;

    }

    @Override
    public SQLComponent createComponent() {
        // The form is built on ValeurContinuiteComponent rather than UISQLComponent;
        // addContinuitéViews() below comes from it.
        return new ValeurContinuiteComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_LOCAL");
                if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                    this.addView(new JTextField(), "QUANTITE", "left");
                    this.addView(new JTextField(), "QUANTITET", "right");
                    // Maps each GENRE choice to the designation it suggests. The LinkedHashMap
                    // keeps insertion order, so the radio buttons built from its keys follow it.
                    // The two empty values make Récepteur and Rien clear a designation that the
                    // listener is allowed to replace.
                    final Map<String, String> desByGenre = new LinkedHashMap<>(3);
                    desByGenre.put("Eclairage", "Eclairage(s)");
                    desByGenre.put("Prise de courant", "Prise(s) de courant");
                    desByGenre.put("Eclairage de sécurité", "Eclairage(s) de sécurité");
                    desByGenre.put("Récepteur", "");
                    desByGenre.put("Rien", "");
                    // Only the keys become radio choices; the values are read by the listener
                    // below.
                    this.addView(new JRadioButtons.JStringRadioButtons(desByGenre.keySet()), "GENRE");
                    // The wrapper is kept in a final local so the listener can read and set
                    // DESIGNATION, which is why DESIGNATION is added before the listener is
                    // registered.
                    final ValueWrapper<String> desView = (ValueWrapper<String>) this.addView("DESIGNATION");
                    this.getView("GENRE").addValueListener(new PropertyChangeListener() {
                        @Override
                        public void propertyChange(PropertyChangeEvent evt) {
                            // ne remplace la désignation que si elle est vide ou issue d'un genre
                            if (!"".equals(desView.getValue()) && !desByGenre.containsValue(desView.getValue()))
                                return;
                            // Example: with DESIGNATION empty, choosing Eclairage sets
                            // Eclairage(s). Switching to Prise de courant replaces it because
                            // Eclairage(s) is a map value, and choosing Rien then empties it. A
                            // typed text such as Pompe is neither empty nor a map value, so it is
                            // left alone.
                            final String genre = (String) evt.getNewValue();
                            final String des = desByGenre.get(genre);
                            // get returns null only for a genre outside the map, such as a null
                            // new value, and DESIGNATION is then untouched; an empty mapped value
                            // is still written.
                            if (des != null)
                                desView.setValue(des);
                        }
                    });
                    this.addView("IIN", "left");
                    this.addView("TYPE", "right");
                    this.addView("CALIBRE", "left");
                    this.addView("COUPURE", "right");
                    this.addView("ISOLEMENT", "left");
                    this.addView("CONTINUITE", "right");
                    this.addView("DIFF_CALIBRE", "left");
                    this.addView("DIFF_RETARD", "right");
                    this.addView("DIFF_FONCT", "left");
                } else if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    this.addView("DESIGNATION", "left");
                    this.addView(new JTextField(), "QUANTITE", "right");
                    this.addView("TYPE", "left");
                    this.addView("ID_TABLEAU_ELECTRIQUE");
                    this.addView("IR", "left");
                    this.addView("IIN", "right");
                    this.addView("IRM", "left");
                    this.addView("CLASSEMENT_BE", "left");
                    this.addView("ZONE", "right");
                    // Ideation and CTD get their continuity views from this helper, in place of
                    // the single CONTINUITE view that the other two branches add.
                    addContinuitéViews();
                    this.addView("ISOLEMENT", "right");
                } else if (ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("DESIGNATION");
                    this.addView(new JTextField(), "QUANTITE", "left");
                    this.addView(new JTextField(), "QUANTITET", "right");
                    this.addView("TYPE", "left");
                    this.addView("IR", "left");
                    this.addView("IIN", "right");
                    this.addView("IRM", "left");
                    this.addView("CLASSEMENT_BE", "left");
                    this.addView("ZONE", "right");
                    this.addView("CONTINUITE", "left");
                    this.addView("ISOLEMENT", "right");
                    this.addView("PUISSANCE", "left");
                    this.addView("CLASSE", "right");
                }
                // These closing views are added for every customer, including one that matches
                // none of the branches above.
                this.addView("CONSTATATION");
                this.addView("ID_OBSERVATION");
                this.addView("ID_OBSERVATION_2");
                this.addView("ID_OBSERVATION_3");
                this.addView("ID_OBSERVATION_4");
                this.addView("ID_OBSERVATION_5");
                // The same ID_ECART test as getPrivateFields, so the form and the private list
                // agree.
                if (getTable().contains("ID_ECART")) {
                    this.addView("ID_ECART");
                    this.addView("ID_ECART_2");
                    this.addView("ID_ECART_3");
                    this.addView("ID_ECART_4");
                }
            }

            @Override
            protected SQLRowValues createDefaults() {
                // For KD and Preventec the defaults are a new SQLRowValues holding only QUANTITET
                // = 1, so super.createDefaults() is not consulted; other customers keep the
                // inherited defaults.
                if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                    return new SQLRowValues(this.getTable()).put("QUANTITET", 1);
                }
                return super.createDefaults();
            }
        };
    }

    public String getDescription(SQLRow fromRow) {
        String result = fromRow.getString("DESIGNATION");
        // Example: DESIGNATION Prise with QUANTITE 3 gives Prise (3). QUANTITE 1 gives Prise
        // alone, and QUANTITE 0 gives Prise (0).
        if (fromRow.getInt("QUANTITE") != 1) {
            result += " (" + fromRow.getInt("QUANTITE") + ")";
        }
        return result;
    }
}
