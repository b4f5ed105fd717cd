/*
 * Describes dossier inspection missions to the element framework. A mission hangs under a dossier
 * through ID_DOSSIER and owns two child tables: the device checks and the generated reports. The
 * list, combo and form methods name the fields shown, and getDescription turns DATE into a
 * one-line label.
 */
package org.dalvivia.levage.element;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.ui.component.ITextArea;

/**
 * Element for the LEVAGE_MISSION table: a lifting-equipment inspection mission of a dossier. Its
 * children are the checks of the devices and the generated reports.
 */
public class MissionElement extends ControleSQLElement {

    public MissionElement() {
        super("LEVAGE_MISSION", "une mission de vérification d'appareils de levage", "missions de vérification d'appareils de levage");
    }

    @Override
    protected String getParentFFName() {
        // ID_DOSSIER names the foreign field to the parent dossier. The form below also adds it to
        // its required names.
        return "ID_DOSSIER";
    }

    @Override
    protected Set<String> getChildren() {
        // A HashSet carries no order, so nothing here fixes the order in which the two child
        // tables are visited.
        final Set<String> s = new HashSet<String>();
        s.add("LEVAGE_VERIF_APPAREIL");
        s.add("LEVAGE_RAPPORT_GENERE");
        return s;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_DOSSIER");
        l.add("DATE");
        l.add("ID_VERIFICATEUR");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        // The combo names a mission by dossier and date; the inspector shown in the list is left
        // out.
        final List<String> l = new ArrayList<String>();
        l.add("ID_DOSSIER");
        l.add("DATE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = super.createRequiredNames();
                // Dossier and date join the superclass's required names, while ID_VERIFICATEUR and
                // COMMENT are shown but not added.
                s.add("ID_DOSSIER");
                s.add("DATE");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_DOSSIER");
                this.addView("DATE", "left");
                this.addView("ID_VERIFICATEUR", "right");
                // COMMENT is bound to an explicit ITextArea rather than the view the framework
                // would choose for the field.
                this.addView(new ITextArea(), "COMMENT");
            }
        };
    }

    /**
     * "Mission du " and the short date, for example "Mission du 03/04/12"; empty without a date.
     */
    @Override
    public String getDescription(SQLRow fromRow) {
        final Calendar date = fromRow.getDate("DATE");
        // The short date style comes from the default locale, so the same DATE reads differently
        // on machines with other locales. getTime turns the Calendar into the Date the formatter
        // expects.
        return date == null ? "" : "Mission du " + DateFormat.getDateInstance(DateFormat.SHORT).format(date.getTime());
    }
}
