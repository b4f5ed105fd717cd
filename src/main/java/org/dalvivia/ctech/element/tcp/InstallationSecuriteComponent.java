/*
 * Declares the safety lighting and installations sheet. getParentFFName names ID_SITE, the list
 * role carries nine columns and the combo role two. The form groups thresholds, minimum lighting
 * rules, existing safety lighting and other existing installations under four titles. Layout comes
 * from call order and the left and right hints.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.sqlobject.SQLTextCombo;

public class InstallationSecuriteComponent extends ControleSQLElement {
    public InstallationSecuriteComponent() {
        super("INSTALL_SEC", "une fiche d'éclairage et installations de sécurité", "fiches d'éclairage et installations de sécurité");
    }

    @Override
    protected String getParentFFName() {
        return "ID_SITE";
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();

        l.add("ID_SITE");
        l.add("EXISTANT");
        l.add("SEUILS");
        l.add("CODE");
        l.add("ERP");
        l.add("BATIMENT");
        l.add("BAT_EVAC");
        l.add("BAT_AMBIANCE");
        l.add("LOCAL");

        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("EXISTANT");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            public void addViews() {
                addView("ID_SITE");
                addUITitle("Seuils d'assujettissement ou effectifs maximaux");
                addView("CODE");
                addView("ERP", "left");
                // PROPOSE uses a SQLTextCombo built with true and has no side hint, unlike ERP on
                // the line above.
                addView(new SQLTextCombo(true), "PROPOSE");
                addView("BATIMENT", "left");
                // BAT_EVAC and BAT_AMBIANCE both carry right after BATIMENT on the left, and LOCAL
                // below follows the same pattern.
                addView("BAT_EVAC", "right");
                addView("BAT_AMBIANCE", "right");
                addView("LOCAL", "left");
                addView("LOCAL_EVAC", "right");
                addView("LOCAL_AMBIANCE", "right");
                addView("SOMMEIL");
                addView("BAES");

                addUITitle("Dispositions minimales imposées pour l'éclairage de sécurité");
                addView("ECL_FIXE", "left");
                addView("TYPE_ERP", "right");
                addView("ECL_AMBIANCE");

                addUITitle("Installations d'éclairage de sécurité existantes");
                addView("PORTATIF", "left");
                addView("BALISAGE", "left");
                addView("BALISAGE_T", "right");
                addView("AMBIANCE", "left");
                addView("AMBIANCE_T", "right");
                addView("BLOC_B", "left");
                addView("SOURCE", "right");
                addView("BLOC_A", "left");
                addView("CIRCUIT", "right");
                addView("TYPE_CANAL", "left");
                addView("EMPLACEMENT", "right");
                addView("DISPOSITIF");

                addUITitle("Installations existantes autres que l’éclairage de sécurité");
                // EXISTANT alone fills the last group and is also the second combo field.
                addView("EXISTANT");
            }
        };
    }
}
