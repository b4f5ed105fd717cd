package org.dalvivia.sql.element;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLTable;

/**
 * The element of a simple table shared by the whole program (e.g. a list of choices): lists,
 * combos and form show all of its fields.
 */
public class SharedSQLElement extends SQLElement {

    public SharedSQLElement(final SQLTable table) {
        super("un élément " + table.getName(), "éléments " + table.getName(), table);
    }

    // every field but the key and the archive
    private List<String> getValueFields() {
        final List<String> res = new ArrayList<String>();
        for (final SQLField f : this.getTable().getFields()) {
            if (!f.isKey() && f != this.getTable().getArchiveField())
                res.add(f.getName());
        }
        return res;
    }

    @Override
    protected List<String> getListFields() {
        return this.getValueFields();
    }

    @Override
    protected List<String> getComboFields() {
        return this.getValueFields();
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            public void addViews() {
                for (final String f : SharedSQLElement.this.getValueFields())
                    this.addView(f);
            }
        };
    }
}
