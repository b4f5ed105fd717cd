/*
 * Describes the DOCUMENT_ICPE table, where the same four columns (PRESENTE, REF, DATE, INDICE)
 * drive the list, the combo and the edit form. All four are marked required in the form. Rows are
 * described by their REF value rather than a designation.
 */
package org.dalvivia.ctech.element.mission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

public class DocumentICPESQLElement extends ControleSQLElement {

    public DocumentICPESQLElement() {
        super("DOCUMENT_ICPE", "un doc ICPE", "documents ICPE");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("PRESENTE");
        l.add("REF");
        l.add("DATE");
        l.add("INDICE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("PRESENTE");
        l.add("REF");
        l.add("DATE");
        l.add("INDICE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = new HashSet<String>();
                s.add("PRESENTE");
                s.add("REF");
                s.add("DATE");
                s.add("INDICE");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("PRESENTE");
                this.addView("REF");
                this.addView("DATE");
                this.addView("INDICE");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        // REF serves as the row's description because this table has no DESIGNATION column among
        // its listed fields.
        return fromRow.getString("REF");
    }
}
