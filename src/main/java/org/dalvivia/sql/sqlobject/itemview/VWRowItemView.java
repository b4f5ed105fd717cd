package org.dalvivia.sql.sqlobject.itemview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.request.SQLRowItemView;
import org.dalvivia.ui.valuewrapper.ValueWrapper;

/**
 * A view editing its field with a {@link ValueWrapper}.
 * 
 * @param <T> the type of value of the wrapper.
 */
public abstract class VWRowItemView<T> implements SQLRowItemView {

    private final ValueWrapper<T> wrapper;
    private SQLField field;

    protected VWRowItemView(final ValueWrapper<T> wrapper) {
        this.wrapper = wrapper;
        this.field = null;
    }

    public final ValueWrapper<T> getWrapper() {
        return this.wrapper;
    }

    @Override
    public void init(final SQLField field) {
        if (this.field != null)
            throw new IllegalStateException("Vue déjà liée à " + this.field);
        this.field = field;
    }

    public final SQLField getField() {
        return this.field;
    }

    @Override
    public final String getSQLName() {
        return this.field.getName();
    }

    @Override
    public JComponent getComp() {
        return this.wrapper.getComp();
    }

    @Override
    public void addValueListener(final PropertyChangeListener l) {
        this.wrapper.addValueListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                l.propertyChange(new PropertyChangeEvent(VWRowItemView.this, getSQLName(), evt.getOldValue(), evt.getNewValue()));
            }
        });
    }

    @Override
    public void resetValue() {
        this.wrapper.resetValue();
    }

    @Override
    public void show(final SQLRowAccessor r) {
        this.wrapper.setValue(this.fromSQL(r.getObject(this.getSQLName())));
    }

    @Override
    public void update(final SQLRowValues vals) {
        vals.put(this.getSQLName(), this.toSQL(this.wrapper.getValue()));
    }

    /**
     * @return <code>true</code> if the value is <code>null</code> or blank text.
     */
    @Override
    public boolean isEmpty() {
        final T val = this.wrapper.getValue();
        return val == null || (val instanceof String && ((String) val).trim().length() == 0);
    }

    @Override
    public void setEditable(final boolean b) {
        final JComponent comp = this.getComp();
        if (comp instanceof JTextComponent)
            ((JTextComponent) comp).setEditable(b);
        else
            comp.setEnabled(b);
    }

    /**
     * @param o a value of the field, as held by a row.
     * @return the value for the wrapper.
     */
    protected abstract T fromSQL(Object o);

    /**
     * @param val the value of the wrapper.
     * @return the value for the row.
     */
    protected Object toSQL(final T val) {
        return val;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " of " + this.field;
    }
}
