/*
 * Describes the TABLEAU_ELECTRIQUE table: which columns are private, which are shown in lists and
 * combos, which child tables belong to a board, and the edit form. Several column groups are used
 * only when the table actually has them: observations 11 and 12, the four ID_ECART columns, and
 * AVIS_CONTINUITE. This lets the same class serve schemas with or without those columns. The
 * presence checks in getPrivateFields and addViews must stay in step. The form re-checks its
 * validity whenever the origin board changes, and refuses a board that names itself as its own
 * origin.
 */
package org.dalvivia.ctech.element.mesure;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import org.dalvivia.sql.request.SQLForeignRowItemView;

public class TableauElectriqueComponent extends ControleSQLElement {

    public TableauElectriqueComponent() {
        super("TABLEAU_ELECTRIQUE", "un tableau électrique", "tableaux électriques");
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_OBSERVATION");
        l.add("ID_OBSERVATION_2");
        l.add("ID_OBSERVATION_3");
        l.add("ID_OBSERVATION_4");
        l.add("ID_OBSERVATION_5");
        l.add("ID_OBSERVATION_6");
        l.add("ID_OBSERVATION_7");
        l.add("ID_OBSERVATION_8");
        l.add("ID_OBSERVATION_9");
        l.add("ID_OBSERVATION_10");
        // Only ID_OBSERVATION_12 is tested, yet ID_OBSERVATION_11 is added too, so a schema that
        // has column 12 must also have column 11.
        if (this.getTable().contains("ID_OBSERVATION_12")) {
            l.add("ID_OBSERVATION_11");
            l.add("ID_OBSERVATION_12");
        }
        // Likewise, ID_ECART alone is tested as the sign that ID_ECART_2 to ID_ECART_4 also exist.
        if (this.getTable().contains("ID_ECART")) {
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
        l.add("DESIGNATION");
        l.add("ICC");
        l.add("VALEUR_CONTINUITE");
        if (this.getTable().contains("AVIS_CONTINUITE")) {
            l.add("AVIS_CONTINUITE");
        }
        l.add("ID_LOCAL");
        l.add("CONSTATATION");
        l.add("ID_OBSERVATION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("ID_LOCAL");
        return l;
    }

    @Override
    protected Set<String> getChildren() {
        final Set<String> s = new HashSet<String>();
        s.add("ELEMENT_TABLEAU");
        // PRISE_DE_TERRE_BT is a child table only when customerIsTCP is true, so the set of
        // children depends on the running configuration.
        if (ControlePropsConfiguration.customerIsTCP()) {
            s.add("PRISE_DE_TERRE_BT");
        }
        return s;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("ID_LOCAL");
                this.addView("DESIGNATION");
                this.addView("ID_TABLEAU_ELECTRIQUE_ORIGINE");
                // The VALEUR_CONTINUITE field appears in the form only for these customer
                // configurations, although getListFields always lists the column.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsKDorPreventec()) {
                    this.addView("VALEUR_CONTINUITE", "1");
                }
                if (getTable().contains("AVIS_CONTINUITE")) {
                    this.addView("AVIS_CONTINUITE", "1");
                }
                this.addView("ICC");
                this.addView("CONSTATATION");
                this.addView("ID_OBSERVATION");
                this.addView("ID_OBSERVATION_2");
                this.addView("ID_OBSERVATION_3");
                this.addView("ID_OBSERVATION_4");
                this.addView("ID_OBSERVATION_5");
                this.addView("ID_OBSERVATION_6");
                this.addView("ID_OBSERVATION_7");
                this.addView("ID_OBSERVATION_8");
                this.addView("ID_OBSERVATION_9");
                this.addView("ID_OBSERVATION_10");
                if (getTable().contains("ID_OBSERVATION_12")) {
                    this.addView("ID_OBSERVATION_11");
                    this.addView("ID_OBSERVATION_12");
                }
                if (getTable().contains("ID_ECART")) {
                    this.addView("ID_ECART");
                    this.addView("ID_ECART_2");
                    this.addView("ID_ECART_3");
                    this.addView("ID_ECART_4");
                }
                // Without this listener, isValidated would not run again when only the origin
                // selection changes, and a self-origin choice would not be flagged until another
                // field was edited.
                this.getView("ID_TABLEAU_ELECTRIQUE_ORIGINE").addValueListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        fireValidChange();
                    }
                });

            }

            @Override
            public synchronized boolean isValidated() {
                // getForeignView can yield null; in that case the origin check is skipped and only
                // the inherited validation applies.
                final SQLForeignRowItemView view = getForeignView(getView("ID_TABLEAU_ELECTRIQUE_ORIGINE"));
                if (view != null) {
                    // A selectedId of -1 means no origin is selected and is accepted. For example,
                    // when editing row 12, origin 12 makes the form invalid, while origin 7 or -1
                    // leaves the result to super.isValidated().
                    final int selectedId = view.getSelectedId();
                    // un tableau ne peut pas être sa propre origine
                    return super.isValidated() && (selectedId == -1 || this.getSelectedID() != selectedId);
                } else {
                    return super.isValidated();
                }
            }

            @Override
            protected SQLRowValues createDefaults() {
                // New boards start with AVIS_CONTINUITE set to TRUE, but only when that column
                // exists; otherwise the inherited defaults are used.
                if (getTable().contains("AVIS_CONTINUITE")) {
                    return new SQLRowValues(getTable()).put("AVIS_CONTINUITE", Boolean.TRUE);
                } else {
                    return super.createDefaults();
                }
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
