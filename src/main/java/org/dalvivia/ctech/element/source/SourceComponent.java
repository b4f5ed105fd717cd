package org.dalvivia.ctech.element.source;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;

/**
 * Element for the SOURCE table, registered for every customer; KD and Preventec replace it with
 * kd.SourceElement, TCP with tcp.SourceComponent (the same form under ALIMENTATION). Here a source
 * is in a local (LOCAL lists SOURCE among its children) and feeds the transformers and alternators.
 */
public class SourceComponent extends ControleSQLElement {

    private final String parentField;

    public SourceComponent() {
        this("ID_LOCAL");
    }

    /**
     * @param parentField the foreign field to the row that holds the source, shown first.
     */
    protected SourceComponent(final String parentField) {
        super("SOURCE", "une source", "sources");
        this.parentField = parentField;
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add(this.parentField);
        l.add("DESIGNATION");
        l.add("TYPE");
        l.add("TENSION");
        l.add("PUISSANCE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add(this.parentField);
        l.add("DESIGNATION");
        return l;
    }

    /**
     * TransfoComponent and AlternateurElement declare no parent: their ID_SOURCE makes them
     * children of the source.
     */
    @Override
    protected Set<String> getChildren() {
        final Set<String> s = new HashSet<String>();
        s.add("TRANSFORMATEUR");
        s.add("ALTERNATEUR");
        return s;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                final Set<String> s = super.createRequiredNames();
                s.add("DESIGNATION");
                return s;
            }

            @Override
            public void addViews() {
                this.addView(SourceComponent.this.parentField);
                this.addView("DESIGNATION");
                this.addView("TYPE");
                this.addView("TENSION", "left");
                this.addView("PUISSANCE", "right");
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("DESIGNATION");
    }
}
