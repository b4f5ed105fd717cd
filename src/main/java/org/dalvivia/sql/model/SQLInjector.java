package org.dalvivia.sql.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the values of a new row of a table from a row of another (or the same) table. By default
 * a field takes the value of the source field of the same name and, between two different tables,
 * a foreign key to the source table takes the id of the source row. The key and the archive field
 * are never copied. {@link #map(String, String)} and {@link #skip(String)} change that for one
 * destination field. The fields not filled hold the defaults of a new row (those of the undefined
 * row, see {@link UndefinedRowValuesCache}).
 */
public class SQLInjector {

    private static final Map<List<SQLTable>, SQLInjector> INJECTORS = new HashMap<List<SQLTable>, SQLInjector>();

    /**
     * @param src the table of the source rows.
     * @param dest the table of the created values.
     * @return the injector from <code>src</code> to <code>dest</code>, the same for the same
     *         tables.
     */
    public static SQLInjector getInjector(SQLTable src, SQLTable dest) {
        synchronized (INJECTORS) {
            final List<SQLTable> key = Arrays.asList(src, dest);
            SQLInjector res = INJECTORS.get(key);
            if (res == null) {
                res = new SQLInjector(src, dest);
                INJECTORS.put(key, res);
            }
            return res;
        }
    }

    private final SQLTable src;
    private final SQLTable dest;
    // destination field -> source field
    private final Map<String, String> mappings = new LinkedHashMap<String, String>();
    private final Set<String> skipped = new HashSet<String>();

    private SQLInjector(SQLTable src, SQLTable dest) {
        this.src = src;
        this.dest = dest;
    }

    /**
     * The destination field <code>destField</code> takes the value of <code>srcField</code>.
     * 
     * @return this.
     */
    public synchronized SQLInjector map(String srcField, String destField) {
        this.src.getField(srcField);
        this.dest.getField(destField);
        this.skipped.remove(destField);
        this.mappings.put(destField, srcField);
        return this;
    }

    /**
     * The destination field <code>destField</code> is not filled (it keeps its default).
     * 
     * @return this.
     */
    public synchronized SQLInjector skip(String destField) {
        this.dest.getField(destField);
        this.mappings.remove(destField);
        this.skipped.add(destField);
        return this;
    }

    /**
     * @param id the id of a row of the source table.
     * @return new values (without id) of the destination table.
     */
    public SQLRowValues createRowValuesFrom(int id) {
        final SQLRow row = this.src.getRow(id);
        if (row == null)
            throw new IllegalArgumentException("Pas de ligne " + id + " dans " + this.src.getName());
        return this.createRowValuesFrom(row);
    }

    /**
     * @param row a row of the source table.
     * @return new values (without id) of the destination table.
     */
    public synchronized SQLRowValues createRowValuesFrom(SQLRow row) {
        if (row.getTable() != this.src)
            throw new IllegalArgumentException(row + " n'est pas une ligne de " + this.src.getName());
        final SQLRowValues res = UndefinedRowValuesCache.getInstance().getDefaultRowValues(this.dest);
        for (final SQLField f : this.dest.getFields()) {
            final String name = f.getName();
            if (f.isKey() || name.equals(SQLTable.ARCHIVE_NAME) || this.skipped.contains(name))
                continue;
            final String from = this.mappings.get(name);
            if (from != null)
                res.put(name, row.getObject(from));
            else if (this.src.contains(name))
                res.put(name, row.getObject(name));
            else if (this.src != this.dest && f.isForeignKey() && f.getForeignTable() == this.src)
                res.put(name, row.getID());
        }
        return res;
    }
}
