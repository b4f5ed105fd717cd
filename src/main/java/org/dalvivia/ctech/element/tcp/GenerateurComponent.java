/*
 * Declares the thermal engine set record. The list role has ID_LOCAL, EMPLACEMENT and the two
 * UTILISATION fields, and the combo role only the first two. The form is a long grid of paired
 * fields: each characteristic is added twice, with the suffix _M on the left and _A on the right.
 * A Verifications group then pairs each name ending in _CO with an ITextArea for the same stem.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.ui.component.ITextArea;

public class GenerateurComponent extends ControleSQLElement {
    public GenerateurComponent() {
        super("GENERATEUR", "un groupe moteur thermique", "groupes moteurs thermiques");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("EMPLACEMENT");

        // UTILISATION_M and UTILISATION_A are the only suffixed pair in the list role.
        l.add("UTILISATION_M");
        l.add("UTILISATION_A");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LOCAL");
        l.add("EMPLACEMENT");
        return l;
    }

    /**
     * Built with the one-argument UISQLComponent constructor. Unlike CaracteristiquesComponent, no
     * required names or defaults are overridden here.
     */
    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            public void addViews() {
                addView("ID_LOCAL");
                // EMPLACEMENT and every _M and _A field get an explicit JTextField, while ID_LOCAL
                // uses the one-argument addView.
                addView(new JTextField(), "EMPLACEMENT");

                // Sixteen pairs follow, each a left _M field and a right _A field with the same
                // stem. Adding a characteristic means adding both halves, left before right.
                addView(new JTextField(), "UTILISATION_M", "left");
                addView(new JTextField(), "UTILISATION_A", "right");

                addView(new JTextField(), "REPERE_M", "left");
                addView(new JTextField(), "REPERE_A", "right");

                addView(new JTextField(), "MARQUE_M", "left");
                addView(new JTextField(), "MARQUE_A", "right");

                addView(new JTextField(), "N_M", "left");
                addView(new JTextField(), "N_A", "right");

                addView(new JTextField(), "ANNEE_M", "left");
                addView(new JTextField(), "ANNEE_A", "right");

                addView(new JTextField(), "PM_M", "left");
                addView(new JTextField(), "PM_A", "right");

                addView(new JTextField(), "PA_M", "left");
                addView(new JTextField(), "PA_A", "right");

                addView(new JTextField(), "VITESSE_M", "left");
                addView(new JTextField(), "VITESSE_A", "right");

                addView(new JTextField(), "INTENSITE_M", "left");
                addView(new JTextField(), "INTENSITE_A", "right");

                addView(new JTextField(), "TENSION_M", "left");
                addView(new JTextField(), "TENSION_A", "right");

                addView(new JTextField(), "FREQ_M", "left");
                addView(new JTextField(), "FREQ_A", "right");

                addView(new JTextField(), "REGIME_M", "left");
                addView(new JTextField(), "REGIME_A", "right");

                addView(new JTextField(), "AUTO_M", "left");
                addView(new JTextField(), "AUTO_A", "right");

                addView(new JTextField(), "DEMM_M", "left");
                addView(new JTextField(), "DEMM_A", "right");

                addView(new JTextField(), "TEMP_M", "left");
                addView(new JTextField(), "TEMP_A", "right");

                addView(new JTextField(), "TEMPR_M", "left");
                addView(new JTextField(), "TEMPR_A", "right");

                // Thirteen checks follow. Each is an OBSERVATION name ending in _CO on the left
                // and an ITextArea for the same name without _CO on the right.
                addUITitle("Verifications");
                addView("OBSERVATION_PRE_CO", "left");
                addView(new ITextArea(), "OBSERVATION_PRE", "right");
                addView("OBSERVATION_BAC_CO", "left");
                addView(new ITextArea(), "OBSERVATION_BAC", "right");
                addView("OBSERVATION_REF_CO", "left");
                addView(new ITextArea(), "OBSERVATION_REF", "right");
                addView("OBSERVATION_RES_CO", "left");
                addView(new ITextArea(), "OBSERVATION_RES", "right");
                addView("OBSERVATION_SAB_CO", "left");
                addView(new ITextArea(), "OBSERVATION_SAB", "right");
                addView("OBSERVATION_EXT_CO", "left");
                addView(new ITextArea(), "OBSERVATION_EXT", "right");
                addView("OBSERVATION_SEC_CO", "left");
                addView(new ITextArea(), "OBSERVATION_SEC", "right");
                addView("OBSERVATION_NON_CO", "left");
                addView(new ITextArea(), "OBSERVATION_NON", "right");
                addView("OBSERVATION_AFF_CO", "left");
                addView(new ITextArea(), "OBSERVATION_AFF", "right");
                addView("OBSERVATION_DET_CO", "left");
                addView(new ITextArea(), "OBSERVATION_DET", "right");
                addView("OBSERVATION_PET_CO", "left");
                addView(new ITextArea(), "OBSERVATION_PET", "right");
                addView("OBSERVATION_ALA_CO", "left");
                addView(new ITextArea(), "OBSERVATION_ALA", "right");
                // MES is the last check, and nothing follows the Verifications group on the form.
                addView("OBSERVATION_MES_CO", "left");
                addView(new ITextArea(), "OBSERVATION_MES", "right");
            }
        };
    }
}
