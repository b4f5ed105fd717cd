package org.dalvivia.gestion.model;

import org.dalvivia.sql.sqlobject.ElementComboBox;

/**
 * Chooses an account of the chart (COMPTE_PCE), shown by its number and name. It is bound, like a
 * combo, to a foreign key to COMPTE_PCE.
 */
public class ISQLCompteSelector extends ElementComboBox {

    /**
     * @param withNone <code>true</code> if no account may be chosen.
     */
    public ISQLCompteSelector(final boolean withNone) {
        super(withNone);
    }
}
