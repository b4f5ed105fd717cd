/*
 * Describes ARTICLE rows and their default examinations, linked to a regulation through
 * ID_REGLEMENT. The list, the combo and the form each choose columns by calling the
 * ControlePropsConfiguration customer checks on every call, so the same table can show different
 * fields. TEXTE is required in addition to whatever the base requires. A row is labelled by its
 * ARTICLE text.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.ui.component.ITextArea;

public class ArticleComponent extends ControleSQLElement {
    public ArticleComponent() {
        super("ARTICLE", "un article et examen par défaut", "articles et examens par défaut");
    }

    @Override
    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("ARTICLE");
        // The optional columns go right after ARTICLE. With both checks true, the list is ARTICLE,
        // POINT_TECHNIQUE, AUTRE_TEXTE, TEXTE, EXAMEN_HT, EXAMEN_BT, ID_REGLEMENT. With neither,
        // it is ARTICLE, TEXTE, EXAMEN_HT, EXAMEN_BT, ID_REGLEMENT.
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("POINT_TECHNIQUE");
        }
        if (ControlePropsConfiguration.customerIsKDorPreventec()) {
            l.add("AUTRE_TEXTE");
        }

        l.add("TEXTE");
        l.add("EXAMEN_HT");
        l.add("EXAMEN_BT");
        l.add("ID_REGLEMENT");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("ARTICLE");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            l.add("POINT_TECHNIQUE");
        }

        l.add("TEXTE");
        l.add("ARTICLE");
        l.add("ID_REGLEMENT");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Extends the superclass set, so base requirements remain and TEXTE is added to
                // them.
                final Set<String> s = super.createRequiredNames();
                s.add("TEXTE");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_REGLEMENT");
                if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                    this.addView("AUTRE_TEXTE");
                }
                // TEXTE and ARTICLE get multi-line ITextArea editors, unlike the other columns,
                // which use the default editor.
                this.addView(new ITextArea(), "TEXTE");
                this.addView(new ITextArea(), "ARTICLE");
                // POINT_TECHNIQUE and TITRE are exclusive: either customer group sees
                // POINT_TECHNIQUE, and every other configuration sees TITRE instead.
                if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsKDorPreventec()) {
                    this.addView("POINT_TECHNIQUE");
                } else {
                    this.addView("TITRE");
                }
                // REMARQUE depends on a third check, independent of the two above, so it can
                // appear alongside either POINT_TECHNIQUE or TITRE.
                if (ControlePropsConfiguration.customerIsTCP()) {
                    this.addView("REMARQUE");
                }
                this.addView("EXAMEN_HT");
                this.addView("EXAMEN_BT");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("ARTICLE");
    }

}
