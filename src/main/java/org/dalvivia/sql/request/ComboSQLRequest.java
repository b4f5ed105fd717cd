package org.dalvivia.sql.request;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.ShowAs;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

/**
 * The rows offered by a combo: the non-archived rows of a table (without the undefined row),
 * possibly restricted, each shown by the combo fields of the table's element (else by the fields of
 * {@link ShowAs}), foreign keys by {@link ShowAs}.
 */
public class ComboSQLRequest {

    private final SQLTable primaryTable;
    private final PropertyChangeSupport supp;
    private Where where;
    private String fieldSeparator;

    public ComboSQLRequest(final SQLTable primaryTable) {
        this.primaryTable = primaryTable;
        this.supp = new PropertyChangeSupport(this);
        this.where = null;
        this.fieldSeparator = " ";
    }

    public final SQLTable getPrimaryTable() {
        return this.primaryTable;
    }

    /**
     * Restricts the rows, the listeners are told so that they reload.
     * 
     * @param w the restriction, <code>null</code> for none.
     */
    public final void setWhere(final Where w) {
        final Where old = this.where;
        this.where = w;
        this.supp.firePropertyChange("where", old, w);
    }

    /**
     * @param sep the text between the displayed fields of a row.
     */
    public final void setFieldSeparator(final String sep) {
        final String old = this.fieldSeparator;
        this.fieldSeparator = sep;
        this.supp.firePropertyChange("fieldSeparator", old, sep);
    }

    /**
     * @param l told when the rows or their texts change.
     */
    public final void addPropertyChangeListener(final PropertyChangeListener l) {
        this.supp.addPropertyChangeListener(l);
    }

    public final void removePropertyChangeListener(final PropertyChangeListener l) {
        this.supp.removePropertyChangeListener(l);
    }

    /**
     * @return the rows, ordered by id.
     */
    public final List<SQLRow> getRows() {
        final SQLSelect sel = new SQLSelect(this.primaryTable.getBase());
        sel.addSelectStar(this.primaryTable);
        if (this.where != null)
            sel.setWhere(this.where);
        sel.addFieldOrder(this.primaryTable.getKey());
        return SQLRowListRSH.execute(sel, this.primaryTable);
    }

    /**
     * @param r a row of the primary table.
     * @return the texts of its displayed fields joined by the field separator, "n°ID" if they're
     *         all empty.
     */
    public final String getText(final SQLRowAccessor r) {
        final ShowAs showAs = Configuration.getInstance().getShowAs();
        final SQLElement elem = Configuration.getInstance().getDirectory().getElement(this.primaryTable);
        final List<String> fields = new ArrayList<String>();
        for (final String f : elem == null ? Collections.<String> emptyList() : elem.getComboFieldNames()) {
            if (this.primaryTable.contains(f))
                fields.add(f);
        }
        final List<String> parts = new ArrayList<String>();
        for (final String f : fields.isEmpty() ? showAs.getFields(this.primaryTable) : fields) {
            // each field on its own, to join them with the separator
            final String s = showAs.toText(r, Collections.singletonList(f));
            if (s.length() > 0)
                parts.add(s);
        }
        return parts.isEmpty() ? "n°" + r.getID() : String.join(this.fieldSeparator, parts);
    }
}
