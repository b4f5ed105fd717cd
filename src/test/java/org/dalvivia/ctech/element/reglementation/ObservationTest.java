/*
 * Tests the observation and écart forms and their lists for three customer installs: KD, TCP and
 * Ideation. Each test installs a fresh database, inserts reference rows with a name/value helper,
 * and builds forms from the element directory. It then drives the forms through select, the
 * "fillObs" action and combo values, and checks validity and the rows they insert. Paths that open
 * a window are checked by expecting a HeadlessException whose stack names the frame getter. Lists
 * are read from the element's table source, each row rendered as pipe-joined cells and sorted.
 * install must run before t, insert or form, since they read conf and dir.
 */
package org.dalvivia.ctech.element.reglementation;

import static org.dalvivia.sql.element.FormsTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ElementsPanel;
import org.dalvivia.controle.TestDB;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLElementDirectory;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.request.ListSQLRequest;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.sql.view.IListButton;
import org.dalvivia.sql.view.list.SQLTableModelColumn;
import org.dalvivia.sql.view.list.SQLTableModelSourceOnline;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The observation form and its fill from a reference, ICPE tick, site-filtered lists, écart
 * form and its fill.
 */
public class ObservationTest {

    /**
     * With JUnit's default per-method instances, each test gets its own TestDB, and drop() removes
     * it after the test.
     */
    private final TestDB db = new TestDB();
    /**
     * Set only by install(); t, form and the table sources all read it through conf or dir.
     */
    private ControlePropsConfiguration conf;
    private SQLElementDirectory dir;

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    private void install(String customer) throws Exception {
        // conf and dir are replaced together, so the directory always belongs to the customer just
        // installed.
        this.conf = this.db.install(customer);
        this.dir = this.conf.getDirectory();
    }

    private SQLTable t(String name) {
        return this.conf.findTable(name);
    }

    /**
     * Arguments alternate field name and value, e.g. ("DESIGNATION", "Porte"). An odd count
     * indexes past the array end, and a non-String name fails the cast. Values may be SQLRow
     * objects, which the tests pass for foreign keys.
     */
    private SQLRow insert(String table, Object... fieldsAndValues) throws Exception {
        final SQLRowValues vals = new SQLRowValues(t(table));
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            vals.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        return vals.insert();
    }

    private BaseSQLComponent form(String table) {
        // uiInit is called before returning, so callers can query views, labels and the action map
        // at once.
        final BaseSQLComponent res = (BaseSQLComponent) this.dir.getElement(table).createComponent();
        res.uiInit();
        return res;
    }

    /**
     * Without a display, showing a window or a dialog fails: <code>method</code> tells which.
     */
    public static void assertOpens(String method, Executable e) {
        // Passes only if e throws a HeadlessException; completing normally or throwing anything
        // else fails the assertion.
        final HeadlessException exn = assertThrows(HeadlessException.class, e);
        final List<String> methods = new ArrayList<String>();
        // The method names along the stack show which window getter was reached, e.g. getListFrame
        // rather than getFullListFrame.
        for (final StackTraceElement elem : exn.getStackTrace())
            methods.add(elem.getMethodName());
        // The failure message lists at most the ten innermost method names; Math.min covers stacks
        // shorter than ten.
        assertTrue(methods.contains(method), methods.subList(0, Math.min(10, methods.size())).toString());
    }

    private static void fill(BaseSQLComponent form) {
        // The same action key "fillObs" drives the fill of both the observation and the écart
        // forms, here with a null event.
        form.getActionMap().get("fillObs").actionPerformed(null);
    }

    /**
     * The rows of the list, sorted, each the text of its <code>colCount</code> first cells (the
     * Ideation columns are added when the first observation list of the JVM is an Ideation one).
     */
    private static List<String> show(SQLTableModelSourceOnline src, int colCount) {
        final List<String> res = new ArrayList<String>();
        // The rows come from the list's request with its current filters, so the site filter set
        // in the KD test changes what is returned.
        for (final SQLRowValues r : src.getReq().getValues()) {
            final List<String> cells = new ArrayList<String>();
            for (final SQLTableModelColumn col : src.getColumns().subList(0, colCount))
                cells.add(String.valueOf(col.show(r)));
            res.add(String.join("|", cells));
        }
        // Sorting makes the comparison independent of the order in which the query returns rows.
        Collections.sort(res);
        return res;
    }

