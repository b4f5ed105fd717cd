/*
 * Defines how MISSION rows are listed, shown in combo boxes, described and edited, with the fields
 * and child tables chosen according to the customer configuration. Several lists use a date field
 * picked at run time: DATE_DBT when the table has it, else DATE. For the Ideation customer, the
 * constructor registers a single table listener for the whole class. When a mission's inspector
 * fields change, the listener offers through a Swing dialog to copy them into each mission that
 * names it as its previous mission. When SHOULD_REPLANNED is updated, it asks the ELEMENT_MISSION
 * child element to update the next mission.
 */
package org.dalvivia.ctech.element.mission;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTableEvent;
import org.dalvivia.sql.model.SQLTableModifiedListener;
import org.dalvivia.utils.CollectionMap;
import org.dalvivia.utils.CollectionUtils;

public class MissionComponent extends ControleSQLElement {

    /**
     * The pattern gives the unpadded day, the full month name in the default locale and a
     * four-digit year.
     */
    public static final SimpleDateFormat DATE_FMT = new SimpleDateFormat("d MMMM yyyy");
    private static final Set<String> FIELDS_TO_UPDATE;

    static {
        // The capacity is only a sizing hint; the block below adds 22 names and the set is never
        // modified afterwards in the code shown.
        FIELDS_TO_UPDATE = new HashSet<String>(24);
        FIELDS_TO_UPDATE.add("NON_VERIFIES");
        FIELDS_TO_UPDATE.add("MODIF_LOCAUX");
        FIELDS_TO_UPDATE.add("PAR_CHEF");
        FIELDS_TO_UPDATE.add("CONSTATS_PLAN_LOCAUX");
        FIELDS_TO_UPDATE.add("CONSTATS_PLAN_MASSES");
        FIELDS_TO_UPDATE.add("CONSTATS_CAHIER");
        FIELDS_TO_UPDATE.add("CONSTATS_SCHEMA");
        FIELDS_TO_UPDATE.add("CONSTATS_CARNET");
        FIELDS_TO_UPDATE.add("CONSTATS_NOTES");
        FIELDS_TO_UPDATE.add("CONSTATS_RAPPORT");
        FIELDS_TO_UPDATE.add("CONSTATS_DECL");
        FIELDS_TO_UPDATE.add("CONSTATS_LISTE");
        FIELDS_TO_UPDATE.add("CONSTATS_ATTEST");
        FIELDS_TO_UPDATE.add("ID_APAREIL_ISOLEMENT");
        FIELDS_TO_UPDATE.add("ID_APAREIL_BOUCLE");
        FIELDS_TO_UPDATE.add("ID_APAREIL_RESISTANCE_TERRE");
        FIELDS_TO_UPDATE.add("ID_APAREIL_CONTINUITE");
        FIELDS_TO_UPDATE.add("ID_APAREIL_DELTA_IN");
        FIELDS_TO_UPDATE.add("ID_PRESENTER_REGISTRE");
        FIELDS_TO_UPDATE.add("COMMENT");
        FIELDS_TO_UPDATE.add("NOTE");
        FIELDS_TO_UPDATE.add("ID_Q18");
    }

    /**
     * Runs on the event thread and asks whether the next mission should take the inspectors of the
     * edited mission. On Yes it writes the edited row's two inspector ids into the next mission.
     */
    private static final class AskVerifDiff implements Runnable {

        /**
         * Short date style in the default locale, used only to show the next mission's start date
         * in the dialog text.
         */
        private static final DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

        private final SQLTableEvent evt;
        private final boolean verifDiff, verif2Diff;
        private final SQLRow nextMission;

        private AskVerifDiff(SQLTableEvent evt, SQLRow nextMission, boolean verifDiff, boolean verif2Diff) {
            this.verifDiff = verifDiff;
            this.nextMission = nextMission;
            this.verif2Diff = verif2Diff;
            this.evt = evt;
        }

