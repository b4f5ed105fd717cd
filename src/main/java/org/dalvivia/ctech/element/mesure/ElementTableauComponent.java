/*
 * Sets up ELEMENT_TABLEAU, whose labels, list columns and form each branch on
 * ControlePropsConfiguration. For customerIsIdeationOrCTD() the form adds an ORIGINE_TABLE picker
 * over five tables and many fields sized by createLil. customerIsTCP() gets preset defaults
 * through createDefaults. For customerIsKDorPreventec() the form adds a parent field; its listener
 * and isValidated together stop a row from naming itself as its parent. Observation and deviation
 * handling matches the other elements.
 */
package org.dalvivia.ctech.element.mesure;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.sqlobject.itemview.PolyComboRIV;
import org.dalvivia.sql.ui.IPolyCombo;

public class ElementTableauComponent extends ControleSQLElement {

    public ElementTableauComponent() {
        // Both labels call the same check, so singular and plural always come from one pair.
        super("ELEMENT_TABLEAU", ControlePropsConfiguration.customerIsIdeationOrCTD() ? "un élément électrique (circuit)" : "un circuit de distribution",
                ControlePropsConfiguration.customerIsIdeationOrCTD() ? "éléments de tableau électrique (circuits)" : "circuits de distribution");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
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

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();

        // The branches are exclusive and tested in order, so a customer passing both checks gets
        // the first column set. CONSTATATION and ID_OBSERVATION are added after whichever branch
        // ran.
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("ID_TABLEAU_ELECTRIQUE");
            l.add("DESIGNATION");
            l.add("TYPE");
            l.add("NB_POLES");
            l.add("PDC");

            l.add("IIN");
            l.add("IR_NB_POLES");
            l.add("IR_POLES");
            l.add("IR_NEUTRE");

            l.add("IRM");

            l.add("NATURE");

            l.add("NB_COND_TOTAUX");
            l.add("TOUTE_SECTION");
            l.add("NB_COND_N");
            l.add("SECTION_N");

            l.add("SECTION_PE");
            l.add("NATURE_PE");
            l.add("REF_POSE");
            l.add("K");

            l.add("I_ADMIS");
            l.add("I_ADMIS_N");

            l.add("DELTA_IN");
            l.add("TEMPO_SEC");
            l.add("SEUIL");

            l.add("NB_ESSAI_DDR");
            l.add("AVIS_DDR");

        } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
            // This branch lists IN_CALIBRE instead of IIN and has no NB_POLES, IR_*, SEUIL or DDR
            // columns.
            l.add("ID_TABLEAU_ELECTRIQUE");
            l.add("DESIGNATION");

            l.add("TOUTE_SECTION");
            l.add("K");
            l.add("REF_POSE");
            l.add("TYPE");
            l.add("PDC");
            l.add("IN_CALIBRE");
            l.add("IRM");

            l.add("NATURE");

