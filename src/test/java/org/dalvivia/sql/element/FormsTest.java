/*
 * Checks every element of a customer's configuration by driving its form the way a user would.
 * values() builds a full record, creating private rows as nested values and inserting empty rows
 * for other foreign keys. checkForm() then checks that empty required fields block saving, inserts
 * the record, looks for it in the list, changes one text field, and archives it with its private
 * rows. The other tests cover the save button's tooltip and a save refused by a bad value. find()
 * and reachable() walk the Swing tree to locate components and tell whether the user could see
 * them.
 */
package org.dalvivia.sql.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.dalvivia.controle.TestDB;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.request.ListSQLRequest;
import org.dalvivia.sql.request.SQLRowItemView;
import org.dalvivia.sql.view.EditPanel;
import org.dalvivia.sql.view.ListeAddPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Every screen of a customer: its form refuses to save while a required field is empty, creates a
 * record with its private rows, modifies it, and the element archives it with its private rows.
 */
public class FormsTest {

    private final TestDB db = new TestDB();

    @AfterEach
    public void drop() throws Exception {
        this.db.drop();
    }

    /**
     * One sample value per Java type. Dates are rounded down to the whole minute, so 12:34:56.789
     * becomes 12:34:00.000; types not listed get "T1".
     */
    private static Object value(SQLField f) {
        final Class<?> c = f.getJavaType();
        if (c == Integer.class || c == Long.class)
            return 3;
        if (c == BigDecimal.class || c == Double.class)
            return new BigDecimal("2.5");
        if (c == Boolean.class)
            return Boolean.TRUE;
        if (c == Timestamp.class || c == java.sql.Date.class)
            return new Timestamp(System.currentTimeMillis() / 60000 * 60000);
        return "T1";
    }

    // values for every field of t, private rows as linked values, other foreign keys to new rows
    public static SQLRowValues values(SQLElement elem, SQLTable t) throws Exception {
        final SQLRowValues res = new SQLRowValues(t);
        for (final SQLField f : t.getFields()) {
            // Keys and ARCHIVE are left to the database and to archiving.
            if (f.isKey() || f.getName().equals("ARCHIVE"))
                continue;
            if (f.isForeignKey()) {
                // A private field with its own element gets nested values, recursively filled for
                // that element. Any other foreign key points to a new empty row inserted in the
                // foreign table.
                if (elem != null && elem.getPrivateFieldNames().contains(f.getName()) && elem.getForeignElement(f.getName()) != null)
                    res.put(f.getName(), values(elem.getForeignElement(f.getName()), f.getForeignTable()));
                else
                    res.put(f.getName(), new SQLRowValues(f.getForeignTable()).insert().getID());
            } else {
                res.put(f.getName(), value(f));
            }
        }
        return res;
    }

