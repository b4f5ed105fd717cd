package org.dalvivia.gestion.element;

import java.util.Set;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.sqlobject.ElementComboBox;

/**
 * The form of a payment mode: its type, its delay and the bank, whose choices the client form
 * restricts to the banks of its pôle ({@link #setWhereBanque(Where)}).
 */
public class ModeDeReglementNGSQLComponent extends UISQLComponent {

    private final ElementComboBox comboBanque = new ElementComboBox();
    private Where whereBanque = null;

    public ModeDeReglementNGSQLComponent(final SQLElement element) {
        super(element);
    }

    @Override
    protected Set<String> createRequiredNames() {
        final Set<String> s = super.createRequiredNames();
        s.add("ID_TYPE_REGLEMENT");
        return s;
    }

    @Override
    public void addViews() {
        this.addView("ID_TYPE_REGLEMENT", "left");
        this.addView("AJOURS", "right");
        this.addView(this.comboBanque, "ID_BANQUE_POLE_PRODUIT");
        this.comboBanque.getRequest().setWhere(this.whereBanque);
    }

    /**
     * Restricts the banks offered.
     * 
     * @param w a condition on BANQUE_POLE_PRODUIT, <code>null</code> for every bank.
     */
    public void setWhereBanque(final Where w) {
        this.whereBanque = w;
        if (this.comboBanque.getRequest() != null)
            this.comboBanque.getRequest().setWhere(w);
    }
}
