/*
 * Defines the INSTALLATIONS_SEC element: list and combo columns, a site-linked edit form and a row
 * summary taken from LISTE. The form adapts to the table. Without a CONDITIONS column it stops
 * after ECL_SEC. With one it adds the conditions, a titled section on how safety lighting is
 * supplied, the beacon and ambient lighting columns, and MISE_AU_REPOS.
 */
package org.dalvivia.ctech.element.kd;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class InstallationsSecElement extends ControleSQLElement {

    public InstallationsSecElement() {
        super("INSTALLATIONS_SEC", "une fiche caractéristique des installations de sécurité", "installations de sécurité");
    }

    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("LISTE");
        l.add("EFFECTIF_MAX");
        l.add("ECL_SEC");
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("LISTE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 4, 4) {
            @Override
            public void addViews() {
                this.addView("ID_SITE");
                this.addView("LISTE");
                this.addView("EFFECTIF_MAX");
                // The presence of CONDITIONS selects the extended layout; the columns from
                // BLOCS_AUTO to MISE_AU_REPOS are only requested in that branch.
                if (!this.getTable().contains("CONDITIONS")) {
                    this.addView("ECL_SEC");
                } else {
                    this.addView("CONDITIONS");
                    // ECL_SEC appears in both branches; here it follows CONDITIONS and precedes
                    // the lighting-supply title.
                    this.addView("ECL_SEC");
                    this.addUITitle("L'éclairage des sécurité installé est assuré à partir :");
                    this.addView("BLOCS_AUTO");
                    this.addView("GROUPE");
                    this.addView("BATTERIE_ACCU");
                    this.addView("ECL_BALISAGE", "1");
                    this.addView("ECL_BALISAGE_PERM", "1");
                    this.addView("ECL_BALISAGE_FLUO", "1");
                    this.addView("ECL_BALISAGE_PUISS", "1");
                    this.addView("ECL_AMBIANCE", "1");
                    this.addView("ECL_AMBIANCE_PERM", "1");
                    this.addView("ECL_AMBIANCE_FLUO", "1");
                    this.addView("ECL_AMBIANCE_PUISS", "1");
                    this.addView("MISE_AU_REPOS");
                }
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Rows are summarised by LISTE, which is also the second list and combo column.
        return fromRow.getString("LISTE");
    }
}
