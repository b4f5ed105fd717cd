/*
 * Describes the SITE table for the element framework: its singular and plural labels, the columns
 * shown in lists and combo boxes, the tables counted as its children and the edit form. Nearly
 * every choice depends on the ControlePropsConfiguration customer checks. These are called again
 * in each method, so the field sets, children and form layout all follow the same configuration. A
 * site's parent is reached through ID_ETABLISSEMENT, which also leads the list and combo columns,
 * and getDescription labels a row by number and then designation.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTextField;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.ui.component.ITextArea;
import org.dalvivia.ui.component.ITextCombo;
import org.dalvivia.ui.component.ImmutableITextComboCache;

public class SiteComponent extends ControleSQLElement {
    public SiteComponent() {
        // Both labels test customerIsIdeationOrCTD() separately, so a change to the wording must
        // be made in both the singular and the plural branch to keep them consistent.
        super("SITE", ControlePropsConfiguration.customerIsIdeationOrCTD() ? "un site client et discipline" : "un site client", ControlePropsConfiguration.customerIsIdeationOrCTD() ? "sites client et discipline" : "sites client");

    }

    /**
     * Foreign field that ties a site to its parent row; DevisElement and FactureElement return the
     * same name.
     */
    protected String getParentFFName() {
        return "ID_ETABLISSEMENT";
    }

    /**
     * List columns in display order, with one customer-dependent contact column at the end: the
     * accompanying contact under customerIsIdeationOrCTD(), otherwise the chief contact.
     */
    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_ETABLISSEMENT");
        l.add("DESIGNATION");
        l.add("ID_ADRESSE");
        l.add("NUMERO");
        l.add("GROUPE");
        l.add("CATEGORIE");
        l.add("TYPE");
        l.add("ACTIVITE");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD())
            l.add("ID_CONTACT_ACCOMPAGNATEUR");
        else
            l.add("ID_CONTACT_CHEF");

        return l;
    }

    /**
     * Combo boxes show a site by establishment, number and designation, in that order.
     */
    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("ID_ETABLISSEMENT");
        l.add("NUMERO");
        l.add("DESIGNATION");

        return l;
    }

    /**
     * The three common child tables are always present. After them, at most one customer branch
     * adds more, tested in the order customerIsTCP(), customerIsIdeationOrCTD(),
     * customerIsKDorPreventec(). A configuration matching an earlier check never gets the later
     * branches' tables. Being a HashSet, the result keeps no order and holds each name once.
     */
    protected Set<String> getChildren() {
        Set<String> s = new HashSet<String>();
        s.add("BATIMENT");
        s.add("DOSSIER");
        s.add("EXAMENARTICLE");
        if (ControlePropsConfiguration.customerIsTCP()) {
            s.add("ALIMENTATION");
            s.add("INSTALLATION_TBT");
            s.add("OBSERVATION_GENERALE");
            s.add("INFO_GEN");
            s.add("CARACT_INST");
            s.add("ECLAIRAGE");
            s.add("PDL_T_DISPOSITION");
            s.add("CONDUCTEURS_TERRE");
        } else if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {

            s.add("AUTRE_INST_SEC");
            s.add("FICHE_DESC");
            s.add("INSTALLATIONS_SEC");
            s.add("INSTALLATIONS_ECL");
            s.add("AUTRE_INST_SEC");
        } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
            s.add("DESC_INSTALLATION");
            s.add("TRANSFORMATEUR");
            s.add("INSTALLATIONS_SEC");
            s.add("SOURCE");
        }
        return s;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 4, 4) {

            @Override
            protected Set<String> createRequiredNames() {
                Set<String> s = super.createRequiredNames();
                s.add("ID_ADRESSE");
                s.add("ID_ADRESSE_DEMANDEUR");
                s.add("ID_SOCIETE");
                if (ControlePropsConfiguration.customerIsKDorPreventec())
                    s.add("ACTIVITE");
                return s;
            }

            // Views are added in call order, so the form layout follows the sequence of these
            // calls and of the customer checks that guard them.
            public void addViews() {
                this.addView("ID_ETABLISSEMENT");
                this.addView("DESIGNATION");
                this.addView("ID_ADRESSE");
                this.addView("ID_ADRESSE_RAPPORT");
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {

                    this.addView("ID_ADRESSE_FACTURATION");

                    // AUTORISATION gets a combo whose choices come from a fixed two-entry cache
                    // rather than a plain field.
                    final ITextCombo autor = new ITextCombo(true);
                    autor.initCache(new ImmutableITextComboCache("autorisation", "déclaration"));
                    this.addView(autor, "AUTORISATION");
                    this.addView("CAPACITE");
                    this.addView(new ITextArea(), "ZONES");

                    this.addView("CLASSEMENT_PAR_CLIENT");
                    this.addView("CLASSEMENT_ORIGINE");
                } else if (ControlePropsConfiguration.customerIsKD()) {
                    this.addView("ID_ADRESSE_DEMANDEUR");
                    this.addView("ID_SOCIETE");

                    this.addView("ID_CONTACT_SURVEILLANT");
                    this.addView("SURVEILLANCE");
                    this.addView("ID_CONTACT_RDV");
                    this.addView("ID_CONTACT_ACCOMPAGNATEUR");
                    this.addView("ID_CONTACT_VISITE");
                }

                // Each configuration except customerIsKD() gets this contact block. KD's own
                // contacts come from the branch above, so those contact views are added once
                // either way.
                if (!ControlePropsConfiguration.customerIsKD()) {
                    this.addView("DIVERS");
                    this.addView("ID_CONTACT_RAPPORT");
                    this.addView("ID_CONTACT_ACCOMPAGNATEUR");
                    // The second accompanying contact is added only when the SITE table actually
                    // has that column, so the form still builds on a schema without it.
                    if (this.getTable().contains("ID_CONTACT_ACCOMPAGNATEUR_2"))
                        this.addView("ID_CONTACT_ACCOMPAGNATEUR_2");
                    this.addView("ID_CONTACT_SURVEILLANT");
                    this.addView("ID_CONTACT_RDV");
                    this.addView("ID_CONTACT_VISITE");
                    this.addView("ID_CONTACT_UTILE");
                }
                this.addView("GROUPE");
                this.addView("CATEGORIE", "left");
                if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsKD())
                    this.addView("TYPE", "right");
                this.addView("ACTIVITE", "left");
                // NUMERO gets a plain JTextField and is left off the form entirely under
                // customerIsKDorPreventec().
                if (!ControlePropsConfiguration.customerIsKDorPreventec()) {
                    this.addView(new JTextField(), "NUMERO", "right");
                }
                this.addView("ID_CONTACT_CHEF");
                if (ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("ERP");
                    this.addView("ENSEIGNE");
                    this.addUITitle("Classement, catégorie et type effectué ou proposé par :");
                    this.addView("PAR_SERVICE");
                    this.addView("PAR_CHEF");
                    this.addView("PAR_CONTROLE");
                    this.addView("MENTIONNE");
                }
                if (ControlePropsConfiguration.customerIsTCP() || ControlePropsConfiguration.customerIsIdeation()) {

                    this.addView("AUTRES");
                    this.addView("DATE_AUTORISATION");
                    this.addView("AVIS");
                    this.addView("ID_ADRESSE_EXPL");
                }
                // This branch repeats the PAR_CHEF and PAR_CONTROLE views from the customerIsTCP()
                // block, passing "2" as the extra argument. The C15 views pass "1".
                if (ControlePropsConfiguration.customerIsPreventec()) {
                    this.addUITitle("Guide UTE C15.103 :");
                    this.addView("C15_1986", "1");
                    this.addView("C15_1992", "1");
                    this.addView("C15_1997", "1");
                    this.addView("C15_2004", "1");
                    this.addUITitle("Classement, catégorie et type effectué ou proposé par :");
                    this.addView("PAR_CHEF", "2");
                    this.addView("PAR_CONTROLE", "2");
                }

            }

        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Joins NUMERO and DESIGNATION with one space; a row with number 12 and designation
        // "Atelier" reads "12 Atelier".
        return fromRow.getString("NUMERO") + " " + fromRow.getString("DESIGNATION");
    }

}
