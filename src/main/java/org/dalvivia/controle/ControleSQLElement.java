/*
 * Base for elements whose table is either given directly or found by name through the shared
 * configuration, current root first and then common root; the by-name constructor needs
 * setInstance called beforehand and throws DBStructureItemNotFound for an unknown table.
 */
package org.dalvivia.controle;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.DBStructureItemNotFound;
import org.dalvivia.sql.model.SQLTable;

public abstract class ControleSQLElement extends SQLElement {

    private static SQLTable findTable(String tableName) throws DBStructureItemNotFound {
        return ControlePropsConfiguration.getInstance().findTable(tableName);
    }

    public ControleSQLElement(final String tableName, String singularItem, String pluralItem) {
        this(findTable(tableName), singularItem, pluralItem);
    }

    public ControleSQLElement(SQLTable t, String singularItem, String pluralItem) {
        super(singularItem, pluralItem, t);
    }

}
