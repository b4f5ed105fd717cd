package org.dalvivia.utils.checks;

/**
 * An object that can be valid or not, and tells its listeners when that changes.
 */
public interface ValidObject {

    void addValidListener(ValidListener l);

    boolean isValidated();
}