        /**
         * For foreign field f, builds "<next mission's value> par <edited row's value>" from the
         * inspector element's descriptions, so the question reads as replacing the first by the
         * second.
         */
        private final String getDiff(SQLElement verifElem, String f) {
            return verifElem.getDescription(this.nextMission.getForeignRow(f)) + " par " + verifElem.getDescription(this.evt.getRow().getForeignRow(f));
        }

        public void run() {
            final SQLElement verifElem = Configuration.getInstance().getDirectory().getElement(this.evt.getTable().getForeignTable("ID_VERIFICATEUR"));
            // The plural wording is used only when both inspectors differ; the singular covers the
            // case where exactly one differs.
            String verifS = (this.verifDiff && verif2Diff ? "les vérificateurs" : "le vérificateur");
            verifS += (this.verifDiff && verif2Diff ? " sont différents" : " est différent");
            String question = "voulez-vous remplacer ";
            if (this.verifDiff) {
                question += getDiff(verifElem, "ID_VERIFICATEUR");
                if (this.verif2Diff) {
                    question += " et " + getDiff(verifElem, "ID_VERIFICATEUR_SUPPL");
                }
            } else {
                question += getDiff(verifElem, "ID_VERIFICATEUR_SUPPL");
            }
            final int res = JOptionPane.showConfirmDialog(null, "Dans la mission suivante du " + df.format(this.nextMission.getDate("DATE_DBT").getTime()) + ", " + verifS
                    + ", " + question, "Changement de vérificateur", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.YES_OPTION) {
                // The update row carries only the two inspector fields. Both are copied from the
                // edited row whichever flags were set.
                final SQLRowValues vals = this.nextMission.createEmptyUpdateRow();
                vals.put("ID_VERIFICATEUR", this.evt.getRow().getInt("ID_VERIFICATEUR"));
                vals.put("ID_VERIFICATEUR_SUPPL", this.evt.getRow().getInt("ID_VERIFICATEUR_SUPPL"));
                try {
                    vals.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, "Impossible de mettre à jour la mission suivante :\n" + e.getLocalizedMessage(), "Erreur maj",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }

    }

    /**
     * Read and set under the class lock, so only the first instance built registers the listener.
     * Later instances skip it, and the listener keeps using that first instance for its child
     * element lookup.
     */
    private static boolean listenerAdded = false;

    public MissionComponent() {
        super("MISSION", "une mission", "missions");
        if (ControlePropsConfiguration.customerIsIdeation()) {
            synchronized (MissionComponent.class) {
                if (!listenerAdded) {
                    this.getTable().addTableModifiedListener(new SQLTableModifiedListener() {

                        @Override
                        public void tableModified(final SQLTableEvent evt) {
                            // Any insert or update that touches either inspector field triggers
                            // the check. Deletions are excluded.
                            if (evt.getMode() != SQLTableEvent.Mode.ROW_DELETED && (evt.getFieldNames().contains("ID_VERIFICATEUR") || evt.getFieldNames().contains("ID_VERIFICATEUR_SUPPL"))) {
                                // check if verificateur has changed in next mission
                                for (final SQLRow nextMission : evt.getRow().getReferentRows(evt.getTable().getField("ID_MISSION_PRECEDENTE"))) {
                                    // Compares foreign ids as ints. For example, next mission
                                    // inspector 4 against edited row inspector 7 sets verifDiff.
                                    final boolean verifDiff = (nextMission.getInt("ID_VERIFICATEUR") != evt.getRow().getInt("ID_VERIFICATEUR"));
                                    final boolean verif2Diff = (nextMission.getInt("ID_VERIFICATEUR_SUPPL") != evt.getRow().getInt("ID_VERIFICATEUR_SUPPL"));
                                    if (verifDiff || verif2Diff) {
                                        // The dialog is deferred to the event thread, one per
                                        // differing next mission, so the listener never blocks on
                                        // user input.
                                        SwingUtilities.invokeLater(new AskVerifDiff(evt, nextMission, verifDiff, verif2Diff));
                                    }
                                }
                            }
                            // This applies only to updates. The cast requires the ELEMENT_MISSION
                            // child element to be an ElementMissionElement.
                            if (evt.getMode() == SQLTableEvent.Mode.ROW_UPDATED && evt.getFieldNames().contains("SHOULD_REPLANNED")) {
                                ((ElementMissionElement) MissionComponent.this.getChildElement("ELEMENT_MISSION")).updateNextMission(evt.getRow());
                            }
                        }
                    });
                    listenerAdded = true;
                }
            }
        }
    }

    @Override
    protected String getParentFFName() {
        return "ID_DOSSIER";
    }

    /**
     * TCP gets ID_LIEUX. Otherwise Ideation or CTD gets ID_Q18; the else-if means a TCP customer
     * never gets ID_Q18. Ideation also gets six ICPE document fields. Any other customer gets an
     * empty list.
     */
    protected List<String> getPrivateFields() {
        List<String> l = new ArrayList<String>();
        if (ControlePropsConfiguration.customerIsTCP()) {
            l.add("ID_LIEUX");
        } else if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("ID_Q18");
        }
        if (ControlePropsConfiguration.customerIsIdeation()) {
            l.add("ID_DOCUMENT_ICPE_1");
            l.add("ID_DOCUMENT_ICPE_2");
            l.add("ID_DOCUMENT_ICPE_3");
            l.add("ID_DOCUMENT_ICPE_4");
            l.add("ID_DOCUMENT_ICPE_5");
            l.add("ID_DOCUMENT_ICPE_6");
        }
        return l;
    }

