/*
 * Describes the DESC_INSTALLATION table as an editable element: which columns go to lists and
 * combos, which edit form to build and how a row is summarised. Two separate switches shape it.
 * The customer flag from ControlePropsConfiguration picks the list columns, the required fields
 * and the extra earthing and equipotential section. Whether the table has a BATIMENTS column picks
 * between one BATIMENTS text and the BATIMENTS_NOMBRE/BATIMENTS_DES pair. The two switches are
 * read independently at each call.
 */
package org.dalvivia.ctech.element.kd;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTextField;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.ui.component.ITextArea;

public class DescInstallationElement extends ControleSQLElement {

    public DescInstallationElement() {
        super("DESC_INSTALLATION", "une description des installations", "descriptions des installations");
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        // The customer flag, not the table's columns, decides this set: the KD customer's list
        // shows BATIMENTS, GROUPES, TABLEAUX and PRISE_NATURE, and any other customer's shows
        // BATIMENTS_DES and the two substation columns.
        if (ControlePropsConfiguration.customerIsKD()) {
            l.add("BATIMENTS");
            l.add("GROUPES");
            l.add("TABLEAUX");
            l.add("PRISE_NATURE");
        } else {
            l.add("BATIMENTS_DES");
            l.add("POSTES_LIVRAISON");
            l.add("POSTES_TRANSFO");
        }
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        // Chooses by schema rather than by customer flag: a table with a BATIMENTS column gets
        // that column, and any other table gets BATIMENTS_DES.
        if (this.getTable().contains("BATIMENTS"))
            l.add("BATIMENTS");
        else
            l.add("BATIMENTS_DES");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Adds to the parent's required set instead of replacing it; BATIMENTS and
                // TABLEAUX become required only for the KD customer.
                final Set<String> s = super.createRequiredNames();
                if (ControlePropsConfiguration.customerIsKD()) {
                    s.add("BATIMENTS");
                    s.add("TABLEAUX");
                }
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_SITE");
                // Tables without BATIMENTS split the building description into a count field and a
                // free-text area.
                if (this.getTable().contains("BATIMENTS"))
                    this.addView(new ITextArea(), "BATIMENTS");
                else {
                    this.addView(new JTextField(), "BATIMENTS_NOMBRE");
                    this.addView(new ITextArea(), "BATIMENTS_DES");
                }
                // These five text areas are added whatever the schema or customer.
                this.addView(new ITextArea(), "POSTES_LIVRAISON");
                this.addView(new ITextArea(), "POSTES_TRANSFO");
                this.addView(new ITextArea(), "CELLULES_HT");
                this.addView(new ITextArea(), "GROUPES");
                this.addView(new ITextArea(), "TABLEAUX");
                if (ControlePropsConfiguration.customerIsKD()) {
                    this.addUITitle("Prises de terre");
                    this.addView("PRISE_NATURE");
                    this.addView("PRISE_STRUCTURE_TERRE");
                    this.addView("PRISE_STRUCTURE_PROTEC");
                    this.addUITitle("Liaisons equipotentielles");
                    this.addView("EQUI_NATURE");
                    this.addView("EQUI_DESC");
                }
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // The summary reads the same building column that getComboFields chooses, so both follow
        // the table's schema in the same way.
        return fromRow.getString(this.getTable().contains("BATIMENTS") ? "BATIMENTS" : "BATIMENTS_DES");
    }
}
