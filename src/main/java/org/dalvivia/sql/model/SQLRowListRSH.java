/*
 * Turns each result row of a select into an SQLRow whose values are preloaded from that result
 * row, so reading fields already selected needs no further query.
 */
package org.dalvivia.sql.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Reads the rows of a table from the result of a select.
 */
public class SQLRowListRSH implements ResultSetHandler<List<SQLRow>> {

    /**
     * The select is not used; the handler only needs the table.
     */
    public static ResultSetHandler<List<SQLRow>> createFromSelect(SQLSelect sel, SQLTable t) {
        return new SQLRowListRSH(t);
    }

    @SuppressWarnings("unchecked")
    public static List<SQLRow> execute(SQLSelect sel, SQLTable t) {
        return (List<SQLRow>) t.getDBSystemRoot().getDataSource().execute(sel.asString(), createFromSelect(sel, t));
    }

    private final SQLTable table;

    private SQLRowListRSH(SQLTable t) {
        this.table = t;
    }

    @Override
    public List<SQLRow> handle(ResultSet rs) throws SQLException {
        final List<SQLRow> res = new ArrayList<SQLRow>();
        while (rs.next()) {
            final Map<String, Object> values = SQLRow.readValues(rs, this.table);
            // The key column must be among the selected ones, as its value is read as a Number to
            // make the id.
            res.add(new SQLRow(this.table, ((Number) values.get(SQLTable.KEY_NAME)).intValue(), values));
        }
        return res;
    }
}
