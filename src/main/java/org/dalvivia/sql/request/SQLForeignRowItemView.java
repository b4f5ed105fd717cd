package org.dalvivia.sql.request;

/**
 * The editor of a foreign key.
 */
public interface SQLForeignRowItemView extends SQLRowItemView {

    /**
     * @return the id of the chosen row, -1 if none.
     */
    int getSelectedId();
}
