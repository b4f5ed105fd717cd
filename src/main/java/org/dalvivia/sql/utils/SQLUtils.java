/*
 * Runs database work in a single transaction on the connection that the data source binds to the
 * current thread. executeAtomic turns auto-commit off only if it was on, so the outermost call
 * owns the transaction: it commits on success, rolls back on any exception and restores
 * auto-commit. Nested calls just run inside the running transaction. The SQLFactory overload wraps
 * a plain factory in the same handler.
 */
package org.dalvivia.sql.utils;

import java.sql.Connection;
import java.sql.SQLException;

import org.dalvivia.sql.model.ConnectionHandlerNoSetup;
import org.dalvivia.sql.model.SQLDataSource;

public class SQLUtils {

    public static interface SQLFactory<T> {
        T create() throws SQLException;
    }

    /**
     * Runs <code>h</code> in one transaction on the connection bound to the thread. Nested calls
     * join the running transaction.
     */
    public static <T, X extends Exception> T executeAtomic(final SQLDataSource ds, final ConnectionHandlerNoSetup<T, X> h) throws X {
        return ds.useConnection(new ConnectionHandlerNoSetup<T, X>() {
            @Override
            public T handle(SQLDataSource ds) throws X {
                final Connection c = ds.getBoundConnection();
                final boolean begin;
                try {
                    // If auto-commit is already off, an enclosing call started the transaction, so
                    // this one neither commits nor rolls back.
                    begin = c.getAutoCommit();
                    if (begin)
                        c.setAutoCommit(false);
                } catch (SQLException e) {
                    throw new IllegalStateException("Impossible de commencer la transaction", e);
                }
                if (!begin)
                    return h.handle(ds);
                boolean ok = false;
                try {
                    final T res = h.handle(ds);
                    commit(c);
                    ok = true;
                    return res;
                } finally {
                    try {
                        if (!ok)
                            c.rollback();
                        // Errors while rolling back or restoring auto-commit are only printed, so
                        // they don't replace the handler's exception or result.
                        c.setAutoCommit(true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static void commit(final Connection c) {
        try {
            c.commit();
        } catch (SQLException e) {
            throw new IllegalStateException("Impossible de valider la transaction", e);
        }
    }

    public static <T> T executeAtomic(final SQLDataSource ds, final SQLFactory<T> factory) throws SQLException {
        return executeAtomic(ds, new ConnectionHandlerNoSetup<T, SQLException>() {
            @Override
            public T handle(SQLDataSource ds) throws SQLException {
                return factory.create();
            }
        });
    }
}
