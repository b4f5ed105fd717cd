package org.dalvivia.utils.cc;

/**
 * An action run on an input.
 */
public abstract class IClosure<E> {

    public abstract void executeChecked(E input);
}
