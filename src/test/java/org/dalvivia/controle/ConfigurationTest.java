/*
 * Checks how ControlePropsConfiguration derives its settings from a customer property, and how it
 * resolves tables and display columns. The first test only builds configurations from in-memory
 * properties. The others install a customer's schemas through TestDB and read tables, elements and
 * components from the installed configuration. The AfterEach method drops whatever each test
 * created.
 */
package org.dalvivia.controle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.model.DBStructureItemNotFound;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The customer and its roots, the lookup of a table, the display columns.
 */
public class ConfigurationTest {

    private final TestDB db = new TestDB();

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    /**
     * Passing null leaves "customer" unset, so the constructor's handling of a missing customer
     * can be tested; every result also carries a year and a systemRoot.
     */
    private static Properties props(String customer) {
        final Properties p = new Properties();
        if (customer != null)
            p.setProperty("customer", customer);
        p.setProperty("year", "2024");
        p.setProperty("systemRoot", "Autre");
        return p;
    }

    @Test
    public void customerAndRoots() {
        // With customer "kd" and year 2024, the roots are built from the property as written,
        // giving "kd_2024" and "kd_Common", while the customer resolves to Customer.KD and the
        // suffix uses "KD".
        final ControlePropsConfiguration conf = new ControlePropsConfiguration(props("kd"));
        assertSame(Customer.KD, conf.getCustomer());
        // The "Autre" passed in props is not kept: the configuration forces its own system root.
        assertEquals("Controle", conf.getProperty("systemRoot"));
        assertEquals("kd_2024", conf.getProperty("base.root"));
        assertEquals("kd_Common", conf.getProperty("systemRoot.rootsToMap"));
        assertEquals("kd_Common", conf.getProperty("systemRoot.rootPath"));
        assertEquals("-KD", conf.getAppIDSuffix());
        // the customer's mapping file is named after its canonical name, whatever the property's case
        assertEquals("/org/dalvivia/controle/mapping-KD.xml", conf.getMappings().get(1));

        // An explicit base.root wins over the customer_year default, and CTD's second mapping file
        // is Ideation's rather than one named after CTD.
        final Properties p = props("CTD");
        p.setProperty("base.root", "Autre_2023");
        final ControlePropsConfiguration ctd = new ControlePropsConfiguration(p);
        assertEquals("Autre_2023", ctd.getProperty("base.root"));
        assertEquals(Arrays.asList("/org/dalvivia/controle/mapping.xml", "/org/dalvivia/controle/mapping-Ideation.xml"), ctd.getMappings());

        // An unknown customer name is rejected, and a missing one fails with a
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> new ControlePropsConfiguration(props("Inconnu")));
        assertThrows(NullPointerException.class, () -> new ControlePropsConfiguration(props(null)));
    }

    @Test
    public void findTablePerYearThenCommon() throws Exception {
        final ControlePropsConfiguration conf = this.db.install("KD");
        final SQLTable mission = conf.findTable("MISSION");
        assertEquals(conf.getProperty("base.root"), mission.getDBRoot().getName());
        assertSame(mission, ControleSQLElement.class.cast(conf.getDirectory().getElement("MISSION")).getTable());

        // With false, a missing table gives null; the one-argument form throws instead and lists
        // the roots searched, the year root first and then the customer's common root.
        assertNull(conf.findTable("PAS_DE_TABLE", false));
        final DBStructureItemNotFound e = assertThrows(DBStructureItemNotFound.class, () -> conf.findTable("PAS_DE_TABLE"));
        assertEquals("PAS_DE_TABLE not found in [" + conf.getProperty("base.root") + ", KD_Common]", e.getMessage());
    }

    @Test
    public void displayColumnsPerCustomer() throws Exception {
        final ControlePropsConfiguration ideation = this.db.install("Ideation");
        final SQLTable article = ideation.findTable("ARTICLE");
        assertEquals(Arrays.asList("POINT_TECHNIQUE", "ARTICLE"), ideation.getShowAs().getFields(article));
        assertEquals(Arrays.asList("DESIGNATION"), ideation.getShowAs().getFields(ideation.findTable("SOURCE")));
        // Drops the Ideation schemas before KD is installed, so the second half starts from fresh
        // roots and a new configuration instance.
        this.db.drop();

        final ControlePropsConfiguration kd = this.db.install("KD");
        assertEquals(Arrays.asList("ARTICLE"), kd.getShowAs().getFields(kd.findTable("ARTICLE")));
        // a local is shown with its building, itself shown through its fields
        final SQLTable batiment = kd.findTable("BATIMENT");
        // The inserted row's id feeds the local's ID_BATIMENT, so the local's text goes through
        // the building's display fields.
        final int idBat = new SQLRowValues(batiment).put("DESIGNATION", "Bâtiment A").insert().getID();
        final SQLRow local = new SQLRowValues(kd.findTable("LOCAL")).put("ID_BATIMENT", idBat).put("DESIGNATION", "Atelier").insert();
        assertTrue(kd.getShowAs().toText(local).contains("Bâtiment A"), kd.getShowAs().toText(local));
        assertTrue(kd.getShowAs().toText(local).endsWith("Atelier"));
    }

    @Test
    public void comboShowsTheElementsComboFields() throws Exception {
        final ControlePropsConfiguration kd = this.db.install("KD");
        final SQLRow client = new SQLRowValues(kd.findTable("CLIENT")).put("NOM", "Dupont").put("NUMERO", "C7").insert();
        // uiInit must run before getView, since the views are only built then.
        final BaseSQLComponent site = (BaseSQLComponent) kd.getDirectory().getElement("SITE").createComponent();
        site.uiInit();
        // KD leaves NUMERO out of the client's combo fields
        assertEquals("Dupont", ((ElementComboBox) site.getView("ID_ETABLISSEMENT").getComp()).getRequest().getText(client));
    }
}
