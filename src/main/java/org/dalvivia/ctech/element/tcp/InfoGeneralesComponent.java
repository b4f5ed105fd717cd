/*
 * Declares the general information record for a site, with ID_SITE alone in the list and combo
 * roles. The form lists works, structure changes, the safety register, availability and sheet
 * references under titles. Two of its fields are made required by extending the inherited set.
 */
package org.dalvivia.ctech.element.tcp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.sqlobject.SQLTextCombo;
import org.dalvivia.sql.ui.RadioButtons;

public class InfoGeneralesComponent extends ControleSQLElement {
    public InfoGeneralesComponent() {
        super("INFO_GEN", "une information générale", "informations générales");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            protected Set<String> createRequiredNames() {
                // Adds AUTO_COUPURE and ID_DUREE_COUPURE to the superclass set. Both sit under the
                // availability title with explicit editors.
                final Set<String> s = super.createRequiredNames();
                s.add("AUTO_COUPURE");
                s.add("ID_DUREE_COUPURE");
                return s;
            }

            @Override
            public void addViews() {
                addView("ID_SITE");
                addUITitle("Travaux réalisés depuis la dernière visite");
                // Each of the first three groups starts with a name ending in _SO before its
                // specific fields.
                addView("TRAVAUX_SO");
                addView("TRAVAUX_PREM");
                addView("TRAVAUX_COMMENT");

                addUITitle("Modifications de structure depuis la dernière visite");
                addView("MODIF_SO");
                addView("MODIF_PREM");
                addView("MODIF_COMMENT");

                addUITitle("Registre de sécurité");
                addView("REGISTRE_SO");
                addView("REGISTRE_ENVOYE");
                addView("REGISTRE_SIGNE");
                addView("REGISTRE_MAJ");

                addUITitle("Mise à disposition des installations");
                // AUTO_COUPURE uses a SQLTextCombo built with true, and ID_DUREE_COUPURE uses
                // RadioButtons. Every other field in this form uses the one-argument addView.
                addView(new SQLTextCombo(true), "AUTO_COUPURE");
                addView(new RadioButtons(), "ID_DUREE_COUPURE");
                addView("COMMENTAIRE");

                addUITitle("Voir nos feuilles");
                // F_DIFF, F_TAB and F_CIRCUIT close the form under the last title.
                addView("F_DIFF");
                addView("F_TAB");
                addView("F_CIRCUIT");
            }
        };
    }
}
