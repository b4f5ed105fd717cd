package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.utils.CollectionMap;

public class EtablissementComponent extends ControleSQLElement {

    /**
     * The first lookup's result is tested for null. Only when it is null is ETABLISSEMENT looked
     * up, so CLIENT wins when both tables exist.
     */
    private static final SQLTable findOurTable() {
        final SQLTable clientT = ControlePropsConfiguration.getInstance().findTable("CLIENT", false);
        return clientT != null ? clientT : ControlePropsConfiguration.getInstance().findTable("ETABLISSEMENT", true);
    }

    /**
     * The table is resolved once, at construction, so one element serves either schema.
     */
    public EtablissementComponent() {
        super(findOurTable(), "un client ou établissement", "clients et établissements");
    }

    @Override
    public CollectionMap<String, String> getShowAs() {
        final CollectionMap<String, String> res = new CollectionMap<String, String>();
        res.putAll(null, Arrays.asList("ID_TYPE_CLIENT", "NUMERO"));
        return res;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        // NUMERO is left out for customerIsKDorPreventec() here, in the combo and in the form.
        // Keep these three places in step.
        l.add("NOM");
        if (!ControlePropsConfiguration.customerIsKDorPreventec())
            l.add("NUMERO");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("ID_ADRESSE");
            l.add("ID_TYPE_CLIENT");
            l.add("ID_CONTACT_CHEF");
            l.add("CONTRAT_NUMERO");
            l.add("CONTRAT_DATE");
            l.add("CONTRAT_DUREE");
        }
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM");
        if (!ControlePropsConfiguration.customerIsKDorPreventec())
            l.add("NUMERO");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = new HashSet<String>();
                s.add("NOM");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("NOM");
                if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("PREFIXE", "left");
                    this.addView("ID_FAMILLE", "right");
                }
                if (!ControlePropsConfiguration.customerIsKDorPreventec())
                    this.addView("NUMERO", "left");
                // Because of the else-if, the KD branch is skipped whenever
                // customerIsIdeationOrCTD() is true.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    this.addView("ID_ADRESSE", "right");
                    this.addView("SOUSTRAITANCE", "left");
                } else if (ControlePropsConfiguration.customerIsKD()) {
                    this.addView("ID_ADRESSE", "left");
                    this.addView("ID_CONTACT", "right");
                }
                if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP())
                    this.addView("FORME_JURIDIQUE", "right");
                if (!ControlePropsConfiguration.customerIsKDorPreventec())
                    this.addView("ID_TYPE_CLIENT", "left");
                if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("INFRASTRUCTURE", "left");
                }
                if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                    this.addView("CODE_NAF", "left");
                    this.addView("SIRET", "right");
                    this.addView("NUMERO_TVA", "left");
                    this.addView("ID_CONTACT_CHEF");

                    // The titled sections and their fields exist only in this Ideation or CTD
                    // block.
                    this.addUITitle("Coefficients");
                    this.addView("COEFF_COMMERCIAL", "left");
                    this.addView("COEFF_COUT_VIE", "right");
                    this.addView("COEFF_REEL");

                    this.addUITitle("Contrat");
                    this.addView("CONTRAT_NUMERO", "left");
                    this.addView("CONTRAT_DATE", "left");
                    this.addView("CONTRAT_DUREE", "right");
                }
            }
        };
    }

    @Override
    public String getDescription(final SQLRow fromRow) {
        return fromRow.getString("NUMERO") + " " + fromRow.getString("NOM");
    }
}
