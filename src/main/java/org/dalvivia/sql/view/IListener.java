package org.dalvivia.sql.view;

/**
 * Told of the row selected in a list.
 */
public interface IListener {

    /**
     * @param id the ID of the selected row, -1 when the selection is cleared.
     * @param field the index of the selected column, -1 if none.
     */
    void selectionId(int id, int field);
}
