package org.dalvivia.sql;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.utils.CollectionMap;

/**
 * The fields that show a row of a table, e.g. in a combo or through a foreign key.
 */
public class ShowAs {

    private final Configuration conf;
    private final Map<String, List<String>> byTable = new HashMap<String, List<String>>();

    /**
     * @param conf its directory gives the fields of the tables without an entry here.
     */
    public ShowAs(final Configuration conf) {
        this.conf = conf;
    }

    /**
     * @param tableName a table name.
     * @param fields the fields showing its rows, foreign keys are shown by their own fields.
     */
    public void show(final String tableName, final List<String> fields) {
        this.byTable.put(tableName, new ArrayList<String>(fields));
    }

    public void show(final String tableName, final String... fields) {
        this.show(tableName, Arrays.asList(fields));
    }

    /**
     * @param t a table.
     * @return the fields showing its rows: the entry of this, else those of the element's
     *         {@link SQLElement#getShowAs()}, else the element's combo fields, else the fields that
     *         are neither the key nor the archive.
     */
    public List<String> getFields(final SQLTable t) {
        List<String> res = filter(t, this.byTable.get(t.getName()));
        if (res.isEmpty()) {
            final SQLElement elem = this.conf.getDirectory().getElement(t);
            if (elem != null) {
                final CollectionMap<String, String> elemShowAs = elem.getShowAs();
                if (elemShowAs != null)
                    res = filter(t, elemShowAs.get(null));
                if (res.isEmpty())
                    res = filter(t, elem.getComboFieldNames());
            }
        }
        if (res.isEmpty()) {
            for (final SQLField f : t.getFields()) {
                if (!f.isKey() && f != t.getArchiveField())
                    res.add(f.getName());
            }
        }
        return res;
    }

    private static List<String> filter(final SQLTable t, final Collection<String> fields) {
        final List<String> res = new ArrayList<String>();
        if (fields != null) {
            for (final String f : fields) {
                if (t.contains(f))
                    res.add(f);
            }
        }
        return res;
    }

    /**
     * @param r a row.
     * @return the values of {@link #getFields(SQLTable)} joined by a space, foreign keys replaced
     *         by the text of their row ("" for none).
     */
    public String toText(final SQLRowAccessor r) {
        return this.toText(r, this.getFields(r.getTable()));
    }

    /**
     * @param r a row.
     * @param fields fields of its table.
     * @return their values joined by a space, foreign keys replaced by the text of their row.
     */
    public String toText(final SQLRowAccessor r, final List<String> fields) {
        return this.toText(r, fields, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }

    private String toText(final SQLRowAccessor values, final List<String> fields, final Set<Object> shown) {
        final SQLTable t = values.getTable();
        // values lacking some fields are completed from the database
        SQLRowAccessor r = values;
        if (values instanceof SQLRowValues && ((SQLRowValues) values).hasID() && !values.getFields().containsAll(fields)) {
            final SQLRow row = t.getRow(values.getID());
            if (row != null)
                r = row;
        }
        // a row already being shown higher in the chain of foreign keys is not shown again
        final Object key = r instanceof SQLRow ? (t.getSQLName() + ":" + r.getID()).intern() : r;
        if (!shown.add(key))
            return "";
        final StringBuilder sb = new StringBuilder();
        for (final String fName : fields) {
            final SQLField f = t.getField(fName);
            final Object v = r.contains(fName) ? r.getObject(fName) : null;
            final String s;
            if (v instanceof SQLRowAccessor) {
                s = this.toText((SQLRowAccessor) v, this.getFields(((SQLRowAccessor) v).getTable()), shown);
            } else if (f.isForeignKey() && !f.isKey()) {
                final SQLTable foreignT = f.getForeignTable();
                if (v instanceof Number && ((Number) v).intValue() != foreignT.getUndefinedID()) {
                    final SQLRow foreignRow = foreignT.getRow(((Number) v).intValue());
                    s = foreignRow == null ? "" : this.toText(foreignRow, this.getFields(foreignT), shown);
                } else {
                    s = "";
                }
            } else {
                s = format(v);
            }
            if (s.length() > 0) {
                if (sb.length() > 0)
                    sb.append(' ');
                sb.append(s);
            }
        }
        shown.remove(key);
        return sb.toString();
    }

    private static String format(final Object v) {
        if (v == null)
            return "";
        else if (v instanceof Timestamp)
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format((Date) v);
        else if (v instanceof Time)
            return new SimpleDateFormat("HH:mm").format((Date) v);
        else if (v instanceof Date)
            return new SimpleDateFormat("dd/MM/yyyy").format((Date) v);
        else if (v instanceof Boolean)
            return ((Boolean) v).booleanValue() ? "oui" : "non";
        else if (v instanceof BigDecimal)
            return ((BigDecimal) v).toPlainString();
        else
            return v.toString().trim();
    }
}
