/*
 * Receives each SQLTableEvent that SQLTable.fire passes to registered listeners.
 */
package org.dalvivia.sql.model;

public interface SQLTableModifiedListener {

    void tableModified(SQLTableEvent evt);
}
