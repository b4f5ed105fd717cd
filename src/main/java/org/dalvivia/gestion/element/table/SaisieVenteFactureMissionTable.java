/*
 * Shows the lines of an invoice in a grid whose two total columns are computed, not typed. Each
 * input column has a total column added as its modification listener: QTE, MONTANT_INITIAL and
 * POURCENT_ACOMPTE feed T_PV_HT, and T_PV_HT and TAUX_TVA feed T_PV_TTC, so a change of quantity
 * recomputes HT, which in turn recomputes TTC. Callers fill the grid through insertFrom and reach
 * the grid and the columns through the getters.
 */
package org.dalvivia.gestion.element.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.view.list.CellDynamicModifier;
import org.dalvivia.sql.view.list.RowValuesTable;
import org.dalvivia.sql.view.list.RowValuesTableModel;
import org.dalvivia.sql.view.list.SQLTableElement;
import org.dalvivia.ui.DefaultGridBagConstraints;

/**
 * The lines of an invoice (SAISIE_VENTE_FACTURE_ELEMENT) with their totals: T_PV_HT = QTE x
 * MONTANT_INITIAL x POURCENT_ACOMPTE / 100 and T_PV_TTC = T_PV_HT x (1 + TAUX_TVA / 100), in cents,
 * recomputed when one of their terms changes.
 */
public class SaisieVenteFactureMissionTable extends JPanel {

    /**
     * Parsing through toString accepts Integer, Long, Double or BigDecimal values alike; null
     * gives def, and a non-numeric text throws NumberFormatException.
     */
    private static BigDecimal decimal(final Object o, final BigDecimal def) {
        return o == null ? def : new BigDecimal(o.toString());
    }

    private final RowValuesTable table;
    private final SQLTableElement qteElement;
    private final SQLTableElement totalHTElement;
    private final SQLTableElement serviceElement;
    private final SQLTableElement totalTTCElement;

    public SaisieVenteFactureMissionTable() {
        super(new GridBagLayout());
        final SQLElement elt = Configuration.getInstance().getDirectory().getElement("SAISIE_VENTE_FACTURE_ELEMENT");
        final SQLTable t = elt.getTable();
        final List<SQLTableElement> list = new ArrayList<SQLTableElement>();

        list.add(new SQLTableElement(t.getField("NOM")));
        this.qteElement = new SQLTableElement(t.getField("QTE"));
        list.add(this.qteElement);
        final SQLTableElement montantElement = new SQLTableElement(t.getField("MONTANT_INITIAL"));
        list.add(montantElement);
        final SQLTableElement pourcentElement = new SQLTableElement(t.getField("POURCENT_ACOMPTE"));
        list.add(pourcentElement);
        final SQLTableElement tvaElement = new SQLTableElement(t.getField("TAUX_TVA"));
        list.add(tvaElement);
        this.serviceElement = new SQLTableElement(t.getField("SERVICE"), Boolean.class);
        list.add(this.serviceElement);

        // Not editable: its value comes only from the modifier below, as a Long.
        this.totalHTElement = new SQLTableElement(t.getField("T_PV_HT"), Long.class);
        this.totalHTElement.setEditable(false);
        this.totalHTElement.setModifier(new CellDynamicModifier() {
            @Override
            public Object computeValueFrom(final SQLRowValues row) {
                // Missing values count as quantity 1, amount 0 and percentage 100, that is the
                // whole amount; e.g. QTE 2, MONTANT_INITIAL 12345, POURCENT_ACOMPTE 30 give
                // 740700, then 7407.00, then 7407.
                final BigDecimal qte = decimal(row.getObject("QTE"), BigDecimal.ONE);
                final BigDecimal montant = decimal(row.getObject("MONTANT_INITIAL"), BigDecimal.ZERO);
                final BigDecimal pourcent = decimal(row.getObject("POURCENT_ACOMPTE"), BigDecimal.valueOf(100));
                // movePointLeft(2) divides by 100 exactly, and HALF_UP rounds to the unit, so 12.5
                // becomes 13.
                return qte.multiply(montant).multiply(pourcent).movePointLeft(2).setScale(0, RoundingMode.HALF_UP).longValue();
            }
        });
        list.add(this.totalHTElement);
        this.totalTTCElement = new SQLTableElement(t.getField("T_PV_TTC"), Long.class);
        this.totalTTCElement.setEditable(false);
        this.totalTTCElement.setModifier(new CellDynamicModifier() {
            @Override
            public Object computeValueFrom(final SQLRowValues row) {
                // A missing HT or rate counts as 0; e.g. HT 7407 and TVA 20 give 148140, then
                // 1481.40, plus 7407 is 8888.40, rounded to 8888.
                final BigDecimal ht = decimal(row.getObject("T_PV_HT"), BigDecimal.ZERO);
                final BigDecimal tva = decimal(row.getObject("TAUX_TVA"), BigDecimal.ZERO);
                return ht.add(ht.multiply(tva).movePointLeft(2)).setScale(0, RoundingMode.HALF_UP).longValue();
            }
        });
        list.add(this.totalTTCElement);

        // HT listens to its three terms and TTC to HT and the rate, so a change of a term of HT
        // reaches TTC through HT.
        this.qteElement.addModificationListener(this.totalHTElement);
        montantElement.addModificationListener(this.totalHTElement);
        pourcentElement.addModificationListener(this.totalHTElement);
        this.totalHTElement.addModificationListener(this.totalTTCElement);
        tvaElement.addModificationListener(this.totalTTCElement);

        // The model is built once all columns and their listeners are set up.
        final RowValuesTableModel model = new RowValuesTableModel(elt, list, t.getField("NOM"), false, null, null);
        this.table = new RowValuesTable(model, null);
        final GridBagConstraints c = new DefaultGridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        this.add(new JScrollPane(this.table), c);
    }

    public final RowValuesTable getRowValuesTable() {
        return this.table;
    }

    /**
     * Adds the lines whose <code>field</code> is <code>id</code>.
     */
    public void insertFrom(final String field, final int id) {
        // Goes through the table, while the three-argument form calls its model directly.
        this.table.insertFrom(field, id);
    }

    /**
     * Adds the lines whose <code>field</code> is <code>id</code>, but the line
     * <code>excludedID</code>.
     */
    public void insertFrom(final String field, final int id, final int excludedID) {
        this.table.getRowValuesTableModel().insertFrom(field, id, excludedID);
    }

    /**
     * @return the column of the quantity, whose changes recompute the totals.
     */
    public final SQLTableElement getQteElement() {
        return this.qteElement;
    }

    /**
     * The computed HT column, read-only in the grid.
     */
    public final SQLTableElement getPrixTotalHTElement() {
        return this.totalHTElement;
    }

    /**
     * @return the column telling whether the line is a service.
     */
    public final SQLTableElement getPrixServiceElement() {
        return this.serviceElement;
    }

    /**
     * The computed TTC column, read-only in the grid and recomputed from HT and the rate.
     */
    public final SQLTableElement getPrixTotalTTCElement() {
        return this.totalTTCElement;
    }
}