            l.add("DELTA_IN");
            l.add("TEMPO_SEC");
        } else {
            // The fallback is a subset of the first branch. It drops IR_NB_POLES, IR_POLES, the
            // NB_COND_* and *SECTION* columns, NATURE_PE, REF_POSE, K and both I_ADMIS columns.
            l.add("ID_TABLEAU_ELECTRIQUE");
            l.add("DESIGNATION");
            l.add("TYPE");
            l.add("NB_POLES");
            l.add("PDC");
            l.add("IIN");
            l.add("IR_NEUTRE");
            l.add("IRM");
            l.add("NATURE");
            l.add("DELTA_IN");
            l.add("TEMPO_SEC");
            l.add("SEUIL");
            l.add("NB_ESSAI_DDR");
            l.add("AVIS_DDR");
        }

        l.add("CONSTATATION");
        l.add("ID_OBSERVATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("ID_TABLEAU_ELECTRIQUE");
        l.add("TYPE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        // The two extra constructor arguments switch together: 8 and 1 for
        // customerIsIdeationOrCTD(), and 2 and 0 for everyone else.
        return new UISQLComponent(this, ControlePropsConfiguration.customerIsIdeationOrCTD() ? 8 : 2, ControlePropsConfiguration.customerIsIdeationOrCTD() ? 1 : 0) {

            @Override
            public void addViews() {
                // These two views come first for every customer.
                addView("ID_TABLEAU_ELECTRIQUE", "0");
                addView("DESIGNATION", "0");
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    // The combo is built from the database root and a comma-separated list of five
                    // table names, including ELEMENT_TABLEAU itself. It is then bound to
                    // ORIGINE_TABLE through PolyComboRIV.
                    IPolyCombo polyCombo = IPolyCombo.create(getTable().getDBRoot(), "ELEMENT_TABLEAU,ALTERNATEUR,TRANSFORMATEUR,TRANSFORMATEUR_BT,SOURCE_BT");

                    addView(new PolyComboRIV(polyCombo), "ORIGINE_TABLE", "0");
                    // Most fields in this branch get their own five-column JTextField from
                    // createLil instead of the default editor. TOUTE_SECTION_PAR_PHASE and PEN
                    // keep the default view.
                    addView(createLil(), "TYPE");
                    addView(createLil(), "NB_POLES");
                    addView(createLil(), "PDC");

                    addView(createLil(), "IIN");
                    addView(createLil(), "IR_NB_POLES");
                    addView(createLil(), "IR_POLES");
                    addView(createLil(), "IR_NEUTRE");

                    addView(createLil(), "IRM");

                    addView(createLil(), "NATURE");

                    addView(createLil(), "NB_CABLE_EN_PARALLELE");
                    addView(createLil(), "NB_COND_TOTAUX");
                    addView(createLil(), "TOUTE_SECTION");
                    addView("TOUTE_SECTION_PAR_PHASE", "3");
                    addView(createLil(), "I_ADMIS");

                    addView(createLil(), "NB_COND_N", "3");
                    addView(createLil(), "SECTION_N", "4");
                    addView(createLil(), "I_ADMIS_N");

                    addView(createLil(), "SECTION_PE", "4");
                    addView(createLil(), "NATURE_PE");
                    addView("PEN");
                    addView(createLil(), "REF_POSE");
                    addView(createLil(), "K");

                    addView(createLil(), "NB_ESSAI_DDR");
                    addView(createLil(), "DELTA_IN");
                    addView(createLil(), "SEUIL");
                    addView(createLil(), "AVIS_DDR");
                    addView(createLil(), "TEMPO_SEC");

                    addView(createLil(), "VALEUR_ISOLEMENT");
                    addView(createLil(), "AVIS_ISOLEMENT");

                    addView(createLil(), "MARQUE");

                    // CIRCUITS needs a further check nested inside the outer one:
                    // customerIsIdeation() must also hold.
                    if (ControlePropsConfiguration.customerIsIdeation())
                        addView("CIRCUITS", "0");
                } else if (ControlePropsConfiguration.customerIsTCP()) {
                    // This branch is reached only when customerIsIdeationOrCTD() is false.
                    // MISE_TERRE and REF_POSE here are the two fields that createDefaults
                    // pre-fills.
                    addView("DELTA_IN", "left");
                    addView("SEUIL", "right");
                    addView("TEMPO_SEC", "left");
                    addView("AVIS_ISOLEMENT", "right");
                    addView("MISE_TERRE", "left");
                    addView("DISPOSITIF", "right");
                    addView("IIN", "left");
                    addView("SECTION_PE", "right");

                    addView("IR_NEUTRE", "left");
                    addView("REF_POSE", "right");
                    addView("K", "left");
                    addView("PDC", "right");
                } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                    // ID_ELEMENT_TABLEAU_PERE gets a view only in this branch. The listener below
                    // and isValidated both depend on that view.
                    addView("ID_ELEMENT_TABLEAU_PERE");
                    addView("NATURE", "left");
                    addView("TOUTE_SECTION", "right");
                    addView("K", "left");
                    addView("REF_POSE", "right");
                    addView("TYPE", "left");
                    addView("IN_CALIBRE", "right");
                    addView("IRM", "left");
                    addView("PDC", "right");
                    addView("VALEUR_ISOLEMENT", "left");
                    addView("DELTA_IN", "right");

                    addView("TEMPO_SEC", "left");
                    addView("FONCT_DIFF", "right");
                }
                // CONSTATATION and the observation views close the form for every customer.
                addView("CONSTATATION", "0");

                addView("ID_OBSERVATION");
                addView("ID_OBSERVATION_2");
                addView("ID_OBSERVATION_3");
                addView("ID_OBSERVATION_4");
                addView("ID_OBSERVATION_5");
                // Same probe as getPrivateFields, so deviation views exist exactly when those
                // columns are private.
                if (getTable().contains("ID_ECART")) {
                    addView("ID_ECART");
                    addView("ID_ECART_2");
                    addView("ID_ECART_3");
                    addView("ID_ECART_4");
                }
                // The null check attaches the listener only when the parent view was added. Each
                // value change calls fireValidChange, so the self-parent rule in isValidated is
                // checked again as soon as the parent changes.
                if (getView("ID_ELEMENT_TABLEAU_PERE") != null) {
                    this.getView("ID_ELEMENT_TABLEAU_PERE").addValueListener(new PropertyChangeListener() {
                        @Override
                        public void propertyChange(PropertyChangeEvent evt) {
                            fireValidChange();
                        }
                    });
                }
            }

            // Each call returns a new field, so no two views share a text component.
            private final JTextField createLil() {
                return new JTextField(5);
            }

            @Override
            protected SQLRowValues createDefaults() {
                // Only customerIsTCP() gets custom defaults, built on a new SQLRowValues for this
                // element's table. They replace super.createDefaults() rather than adding to it.
                // Other customers keep the parent's defaults unchanged.
                if (ControlePropsConfiguration.customerIsTCP()) {
                    final SQLRowValues defaults = new SQLRowValues(this.getElement().getTable());
                    defaults.put("REF_POSE", "E2");
                    defaults.put("MISE_TERRE", "0.15/CO");
                    return defaults;
                } else
                    return super.createDefaults();
            }

            @Override
            public synchronized boolean isValidated() {
                // For customerIsKDorPreventec() the parent checks must pass and the chosen parent
                // must not be the edited row. With no parent selected (-1) the form is valid.
                // Editing row 12 with parent 12 fails, and with parent 7 it passes.
                if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                    final int selectedId = this.getForeignView(getView("ID_ELEMENT_TABLEAU_PERE")).getSelectedId();
                    if (super.isValidated() && (selectedId == -1 || this.getSelectedID() != selectedId))
                        return true;
                    return false;
                }
                // All other customers use the inherited validation unchanged.
                return super.isValidated();
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // The description is the row's DESIGNATION text alone.
        return fromRow.getString("DESIGNATION");
    }
}
