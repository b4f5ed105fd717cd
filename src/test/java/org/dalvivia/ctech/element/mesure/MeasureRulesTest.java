/*
 * Drives the forms of measurement elements for KD, Ideation and TCP, and checks the values they
 * propose, their validity and what they write to the database. Each test installs a customer
 * through the form helper on its first call. It then loads values with set, inserts or updates,
 * and reads the rows back through t. The conf field ties the calls of one test to a single install
 * until it is reset.
 */
package org.dalvivia.ctech.element.mesure;

import static org.dalvivia.sql.element.FormsTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.TestDB;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.ElementSQLObject;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.sql.ui.IPolyCombo;
import org.dalvivia.ui.component.JRadioButtons;
import org.dalvivia.ui.valuewrapper.ValueWrapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The measurement rules: continuity value proposal, récepteur genre, self-references and circuit origins, safety
 * equipment "sans objet".
 */
public class MeasureRulesTest {

    private final TestDB db = new TestDB();
    /**
     * Set by the first form call of a test and reused by the later ones; it must be set back to
     * null to install another customer.
     */
    private ControlePropsConfiguration conf;

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    /**
     * The customer argument only counts on the first call; afterwards the existing configuration
     * is reused whatever is passed.
     */
    private BaseSQLComponent form(String customer, String table) throws Exception {
        if (this.conf == null)
            this.conf = this.db.install(customer);
        // uiInit builds the views that getView later returns.
        final BaseSQLComponent res = (BaseSQLComponent) this.conf.getDirectory().getElement(table).createComponent();
        res.uiInit();
        return res;
    }

    private SQLTable t(String name) {
        return this.conf.findTable(name);
    }

    /**
     * Loads into the form a row values that holds only the given field.
     */
    private static void set(BaseSQLComponent form, String field, Object value) {
        form.select(new SQLRowValues(form.getTable()).put(field, value));
    }

    @Test
    public void kdContinuityGenreSelfReferences() throws Exception {
        // the value is proposed from the continuity text, unless the user typed one
        final BaseSQLComponent ecl = form("KD", "ECLAIRAGE");
        set(ecl, "CONTINUITE", " bon ");
        // insert returns the new id, which is then read back from the table.
        final SQLRow row = t("ECLAIRAGE").getRow(ecl.insert());
        final List<String> vals = new ArrayList<String>();
        vals.add(row.getString("VALEUR_CONTINUITE"));
        // Selects the stored row so that the following update calls rewrite it instead of
        // inserting.
        ecl.select(row.getID());
        // Each text is set and saved in turn, and the stored value is read back after each update.
        for (final String cont : new String[] { "mauvais", "-", "" }) {
            set(ecl, "CONTINUITE", cont);
            ecl.update();
            vals.add(t("ECLAIRAGE").getRow(row.getID()).getString("VALEUR_CONTINUITE"));
        }
        set(ecl, "VALEUR_CONTINUITE", "1.5");
        set(ecl, "CONTINUITE", "mauvais");
        ecl.update();
        vals.add(t("ECLAIRAGE").getRow(row.getID()).getString("VALEUR_CONTINUITE"));
        // Traced: " bon " gave "<2", "mauvais" ">2", "-" empty, and "" gave "<2" again; once "1.5"
        // was typed, "mauvais" no longer overwrote it.
        assertEquals(List.of("<2", ">2", "", "<2", "1.5"), vals);

        // the genre gives the designation while it is empty or one given by a genre
        final BaseSQLComponent rec = form("KD", "RECEPTEUR");
        @SuppressWarnings("unchecked")
        final ValueWrapper<String> des = (ValueWrapper<String>) rec.getView("DESIGNATION").getComp();
        final JRadioButtons<?> genre = (JRadioButtons<?>) rec.getView("GENRE").getComp();
        final List<String> desigs = new ArrayList<String>();
        // "Rien" yields an empty designation, so the next genre is still free to fill it; only the
        // typed "Hall 2" is then kept.
        for (final String g : new String[] { "Eclairage", "Prise de courant", "Eclairage de sécurité", "Rien" }) {
            set(rec, "GENRE", g);
            desigs.add(des.getValue());
        }
        des.setValue("Hall 2");
        set(rec, "GENRE", "Eclairage");
        desigs.add(des.getValue());
        assertEquals(List.of("Eclairage(s)", "Prise(s) de courant", "Eclairage(s) de sécurité", "", "Hall 2"), desigs);
        assertEquals("Eclairage", genre.getValue());
        // a new row has one item (QUANTITET); QUANTITE is shown only when it isn't 1
        set(rec, "QUANTITE", 3);
        final SQLRow r = t("RECEPTEUR").getRow(rec.insert());
        // QUANTITE was set to 3, yet QUANTITET is stored as 1, while the description appends the
        // quantity of 3.
        assertEquals(1, r.getInt("QUANTITET"));
        assertEquals("Hall 2 (3)", this.conf.getDirectory().getElement("RECEPTEUR").getDescription(r));

        // a switchboard can't be its own origin, a circuit its own parent
        for (final String[] tf : new String[][] { { "TABLEAU_ELECTRIQUE", "ID_TABLEAU_ELECTRIQUE_ORIGINE" }, { "ELEMENT_TABLEAU", "ID_ELEMENT_TABLEAU_PERE" } }) {
            // Each iteration reuses the KD install from the first form call, and rows 1 and 2 are
            // inserted directly, not through the form.
            final BaseSQLComponent f = form("KD", tf[0]);
            final int id1 = new SQLRowValues(t(tf[0])).put("DESIGNATION", "1").insert().getID();
            final int id2 = new SQLRowValues(t(tf[0])).put("DESIGNATION", "2").insert().getID();
            final ElementComboBox origin = (ElementComboBox) f.getView(tf[1]).getComp();
            // With no row selected, the form is a new one, so pointing at an existing row is
            // valid.
            origin.setValue(id1);
            assertTrue(f.isValidated(), tf[0]);
            // Once id1 is loaded, choosing id1 as its own origin or parent makes the form invalid,
            // while id2 is accepted again.
            f.select(id1);
            origin.setValue(id1);
            assertFalse(f.isValidated(), tf[0]);
            origin.setValue(id2);
            assertTrue(f.isValidated(), tf[0]);
        }
        final BaseSQLComponent tab = form("KD", "TABLEAU_ELECTRIQUE");
        // A freshly built switchboard form starts with AVIS_CONTINUITE ticked.
        assertTrue(((JCheckBox) tab.getView("AVIS_CONTINUITE").getComp()).isSelected());
    }

