/*
 * Abstract form base that proposes a VALEUR_CONTINUITE text from the free text in CONTINUITE each
 * time a row is inserted or updated. getAvis turns the continuity text into a verdict ("S", "NS"
 * or "-"), and avisToVal maps that verdict to the suggested value. Subclasses must call
 * addContinuitéViews from their own view setup. If they do not, or if the table lacks
 * VALEUR_CONTINUITE, valeurCont stays null and nothing is filled.
 */
package org.dalvivia.ctech.element.mesure;

import java.util.HashMap;
import java.util.Map;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.sqlobject.SQLTextCombo;
import org.dalvivia.sql.sqlobject.itemview.SimpleRowItemView;
import org.dalvivia.sql.sqlobject.itemview.VWRowItemView;
import org.dalvivia.ui.valuewrapper.ValueWrapper;

public abstract class ValeurContinuiteComponent extends UISQLComponent {

    private static final Map<String, String> avisToVal = new HashMap<String, String>();

    public static String getAvis(final String conti) {
        // conti must not be null, since trim is called on it. Worked cases: " bon " becomes "BON"
        // and gives "S"; "" gives "S"; "défaut" gives "NS"; "ok" also gives "NS". "BONS" needs its
        // own test because it ends in S, not B or N.
        final String cont = conti.trim().toUpperCase();
        if (cont.equals("-")) {
            return "-";
        } else if (cont.length() == 0 || cont.endsWith("B") || cont.endsWith("BON") || cont.endsWith("BONS")) {
            return "S";
        } else {
            return "NS";
        }
    }

    public static String getValeur(final String avis) {
        // Returns null for a verdict not in the map, and the caller then leaves the field
        // unchanged.
        return avisToVal.get(avis);
    }

    // cont is supposed to be a textCombo
    private static void fillValeurContinuité(final VWRowItemView<String> valeurCont, final ValueWrapper<String> cont) {
        // si vide ou valeur déjà proposée, on propose à nouveau une valeur
        if (valeurCont.isEmpty() || avisToVal.values().contains(valeurCont.getWrapper().getValue())) {
            // The field is overwritten only when it is empty or still holds one of the proposed
            // values (">2", "<2" or ""), so a value the user typed is kept. For example,
            // CONTINUITE "bon" gives "S", which is written as "<2".
            final String avis = getAvis(cont.getValue());
            final String val = getValeur(avis);
            if (val != null)
                valeurCont.getWrapper().setValue(val);
        }
    }

    private VWRowItemView<String> valeurCont;

    public ValeurContinuiteComponent(SQLElement element) {
        super(element);
        this.valeurCont = null;
    }

    public ValeurContinuiteComponent(SQLElement element, int width) {
        super(element, width);
        this.valeurCont = null;
    }

    public ValeurContinuiteComponent(SQLElement element, int width, int def) {
        super(element, width, def);
        this.valeurCont = null;
    }

    protected final void addContinuitéViews() {
        this.addView("CONTINUITE", "left");
        if (this.getTable().contains("VALEUR_CONTINUITE")) {
            // The VALEUR_CONTINUITE field is built here as a text combo inside a String item view,
            // so that fillValeurContinuité can read and set its value as a string.
            this.valeurCont = new SimpleRowItemView<>(new SQLTextCombo());
            this.addView(this.valeurCont, "VALEUR_CONTINUITE", "right");
        }
    }

    @Override
    public int insert(SQLRow order) {
        // The CONTINUITE view's component must be a SQLTextCombo, or the cast fails. Filling
        // before super.insert makes the proposed value part of the inserted row.
        if (this.valeurCont != null)
            fillValeurContinuité(this.valeurCont, (SQLTextCombo) this.getView("CONTINUITE").getComp());
        return super.insert(order);
    }

    @Override
    public void update() {
        if (this.valeurCont != null)
            fillValeurContinuité(this.valeurCont, (SQLTextCombo) this.getView("CONTINUITE").getComp());
        // As in insert, the proposed value is set before the update is written.
        super.update();
    }

    static {
        // These three entries are the full set of verdicts getAvis can return, so getValeur never
        // returns null for its output.
        avisToVal.put("NS", ">2");
        avisToVal.put("S", "<2");
        avisToVal.put("-", "");
    }

}
