/*
 * Maps MODE_REGLEMENT to a list of type, AJOURS and bank, a combo of type and AJOURS only, and the
 * ModeDeReglementNGSQLComponent form, which requires ID_TYPE_REGLEMENT and lets the client form
 * narrow the banks offered.
 */
package org.dalvivia.gestion.element;

import java.util.ArrayList;
import java.util.List;

import org.dalvivia.sql.element.SQLComponent;

/**
 * Element for MODE_REGLEMENT: a payment mode, owned by the client or the invoice pointing to it.
 */
public class ModeReglementSQLElement extends ComptaSQLConfElement {

    public ModeReglementSQLElement() {
        super("MODE_REGLEMENT", "un mode de règlement", "modes de règlement");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_TYPE_REGLEMENT");
        l.add("AJOURS");
        l.add("ID_BANQUE_POLE_PRODUIT");
        return l;
    }

    /**
     * The bank is left out here, so a chosen mode reads as its type and its AJOURS alone.
     */
    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_TYPE_REGLEMENT");
        l.add("AJOURS");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new ModeDeReglementNGSQLComponent(this);
    }
}
