package org.dalvivia.ctech.element.mission;

import static org.dalvivia.ctech.element.reglementation.ObservationTest.assertOpens;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.TestDB;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.sqlobject.SQLSearchableTextCombo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Mission elements, start and duration, planning of the next mission, last element,
 * verifier of the next mission, mission screen.
 */
public class MissionPlanningTest {

    private static final Timestamp FRI = Timestamp.valueOf("2024-03-01 08:00:00");

    private final TestDB db = new TestDB();
    private ControlePropsConfiguration conf;
    private SQLTable missionT, elemT;

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    /**
     * Installs the customer and builds its directory, as the main window does. The two elements
     * register their table listeners once per JVM: the flags are reset so that this install's
     * tables get them.
     */
    private void install(String customer) throws Exception {
        for (final Class<?> c : Arrays.asList(ElementMissionElement.class, MissionComponent.class)) {
            final java.lang.reflect.Field f = c.getDeclaredField("listenerAdded");
            f.setAccessible(true);
            f.set(null, false);
        }
        this.conf = this.db.install(customer);
        this.conf.getDirectory();
        this.missionT = this.conf.findTable("MISSION");
        this.elemT = this.conf.findTable("ELEMENT_MISSION");
    }

    private SQLRow mission(Object dateDbt, int duree) throws Exception {
        return new SQLRowValues(this.missionT).put("DATE_DBT", dateDbt).put("DUREE_REELLE", duree).insert();
    }

    private List<SQLRow> elems(SQLRow mission) {
        return mission.getReferentRows(this.elemT);
    }

    private static String toString(List<SQLRow> elems) {
        final List<String> res = new ArrayList<String>();
        for (final SQLRow r : elems)
            res.add(r.getObject("DATE") + " " + r.getInt("DUREE") + "h" + (r.getBoolean("PLANNED") ? " P" : "") + (r.getBoolean("CONFIRMED") ? " C" : ""));
        return String.join(", ", res);
    }

    private SQLRow reload(SQLRow r) {
        return r.getTable().getRow(r.getID());
    }

