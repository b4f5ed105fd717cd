/*
 * Describes DOCUMENTS_PRESENTES rows, each tied to a mission through ID_MISSION and shown in lists
 * and combos by that column alone. One static list of ten presenter columns drives both the
 * required-field set and the first block of radio-button editors. Adding a column to that list
 * therefore makes it mandatory and displayed at once. The presenter columns after the RVRAT title
 * are laid out separately and are not required.
 */
package org.dalvivia.ctech.element.mission.tcp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.sqlobject.SQLTextCombo;
import org.dalvivia.sql.ui.RadioButtons;

public class DocPresentesComponent extends ControleSQLElement {
    public DocPresentesComponent() {
        super("DOCUMENTS_PRESENTES", "documents presentes", "les documents presentes");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MISSION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_MISSION");
        return l;
    }

    /**
     * Filled once at class load and shared by every component this element creates; its order is
     * the order of the radio groups on the form.
     */
    private static final List<String> Presenters = new ArrayList<String>();
    static {
        Presenters.add("ID_PRESENTER_PLAN");
        Presenters.add("ID_PRESENTER_PLAN_MASSE");
        Presenters.add("ID_PRESENTER_CAHIER");
        Presenters.add("ID_PRESENTER_SCHEMA");
        Presenters.add("ID_PRESENTER_CARNETS");
        Presenters.add("ID_PRESENTER_CALCULS");
        Presenters.add("ID_PRESENTER_VERIF");
        Presenters.add("ID_PRESENTER_DECLARATIONS");
        Presenters.add("ID_PRESENTER_LISTE");
        Presenters.add("ID_PRESENTER_CONSUEL");
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = super.createRequiredNames();
                // All ten listed columns become mandatory. The four ID_PRESENTER_ columns added
                // after the title are not in this list, so they stay optional.
                s.addAll(Presenters);
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_MISSION");
                // Each presenter column gets a RadioButtons editor rather than the default widget
                // that a plain addView(name) would choose.
                for (final String presenter : Presenters) {
                    this.addView(new RadioButtons(), presenter);
                }
                // Everything after this title is the RVRAT section: a free-text combo for
                // PRESENTE_PAR_RVRAT followed by four more radio groups.
                this.addUITitle("RVRAT");
                this.addView(new SQLTextCombo(true), "PRESENTE_PAR_RVRAT");
                this.addView(new RadioButtons(), "ID_PRESENTER_NOTICE_SEC");
                this.addView(new RadioButtons(), "ID_PRESENTER_PLAN_DETAIL");
                this.addView(new RadioButtons(), "ID_PRESENTER_PRESC");
                this.addView(new RadioButtons(), "ID_PRESENTER_HISTORIQUE");
            }
        };
    }
}
