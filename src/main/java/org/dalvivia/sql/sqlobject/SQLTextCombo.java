package org.dalvivia.sql.sqlobject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.ui.component.ITextCombo;
import org.dalvivia.ui.valuewrapper.ValueWrapper;

/**
 * A text combo proposing the values already stored in its field (read when the list is first
 * opened).
 */
public class SQLTextCombo extends ITextCombo implements ValueWrapper<String> {

    private SQLField field;
    private boolean loaded;

    public SQLTextCombo() {
        this(true);
    }

    /**
     * @param editable <code>true</code> if any text may be typed, <code>false</code> if only a
     *        proposal can be chosen.
     */
    public SQLTextCombo(final boolean editable) {
        super(editable);
        this.field = null;
        this.loaded = false;
        this.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                loadProposals();
            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e) {
            }
        });
    }

    /**
     * Binds this to the field whose stored values are proposed.
     * 
     * @param f a text field.
     */
    public void init(final SQLField f) {
        this.field = f;
        this.loaded = false;
    }

    /**
     * Reads the proposals, once.
     */
    protected final void loadProposals() {
        if (!this.loaded && this.field != null) {
            this.loaded = true;
            this.proposalsLoaded(this.getStoredValues());
        }
    }

    /**
     * Called with the values read by {@link #loadProposals()}.
     * 
     * @param values the distinct non-empty values of the field, sorted.
     */
    protected void proposalsLoaded(final List<String> values) {
        this.setProposals(values);
    }

    private List<String> getStoredValues() {
        final SQLTable t = this.field.getTable();
        final SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelect(this.field);
        sel.addGroupBy(this.field);
        sel.addFieldOrder(this.field);
        final List<String> res = new ArrayList<String>();
        for (final Object o : t.getDBSystemRoot().getDataSource().executeCol(sel.asString())) {
            if (o != null && o.toString().trim().length() > 0)
                res.add(o.toString());
        }
        return res;
    }
}
