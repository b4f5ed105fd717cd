package org.dalvivia.gestion.element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.DBStructureItemNotFound;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLTable;

/**
 * An element of the commercial program: its table is looked up in the company schema (the current
 * root of the configuration), then in the inspection schemas.
 */
public abstract class ComptaSQLConfElement extends SQLElement {

    /**
     * @throws DBStructureItemNotFound if no schema of the configuration has the table.
     */
    private static SQLTable findTable(final String tableName) throws DBStructureItemNotFound {
        final SQLTable res = Configuration.getInstance().getRoot().findTable(tableName);
        if (res == null)
            throw new DBStructureItemNotFound(tableName + " not found from " + Configuration.getInstance().getRoot().getName());
        return res;
    }

    public ComptaSQLConfElement(final String tableName, final String singular, final String plural) {
        super(singular, plural, findTable(tableName));
    }

    /**
     * The element of a small table: its list and combos show the given fields, its form every
     * field.
     */
    public static class Simple extends ComptaSQLConfElement {

        private final List<String> fields;

        /**
         * @param fields the fields of the lists and combos.
         */
        public Simple(final String tableName, final String singular, final String plural, final String... fields) {
            super(tableName, singular, plural);
            this.fields = Arrays.asList(fields);
        }

        @Override
        protected List<String> getListFields() {
            return new ArrayList<String>(this.fields);
        }

        @Override
        protected List<String> getComboFields() {
            return new ArrayList<String>(this.fields);
        }

        @Override
        public SQLComponent createComponent() {
            return new UISQLComponent(this) {
                @Override
                public void addViews() {
                    for (final SQLField f : getTable().getFields()) {
                        if (!f.isKey() && f != getTable().getArchiveField())
                            this.addView(f.getName());
                    }
                }
            };
        }
    }
}