    @Test
    public void kdFormFillAndSiteList() throws Exception {
        install("KD");
        final SQLRow tension = insert("TENSION", "LABEL", "230 V");
        final SQLRow art = insert("ARTICLE", "ARTICLE", "Art. 12");
        // The POINT_TECHNIQUE "PT1" of this reference is the key that the fill action matches
        // against the observation's DESIGNATION.
        insert("OBSERVATION_TYPE", "POINT_TECHNIQUE", "PT1", "DESIGNATION", "Prise sans terre", "ID_ARTICLE_1", art, "ID_TENSION", tension, "PRECONISATION", "Raccorder");
        final SQLTable obsT = t("OBSERVATION");
        final BaseSQLComponent form = form("OBSERVATION");
        // designation and tension given, but no article: not valid
        form.select(new SQLRowValues(obsT).put("DESIGNATION", "x").put("ID_TENSION", tension));
        assertFalse(form.isValidated());
        // the designation is the reference's POINT_TECHNIQUE: imported, COMMENTAIRE from
        // its PRECONISATION
        form.select(new SQLRowValues(obsT).put("DESIGNATION", "PT1"));
        // The fill replaces "PT1" by the reference's DESIGNATION and copies its article, its
        // tension and its PRECONISATION (into COMMENTAIRE).
        fill(form);
        assertTrue(form.isValidated());
        // The row is re-read by the id that insert returns, so the stored values are compared
        // rather than the form's.
        final SQLRow obs = obsT.getRow(form.insert());
        assertEquals(Arrays.asList("Prise sans terre", art.getID(), tension.getID(), "Raccorder"),
                Arrays.asList(obs.getString("DESIGNATION"), obs.getInt("ID_ARTICLE_1"), obs.getInt("ID_TENSION"), obs.getString("COMMENTAIRE")));
        // no such reference: the search window; the list button: the full list window
        form.select(new SQLRowValues(obsT).put("DESIGNATION", "prise"));
        assertOpens("getListFrame", () -> fill(form));
        // The method reference binds the IListButton found now (null predicate: the first one),
        // and assertOpens then clicks it.
        assertOpens("getFullListFrame", find(form, IListButton.class, null)::doClick);

        // the observations of the current site, reached through every table
        final SQLRow site = insert("SITE", "DESIGNATION", "Usine");
        // Route one: the LOCAL row itself points to the observation "Porte".
        final SQLRow local = insert("LOCAL", "ID_BATIMENT", insert("BATIMENT", "ID_SITE", site, "DESIGNATION", "Bat A"), "DESIGNATION", "Atelier", "ID_OBSERVATION",
                insert("OBSERVATION", "DESIGNATION", "Porte"));
        // Route two: the observation hangs from an EXAMEN_GENERAL of the same local, with
        // POINT_EXAMEN "Prises" and article "Art. 12".
        insert("EXAMEN_GENERAL", "ID_LOCAL", local, "POINT_EXAMEN", "Prises", "ID_OBSERVATION", insert("OBSERVATION", "DESIGNATION", "Prise cassée", "ID_ARTICLE_1", art));
        final SQLRow site2 = insert("SITE", "DESIGNATION", "Dépôt");
        // An observation under a second site, reached through TABLEAU_ELECTRIQUE; it must stay out
        // until site2 is chosen.
        insert("TABLEAU_ELECTRIQUE", "ID_LOCAL", insert("LOCAL", "ID_BATIMENT", insert("BATIMENT", "ID_SITE", site2, "DESIGNATION", "Bat B"), "DESIGNATION", "Stock"),
                "DESIGNATION", "TGBT", "ID_OBSERVATION", insert("OBSERVATION", "DESIGNATION", "Capot absent"));
        final SQLTableModelSourceOnline src = this.dir.getElement(obsT).getTableSource();
        final List<String> cols = new ArrayList<String>();
        for (final SQLTableModelColumn col : src.getColumns())
            cols.add(col.getName());
        // Only the first six column names are fixed. The last three labels come from the
        // configuration, so the check does not depend on their wording.
        assertEquals(Arrays.asList("Bâtiment", "Local", "Point d'exam", this.conf.getFieldLabel(obsT.getField("CONCERNE")), this.conf.getFieldLabel(obsT.getField("ID_ARTICLE_1")),
                this.conf.getFieldLabel(obsT.getField("DESIGNATION"))), cols.subList(0, 6));
        // Only Usine's two observations appear. Reached through LOCAL, the third cell shows the
        // local's designation "Atelier"; reached through EXAMEN_GENERAL, it shows POINT_EXAMEN. An
        // empty fifth cell means no article.
        assertEquals(Arrays.asList("Bat A|Atelier|Atelier|null||Porte", "Bat A|Atelier|Prises|null|Art. 12|Prise cassée"), show(src, 6));
        // the list follows the site chosen in the main window; no site, no row
        try {
            // Choosing site2 in the main panel's site combo re-filters the same src; no new source
            // is created.
            find(new ElementsPanel(this.dir.getElements()), ElementComboBox.class, null).setValue(site2.getID());
            assertEquals(Arrays.asList("Bat B|Stock|TGBT|null||Capot absent"), show(src, 6));
            // An empty id list filters SITE down to nothing, so every row goes, whereas null
            // removes the filter.
            ListSQLRequest.setFilter(t("SITE"), Collections.<Integer> emptyList());
            assertTrue(show(src, 6).isEmpty());
        } finally {
            // setFilter is static on ListSQLRequest; resetting it in finally keeps the filter out
            // of later tests, even when an assertion fails.
            ListSQLRequest.setFilter(t("SITE"), null);
        }
    }

