/*
 * Declares the earthing and protection circuit record, whose labels and form layout depend on
 * ControlePropsConfiguration.customerIsTCP(). The check is read twice in the constructor and twice
 * in addViews, so each use follows its value at that call. ID_SITE is the only list and combo
 * field. The form groups the earth electrode, main protection circuit, equipotential bonding and
 * protection conductor fields under titles, and createDefaults presets four values.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.ui.component.ITextArea;

public class ConducteursTerreComponent extends ControleSQLElement {
    public ConducteursTerreComponent() {
        // When customerIsTCP() is true, both labels speak of earth conductors, protections and
        // bonding. Otherwise they speak of a protection circuit description sheet.
        super("CONDUCTEURS_TERRE", (ControlePropsConfiguration.customerIsTCP() ? "un conducteur de terre, protection et liaisons" : "une fiche de description du circuit de protection"),
                (ControlePropsConfiguration.customerIsTCP() ? "conducteurs de terre, protections et liaisons" : "fiches de description du circuit de protection"));
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");

        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            public void addViews() {
                addView("ID_SITE");
                addUITitle("Constitution de la prise de terre");
                addView("CONSTITUTION_INCONNUE");
                addView("CONSTITUTION_FOUILLE");
                addView("CONSTITUTION_PIQUET");
                addView("CONSTITUTION_CABLE_TERRE", "left");
                addView("SECTION_TERRE", "right");
                addView(new ITextArea(), "CONSTITUTION_COMMENT");

                addUITitle("Circuit de protection principal");
                addView("CONSTITUTION_CABLE_PROTECTION", "left");
                addView("SECTION_PROTECTION", "right");
                // Only this branch adds BARRETTE, BORNIER, TABLEAUX_DIV and the circuit comment,
                // plus the Conducteur de protection group placed before the bonding section.
                if (ControlePropsConfiguration.customerIsTCP()) {
                    addView("BARRETTE", "left");
                    addView("BORNIER", "left");
                    addView("TABLEAUX_DIV", "right");
                    addView(new ITextArea(), "CIRCUIT_PROTECTION_COMMENT");

                    addUITitle("Conducteur de protection");
                    addView("PROTECTION_TGBT", "left");
                    addView("PROTECTION_BARRE", "right");
                    addView("PROTECTION_TABLEAUX");
                    addView(new ITextArea(), "PROTECTION_COMMENT");
                }

                addUITitle("Liaisons équipotentielles");
                addView("EQUI_ETRANGER_SECTION_COM", "left");
                addView("EQUI_ETRANGER_SECTION", "right");
                addView("EQUI_ETRANGER_EAU_B", "left");
                addView("EQUI_ETRANGER_EAU", "right");
                addView("EQUI_ETRANGER_GAZ_B", "left");
                addView("EQUI_ETRANGER_GAZ", "right");
                addView("EQUI_ETRANGER_STRUCTURE_B", "left");
                addView("EQUI_ETRANGER_STRUCTURE", "right");
                // Both branches end the form. The TCP branch adds local bonding, EQUI_SUPPL and
                // the SURTENSION text area. The other branch places PROTECTION_TGBT and
                // PROTECTION_BARRE here, after bonding instead of before it.
                if (ControlePropsConfiguration.customerIsTCP()) {
                    addView("EQUI_LOCALE_SECTION", "left");
                    addView("EQUI_LOCALE_SECTION_SO", "right");
                    addView("EQUI_SUPPL");

                    addUITitle("Protection contre les surtensions");
                    addView(new ITextArea(), "SURTENSION");
                } else {
                    addUITitle("Conducteur de protection");
                    addView("PROTECTION_TGBT", "left");
                    addView("PROTECTION_BARRE", "right");
                }
            }

            @Override
            protected SQLRowValues createDefaults() {
                // SURTENSION gets Sans objet even though the non-TCP layout has no SURTENSION
                // view. The three _B flags default to true, and each _B name is the left half of
                // its bonding pair.
                final SQLRowValues vals = new SQLRowValues(this.getElement().getTable()).put("SURTENSION", "Sans objet");
                vals.put("EQUI_ETRANGER_EAU_B", Boolean.TRUE);
                vals.put("EQUI_ETRANGER_GAZ_B", Boolean.TRUE);
                vals.put("EQUI_ETRANGER_STRUCTURE_B", Boolean.TRUE);
                return vals;
            }
        };
    }

}
