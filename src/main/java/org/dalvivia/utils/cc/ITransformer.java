package org.dalvivia.utils.cc;

/**
 * A function from E to T.
 */
public abstract class ITransformer<E, T> {

    public abstract T transformChecked(E input);
}