    @Test
    public void tcpConcerneAndArticles() throws Exception {
        install("TCP");
        final BaseSQLComponent form = form("OBSERVATION");
        // CONCERNE is on the form, with its label
        assertNotNull(form.getView("CONCERNE").getComp().getParent());
        final String label = form.getLabelFor("CONCERNE");
        final List<String> labels = new ArrayList<String>();
        // Only the direct children of the form are scanned, so the label must sit at the form's
        // top level.
        for (final Component c : form.getComponents())
            if (c instanceof JLabel)
                labels.add(((JLabel) c).getText());
        assertTrue(labels.contains(label), labels.toString());
        // articles 4 and 5 count for TCP
        final SQLTable obsT = t("OBSERVATION");
        // Designation, tension and CONCERNE are set but no article, so the form stays invalid.
        form.select(new SQLRowValues(obsT).put("DESIGNATION", "x").put("ID_TENSION", insert("TENSION", "LABEL", "400 V")).put("CONCERNE", "Salle 2"));
        assertFalse(form.isValidated());
        ((ElementComboBox) form.getView("ID_ARTICLE_5").getComp()).setValue(insert("ARTICLE", "ARTICLE", "Art. 5").getID());
        assertTrue(form.isValidated());
        assertEquals("Salle 2", obsT.getRow(form.insert()).getString("CONCERNE"));
    }

