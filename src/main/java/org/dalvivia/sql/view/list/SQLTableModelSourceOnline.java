package org.dalvivia.sql.view.list;

import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.request.ListSQLRequest;

/**
 * What a list shows: the rows of a request and its columns, one per field of the request at the
 * start. The column list can be changed, e.g. to add computed columns.
 */
public class SQLTableModelSourceOnline {

    private final ListSQLRequest req;
    private final List<SQLTableModelColumn> columns;

    public SQLTableModelSourceOnline(final ListSQLRequest req) {
        this.req = req;
        this.columns = new ArrayList<SQLTableModelColumn>();
        for (final SQLField f : req.getFields())
            this.columns.add(new FieldColumn(f));
    }

    public final ListSQLRequest getReq() {
        return this.req;
    }

    public final SQLTable getPrimaryTable() {
        return this.req.getPrimaryTable();
    }

    /**
     * @return the columns, mutable.
     */
    public final List<SQLTableModelColumn> getColumns() {
        return this.columns;
    }

    /**
     * The value of a cell, the texts of foreign rows being shared by the cells of one load.
     * 
     * @param col a column.
     * @param r a row.
     * @param foreignTexts the texts of the foreign rows already shown.
     * @return the value of the cell.
     */
    static Object show(final SQLTableModelColumn col, final SQLRowAccessor r, final Map<SQLRow, String> foreignTexts) {
        if (col instanceof FieldColumn)
            return ((FieldColumn) col).show(r, foreignTexts);
        else
            return col.show(r);
    }

    /**
     * The column of a field: its value, or for a foreign key the text of the referenced row.
     */
    private static final class FieldColumn extends SQLTableModelColumn {

        private static Class<?> getValueClass(final SQLField f) {
            if (f.isForeignKey())
                return String.class;
            final Class<?> c = f.getJavaType();
            // a Time is a java.util.Date but must not be shown as a date
            return c == Time.class ? Object.class : c;
        }

        private final SQLField field;

        FieldColumn(final SQLField f) {
            super(Configuration.getInstance().getFieldLabel(f), getValueClass(f));
            this.field = f;
        }

        @Override
        public Object show(final SQLRowAccessor r) {
            return this.show(r, new HashMap<SQLRow, String>());
        }

        Object show(final SQLRowAccessor r, final Map<SQLRow, String> foreignTexts) {
            final Object v = r.getObject(this.field.getName());
            if (!this.field.isForeignKey())
                return v;
            if (v instanceof SQLRowAccessor)
                return Configuration.getInstance().getShowAs().toText((SQLRowAccessor) v);
            final SQLTable foreignT = this.field.getForeignTable();
            if (!(v instanceof Number) || ((Number) v).intValue() == foreignT.getUndefinedID())
                return "";
            final SQLRow foreignR = new SQLRow(foreignT, ((Number) v).intValue());
            String res = foreignTexts.get(foreignR);
            if (res == null) {
                res = foreignR.exists() ? Configuration.getInstance().getShowAs().toText(foreignR) : "";
                foreignTexts.put(foreignR, res);
            }
            return res;
        }
    }
}
