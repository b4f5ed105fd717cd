/*
 * Keeps mission elements in step with their missions. A listener on MISSION gives each new mission
 * elements, one per working day, built from its DATE_DBT and DUREE_REELLE. A listener on this
 * table recomputes the parent mission's DATE_DBT and DUREE_REELLE after every change. It also
 * creates or offers to archive the following mission when the PLANNED flags or archiving change.
 * Both listeners are registered once, behind a static flag, by the first instance built.
 * askArchive refuses to remove the last elements of a mission and links to the mission instead.
 */
package org.dalvivia.ctech.element.mission;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.SQLElementDirectory;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.ConnectionHandlerNoSetup;
import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLDataSource;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLRowValuesListFetcher;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.SQLTableEvent;
import org.dalvivia.sql.model.SQLTableEvent.Mode;
import org.dalvivia.sql.model.SQLTableModifiedListener;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.request.UpdateBuilder;
import org.dalvivia.sql.utils.RowURIFormat;
import org.dalvivia.sql.utils.SQLUtils;
import org.dalvivia.sql.view.EditFrame;
import org.dalvivia.sql.view.EditPanel;
import org.dalvivia.utils.CollectionUtils;
import org.dalvivia.utils.ExceptionHandler;
import org.dalvivia.utils.Tuple2;
import org.dalvivia.utils.cc.IClosure;
import org.dalvivia.utils.cc.ITransformer;

/**
 * Element rows point to a MISSION through ID_MISSION and carry DATE, DUREE, DATE_LIMITE, PLANNED
 * and CONFIRMED. The mission's DATE_DBT and DUREE_REELLE are derived from them by updateDateDbt.
 */
public class ElementMissionElement extends ControleSQLElement {
    /**
     * Nombre et unité (champ de Calendar) de la périodicité.
     */
    private static final Map<String, Tuple2<Integer, Integer>> périodicités;
    /**
     * Keyed by the first three characters of the folder's PERIODICITE rather than the whole value,
     * with the same (count, Calendar field) shape: "H: " adds 18 months and "X: " adds 10 years.
     */
    private static final Map<String, Tuple2<Integer, Integer>> périodicitésIdeation;
    static {
        // Capacity 8 holds the six entries without rehashing.
        périodicités = new HashMap<String, Tuple2<Integer, Integer>>(8);
        périodicités.put("Quadriennale", Tuple2.create(4, Calendar.YEAR));
        périodicités.put("Triennale", Tuple2.create(3, Calendar.YEAR));
        périodicités.put("Biennale", Tuple2.create(2, Calendar.YEAR));
        périodicités.put("Annuelle", Tuple2.create(1, Calendar.YEAR));
        périodicités.put("Semestrielle", Tuple2.create(6, Calendar.MONTH));
        périodicités.put("Trimestrielle", Tuple2.create(3, Calendar.MONTH));

        // voir à déplacer dans un element specifique
        périodicitésIdeation = new HashMap<String, Tuple2<Integer, Integer>>(8);
        périodicitésIdeation.put("V: ", Tuple2.create(3, Calendar.YEAR));
        périodicitésIdeation.put("U: ", Tuple2.create(2, Calendar.YEAR));
        périodicitésIdeation.put("A: ", Tuple2.create(1, Calendar.YEAR));

        périodicitésIdeation.put("S: ", Tuple2.create(6, Calendar.MONTH));
        périodicitésIdeation.put("T: ", Tuple2.create(3, Calendar.MONTH));
        périodicitésIdeation.put("H: ", Tuple2.create(18, Calendar.MONTH));
        périodicitésIdeation.put("Q: ", Tuple2.create(60, Calendar.MONTH));
        périodicitésIdeation.put("W: ", Tuple2.create(40, Calendar.MONTH));

        périodicitésIdeation.put("X: ", Tuple2.create(10, Calendar.YEAR));

    }