    @Override
    protected List<String> getListFields() {
        List<String> l = new ArrayList<>();
        l.add("ID_DOSSIER");
        l.add(this.getDateField());
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("ANNEE_EXERCICE");
            l.add("DATE");
            l.add("DATE_ECHEANCE");
            l.add("NOTE");
            l.add("DUREE");
            // DUREE_REELLE is listed only when the column exists, so the list still builds on
            // tables without it.
            if (this.getTable().contains("DUREE_REELLE"))
                l.add("DUREE_REELLE");
            l.add("INDICE_PERIODE");
            l.add("NATURE_VERIFICATION");
        }
        l.add("ID_VERIFICATEUR");
        if (ControlePropsConfiguration.customerIsTCP()) {
            l.add("DUREE");
            l.add("ID_LIEUX");
        }
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        List<String> l = new ArrayList<>();
        l.add("ID_DOSSIER");
        l.add("ID_VERIFICATEUR");
        l.add(this.getDateField());
        return l;
    }

    @Override
    public CollectionMap<String, String> getShowAs() {
        CollectionMap<String, String> res = new CollectionMap<String, String>();
        // Both fields are stored under the null key of the map.
        res.putAll(null, Arrays.asList(new String[] { "ID_DOSSIER", this.getDateField() }));
        return res;
    }

    private String getDateField() {
        // For example, a table with both DATE_DBT and DATE uses DATE_DBT; a table with only DATE
        // uses DATE.
        return this.getTable().contains("DATE_DBT") ? "DATE_DBT" : "DATE";
    }

    /**
     * Child tables of a mission: always the applicable regulations and the generated reports, plus
     * presented documents for TCP.
     */
    protected Set<String> getChildren() {
        final Set<String> s = new HashSet<String>();
        s.add("REGLEMENT_APPLICABLE");
        s.add("RAPPORT_GENERE");
        if (ControlePropsConfiguration.customerIsTCP()) {
            s.add("DOCUMENTS_PRESENTES");
        }
        return s;
    }

    public Set<String> getInsertOnlyFields() {
        // With a calendar, DATE_DBT and DUREE_REELLE can be set only on insert. Without one, an
        // empty immutable set is returned.
        return ControlePropsConfiguration.customerHasCalendar() ? CollectionUtils.createSet("DATE_DBT", "DUREE_REELLE") : Collections.<String>emptySet();
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Extends the inherited required names so that DUREE_REELLE must be filled in.
                final Set<String> res = super.createRequiredNames();
                res.add("DUREE_REELLE");
                return res;
            }

            // Leaves the form with no field views.
            @Override
            public void addViews() {
                // do nothing
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Describes a mission by the string value of its date field.
        return fromRow.getString(this.getDateField());
    }
}
