/*
 * Checks which elements each customer's directory registers, comparing table names with the shared
 * COMMON set plus the tables of that customer's branch. Every install goes through TestDB and is
 * dropped before the next one, so each customer is checked against its own fresh schemas. The last
 * part also checks which element class ends up registered for a table that both the common set and
 * the KD branch define.
 */
package org.dalvivia.controle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.dalvivia.sql.element.SQLElement;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The main window lists the common set, PRESENTER, then the customer's branch.
 */
public class DirectoryTest {

    /**
     * Tables every customer's directory must hold, PRESENTER included; a TreeSet so comparisons
     * ignore order.
     */
    static final Set<String> COMMON = new TreeSet<String>(Arrays.asList("USER_COMMON", "RIGHT", "USER_RIGHT", "CALENDAR_ITEM_TYPE", "CALENDAR_ITEM", "ADRESSE", "BATIMENT", "CONTACT",
            "DISCIPLINE", "DOSSIER", "CLIENT", "FAMILLE", "FAMILLE_LOCAL", "LOCAL", "CLASSEMENT_BAT", "SITE", "TYPE_CLIENT", "CPI_BT", "ECLAIRAGE", "ECLAIRAGE_SEC", "ELEMENT_MACHINE",
            "ELEMENT_TABLEAU", "ELEMENT_TABLEAU_HT", "EXAMEN_GENERAL", "MACHINE", "PRISE_DE_TERRE_BT", "RECEPTEUR", "RESISTANCE_CONTINUITE_BT", "RESISTANCES_BLOC_OP",
            "TABLEAU_ELECTRIQUE", "TABLEAU_ELECTRIQUE_HT", "APAREIL", "MISSION", "ELEMENT_MISSION", "Q18", "RAPPORT_GENERE", "VERIFICATEUR", "ARTICLE", "EXAMENARTICLE", "OBSERVATION",
            "OBSERVATION_TYPE", "ECART_TYPE", "REGLEMENT", "REGLEMENT_APPLICABLE", "TENSION", "TYPE_REGLEMENTATION", "ALTERNATEUR", "AUTRE_INST_SEC", "FICHE_DESC",
            "INSTALLATIONS_ECL", "INSTALLATIONS_SEC", "LIAISON", "LIMITEUR", "SOURCE_BT", "SOURCE", "TRANSFORMATEUR_BT", "TRANSFORMATEUR", "LEVAGE_RAPPORT_GENERE",
            "LEVAGE_VERIF_APPAREIL", "LEVAGE_APPAREIL", "LEVAGE_MISSION", "PRESENTER"));

    private final TestDB db = new TestDB();

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    /**
     * Collects the table names of the installed directory's elements; being a set, it loses both
     * registration order and any duplicates, so only membership is compared.
     */
    private Set<String> tables(String customer) throws Exception {
        final Set<String> res = new TreeSet<String>();
        for (final SQLElement e : this.db.install(customer).getDirectory().getElements())
            res.add(e.getTable().getName());
        return res;
    }

    /**
     * Expected is COMMON plus the branch, so ODT, which passes no branch, must register exactly
     * the common set; dropping here lets the next customer install cleanly.
     */
    private void assertBranch(String customer, String... branch) throws Exception {
        final Set<String> expected = new TreeSet<String>(COMMON);
        expected.addAll(Arrays.asList(branch));
        assertEquals(expected, this.tables(customer), customer);
        this.db.drop();
    }

    @Test
    public void elementsPerCustomer() throws Exception {
        assertBranch("ODT");
        assertBranch("Ideation", "DANGER", "METHODE", "DEVIS", "ELEMENT_FACTURE", "FACTURE", "QUANTITES", "DOCUMENT_ICPE", "ECART", "INSTALL_SEC");
        assertBranch("Preventec", "SECTEUR_ACTIVITE", "TITRE_PERSONNEL", "METHODE", "CONDUCTEURS_TERRE", "DESC_INSTALLATION_BT", "POSTE", "DESC_INSTALLATION", "SERVICE");
        assertBranch("TCP", "PAR", "DUREE_COUPURE", "TYPE_PUISSANCE", "SOURCE_AUXILIAIRE", "CONSTITUTION_CABLE", "LIEUX", "OBSERVATION_GENERALE", "DOCUMENTS_PRESENTES", "INFO_GEN",
                "CARACT_INST", "ALIMENTATION", "CONDUCTEURS_TERRE", "INSTALLATION_TBT", "INSTALL_SEC", "PDL_T_CARACTERISTIQUES", "PDL_T_DISPOSITION", "GENERATEUR");

        // the customer's branch registers last, so its element replaces the common one
        assertTrue(this.tables("KD").containsAll(Arrays.asList("METHODE", "SOCIETE", "EQUIP_SEC", "DESC_INSTALLATION", "LIVRAISON_DISTRIB", "LOCAL_HT", "SOURCE_PARTICULIERE")));
        // The tables("KD") call above installed KD as the current instance and was not dropped, so
        // this reads KD's directory.
        final ControlePropsConfiguration kd = ControlePropsConfiguration.getInstance();
        assertSame(org.dalvivia.ctech.element.kd.TransfoElement.class, kd.getDirectory().getElement("TRANSFORMATEUR").getClass());
        assertSame(org.dalvivia.ctech.element.kd.SourceElement.class, kd.getDirectory().getElement("SOURCE").getClass());
        // Checked while KD's configuration is the installed one.
        assertTrue(ControlePropsConfiguration.customerHasCalendar());
    }
}
