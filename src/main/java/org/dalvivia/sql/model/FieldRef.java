package org.dalvivia.sql.model;

/**
 * A reference to a column usable in SQL.
 */
public interface FieldRef {

    /**
     * @return the quoted reference, e.g. "MISSION"."ID".
     */
    String getFieldRef();

    SQLTable getTable();
}
