package org.dalvivia.gestion.element.controle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

/**
 * Element for INDICE: the price index of the invoice lines, each value valid from its date on.
 */
public class IndiceSQLElement extends ComptaSQLConfElement {

    public IndiceSQLElement() {
        super("INDICE", "un indice", "indices");
    }

    /**
     * @param d a date.
     * @return the value of the index on that day: that of the latest row dated on or before it,
     *         <code>null</code> if there's none.
     */
    public static BigDecimal getIndiceForDate(final Date d) {
        final SQLTable t = Configuration.getInstance().getRoot().findTable("INDICE");
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelectStar(t);
        sel.setWhere(new Where(t.getField("DATE"), "<=", d));
        sel.addFieldOrder(t.getField("DATE"));
        final List<SQLRow> rows = SQLRowListRSH.execute(sel, t);
        if (rows.isEmpty())
            return null;
        final Object v = rows.get(rows.size() - 1).getObject("VALEUR");
        return v == null ? null : new BigDecimal(v.toString());
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("DATE");
        l.add("VALEUR");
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
                this.addView("DATE", "left;required");
                this.addView("VALEUR", "right;required");
            }
        };
    }
}