    /**
     * The second value is a Calendar field, so (6, Calendar.MONTH) adds six months. Unknown or
     * missing periodicities fall back to one year.
     */
    private Tuple2<Integer, Integer> getToAdd(SQLRow mission) {
        // The whole PERIODICITE string of the mission's ID_DOSSIER row is looked up, so
        // "Trimestrielle" gives (3, MONTH), while a null or unlisted value gives one year.
        if (ControlePropsConfiguration.customerIsKD()) {
            final String pério = mission.getForeign("ID_DOSSIER").getString("PERIODICITE");
            return périodicités.containsKey(pério) ? périodicités.get(pério) : Tuple2.create(1, Calendar.YEAR);
        } else if (ControlePropsConfiguration.customerIsIdeation()) {
            final String pério = mission.getForeign("ID_DOSSIER").getString("PERIODICITE");
            // Ideation keys are three-character prefixes such as "S: ". Shorter or missing values
            // fall back to one year.
            if (pério != null && pério.length() >= 3) {
                // Only the prefix is compared, so a value starting with "T: " gives (3, MONTH)
                // whatever follows it.
                final String letter = pério.substring(0, 3);
                if (périodicitésIdeation.containsKey(letter))
                    return périodicitésIdeation.get(letter);
            }
            return Tuple2.create(1, Calendar.YEAR);
        } else {
            // Configurations matching neither customer check always use a yearly period.
            return Tuple2.create(1, Calendar.YEAR);
        }
    }

    /**
     * Shifts the date in field by count units of the Calendar field unit, then pushes a Saturday
     * or Sunday result to the following Monday. Example: a Friday plus one year that lands on a
     * Saturday is moved two days to Monday.
     */
    private static void add(SQLRowValues row, String field, int count, int unit) {
        // Works on a clone rather than the Calendar returned by getDate, and writes the result
        // back with put.
        Calendar c = (Calendar) row.getDate(field).clone();
        c.add(unit, count);
        // don't land on a weekend
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            c.add(Calendar.DAY_OF_YEAR, 2);
        else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            c.add(Calendar.DAY_OF_YEAR, 1);
        // Stores the shifted instant back as a java.util.Date.
        row.put(field, new Date(c.getTimeInMillis()));
    }

    public ElementMissionElement() {
        super("ELEMENT_MISSION", "un élément de mission", "éléments de mission");
        // The flag is static and checked under the class lock. Building several instances
        // therefore registers the listeners only once, and they capture the first instance as
        // ElementMissionElement.this.
        synchronized (ElementMissionElement.class) {
            if (!listenerAdded) {
                // chaque fois qu'une mission est ajoutée, on créé des éléments liés
                getTable().getTable("MISSION").addTableModifiedListener(new SQLTableModifiedListener() {
                    @Override
                    public void tableModified(SQLTableEvent evt) {
                        // Only insertions whose row values carry no referent rows trigger
                        // creation. Missions inserted together with referent rows are left as they
                        // are.
                        if (evt.getMode() == Mode.ROW_ADDED && evt.getRowValues().getReferentRows().size() == 0) {
                            try {
                                // Restricts createFromMission to the inserted mission's key. Its
                                // own filters then skip the mission if it already has elements or
                                // has no DATE_DBT.
                                createFromMission(new Where(evt.getTable().getKey(), "=", evt.getId()));
                            } catch (SQLException e) {
                                throw new IllegalStateException("Impossible de créer les " + ElementMissionElement.this.getPluralName(), e);
                            }
                        }
                    }
                });
                // attention à ne pas masquer des bugs en faisant une règle de gestion par là
                getTable().addTableModifiedListener(new SQLTableModifiedListener() {
                    @Override
                    public void tableModified(SQLTableEvent evt) {
                        // Runs for every mode, so the mission's start date and total duration
                        // follow each added, updated or deleted element.
                        final int idMission = evt.getRow().getInt("ID_MISSION");
                        updateDateDbt(getTable(), idMission);

                        // si on décoche "planifié": on peut effacer la mission suivante
                        // si on coche "planifié": on peut planifier la mission suivante
                        if (evt.getMode() == Mode.ROW_ADDED || evt.getMode() == Mode.ROW_DELETED || (evt.getMode() == Mode.ROW_UPDATED && (evt.getFieldNames().contains("PLANNED") || evt.getFieldNames().contains(
                                evt.getTable().getArchiveField().getName())))) {
                            // Reached on additions, deletions and updates touching PLANNED or the
                            // archive field. These are the events that can change whether the next
                            // mission should exist.
                            updateNextMission(evt.getRow().getForeignRow("ID_MISSION"));
                        }
                    }
                });
                listenerAdded = true;
            }
        }
    }

