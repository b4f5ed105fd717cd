package org.dalvivia.utils.checks;

public interface ValidListener {

    /**
     * Called when the validity of <code>src</code> changes.
     */
    void validChange(ValidObject src, boolean newValue);
}
