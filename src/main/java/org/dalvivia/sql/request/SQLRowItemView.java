package org.dalvivia.sql.request;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;

/**
 * The editor of one field in a form.
 */
public interface SQLRowItemView {

    /**
     * Binds this view to its field, called once by the form before any other method.
     * 
     * @param field the edited field.
     */
    void init(SQLField field);

    /**
     * @return the name of the edited field.
     */
    String getSQLName();

    /**
     * @return the component to add to a panel.
     */
    JComponent getComp();

    /**
     * The listener receives a PropertyChangeEvent whose source is this view and whose new value is
     * the new value.
     */
    void addValueListener(PropertyChangeListener l);

    /**
     * Puts back the value of a new editor.
     */
    void resetValue();

    /**
     * Shows the value of the field in <code>r</code>, which must contain it.
     */
    void show(SQLRowAccessor r);

    /**
     * Puts the value of the editor in <code>vals</code>.
     */
    void update(SQLRowValues vals);

    /**
     * @return <code>true</code> if no value is entered.
     */
    boolean isEmpty();

    void setEditable(boolean b);
}