    public final void updateNextMission(final SQLRow mission) {
        final SQLTable missionT = mission.getTable();
        final SQLField missionPrec = missionT.getField("ID_MISSION_PRECEDENTE");
        // A mission without elements is left alone, whatever its SHOULD_REPLANNED flag.
        final List<SQLRow> elemMissions = mission.getReferentRows(this.getTable());
        if (elemMissions.size() == 0) {
            return;
        }

        // Following missions are those whose ID_MISSION_PRECEDENTE points here. With more than one
        // the choice is ambiguous, so the user is warned and nothing changes.
        final List<SQLRow> nextMissions = mission.getReferentRows(missionPrec);
        if (nextMissions.size() > 1) {
            JOptionPane.showMessageDialog(null, "La mission " + this.getForeignElement("ID_MISSION").getDescription(mission) + " a plusieurs mission suivantes.");
            return;
        }
        // After the size check there is at most one; the code below treats null as no next
        // mission.
        final SQLRow nextMission = CollectionUtils.getSole(nextMissions);

        // True only if every element's PLANNED is Boolean.TRUE; a null flag counts as not planned.
        boolean allPlanned = true;
        for (final SQLRow elemMission : elemMissions) {
            allPlanned &= Boolean.TRUE == elemMission.getBoolean("PLANNED");
        }

        final boolean shouldNextMissionBeCreated = allPlanned && mission.getBoolean("SHOULD_REPLANNED") == Boolean.TRUE;
        // Acts only when the wanted state and the actual one differ. Wanted with no next mission
        // creates one; a next mission that is no longer wanted is offered for archiving; matching
        // states do nothing.
        if (shouldNextMissionBeCreated != (nextMission != null)) {
            if (shouldNextMissionBeCreated) {
                final Tuple2<Integer, Integer> toAdd = getToAdd(mission);
                final SQLElementDirectory dir = Configuration.getInstance().getDirectory();
                final SQLElement missionSQLElem = dir.getElement(missionT);
                try {
                    // Copies the mission with its related rows. The closure adjusts each copied
                    // row before insertion, and the period computed above is applied to both the
                    // mission and its elements.
                    missionSQLElem.copyRecursive(mission, null, new IClosure<SQLRowValues>() {
                        @Override
                        public void executeChecked(SQLRowValues input) {
                            if (input.getTable() == missionT) {
                                final SQLRowValues nextMission = input;
                                // Chains the copy to this mission, which is how later calls find
                                // it as the next mission.
                                nextMission.put("ID_MISSION_PRECEDENTE", mission.getID());
                                add(nextMission, "DATE_DBT", toAdd.get0(), toAdd.get1());
                                // Derived columns exist only in some schemas: the fiscal year
                                // follows the shifted DATE_DBT, DATE gets its text form through
                                // MissionComponent.DATE_FMT, and DATE_ECHEANCE is cleared.
                                if (nextMission.getTable().contains("ANNEE_EXERCICE"))
                                    nextMission.put("ANNEE_EXERCICE", nextMission.getDate("DATE_DBT").get(Calendar.YEAR));
                                if (nextMission.getTable().contains("DATE"))
                                    nextMission.put("DATE", MissionComponent.DATE_FMT.format(nextMission.getDate("DATE_DBT").getTime()));
                                if (nextMission.getTable().contains("DATE_ECHEANCE"))
                                    nextMission.put("DATE_ECHEANCE", null);
                                // NUMERO and OPERATRICE are removed from the values and so are not
                                // carried into the copy.
                                if (missionT.contains("NUMERO")) {
                                    nextMission.remove("NUMERO");
                                    nextMission.remove("OPERATRICE");
                                }
                            } else if (input.getTable() == getTable()) {
                                // Each copied element moves by the same period as the mission and
                                // starts unconfirmed and unplanned. The next mission therefore
                                // does not immediately spawn its own successor.
                                final SQLRowValues elemMission = input;
                                add(elemMission, "DATE", toAdd.get0(), toAdd.get1());
                                elemMission.put("CONFIRMED", false);
                                elemMission.put("PLANNED", false);
                            }
                        }
                    });
                } catch (SQLException e) {
                    throw new IllegalStateException("Impossible de créer la mission suivante", e);
                }
            } else {
                // remove next mission only if it hasn't been re-planned itself
                if (nextMission.asRow().getReferentRows(missionPrec).size() > 0)
                    JOptionPane.showMessageDialog(null, "Impossible de déplanifier la mission suivante car elle est elle même re-planifiée.");
                else {
                    // Archiving happens only on an explicit YES; NO, CANCEL or closing the dialog
                    // keep the next mission.
                    final int r = JOptionPane.showConfirmDialog(null,
                            "Une mission a été déplanifiée ou marquée comme ne devant plus être replanifiée, voulez vous effacer la mission suivante.");
                    if (r == JOptionPane.YES_OPTION) {
                        // Goes through the mission element's askArchive, so its usual confirmation
                        // and checks apply.
                        Configuration.getInstance().getDirectory().getElement(nextMission.getTable()).askArchive(null, nextMission.getID());
                    }
                }
            }
        }
    }

