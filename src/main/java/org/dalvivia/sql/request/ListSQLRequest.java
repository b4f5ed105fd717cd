package org.dalvivia.sql.request;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowListRSH;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;

/**
 * The rows behind a list: the ID and some fields of the non-archived rows of a table, ordered by
 * ID. An application-wide filter may restrict a table to some rows ({@link #setFilter(SQLTable,
 * Collection)}); requests on that table apply it unless {@link #setFilterEnabled(boolean)} turned
 * it off. Listeners added with {@link #addWhereListener(PropertyChangeListener)} are told when the
 * rows to show change that way.
 */
public class ListSQLRequest {

    private static final String WHERE_PROP = "where";

    // table -> the only ids to show
    private static final Map<SQLTable, Set<Integer>> FILTER = new HashMap<SQLTable, Set<Integer>>();
    // live requests, told of filter changes
    private static final Map<ListSQLRequest, Boolean> REQUESTS = new WeakHashMap<ListSQLRequest, Boolean>();

    /**
     * Restricts the lists of a table to some rows, for the whole application.
     * 
     * @param t a table.
     * @param ids the rows to show, <code>null</code> to show them all again.
     */
    public static void setFilter(final SQLTable t, final Collection<? extends Number> ids) {
        final List<ListSQLRequest> toFire = new ArrayList<ListSQLRequest>();
        synchronized (FILTER) {
            if (ids == null) {
                FILTER.remove(t);
            } else {
                final Set<Integer> s = new LinkedHashSet<Integer>();
                for (final Number id : ids)
                    s.add(id.intValue());
                FILTER.put(t, Collections.unmodifiableSet(s));
            }
            for (final ListSQLRequest req : REQUESTS.keySet()) {
                if (req.getPrimaryTable() == t && req.isFilterEnabled())
                    toFire.add(req);
            }
        }
        for (final ListSQLRequest req : toFire)
            req.fireWhereChange();
    }

    private static Set<Integer> getFilter(final SQLTable t) {
        synchronized (FILTER) {
            return FILTER.get(t);
        }
    }

    private final SQLTable primaryTable;
    private final List<SQLField> fields;
    private boolean filterEnabled;
    private final PropertyChangeSupport supp;

    /**
     * @param primaryTable the table of the rows.
     * @param fields the fields to fetch besides the ID, as names or {@link SQLField}.
     */
    @SuppressWarnings("rawtypes")
    public ListSQLRequest(final SQLTable primaryTable, final List fields) {
        this.primaryTable = primaryTable;
        final List<SQLField> l = new ArrayList<SQLField>();
        if (fields != null) {
            for (final Object o : fields) {
                final SQLField f = o instanceof SQLField ? (SQLField) o : primaryTable.getField((String) o);
                if (!f.isKey() && !l.contains(f))
                    l.add(f);
            }
        }
        this.fields = Collections.unmodifiableList(l);
        this.filterEnabled = true;
        this.supp = new PropertyChangeSupport(this);
        synchronized (FILTER) {
            REQUESTS.put(this, Boolean.TRUE);
        }
    }

    public final SQLTable getPrimaryTable() {
        return this.primaryTable;
    }

    /**
     * @return the fields fetched besides the ID.
     */
    public final List<SQLField> getFields() {
        return this.fields;
    }

    public final synchronized boolean isFilterEnabled() {
        return this.filterEnabled;
    }

    /**
     * @param b <code>false</code> to ignore the application-wide filter.
     */
    public final void setFilterEnabled(final boolean b) {
        final boolean changed;
        synchronized (this) {
            changed = this.filterEnabled != b;
            this.filterEnabled = b;
        }
        if (changed && getFilter(this.primaryTable) != null)
            this.fireWhereChange();
    }

    public final void addWhereListener(final PropertyChangeListener l) {
        this.supp.addPropertyChangeListener(WHERE_PROP, l);
    }

    public final void removeWhereListener(final PropertyChangeListener l) {
        this.supp.removePropertyChangeListener(WHERE_PROP, l);
    }

    /**
     * Tells the listeners that the rows to show changed.
     */
    public final void fireWhereChange() {
        // null values: always fired
        this.supp.firePropertyChange(WHERE_PROP, null, null);
    }

    /**
     * @return the current rows.
     */
    public final List<SQLRowValues> getValues() {
        return this.getValues(null);
    }

    /**
     * @param w a restriction, may be <code>null</code> ; it may name other tables, which then join
     *        the select.
     * @return the ID and the fields of the matching rows, ordered by ID.
     */
    protected List<SQLRowValues> getValues(final Where w) {
        final SQLTable t = this.getPrimaryTable();
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelect(t.getKey());
        for (final SQLField f : this.fields)
            sel.addSelect(f);
        sel.addFrom(t);
        Where where = w;
        final Set<Integer> filter = this.isFilterEnabled() ? getFilter(t) : null;
        if (filter != null) {
            if (filter.isEmpty())
                return new ArrayList<SQLRowValues>();
            final Where filterW = new Where(t.getKey(), filter);
            where = where == null ? filterW : where.and(filterW);
        }
        if (where != null)
            sel.setWhere(where);
        sel.addFieldOrder(t.getKey());

        final List<SQLRow> rows = SQLRowListRSH.execute(sel, t);
        final List<SQLRowValues> res = new ArrayList<SQLRowValues>(rows.size());
        for (final SQLRow r : rows) {
            final SQLRowValues vals = new SQLRowValues(t);
            vals.setID(r.getID());
            for (final SQLField f : this.fields)
                vals.put(f.getName(), r.getObject(f.getName()));
            res.add(vals);
        }
        return res;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " on " + this.primaryTable + " " + this.fields;
    }
}