    @Test
    public void ideationIcpeAndEcart() throws Exception {
        install("Ideation");
        // "44.1" is the 44.x article that should tick ICPE; "12.3" should not.
        final int a44 = insert("ARTICLE", "ARTICLE", "R.4226", "POINT_TECHNIQUE", "44.1").getID();
        final int a12 = insert("ARTICLE", "ARTICLE", "R.4215", "POINT_TECHNIQUE", "12.3").getID();
        final BaseSQLComponent form = form("OBSERVATION");
        final JCheckBox icpe = (JCheckBox) form.getView("ICPE").getComp();
        // the DS year and the ICPE box have a row of their own, clear of COMPLEMENT
        form.setSize(form.getPreferredSize());
        form.doLayout();
        final Component dsRow = icpe.getParent();
        assertSame(dsRow, form.getView("DS_YEAR").getComp().getParent());
        // No other top-level component may overlap the row that holds DS_YEAR and ICPE.
        for (final Component c : form.getComponents())
            assertTrue(c == dsRow || !c.getBounds().intersects(dsRow.getBounds()), c.toString());
        // ICPE ticked when a chosen article is a 44.x one
        ((ElementComboBox) form.getView("ID_ARTICLE_1").getComp()).setValue(a12);
        // a12 in article 1 leaves the box clear, a44 in article 2 ticks it, and clearing article 2
        // clears it again, so the box follows any article slot.
        assertFalse(icpe.isSelected());
        ((ElementComboBox) form.getView("ID_ARTICLE_2").getComp()).setValue(a44);
        assertTrue(icpe.isSelected());
        ((ElementComboBox) form.getView("ID_ARTICLE_2").getComp()).setValue(null);
        assertFalse(icpe.isSelected());
        // not while a row is loaded
        form.select(new SQLRowValues(t("OBSERVATION")).put("ID_ARTICLE_3", a44).put("ICPE", false));
        assertFalse(icpe.isSelected());

        // the écart form fills from the écart type of the REF, else of the DESCRIPTION
        insert("ECART_TYPE", "REF", "R1", "INFLUENCE", "BE3", "DESCRIPTION", "Câble non protégé", "NIVEAU_SEC", "2", "ARTICLE", "A.1");
        insert("ECART_TYPE", "REF", "R2", "INFLUENCE", "BE2", "DESCRIPTION", "Prise", "NIVEAU_SEC", "1");
        final SQLTable ecartT = t("ECART");
        final BaseSQLComponent ecart = form("ECART");
        // An empty écart form is not valid.
        assertFalse(ecart.isValidated());
        ecart.select(new SQLRowValues(ecartT).put("REF", "R1"));
        fill(ecart);
        assertTrue(ecart.isValidated());
        final SQLRow e = ecartT.getRow(ecart.insert());
        assertEquals(Arrays.asList("BE3", "R1", "2", "A.1"), Arrays.asList(e.getString("INFLUENCE"), e.getString("REF"), e.getString("NIVEAU_SEC"), e.getString("ARTICLE")));
        // The description joins INFLUENCE and DESCRIPTION with a space: "BE3" + "Câble non
        // protégé".
        assertEquals("BE3 Câble non protégé", this.dir.getElement(ecartT).getDescription(e));
        // With REF empty, the DESCRIPTION text "R2" is the lookup key, and the found type's
        // DESCRIPTION "Prise" replaces it.
        ecart.select(new SQLRowValues(ecartT).put("REF", "").put("DESCRIPTION", "R2"));
        fill(ecart);
        assertEquals("Prise", ecartT.getRow(ecart.insert()).getString("DESCRIPTION"));
        // No écart type R3 exists, so the fill opens the search list.
        ecart.select(new SQLRowValues(ecartT).put("REF", "R3"));
        assertOpens("getListFrame", () -> fill(ecart));
        // IS_CONTINUITE is laid out, but not in the écart of a general examination
        assertNotNull(ecart.getView("IS_CONTINUITE").getComp().getParent());
        // The EXAMEN_GENERAL form embeds an EcartSQLComponent, whose IS_CONTINUITE view exists but
        // has no parent.
        final EcartSQLComponent sub = find(form("EXAMEN_GENERAL"), EcartSQLComponent.class, null);
        assertNull(sub.getView("IS_CONTINUITE").getComp().getParent());

        // the écarts of the site
        final SQLRow local = insert("LOCAL", "ID_BATIMENT", insert("BATIMENT", "ID_SITE", insert("SITE", "DESIGNATION", "Usine"), "DESIGNATION", "Bat A"), "DESIGNATION", "Atelier");
        // Attaching e to an examination of a local places it under site Usine, so the écart list
        // has a row for it.
        insert("EXAMEN_GENERAL", "ID_LOCAL", local, "POINT_EXAMEN", "Câbles", "ID_ECART", e);
        // The first three cells come from the building, the local and the examination's
        // POINT_EXAMEN; the last is NIVEAU_SEC "2" from R1.
        assertEquals(Arrays.asList("Bat A|Atelier|Câbles|Câble non protégé|false|2"), show(this.dir.getElement(ecartT).getTableSource(), 6));
    }
}
