package org.dalvivia.gestion.element.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.view.list.RowValuesTable;
import org.dalvivia.sql.view.list.RowValuesTableModel;
import org.dalvivia.sql.view.list.SQLTableElement;
import org.dalvivia.ui.DefaultGridBagConstraints;

/**
 * The shares (POURCENT_SERVICE or POURCENT_CCIP rows) of an appointment or of an invoice line: a
 * grid to edit them, and their summary, the text of the appointment's cell.
 */
public abstract class PourcentItemTable extends JPanel {

    /**
     * @param pourcentT the table of the shares.
     * @param r a row holding shares (an appointment or an invoice line), or a share itself.
     * @return the shares of <code>r</code> not archived: the stored ones (if <code>r</code> has an
     *         id) and those linked to <code>r</code> in its graph, in that order; <code>r</code>
     *         itself if it is a share.
     */
    static List<SQLRowAccessor> getPourcents(final SQLTable pourcentT, final SQLRowValues r) {
        final List<SQLRowAccessor> res = new ArrayList<SQLRowAccessor>();
        if (r.getTable() == pourcentT) {
            res.add(r);
            return res;
        }
        // by id, the values of the graph replace the stored ones
        final Map<Object, SQLRowAccessor> byID = new LinkedHashMap<Object, SQLRowAccessor>();
        final SQLField fk = getForeignKey(pourcentT, r.getTable());
        if (r.hasID() && r.getID() > r.getTable().getUndefinedID()) {
            for (final SQLRow stored : new SQLRow(r.getTable(), r.getID()).getReferentRows(fk))
                byID.put(stored.getID(), stored);
        }
        final Collection<SQLRowValues> linked = r.getReferentRows(pourcentT);
        for (final SQLRowValues v : linked) {
            // a share linked to r through another of its foreign keys isn't one of its shares
            if (v.getObject(fk.getName()) == r)
                byID.put(v.hasID() ? (Object) v.getID() : v, v);
        }
        for (final SQLRowAccessor a : byID.values()) {
            final Object archive = a.contains("ARCHIVE") ? a.getObject("ARCHIVE") : null;
            if (!(archive instanceof Number && ((Number) archive).intValue() > 0))
                res.add(a);
        }
        return res;
    }

    /**
     * @return the foreign key of <code>pourcentT</code> to <code>t</code>.
     */
    static SQLField getForeignKey(final SQLTable pourcentT, final SQLTable t) {
        for (final SQLField f : pourcentT.getForeignKeys()) {
            if (f.getForeignTable() == t)
                return f;
        }
        throw new IllegalArgumentException(pourcentT.getName() + " n'a pas de lien vers " + t.getName());
    }

    /**
     * @return the text of a percentage, e.g. "12.5%", "" if none.
     */
    static String formatPourcent(final Object o) {
        return o == null ? "" : new BigDecimal(o.toString()).stripTrailingZeros().toPlainString() + "%";
    }

    /**
     * @return the text showing the foreign row of <code>fk</code> in <code>r</code>, "" if none.
     */
    static String foreignText(final SQLRowAccessor r, final String fk) {
        final SQLRowAccessor f = r.getForeign(fk);
        return f == null || f.isUndefined() ? "" : Configuration.getInstance().getShowAs().toText(f);
    }

    private final SQLTable pourcentT;
    private final RowValuesTable table;

    /**
     * @param tableName the table of the shares.
     * @param defaults the values of the new shares, may be <code>null</code>.
     */
    protected PourcentItemTable(final String tableName, final SQLRowValues defaults) {
        super(new GridBagLayout());
        final SQLElement elt = Configuration.getInstance().getDirectory().getElement(tableName);
        this.pourcentT = elt.getTable();
        final List<SQLTableElement> list = this.createColumns(this.pourcentT);
        final RowValuesTableModel model = new RowValuesTableModel(elt, list, this.pourcentT.getField("POURCENT"), false, defaults, null);
        this.table = new RowValuesTable(model, null);
        final GridBagConstraints c = new DefaultGridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        this.add(new JScrollPane(this.table), c);
    }

    /**
     * @return the columns of the grid.
     */
    protected abstract List<SQLTableElement> createColumns(SQLTable t);

    /**
     * @return the summary of the shares of <code>r</code>.
     */
    protected abstract String getSummary(SQLRowValues r);

    public final SQLTable getPourcentTable() {
        return this.pourcentT;
    }

    public final RowValuesTable getTable() {
        return this.table;
    }

    /**
     * Shows in the grid the shares of <code>r</code>.
     */
    public final void load(final SQLRowValues r) {
        final RowValuesTableModel model = this.table.getRowValuesTableModel();
        model.clearRows();
        for (final SQLRowAccessor a : getPourcents(this.pourcentT, r))
            model.addRow(a instanceof SQLRowValues ? (SQLRowValues) a : a.asRow().createUpdateRow());
    }

    /**
     * Makes the rows of the grid the shares of <code>r</code>, in its graph: they are stored with
     * it, and its former shares missing from the grid are archived with it.
     */
    public final void store(final SQLRowValues r) {
        final SQLField fk = getForeignKey(this.pourcentT, r.getTable());
        final List<SQLRowValues> kept = new ArrayList<SQLRowValues>();
        final RowValuesTableModel model = this.table.getRowValuesTableModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            final SQLRowValues v = model.getRowValuesAt(i);
            v.put(fk.getName(), r);
            kept.add(v);
        }
        for (final SQLRowAccessor former : getPourcents(this.pourcentT, r)) {
            if (kept.contains(former) || (former.getID() > 0 && containsID(kept, former.getID())))
                continue;
            if (former.getID() > this.pourcentT.getUndefinedID()) {
                final SQLRowValues archived = former instanceof SQLRowValues ? (SQLRowValues) former : new SQLRowValues(this.pourcentT);
                archived.setID(former.getID());
                archived.put("ARCHIVE", 1);
                archived.put(fk.getName(), r);
            } else {
                // a new share removed from the grid
                ((SQLRowValues) former).remove(fk.getName());
            }
        }
    }

    private static boolean containsID(final List<SQLRowValues> l, final int id) {
        for (final SQLRowValues v : l) {
            if (v.hasID() && v.getID() == id)
                return true;
        }
        return false;
    }
}
