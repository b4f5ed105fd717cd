/*
 * Tests the client form of a company across customers. Each test installs a customer's database
 * through form(), which also keeps the configuration and the shared client table for later checks.
 * The test then types values into the form's views and inserts or updates the record. Finally it
 * reads the saved rows back: the shared client reached through ID_CLIENT, its sites, addresses,
 * payment mode, account and bank. Dialogs are not answered in these tests, so a HeadlessException
 * from update shows that the form stopped to ask the user.
 */
package org.dalvivia.gestion.element.gestcomm;

import static org.dalvivia.sql.element.FormsTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.dalvivia.controle.TestDB;
import org.dalvivia.ctech.element.client.ClientSQLComponent;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.ElementSQLObject;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The client form: the shared client, its site and count, the payment mode copied from
 * the default one, the addresses, the account and the banks offered.
 */
public class ClientSocieteTest {

    /**
     * A new database for each test instance, dropped after every test.
     */
    private final TestDB db = new TestDB();
    private ComptaPropsConfiguration conf;
    private SQLTable shared;

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    private static void type(BaseSQLComponent comp, String field, String text) {
        // Imitates typing: the view shows a row holding only this field, so the other fields of
        // the form keep their values.
        comp.getView(field).show(new SQLRowValues(comp.getTable()).put(field, text));
    }

    /**
     * Must run before conf and shared are used, since it sets both for the test. The component is
     * built for the root's CLIENT table, while shared is the CLIENT table of the controle
     * configuration.
     */
    private BaseSQLComponent form(String customer) throws Exception {
        this.conf = this.db.installGestion(customer);
        this.shared = this.conf.getControleConfiguration().findTable("CLIENT");
        final BaseSQLComponent comp = (BaseSQLComponent) this.conf.getDirectory().getElement(this.conf.getRoot().getTable("CLIENT")).createComponent();
        comp.uiInit();
        return comp;
    }

    private static ClientSQLComponent client(BaseSQLComponent comp) {
        // The first client sub-form found anywhere under the company form.
        return find(comp, ClientSQLComponent.class, c -> true);
    }

    // chooses an existing shared client in the chooser of the client tab
    private static void choose(BaseSQLComponent comp, int id) {
        find(client(comp), ElementComboBox.class, c -> true).setValue(id);
    }

    private SQLRow sharedOf(BaseSQLComponent comp, int id) {
        // Reads the saved row from the database, so it reflects the last insert or update and not
        // the form's state.
        return comp.getTable().getRow(id).getForeignRow("ID_CLIENT");
    }

    @Test
    public void insertKD() throws Exception {
        final BaseSQLComponent comp = form("KD");
        final SQLTable type = this.conf.getRoot().getTable("TYPE_REGLEMENT");
        // A payment mode with a new "Chèque" type and 30 days, which becomes the default through
        // the property set on the next line.
        final SQLRow defMode = new SQLRowValues(this.conf.getRoot().getTable("MODE_REGLEMENT")).put("ID_TYPE_REGLEMENT", new SQLRowValues(type).put("NOM", "Chèque")).put("AJOURS", 30).insert();
        this.conf.getFileProperties().setProperty("ModeReglementDefaut", String.valueOf(defMode.getID()));
        final SQLTable comptes = this.conf.getRoot().getTable("COMPTE_PCE");
        new SQLRowValues(comptes).put("NUMERO", "411D000").insert();
        new SQLRowValues(comptes).put("NUMERO", "411D002").put("ARCHIVE", 1).insert();
        // Runs after the default mode and the accounts are inserted, so the values it loads can
        // use them.
        comp.resetValue();

        // in automatic mode the account selector of a new client is hidden
        assertFalse(comp.getView("ID_COMPTE_PCE").getComp().isVisible());
        assertFalse(comp.isValidated(), "valid without the shared client's name");
        type(client(comp), "NOM", "Dupont");
        // Turns on the separate billing address, so its private sub-form receives the city below.
        find(comp, JCheckBox.class, b -> b.getText().startsWith("Adresse de facturation")).doClick();
        type((BaseSQLComponent) ((ElementSQLObject) comp.getView("ID_ADRESSE_F")).getSQLChild(), "VILLE", "Lyon");
        assertTrue(comp.isValidated(), comp.getValidationText());
        final int id = comp.insert();

        final SQLRow row = comp.getTable().getRow(id);
        final SQLRow client = row.getForeignRow("ID_CLIENT");
        assertEquals("Dupont", client.getString("NOM"));
        assertEquals(1, client.getInt("NB_SOCIETE_REF"));
        final List<SQLRow> sites = client.getReferentRows(this.conf.getControleConfiguration().findTable("SITE"));
        assertEquals(1, sites.size());
        assertEquals("Dupont", sites.get(0).getString("DESIGNATION"));
        // An id of 1 means no row here, so the site got an address row of its own. The delivery
        // address, never enabled, stays at 1.
        assertTrue(sites.get(0).getInt("ID_ADRESSE") > 1);
        assertEquals("Lyon", row.getForeignRow("ID_ADRESSE_F").getString("VILLE"));
        assertEquals(1, row.getInt("ID_ADRESSE_L"));
        final SQLRow mode = row.getForeignRow("ID_MODE_REGLEMENT");
        // The client gets its own copy of the default mode: a different row with the same 30 days
        // and the same type.
        assertNotEquals(defMode.getID(), mode.getID());
        assertEquals(30, mode.getInt("AJOURS"));
        assertEquals(defMode.getInt("ID_TYPE_REGLEMENT"), mode.getInt("ID_TYPE_REGLEMENT"));
        // Never set by the test, so it is the form's default for this customer.
        assertTrue(row.getBoolean("MARCHE_PUBLIC"));
        // two accounts start with 411D (the archived one too), 411D002 exists: the next free one
        assertEquals("411D003", row.getForeignRow("ID_COMPTE_PCE").getString("NUMERO"));

        // a new initial: the user is asked whether to renumber the account
        comp.select(id);
        type(client(comp), "NOM", "Martin");
        // The question dialog cannot open without a display. The asserts that follow expect the
        // new name already saved in the shared client and its company count still 1.
        assertThrows(HeadlessException.class, comp::update);
        assertEquals("Martin", this.sharedOf(comp, id).getString("NOM"));
        assertEquals(1, this.sharedOf(comp, id).getInt("NB_SOCIETE_REF"));
    }

