/*
 * Unchecked exception thrown when a schema or table lookup by name finds nothing.
 */
package org.dalvivia.sql.model;

public class DBStructureItemNotFound extends RuntimeException {

    public DBStructureItemNotFound(String message) {
        super(message);
    }
}
