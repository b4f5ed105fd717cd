/*
 * Describes EXAMENARTICLE rows, which link an article to a site with HT and BT examination texts.
 * It defines the list columns, the combo fields, the edit form and the row description.
 * EXAMEN_RVRE appears only when the table has that column, and REMARQUE only when customerIsTCP
 * returns true. The list and the form apply the same two checks, so their columns stay in step.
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

public class ExamenArticleComponent extends ControleSQLElement {

    public ExamenArticleComponent() {
        super("EXAMENARTICLE", "un examen d'article du site", "examens des articles du site");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_ARTICLE");
        l.add("ID_SITE");
        l.add("EXAMEN_HT");
        l.add("EXAMEN_BT");
        if (getTable().contains("EXAMEN_RVRE"))
            l.add("EXAMEN_RVRE");
        if (ControlePropsConfiguration.customerIsTCP())
            l.add("REMARQUE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_ARTICLE");
        l.add("ID_SITE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {

            @Override
            protected Set<String> createRequiredNames() {
                // Adds to the inherited required set: ID_ARTICLE and EXAMEN_BT must be filled,
                // while EXAMEN_HT and ID_SITE are not added here.
                final Set<String> s = super.createRequiredNames();
                s.add("ID_ARTICLE");
                s.add("EXAMEN_BT");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_SITE");
                this.addView("ID_ARTICLE");
                this.addView(new ITextArea(), "EXAMEN_HT");
                this.addView(new ITextArea(), "EXAMEN_BT");
                if (getTable().contains("EXAMEN_RVRE"))
                    this.addView(new ITextArea(), "EXAMEN_RVRE");
                if (ControlePropsConfiguration.customerIsTCP())
                    this.addView("REMARQUE");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // The description is the ARTICLE text of the row referenced through ID_ARTICLE.
        return fromRow.getForeignRow("ID_ARTICLE").getString("ARTICLE");
    }
}
