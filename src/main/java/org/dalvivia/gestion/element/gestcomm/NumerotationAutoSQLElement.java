package org.dalvivia.gestion.element.gestcomm;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

/**
 * Element for NUMEROTATION_AUTO: for the documents of a table, the prefix and the next number.
 */
public class NumerotationAutoSQLElement extends ComptaSQLConfElement {

    public NumerotationAutoSQLElement() {
        super("NUMEROTATION_AUTO", "une numérotation", "numérotations");
    }

    /**
     * @param c the element of a kind of document, e.g. SaisieVenteFactureSQLElement.
     * @return the number of the next document of this kind: PREFIXE followed by SUIVANT.
     * @throws IllegalStateException if no numbering is set for the table of <code>c</code>.
     */
    public static String getNextNumero(final Class<? extends SQLElement> c) {
        final SQLElement elem = Configuration.getInstance().getDirectory().getElement(c);
        if (elem == null)
            throw new IllegalArgumentException("Pas d'élément " + c.getName());
        final SQLTable t = Configuration.getInstance().getDirectory().getElement(NumerotationAutoSQLElement.class).getTable();
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelectStar(t);
        sel.setWhere(new Where(t.getField("NOM_TABLE"), "=", elem.getTable().getName()));
        sel.addFieldOrder(t.getKey());
        final List<SQLRow> rows = SQLRowListRSH.execute(sel, t);
        if (rows.isEmpty())
            throw new IllegalStateException("Pas de numérotation pour " + elem.getTable().getName());
        final SQLRow r = rows.get(0);
        return (r.getString("PREFIXE") == null ? "" : r.getString("PREFIXE")) + r.getInt("SUIVANT");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM_TABLE");
        l.add("PREFIXE");
        l.add("SUIVANT");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        return this.getListFields();
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                this.addView("NOM_TABLE", "required");
                this.addView("PREFIXE", "left");
                this.addView("SUIVANT", "right;required");
            }
        };
    }
}