    @ParameterizedTest
    @ValueSource(strings = { "KD", "TCP", "Ideation", "Preventec", "ODT" })
    public void everyForm(String customer) throws Exception {
        final Configuration conf = this.db.install(customer);
        final List<String> failures = new ArrayList<String>();
        for (final SQLElement elem : conf.getDirectory().getElements()) {
            try {
                // Failures are collected instead of stopping the test, so one run reports every
                // broken element; the comparison with an empty list then prints them all.
                checkForm(elem);
            } catch (Throwable e) {
                failures.add(elem.getTable().getName() + " (" + elem.getClass().getSimpleName() + "): " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failures, customer);
    }

    @ParameterizedTest
    @ValueSource(strings = { "Ideation" })
    public void saveTooltipFollowsEveryChange(String customer) throws Exception {
        final Configuration conf = this.db.install(customer);
        final EditPanel panel = new EditPanel(conf.getDirectory().getElement("DOSSIER"), EditPanel.EditMode.CREATION);
        final BaseSQLComponent form = find(panel, BaseSQLComponent.class, null);
        final JButton save = find(panel, JButton.class, b -> b.getText().equals("Ajouter"));
        // Before any input, the tooltip of the disabled save button names PERIODICITE among the
        // missing fields.
        assertTrue(save.getToolTipText().contains(form.getLabelFor("PERIODICITE")), save.getToolTipText());
        // one of the two required fields filled: still invalid, the tooltip names the other one alone
        SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) form.getView("PERIODICITE").getComp()).setSelectedItem("A: annuelle"));
        assertFalse(save.isEnabled());
        assertEquals("Le champ " + form.getLabelFor("ID_DISCIPLINE") + " est requis", save.getToolTipText());
    }

    @ParameterizedTest
    @ValueSource(strings = { "KD" })
    public void failedSaveKeepsTheValues(String customer) throws Exception {
        final SQLElement elem = this.db.install(customer).getDirectory().getElement("CALENDAR_ITEM");
        final EditPanel panel = new EditPanel(elem, EditPanel.EditMode.CREATION);
        final BaseSQLComponent form = find(panel, BaseSQLComponent.class, null);
        final JTextField duree = (JTextField) form.getView("DUREE_HEURE").getComp();
        final JButton save = find(panel, JButton.class, b -> b.getText().equals("Ajouter"));
        // Counts the rows saved with a duration of 2, so only the corrected save can match.
        final String count = "SELECT count(*) FROM " + elem.getTable().getSQLName() + " WHERE \"DUREE_HEURE\" = 2";
        form.select(values(elem, elem.getTable()));
        // Text that is not a number, so the click below fails to save.
        SwingUtilities.invokeAndWait(() -> duree.setText("deux"));
        SwingUtilities.invokeAndWait(save::doClick);
        assertEquals("deux", duree.getText());
        // corrected, it saves
        SwingUtilities.invokeAndWait(() -> duree.setText("2"));
        SwingUtilities.invokeAndWait(save::doClick);
        // Exactly one row: the failed click inserted nothing.
        assertEquals(1L, elem.getTable().getDBSystemRoot().getDataSource().executeScalar(count));
    }

    // the ids shown by the list window's panel
    private static List<Integer> listed(SQLElement elem) throws Exception {
        final ListeAddPanel panel = new ListeAddPanel(elem);
        final CountDownLatch loaded = new CountDownLatch(1);
        // An empty search lists every row; the callback releases the latch once the list is
        // loaded.
        panel.search("", loaded::countDown);
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
        final List<Integer> res = new ArrayList<Integer>();
        // Rows are read while holding the list's monitor.
        synchronized (panel.getListe()) {
            for (int i = 0; i < panel.getListe().getRowCount(); i++)
                res.add(panel.getListe().idFromIndex(i));
        }
        return res;
    }

    /**
     * @return the first component of <code>cls</code> under <code>c</code> that <code>p</code>
     *         accepts (<code>null</code>: any), <code>null</code> if none.
     */
    public static <T> T find(Container c, Class<T> cls, Predicate<T> p) {
        // Depth first: a matching child is returned before its own descendants are searched, and
        // the predicate only sees components of the requested class.
        for (final Component child : c.getComponents()) {
            if (cls.isInstance(child) && (p == null || p.test(cls.cast(child))))
                return cls.cast(child);
            final T res = child instanceof Container ? find((Container) child, cls, p) : null;
            if (res != null)
                return res;
        }
        return null;
    }

    // laid out in the form and visible
    private static boolean reachable(Component form, Component c) {
        // Walks up from c to the form. Any hidden component on the way, including c itself, or
        // running out of parents first, makes it unreachable.
        for (Component p = c; p != form; p = p.getParent()) {
            if (p == null || !p.isVisible())
                return false;
        }
        return true;
    }

    /**
     * Creates a record through the form of <code>elem</code> (refusing empty required fields),
     * filling only the views the user can reach, lists, modifies and archives it.
     */
    public static void checkForm(final SQLElement elem) throws Exception {
        // Keeps only the values whose views the user can reach.
        checkForm(elem, values(elem, elem.getTable()), true);
    }

    /**
     * The same with the record's values, e.g. changed from those of {@link #values(SQLElement, SQLTable)}.
     */
    public static void checkForm(final SQLElement elem, final SQLRowValues vals) throws Exception {
        // Uses every given value, even for views hidden from the user.
        checkForm(elem, vals, false);
    }

    // reachableOnly: fills and checks only the views the user can reach
    private static void checkForm(final SQLElement elem, final SQLRowValues vals, final boolean reachableOnly) throws Exception {
        final SQLTable t = elem.getTable();

        final BaseSQLComponent comp = (BaseSQLComponent) elem.createComponent();
        comp.uiInit();
        comp.resetValue();
        // May be null, in which case no required field is checked.
        final Set<String> required = comp.createRequiredNames();
        if (required != null) {
            for (final String f : required) {
                final SQLRowItemView v = comp.getView(f);
                // Only fields that are empty right after the reset are tested, each one blocking
                // validation on its own.
                if (v != null && v.isEmpty())
                    assertFalse(comp.isValidated(), "valid while " + f + " is empty");
            }
        }

        // Iterates over a copy because fields are removed from vals. Fields without a view are
        // kept.
        for (final String f : new ArrayList<String>(vals.getFields())) {
            if (reachableOnly && comp.getView(f) != null && !reachable(comp, comp.getView(f).getComp()))
                vals.remove(f);
        }
        comp.select(vals);
        assertTrue(comp.isValidated(), comp.getValidationText());
        final int id = comp.insert();
        // An id of 1 or less means nothing was inserted.
        assertTrue(id > 1, "not created");
        final SQLRow row = t.getRow(id);
        String text = null;
        // Checks that each filled private sub-form created a row of its own. It also keeps the
        // first plain text field shown for the update step.
        for (final SQLField f : t.getFields()) {
            final SQLRowItemView v = comp.getView(f.getName());
            // Insert-only fields are skipped, since the update must not change them.
            if (v == null || reachableOnly && !reachable(comp, v.getComp()) || elem.getInsertOnlyFields().contains(f.getName()))
                continue;
            if (v instanceof ElementSQLObject && !v.isEmpty())
                assertTrue(row.getInt(f.getName()) > 1, "private row " + f.getName() + " not created");
            else if (f.getJavaType() == String.class && !f.isForeignKey() && text == null)
                text = f.getName();
        }

        // Only when the list's request is exactly ListSQLRequest, not a subclass.
        if (elem.getTableSource().getReq().getClass() == ListSQLRequest.class)
            assertTrue(listed(elem).contains(id), "not listed");

        if (text != null) {
            comp.select(id);
            // Values holding the text field only, selected on top of the loaded record, so the
            // update changes just that field.
            comp.select(new SQLRowValues(t).put(text, "Modifié"));
            comp.update();
            assertEquals("Modifié", t.getRow(id).getString(text));
        }

        elem.archive(id);
        assertTrue(t.getRow(id).isArchived(), "not archived");
        // Uses the row read before archiving to reach the private rows, skipping unset ones and
        // fields not shown as private sub-forms.
        for (final String p : elem.getPrivateFieldNames()) {
            final SQLRow priv = row.getForeignRow(p);
            if (comp.getView(p) instanceof ElementSQLObject && !priv.isUndefined())
                assertTrue(priv.isArchived(), "private " + p + " not archived");
        }
    }
}