    @Test
    public void sharedClientNonKD() throws Exception {
        final BaseSQLComponent comp = form("TCP");
        type(client(comp), "NOM", "Dupont");
        final int id = comp.insert();
        // no automatic account: the default account of the clients
        assertEquals("411", comp.getTable().getRow(id).getForeignRow("ID_COMPTE_PCE").getString("NUMERO"));
        final SQLRow dupont = this.sharedOf(comp, id);

        // an inspection client with its site: linking it creates no other site
        final SQLRow bernard = new SQLRowValues(this.shared).put("NOM", "Bernard").insert();
        new SQLRowValues(this.conf.getControleConfiguration().findTable("SITE")).put("ID_ETABLISSEMENT", bernard.getID()).insert();
        comp.select(id);
        choose(comp, bernard.getID());
        comp.update();
        assertEquals(bernard.getID(), this.sharedOf(comp, id).getID());
        // Switching the link moves the count: Bernard goes to 1 and Dupont drops to 0.
        assertEquals(1, this.shared.getRow(bernard.getID()).getInt("NB_SOCIETE_REF"));
        assertEquals(0, this.shared.getRow(dupont.getID()).getInt("NB_SOCIETE_REF"));

        comp.resetValue();
        choose(comp, bernard.getID());
        final int id2 = comp.insert();
        assertEquals(bernard.getID(), this.sharedOf(comp, id2).getID());
        // A second company linked to Bernard gives a count of 2. Bernard keeps its single site,
        // because linking creates no other site.
        assertEquals(2, this.shared.getRow(bernard.getID()).getInt("NB_SOCIETE_REF"));
        assertEquals(1, bernard.getReferentRows(this.conf.getControleConfiguration().findTable("SITE")).size());
        // a client shared by two companies: the user confirms its changes
        comp.select(id);
        assertThrows(HeadlessException.class, comp::update);
    }

    // the bank of the payment mode
    private static ElementComboBox bank(BaseSQLComponent comp) {
        // The payment mode is a private sub-form whose own component holds the bank combo.
        final BaseSQLComponent mode = (BaseSQLComponent) ((ElementSQLObject) comp.getView("ID_MODE_REGLEMENT")).getSQLChild();
        return (ElementComboBox) mode.getView("ID_BANQUE_POLE_PRODUIT").getComp();
    }

    // the banks offered by the payment mode
    private static List<Integer> banks(BaseSQLComponent comp) {
        final List<Integer> res = new ArrayList<Integer>();
        // The rows of the combo's request, which are the banks left after its filters.
        for (final SQLRow r : bank(comp).getRequest().getRows())
            res.add(r.getID());
        return res;
    }

    @Test
    public void bankFilter() throws Exception {
        final BaseSQLComponent comp = form("KD");
        final SQLTable banque = this.conf.getRoot().getTable("BANQUE_POLE_PRODUIT");
        final int pole = new SQLRowValues(this.conf.getRoot().getTable("POLE_PRODUIT")).put("NOM", "Électricité").insert().getID();
        final int[] b = new int[4];
        for (int i = 0; i < 4; i++)
            b[i] = new SQLRowValues(banque).put("NOM", "B" + i).put("ID_POLE_PRODUIT", i < 2 ? pole : 1).put("AFFACTURAGE", i % 2 == 1).insert().getID();
        final ElementComboBox comboPole = (ElementComboBox) comp.getView("ID_POLE_PRODUIT").getComp();
        comboPole.setValue(pole);
        // With the pôle chosen and factoring off, only b0 matches both filters.
        assertEquals(List.of(b[0]), banks(comp));
        // The factoring checkbox is found by the label of AFFACTURAGE. Clicking it switches the
        // list to b1, the factoring bank of the pôle.
        find(comp, JCheckBox.class, c -> c.getText().equals(comp.getLabelFor("AFFACTURAGE"))).doClick();
        assertEquals(List.of(b[1]), banks(comp));
        // no pôle: the factoring flag alone
        comboPole.setValue(null);
        assertEquals(List.of(b[1], b[3]), banks(comp));

        // a factoring client of the pôle, loaded again: its bank, among those of its kind, and saved
        comboPole.setValue(pole);
        bank(comp).setValue(b[1]);
        type(client(comp), "NOM", "Dupont");
        final int id = comp.insert();
        comp.resetValue();
        comp.select(id);
        // After reloading the saved client, the pôle and factoring flag rebuild the same filter,
        // so b1 is offered again.
        assertEquals(List.of(b[1]), banks(comp));
        comp.update();
        // The update keeps b1 as the bank of the payment mode.
        assertEquals(b[1], comp.getTable().getRow(id).getForeignRow("ID_MODE_REGLEMENT").getInt("ID_BANQUE_POLE_PRODUIT"));
    }
}