    @Test
    public void kdSafetyEquipmentSansObjet() throws Exception {
        final BaseSQLComponent form = form("KD", "EQUIP_SEC");
        final ElementSQLObject tapis = (ElementSQLObject) form.getView("ID_OBSERVATION_TAPIS");
        final ElementSQLObject perche = (ElementSQLObject) form.getView("ID_OBSERVATION_PERCHE");
        // Both observations are marked as created first, so the test can show that ticking TAPIS
        // discards one of them.
        tapis.setCreated(true);
        perche.setCreated(true);
        final JCheckBox tapisBox = (JCheckBox) form.getView("TAPIS").getComp();
        // "sans objet": the observation is dropped and can't be created
        tapisBox.setSelected(true);
        assertTrue(tapis.isEmpty());
        // the create/remove button, in the header above the observation's form
        final JButton createBtn = find(tapis, JButton.class, null);
        assertFalse(createBtn.isEnabled());
        final SQLRow row = t("EQUIP_SEC").getRow(form.insert());
        assertTrue(row.getBoolean("TAPIS"));
        // The tapis key is 1, while the perche observation, still created, gets a greater id.
        assertEquals(1, row.getInt("ID_OBSERVATION_TAPIS"));
        assertTrue(row.getInt("ID_OBSERVATION_PERCHE") > 1);
        // unticked: editable again, not created again
        tapisBox.setSelected(false);
        assertTrue(createBtn.isEnabled());
        // After unticking, the earlier discarded observation does not come back on its own.
        assertTrue(tapis.isEmpty());
    }

    @Test
    public void circuitOriginsIdeationAndTcpDefaults() throws Exception {
        // Ideation: the origin of a circuit is a row of one of five tables
        final BaseSQLComponent circuit = form("Ideation", "ELEMENT_TABLEAU");
        final SQLRow transfo = new SQLRowValues(t("TRANSFORMATEUR")).put("NUMERO", "T1").insert();
        ((IPolyCombo) circuit.getView("ORIGINE_TABLE").getComp()).setValue(transfo);
        final int id = circuit.insert();
        assertEquals("TRANSFORMATEUR," + transfo.getID(), t("ELEMENT_TABLEAU").getRow(id).getString("ORIGINE_TABLE"));
        // Selecting -1 clears the form, so the next select really reloads the stored value into
        // the combo.
        circuit.select(-1);
        circuit.select(id);
        assertEquals(transfo, ((IPolyCombo) circuit.getView("ORIGINE_TABLE").getComp()).getValue());
        // Dropped here so the TCP install below starts from fresh schemas; the AfterEach drop then
        // finds an empty list.
        this.db.drop();

        // TCP: a new circuit's laying reference and earthing
        this.conf = null;
        final BaseSQLComponent tcp = form("TCP", "ELEMENT_TABLEAU");
        final SQLRow r = t("ELEMENT_TABLEAU").getRow(tcp.insert());
        // A TCP circuit inserted without any field set gets "E2" and "0.15/CO" as its defaults.
        assertEquals(List.of("E2", "0.15/CO"), List.of(r.getString("REF_POSE"), r.getString("MISE_TERRE")));
    }
}
