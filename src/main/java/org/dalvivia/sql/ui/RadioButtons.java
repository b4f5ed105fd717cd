package org.dalvivia.sql.ui;

import java.util.Collections;

import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.request.ComboSQLRequest;
import org.dalvivia.ui.component.JRadioButtons;

/**
 * One radio button per row of a small table (the target of the foreign key it edits), in id order.
 * Its value is the id of the chosen row, <code>null</code> if none.
 */
public class RadioButtons extends JRadioButtons<Integer> {

    private ComboSQLRequest request;

    public RadioButtons() {
        super(Collections.<Integer, String> emptyMap());
        this.request = null;
    }

    /**
     * Creates the buttons of the rows of <code>t</code>, none chosen.
     * 
     * @param t the table, the target of the edited foreign key.
     */
    public void init(final SQLTable t) {
        this.removeButtons();
        this.request = new ComboSQLRequest(t);
        for (final SQLRow r : this.request.getRows())
            this.addButton(r.getID(), this.request.getText(r));
        this.revalidate();
        this.repaint();
        this.setValue(null);
    }

    /**
     * @param id the id of the row to choose, <code>null</code> or the undefined id for none. A row
     *        without button (e.g. archived) gets one.
     */
    @Override
    public void setValue(final Integer id) {
        if (id != null && !this.hasButton(id) && this.request != null && id.intValue() > this.request.getPrimaryTable().getUndefinedID()) {
            final SQLRow r = this.request.getPrimaryTable().getRow(id.intValue());
            if (r != null) {
                this.addButton(id, this.request.getText(r));
                this.revalidate();
            }
        }
        super.setValue(id);
    }
}