    private SQLRow next(SQLRow mission) {
        final List<SQLRow> l = mission.getReferentRows(this.missionT.getField("ID_MISSION_PRECEDENTE"));
        assertTrue(l.size() <= 1, l.toString());
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * A mission of a dossier with that periodicity, to replan, holding one planned element.
     */
    private SQLRow plannedMission(Object periodicite, boolean shouldReplan) throws Exception {
        final SQLRowValues dossier = new SQLRowValues(this.conf.findTable("DOSSIER")).put("PERIODICITE", periodicite);
        final SQLRowValues m = new SQLRowValues(this.missionT).put("ID_DOSSIER", dossier).put("DATE_DBT", FRI).put("SHOULD_REPLANNED", shouldReplan);
        new SQLRowValues(this.elemT).put("ID_MISSION", m).put("DATE", FRI).put("DUREE", 7).put("PLANNED", true);
        return m.insert();
    }

    @Test
    public void elementsCreatedWhenMissionInserted() throws Exception {
        install("KD");
        final SQLRow m = mission(Timestamp.valueOf("2024-03-01 00:00:00"), 15);
        assertEquals("2024-03-01 08:00:00.0 7h, 2024-03-04 08:00:00.0 7h, 2024-03-05 08:00:00.0 1h", toString(elems(m)));
        for (final SQLRow e : elems(m))
            assertEquals(e.getObject("DATE"), e.getObject("DATE_LIMITE"));
        // the mission's start and duration recomputed for each inserted element
        assertEquals(FRI, reload(m).getObject("DATE_DBT"));
        assertEquals(15, reload(m).getInt("DUREE_REELLE"));

        // the property is read; a weekend start keeps its day and its time; 10 h = 2 full days
        this.conf.setProperty("org.dalvivia.ctech.hoursPerDay", "5");
        assertEquals("2024-03-02 10:30:00.0 5h, 2024-03-04 10:30:00.0 5h", toString(elems(mission(Timestamp.valueOf("2024-03-02 10:30:00"), 10))));

        // no start date: no element
        assertTrue(elems(mission(null, 15)).isEmpty());
        // negative duration: the insert fails, nothing is written
        final String count = "SELECT count(*) FROM " + this.missionT.getSQLName();
        final Object before = this.missionT.getDBSystemRoot().getDataSource().executeScalar(count);
        final IllegalStateException e = assertThrows(IllegalStateException.class, () -> mission(FRI, -1));
        assertEquals("Negative duration : -1", e.getMessage());
        assertEquals(before, this.missionT.getDBSystemRoot().getDataSource().executeScalar(count));
    }

    @Test
    public void missionRecomputedOnElementChange() throws Exception {
        install("KD");
        final SQLRow m = mission(FRI, 15);
        final List<SQLRow> elems = elems(m);
        elems.get(2).createEmptyUpdateRow().put("DUREE", 4).update();
        elems.get(1).createEmptyUpdateRow().put("DATE", Timestamp.valueOf("2024-02-28 09:00:00")).update();
        assertEquals(Timestamp.valueOf("2024-02-28 09:00:00"), reload(m).getObject("DATE_DBT"));
        assertEquals(18, reload(m).getInt("DUREE_REELLE"));
        // archiving every element empties the mission
        final ElementMissionElement elemElem = (ElementMissionElement) this.conf.getDirectory().getElement(this.elemT);
        for (final SQLRow e : elems)
            elemElem.archive(e);
        assertNull(reload(m).getObject("DATE_DBT"));
        assertEquals(0, reload(m).getInt("DUREE_REELLE"));
    }

    @Test
    public void nextMissionPlannedWithPeriodicity() throws Exception {
        install("KD");
        // from Friday 2024-03-01; a Saturday or a Sunday moves to the Monday
        final String[][] expected = { { "Quadriennale", "2028-03-01" }, { "Triennale", "2027-03-01" }, { "Biennale", "2026-03-02" }, { "Annuelle", "2025-03-03" },
                { "Semestrielle", "2024-09-02" }, { "Trimestrielle", "2024-06-03" }, { "Mensuelle", "2025-03-03" } };
        for (final String[] exp : expected) {
            final SQLRow n = next(plannedMission(exp[0], true));
            assertEquals(Timestamp.valueOf(exp[1] + " 08:00:00"), n.getObject("DATE_DBT"), exp[0]);
            // the copied element is shifted too, and neither planned nor confirmed
            assertEquals(exp[1] + " 08:00:00.0 7h", toString(elems(n)), exp[0]);
        }
        final SQLRow m = plannedMission("Annuelle", true);
        final SQLRow n = next(m);
        assertEquals(2025, n.getInt("ANNEE_EXERCICE"));
        assertEquals(MissionComponent.DATE_FMT.format(Timestamp.valueOf("2025-03-03 08:00:00")), n.getString("DATE"));
        assertEquals(m.getInt("ID_DOSSIER"), n.getInt("ID_DOSSIER"));
        // the copy isn't planned, so no mission follows it
        assertNull(next(n));
        // not to replan: no next mission
        assertNull(next(plannedMission("Annuelle", false)));

        // a mission created as the screens do, without SHOULD_REPLANNED: planning its two
        // elements plans the next one
        final SQLRowValues dossier = new SQLRowValues(this.conf.findTable("DOSSIER")).put("PERIODICITE", "Annuelle");
        final SQLRow m2 = new SQLRowValues(this.missionT).put("ID_DOSSIER", dossier).put("DATE_DBT", FRI).put("DUREE_REELLE", 14).insert();
        final List<SQLRow> elems = elems(m2);
        assertEquals(2, elems.size());
        elems.get(0).createEmptyUpdateRow().put("PLANNED", true).update();
        assertNull(next(m2));
        elems.get(1).createEmptyUpdateRow().put("PLANNED", true).update();
        assertEquals(Timestamp.valueOf("2025-03-03 08:00:00"), next(m2).getObject("DATE_DBT"));
    }

    @Test
    public void unplanAndSeveralFollowingMissions() throws Exception {
        install("KD");
        final SQLRow m = plannedMission("Annuelle", true);
        final SQLRow n = next(m);
        final SQLRow elem = elems(m).get(0);
        // unplanning asks whether to remove the next mission: the question needs a display, the
        // change is rolled back
        assertThrows(HeadlessException.class, () -> elem.createEmptyUpdateRow().put("PLANNED", false).update());
        assertTrue(reload(elem).getBoolean("PLANNED"));
        assertEquals(n, next(m));

        // a second following mission: the user is told, nothing is planned nor removed
        new SQLRowValues(this.missionT).put("ID_MISSION_PRECEDENTE", m.getID()).insert();
        assertThrows(HeadlessException.class, () -> elem.createEmptyUpdateRow().put("PLANNED", true).update());
        assertEquals(2, m.getReferentRows(this.missionT.getField("ID_MISSION_PRECEDENTE")).size());
    }

    @Test
    public void ideationPeriodicitiesReplannedFromMission() throws Exception {
        install("Ideation");
        // the periodicity is the three first characters; shorter or missing: one year
        final Object[][] expected = { { "V: triennale", "2027-03-01" }, { "U: biennale", "2026-03-02" }, { "A: annuelle", "2025-03-03" }, { "S: semestrielle", "2024-09-02" },
                { "T: trimestrielle", "2024-06-03" }, { "H: 18 mois", "2025-09-01" }, { "Q: 5 ans", "2029-03-01" }, { "W: 40 mois", "2027-07-01" }, { "X: 10 ans", "2034-03-01" },
                { "Z", "2025-03-03" }, { null, "2025-03-03" } };
        for (final Object[] exp : expected) {
            final SQLRow m = plannedMission(exp[0], false);
            assertNull(next(m));
            // for Ideation, ticking "to replan" on the mission plans the next one
            m.createEmptyUpdateRow().put("SHOULD_REPLANNED", true).update();
            assertEquals(Timestamp.valueOf(exp[1] + " 08:00:00"), next(m).getObject("DATE_DBT"), String.valueOf(exp[0]));
        }
    }

    @Test
    public void dossierFormOffersThePlannedPeriodicities() throws Exception {
        for (final String[] c : new String[][] { { "KD", "Annuelle", "Biennale", "A: annuelle" }, { "Ideation", "A: annuelle", "U: biennale", "Annuelle" } }) {
            install(c[0]);
            final SQLTable dossierT = this.conf.findTable("DOSSIER");
            new SQLRowValues(dossierT).put("PERIODICITE", c[1]).insert();
            final BaseSQLComponent form = (BaseSQLComponent) this.conf.getDirectory().getElement(dossierT).createComponent();
            form.uiInit();
            final SQLSearchableTextCombo combo = (SQLSearchableTextCombo) form.getView("PERIODICITE").getComp();
            // a second dossier gets another periodicity than the first one stored, not the other customer's form
            combo.setSelectedItem(c[2]);
            combo.setSelectedItem(c[3]);
            assertEquals(c[2], dossierT.getRow(form.insert()).getString("PERIODICITE"), c[0]);
        }
    }

    @Test
    public void lastElementProtected() throws Exception {
        install("KD");
        final ElementMissionElement elemElem = (ElementMissionElement) this.conf.getDirectory().getElement(this.elemT);
        final SQLRow m = mission(FRI, 15);
        final List<SQLRow> elems = elems(m);
        // one element of several: the deletion is asked to confirm
        assertOpens("showConfirmDialog", () -> elemElem.askArchive(null, elems.get(0).getID()));
        elemElem.archive(elems.get(0).getID());
        assertEquals(8, reload(m).getInt("DUREE_REELLE"));
        // all the remaining elements of a mission: refused with a message
        assertOpens("showMessageDialog", () -> elemElem.askArchive(null, Arrays.asList(elems.get(1).getID(), elems.get(2).getID())));
        assertEquals(2, elems(m).size());
        elemElem.archive(elems.get(1).getID());
        // its last element: refused too
        assertOpens("showMessageDialog", () -> elemElem.askArchive(null, elems.get(2).getID()));
        assertEquals(Arrays.asList(elems.get(2)), elems(m));
    }

    @Test
    public void ideationVerifierAndMissionScreen() throws Exception {
        install("Ideation");
        final SQLComponent form = this.conf.getDirectory().getElement(this.missionT).createComponent();
        form.uiInit();
        // the form has no view: it is valid and creates an empty mission, without elements
        assertTrue(form.isValidated());
        final SQLRow m = this.missionT.getRow(form.insert());
        assertTrue(elems(m).isEmpty());
        // with the calendar, the start and the real duration are set on insert only
        assertEquals(new HashSet<String>(Arrays.asList("DATE_DBT", "DUREE_REELLE")), this.conf.getDirectory().getElement(this.missionT).getInsertOnlyFields());

        final SQLTable verifT = this.conf.findTable("VERIFICATEUR");
        final int v1 = new SQLRowValues(verifT).put("NOM", "Martin").insert().getID();
        final int v2 = new SQLRowValues(verifT).put("NOM", "Durand").insert().getID();
        new SQLRowValues(this.missionT).put("ID_MISSION_PRECEDENTE", m.getID()).put("DATE_DBT", FRI).put("ID_VERIFICATEUR", v2).insert();
        final AtomicReference<Throwable> asked = new AtomicReference<Throwable>();
        final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> asked.set(e));
        try {
            // same verifiers as the next mission, or another field: no question
            m.createEmptyUpdateRow().put("ID_VERIFICATEUR", v2).put("NOTE", "x").update();
            m.createEmptyUpdateRow().put("NOTE", "y").update();
            SwingUtilities.invokeAndWait(() -> {
            });
            assertNull(asked.get());
            // another supplementary verifier: the question is asked on the event thread
            m.createEmptyUpdateRow().put("ID_VERIFICATEUR_SUPPL", v1).update();
            SwingUtilities.invokeAndWait(() -> {
            });
            assertTrue(asked.get() instanceof HeadlessException, String.valueOf(asked.get()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
