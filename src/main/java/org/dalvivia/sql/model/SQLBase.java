package org.dalvivia.sql.model;

/**
 * The database, as seen by the code: tables are looked up along the system root's path.
 */
public class SQLBase {

    private final DBSystemRoot sysRoot;

    SQLBase(DBSystemRoot sysRoot) {
        this.sysRoot = sysRoot;
    }

    public final SQLDataSource getDataSource() {
        return this.sysRoot.getDataSource();
    }

    public final SQLTable getTable(String name) {
        final SQLTable res = this.sysRoot.findTable(name);
        if (res == null)
            throw new DBStructureItemNotFound("Pas de table " + name + " dans " + this.sysRoot.getRootPath());
        return res;
    }

    /**
     * @param qualifiedName "TABLE.FIELD".
     */
    public final SQLField getField(String qualifiedName) {
        final int dot = qualifiedName.indexOf('.');
        return this.getTable(qualifiedName.substring(0, dot)).getField(qualifiedName.substring(dot + 1));
    }

    /**
     * Fills a SQL pattern: %f is replaced by the quoted name of a table, %n by the quoted name of a
     * field, %% by %.
     */
    public final String quote(String pattern, Object... params) {
        final StringBuilder sb = new StringBuilder();
        int p = 0;
        for (int i = 0; i < pattern.length(); i++) {
            final char c = pattern.charAt(i);
            if (c == '%' && i + 1 < pattern.length()) {
                final char k = pattern.charAt(++i);
                if (k == 'f')
                    sb.append(((SQLTable) params[p++]).getSQLName());
                else if (k == 'n')
                    sb.append(((SQLField) params[p++]).getQuotedName());
                else if (k == '%')
                    sb.append('%');
                else
                    throw new IllegalArgumentException("Unknown %" + k + " in " + pattern);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String quoteIdentifier(String id) {
        return '"' + id.replace("\"", "\"\"") + '"';
    }

    public static String quoteString(String s) {
        return '\'' + s.replace("'", "''") + '\'';
    }
}
