package org.dalvivia.sql.model;

/**
 * Code run with the connection bound to the current thread.
 */
public abstract class ConnectionHandlerNoSetup<T, X extends Exception> {

    public abstract T handle(SQLDataSource ds) throws X;
}
