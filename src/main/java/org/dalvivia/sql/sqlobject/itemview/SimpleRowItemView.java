package org.dalvivia.sql.sqlobject.itemview;

import java.util.Calendar;

import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.ui.valuewrapper.ValueWrapper;

/**
 * A view whose wrapper takes the values of the field as they are (text for a text field, date for
 * a date field...).
 * 
 * @param <T> the type of value of the wrapper.
 */
public class SimpleRowItemView<T> extends VWRowItemView<T> {

    public SimpleRowItemView(final ValueWrapper<T> wrapper) {
        super(wrapper);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T fromSQL(final Object o) {
        final Object res;
        if (o instanceof SQLRowAccessor)
            res = ((SQLRowAccessor) o).getID();
        else if (o instanceof Calendar)
            res = ((Calendar) o).getTime();
        else if (o != null && this.getField().getJavaType() == String.class)
            res = o.toString();
        else
            res = o;
        return (T) res;
    }
}
