/*
 * Hands out JDBC connections to one database. Idle connections are kept on a stack for reuse, and
 * a new one is opened through DriverManager when the stack has no open one. useConnection binds a
 * connection to the calling thread while a handler runs. During that time getConnection returns
 * the bound connection and returnConnection leaves it alone, so nested run and execute calls share
 * it. Runnables queued with runAfterConnection run once the binding is released. The execute
 * helpers wrap run and turn SQLException into IllegalStateException.
 */
package org.dalvivia.sql.model;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * JDBC access to one database. Inside {@link #useConnection(ConnectionHandlerNoSetup)} every
 * statement of the thread uses the same connection (and so the same transaction).
 */
public class SQLDataSource {

    /**
     * Work done with a connection.
     */
    public static interface ConnectionUser<T> {
        T use(Connection c) throws SQLException;
    }

    private final String url;
    private final String user;
    private final String password;
    /**
     * Idle connections, used as a LIFO stack under their own lock and shared by all threads.
     */
    private final Deque<Connection> idle = new ArrayDeque<Connection>();
    /**
     * Set only by the outermost useConnection on a thread and cleared in its finally block.
     */
    private final ThreadLocal<Connection> bound = new ThreadLocal<Connection>();
    // run once the bound connection is released
    private final ThreadLocal<List<Runnable>> afterConnection = new ThreadLocal<List<Runnable>>();

    public SQLDataSource(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public final String getURL() {
        return this.url;
    }

    /**
     * @return the connection bound to this thread, or a free one that must be given back with
     *         {@link #returnConnection(Connection)}.
     */
    public final Connection getConnection() throws SQLException {
        final Connection c = this.bound.get();
        if (c != null)
            return c;
        // Closed connections popped from the stack are discarded, and the loop goes on until it
        // finds an open one or the stack is empty.
        synchronized (this.idle) {
            while (!this.idle.isEmpty()) {
                final Connection res = this.idle.pop();
                if (!res.isClosed())
                    return res;
            }
        }
        // The new connection is opened outside the lock, so other threads can take idle
        // connections meanwhile.
        return DriverManager.getConnection(this.url, this.user, this.password);
    }

    public final void returnConnection(Connection c) {
        // The bound connection is still in use by the enclosing useConnection, so it is not pushed
        // here; that call pushes it itself after unbinding.
        if (c == null || c == this.bound.get())
            return;
        synchronized (this.idle) {
            this.idle.push(c);
        }
    }

    /**
     * @return the connection bound to the current thread, <code>null</code> if none.
     */
    public final Connection getBoundConnection() {
        return this.bound.get();
    }

    public final <T> T run(ConnectionUser<T> u) throws SQLException {
        final Connection c = this.getConnection();
        try {
            return u.use(c);
        } finally {
            this.returnConnection(c);
        }
    }

    public final <T, X extends Exception> T useConnection(ConnectionHandlerNoSetup<T, X> h) throws X {
        // A nested call reuses the existing binding; only the outer call releases it and runs the
        // queued runnables.
        if (this.bound.get() != null)
            return h.handle(this);
        final Connection c;
        try {
            c = this.getConnection();
        } catch (SQLException e) {
            // The handler's exception type cannot carry a SQLException, so a failure to connect is
            // wrapped unchecked.
            throw new IllegalStateException("Impossible d'obtenir une connexion à " + this.url, e);
        }
        this.bound.set(c);
        try {
            return h.handle(this);
        } finally {
            // The unbinding must come before returnConnection, which otherwise would see the bound
            // connection and not push it back.
            this.bound.remove();
            this.returnConnection(c);
            final List<Runnable> after = this.afterConnection.get();
            // The list is cleared before it runs, and the connection is already unbound. A
            // runnable that calls runAfterConnection therefore runs its argument at once instead
            // of adding it to this list.
            this.afterConnection.remove();
            if (after != null) {
                // The runnables run in the order they were queued; one that throws stops the rest.
                for (final Runnable r : after)
                    r.run();
            }
        }
    }

    /**
     * Runs <code>r</code> once the connection bound to this thread is released, i.e. after its
     * transaction ; at once if none is bound.
     */
    public final void runAfterConnection(final Runnable r) {
        // With no binding there is no pending transaction to wait for.
        if (this.bound.get() == null) {
            r.run();
        } else {
            List<Runnable> l = this.afterConnection.get();
            if (l == null) {
                l = new ArrayList<Runnable>();
                this.afterConnection.set(l);
            }
            l.add(r);
        }
    }

    private <T> T runUnchecked(final String sql, ConnectionUser<T> u) {
        try {
            return this.run(u);
        } catch (SQLException e) {
            throw new IllegalStateException("Erreur lors de l'exécution de " + sql, e);
        }
    }

    public final Object execute(final String sql) {
        return this.runUnchecked(sql, new ConnectionUser<Object>() {
            @Override
            public Object use(Connection c) throws SQLException {
                try (final Statement stmt = c.createStatement()) {
                    // When the statement yields a result set, its rows are not read and null is
                    // returned; otherwise the update count is returned as an Integer.
                    if (stmt.execute(sql))
                        return null;
                    return stmt.getUpdateCount();
                }
            }
        });
    }

    public final Object execute(final String sql, final ResultSetHandler<?> h) {
        return this.runUnchecked(sql, new ConnectionUser<Object>() {
            @Override
            public Object use(Connection c) throws SQLException {
                // The statement and result set close after the handler returns, so the handler
                // must copy out what it needs.
                try (final Statement stmt = c.createStatement(); final ResultSet rs = stmt.executeQuery(sql)) {
                    return h.handle(rs);
                }
            }
        });
    }

    /**
     * @return the values of the first column.
     */
    @SuppressWarnings("rawtypes")
    public final List executeCol(String sql) {
        return (List) this.execute(sql, new ResultSetHandler<List<Object>>() {
            @Override
            public List<Object> handle(ResultSet rs) throws SQLException {
                final List<Object> res = new ArrayList<Object>();
                // getObject(1) keeps the driver's Java type, and an empty result gives an empty
                // list.
                while (rs.next())
                    res.add(rs.getObject(1));
                return res;
            }
        });
    }

    /**
     * @return the first column of the first row, <code>null</code> if none.
     */
    public final Object executeScalar(String sql) {
        return this.execute(sql, new ResultSetHandler<Object>() {
            @Override
            public Object handle(ResultSet rs) throws SQLException {
                // Rows after the first are ignored.
                return rs.next() ? rs.getObject(1) : null;
            }
        });
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " " + this.url;
    }
}
