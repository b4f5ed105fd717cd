/*
 * Describes ECART rows, with four list columns and three combo columns. The element delegates its
 * list model to ObservationTableModelSource and its edit form to EcartSQLComponent. A row is
 * labelled by joining INFLUENCE and DESCRIPTION.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.view.list.SQLTableModelSourceOnline;

public class EcartElement extends ControleSQLElement {
    public EcartElement() {
        super("ECART", "un écart", "écarts");
    }

    @Override
    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("INFLUENCE");
        l.add("DESCRIPTION");
        l.add("NIVEAU_SEC");
        l.add("DS");
        return l;
    }

    @Override
    protected SQLTableModelSourceOnline createTableSource() {
        // Replaces the default list source with an ObservationTableModelSource built on this
        // element's table.
        return new ObservationTableModelSource(this.getTable());
    }

    @Override
    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("INFLUENCE");
        l.add("DESCRIPTION");
        l.add("NIVEAU_SEC");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new EcartSQLComponent(this);
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // Joins the two values with one space; a null value becomes the text "null". For example,
        // INFLUENCE "A" and DESCRIPTION "B" give "A B".
        return new StringBuilder(String.valueOf(fromRow.getString("INFLUENCE"))).append(" ").append(fromRow.getString("DESCRIPTION")).toString();
    }
}
