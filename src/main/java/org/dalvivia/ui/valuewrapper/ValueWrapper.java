package org.dalvivia.ui.valuewrapper;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * A component editing one value.
 */
public interface ValueWrapper<T> {

    T getValue();

    void setValue(T val);

    /**
     * Puts back the value of a new component.
     */
    void resetValue();

    /**
     * The listener receives a PropertyChangeEvent whose source is the component and whose new value
     * is the new value.
     */
    void addValueListener(PropertyChangeListener l);

    JComponent getComp();
}