    @Override
    protected String getParentFFName() {
        // Makes ID_MISSION the parent link of these rows.
        return "ID_MISSION";
    }

    @Override
    protected List<String> getListFields() {
        // Shown in list views in this order.
        final List<String> l = new ArrayList<String>();
        l.add("ID_MISSION");
        l.add("DATE");
        l.add("DUREE");
        l.add("DATE_LIMITE");
        l.add("PLANNED");
        l.add("CONFIRMED");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MISSION");
        l.add("DATE");
        l.add("DUREE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Same six fields as the list, all required.
                final Set<String> s = new HashSet<String>();
                s.add("ID_MISSION");
                s.add("DATE");
                s.add("DUREE");
                s.add("DATE_LIMITE");
                s.add("PLANNED");
                s.add("CONFIRMED");
                return s;
            }

            @Override
            public void addViews() {
                addView("ID_MISSION");
                addView("DATE");
                addView("DUREE");
                addView("DATE_LIMITE");
                addView("PLANNED");
                addView("CONFIRMED");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Describes an element by its DATE only, formatted with fmt.
        return fmt.format(fromRow.getDate("DATE").getTime());
    }

    /**
     * Default-locale date and time format shared by all instances.
     */
    private static final DateFormat fmt = DateFormat.getDateTimeInstance();

    @Override
    public boolean askArchive(Component comp, Collection<? extends Number> ids) {
        // Before the normal archive, finds the missions that would lose all their elements. If any
        // exist, the whole request is refused.
        final SQLField idMissionF = getTable().getField("ID_MISSION");
        // Inner query giving the missions of the elements being archived.
        final SQLSelect selIDMission = new SQLSelect(getTable().getBase());
        selIDMission.addSelect(idMissionF);
        selIDMission.setWhere(new Where(getTable().getKey(), ids));

        final SQLSelect sel = new SQLSelect(getTable().getBase());
        sel.addSelect(idMissionF);
        // Keeps the missions of the given elements all of whose elements are among ids, i.e. that
        // would be left without any element.
        sel.setWhere(Where.createRaw("\"ID_MISSION\" in (" + selIDMission.asString() + ")", selIDMission.getFields()));
        sel.addGroupBy(idMissionF);
        // Counts all elements per mission and the ones among ids. Example: a mission with three
        // elements where ids holds two gives 3 against 2 and is not kept; with all three it gives
        // 3 against 3 and is returned.
        sel.setHaving(Where.createRaw("count(\"ID_MISSION\") = count(CASE WHEN " + new Where(getTable().getKey(), ids).getClause() + " THEN 1 END)"));
        // Runs the grouped query and reads its single column as the list of mission ids.
        final List<Number> lastIDs = (List<Number>) getTable().getDBSystemRoot().getDataSource().executeCol(sel.asString());
        if (lastIDs.size() > 0) {

            final SQLElement missionElem = getForeignElement("ID_MISSION");
            final SQLTable missionT = missionElem.getTable();
            final RowURIFormat f = new RowURIFormat(getTable().getDBSystemRoot(), new ITransformer<SQLTable, SQLElement>() {
                @Override
                public SQLElement transformChecked(SQLTable input) {
                    assert input == missionElem.getTable();
                    return missionElem;
                }
            });
            // Builds one link per blocking mission for the HTML message.
            final String links = CollectionUtils.join(f.format(missionT, lastIDs, true), " ");
            final String s = "Impossible d'effacer le dernier élément d'une mission. Pour cela vous devez effacer la mission elle-même :<br>" + links;
            JOptionPane.showMessageDialog(comp, new RowURIFormat.HTMLTextField("<html>" + s + "</html>", f) {
                @Override
                protected void linkActivated(SQLRow r, JComponent src) {
                    try {
                        // Clicking a link opens the mission in modification mode and closes the
                        // warning dialog's window first.
                        final EditFrame editFrame = new EditFrame(getElement(r.getTable()), EditPanel.EditMode.MODIFICATION);
                        editFrame.selectionId(r.getID());
                        SwingUtilities.getWindowAncestor(src).dispose();
                        editFrame.setVisible(true);
                    } catch (Exception exn) {
                        ExceptionHandler.handle(src, "Impossible d'ouvrir " + r, exn);
                    }

                }
            }, "Impossible d'effacer", JOptionPane.WARNING_MESSAGE);
            // Refuses the whole batch, including elements whose missions would keep others.
            return false;
        }
        // No mission would be emptied, so the normal archive runs.
        return super.askArchive(comp, ids);
    }

    /**
     * Shared by all instances; set once the two listeners are registered.
     */
    private static boolean listenerAdded = false;

    /**
     * Create mission elements for missions selected by <code>w</code> that have none yet.
     * 
     * @throws SQLException if an error occurs.
     */
    private final void createFromMission(final Where w) throws SQLException {
        final SQLTable missionElementT = getTable();
        final SQLTable missionT = getTable().getTable("MISSION");

        // setAllToNull makes the fetcher load every mission field, including DATE_DBT and
        // DUREE_REELLE read below.
        final SQLRowValues mission = new SQLRowValues(missionT).setAllToNull();
        // also fetch the missions following each mission
        new SQLRowValues(missionT).put("ID_MISSION_PRECEDENTE", mission);

        // The true argument asks for the fetch to be ordered.
        final SQLRowValuesListFetcher missionFetcher = new SQLRowValuesListFetcher(mission, true);
        missionFetcher.setSelTransf(new ITransformer<SQLSelect, SQLSelect>() {
            @Override
            public SQLSelect transformChecked(SQLSelect selMissionWOElements) {
                selMissionWOElements.andWhere(w);
                // A left join on elements with a null element key keeps only missions that have no
                // elements yet.
                selMissionWOElements.addBackwardJoin("LEFT", null, missionElementT.getField("ID_MISSION"), null);
                selMissionWOElements.andWhere(new Where(missionElementT.getKey(), "is", null));
                // skip missions without a start date
                selMissionWOElements.andWhere(new Where(missionT.getField("DATE_DBT"), "is not", null));
                return selMissionWOElements;
            }
        });

        final SQLBase base = getTable().getDBRoot().getBase();
        // Parameters, in order: mission id, DATE, DUREE, DATE_LIMITE, PLANNED and CONFIRMED.
        final String req = base.quote("INSERT INTO %f(%n,%n,%n,%n,%n,%n) VALUES (?,?,?,?,?,?)", missionElementT, missionElementT.getField("ID_MISSION"), missionElementT.getField("DATE"),
                missionElementT.getField("DUREE"), missionElementT.getField("DATE_LIMITE"), missionElementT.getField("PLANNED"), missionElementT.getField("CONFIRMED"));
        base.getDataSource().useConnection(new ConnectionHandlerNoSetup<Object, SQLException>() {
            @Override
            public Object handle(SQLDataSource ds) throws SQLException {
                // only one transaction and only one prepared statement since there might be a lot of missions
                final PreparedStatement pStmt = SQLRowValues.createInsertStatement(req, missionElementT);
                // The fetch runs inside the held connection, on the selection narrowed by the
                // transformer above.
                final List<SQLRowValues> missions = missionFetcher.fetch();
                for (int i = 0; i < missions.size(); i++) {
                    final SQLRowValues missionValues = missions.get(i);
                    pStmt.setInt(1, missionValues.getID());
                    // DUREE_REELLE is read as hours and split over days below.
                    final int dureeEnHeure = missionValues.getInt("DUREE_REELLE");
                    if (dureeEnHeure < 0)
                        throw new IllegalStateException("Negative duration : " + dureeEnHeure);

                    Calendar cal = Calendar.getInstance();
                    final Object object = missionValues.getObject("DATE_DBT");
                    // Missions without a start date are skipped, matching the filter in the fetch.
                    if (object != null) {
                        // A midnight start is moved to 8 o'clock on the same day by the check
                        // below.
                        cal.setTime((Date) object);

                        // if there's no time then set one for consistency
                        if (cal.get(Calendar.HOUR_OF_DAY) == 0)
                            cal.set(Calendar.HOUR_OF_DAY, 8);

                        // if we don't use atomic then the for loop will use a new connection after
                        // each insertion
                        SQLUtils.executeAtomic(ds, new ConnectionHandlerNoSetup<Object, SQLException>() {
                            @Override
                            public Object handle(SQLDataSource ds) throws SQLException {
                                // Read on each call; the default is 7 hours.
                                final int hoursPerDay = Integer.parseInt(ControlePropsConfiguration.getInstance().getProperty("org.dalvivia.ctech.hoursPerDay", "7"));
                                // Example with 7 hours per day: 16 hours gives 1 + 15 / 7 = 3 days
                                // of 7, 7 and 2 hours; 14 hours gives 2 days of 7. With 0 hours,
                                // integer division gives 1 + 0 = 1 day of 7 hours.
                                final int nbDay = 1 + (dureeEnHeure - 1) / hoursPerDay;
                                // if mission lasts several days, we can't do more than hoursPerDay a day
                                for (int d = 0; d < nbDay; d++) {
                                    final Timestamp date = new Timestamp(cal.getTimeInMillis());
                                    pStmt.setTimestamp(2, date);
                                    if (d == nbDay - 1) {
                                        // A remainder of 0 means the last day is a full day.
                                        final int remainder = dureeEnHeure % hoursPerDay;
                                        pStmt.setInt(3, remainder == 0 ? hoursPerDay : remainder);
                                    } else {
                                        pStmt.setInt(3, hoursPerDay);
                                    }
                                    // DATE_LIMITE starts equal to the element's own date.
                                    pStmt.setTimestamp(4, date);
                                    // An element is marked planned when the fetched mission
                                    // already has a following mission.
                                    pStmt.setBoolean(5, missionValues.getReferentRows(missionT).size() > 0);
                                    pStmt.setBoolean(6, false);

                                    final Number newID = SQLRowValues.insert(pStmt, missionElementT);
                                    // Firing the event runs this table's listener, which
                                    // recomputes the mission's totals and checks the next mission
                                    // after each insert.
                                    missionElementT.fireRowAdded(newID.intValue());

                                    // Steps to the next day and skips weekends: Saturday moves two
                                    // days and Sunday one, so both land on Monday.
                                    cal.add(Calendar.DAY_OF_YEAR, 1);
                                    // don't work on Saturday or Sunday
                                    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                                        cal.add(Calendar.DAY_OF_YEAR, 1);
                                    else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                                        cal.add(Calendar.DAY_OF_YEAR, 2);
                                }
                                return null;
                            }
                        });
                    }
                }
                // don't close since pool won't work anymore
                return null;
            }
        });
    }

    /**
     * Compute DATE_DBT (minimum of DATE of all linked mission element) and DUREE_REELLE (sum of
     * DUREE of all linked mission element) of the mission.
     * 
     * @param elemMissionT the element mission table.
     * @param idMission id of the mission, if <code>&lt;0</code> any missions.
     */
    public static void updateDateDbt(final SQLTable elemMissionT, final int idMission) {
        // Builds one UPDATE joining MISSION to a grouped subquery aliased mapping, holding the
        // minimum DATE and total DUREE of each mission's elements.
        final SQLTable missionT = elemMissionT.getForeignTable("ID_MISSION");
        final SQLSelect selNewDateAndDuration = new SQLSelect(missionT.getBase());
        selNewDateAndDuration.addFrom(missionT);
        // The left join keeps missions without elements; for them min gives a null DATE_DBT and
        // the coalesce below gives a duration of 0.
        selNewDateAndDuration.addBackwardJoin("left", null, elemMissionT.getField("ID_MISSION"), null);
        selNewDateAndDuration.addSelect(missionT.getKey());
        // DATE is required on elemMissionT
        selNewDateAndDuration.addSelect(elemMissionT.getField("DATE"), "min", "DATE_DBT");
        // DUREE is required on elemMissionT
        selNewDateAndDuration.addRawSelect("coalesce( sum(\"" + elemMissionT.getName() + "\".\"DUREE\"), 0)", "DUREE");
        // A negative id drops the filter, so every mission is recomputed in one statement.
        if (idMission >= 0)
            selNewDateAndDuration.setWhere(new Where(missionT.getKey(), "=", idMission));
        selNewDateAndDuration.addGroupBy(missionT.getKey());
        final UpdateBuilder update = new UpdateBuilder(missionT);
        update.addTable("(" + selNewDateAndDuration.asString() + ")", "mapping");
        update.set("DATE_DBT", "mapping.\"DATE_DBT\"").set("DUREE_REELLE", "mapping.\"DUREE\"");
        // Matches each mission to its subquery row through mapping's ID column.
        update.setWhere(Where.createRaw(missionT.getKey().getFieldRef() + " = mapping.\"ID\"", missionT.getKey()));

        // Notifies listeners with the same id, negative when all missions were updated, and the
        // two updated field names.
        elemMissionT.getDBSystemRoot().getDataSource().execute(update.asString());
        // update GUI
        missionT.fireTableModified(idMission, update.getFieldsNames());
    }
}
