package org.dalvivia.sql.element;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.dalvivia.sql.element.SQLComponent.Mode;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.request.SQLRowItemView;
import org.dalvivia.ui.TitledSeparator;
import org.dalvivia.utils.checks.ValidListener;
import org.dalvivia.utils.checks.ValidObject;

/**
 * The view of a private foreign key: the form of the referenced row, inside the form of its owner.
 * The private row is created, modified, or archived (when removed) with the owner. Unless the field
 * is required, a button creates or removes it; a new owner has none.
 */
public class ElementSQLObject extends JPanel implements SQLRowItemView {

    private static final String VALUE = "value";

    private final BaseSQLComponent owner;
    private final SQLElement element;
    private SQLField field;
    private BaseSQLComponent child;
    private JPanel holder;
    private JButton button;
    private boolean required;
    private boolean decorated;
    private boolean separator;
    private boolean created;
    // the id of the private row, -1 if none
    private int currentID;

    /**
     * @param owner the form of the owner.
     * @param element the element of the private rows.
     */
    ElementSQLObject(final BaseSQLComponent owner, final SQLElement element) {
        super(new BorderLayout());
        this.setOpaque(false);
        this.owner = owner;
        this.element = element;
        this.field = null;
        this.child = null;
        this.required = false;
        this.decorated = true;
        this.separator = true;
        this.created = false;
        this.currentID = -1;
    }

    /**
     * Set before {@link #init(SQLField)}.
     * 
     * @param required <code>true</code> if the private row always exists (no button).
     * @param decorated <code>false</code> to show the form without border.
     * @param separator <code>false</code> to show no title line.
     */
    final void setOptions(final boolean required, final boolean decorated, final boolean separator) {
        this.required = required;
        this.decorated = decorated;
        this.separator = separator;
    }

    @Override
    public void init(final SQLField f) {
        if (this.field != null)
            throw new IllegalStateException("Vue déjà liée à " + this.field);
        this.field = f;
        final SQLComponent comp = this.element.createComponent();
        if (!(comp instanceof BaseSQLComponent))
            throw new IllegalStateException("Le formulaire de " + this.element.getTable().getName() + " n'est pas un BaseSQLComponent");
        this.child = (BaseSQLComponent) comp;
        this.child.setSQLParent(this.owner);
        this.child.setMode(this.owner.getMode());
        this.child.uiInit();
        this.child.addValidListener(new ValidListener() {
            @Override
            public void validChange(final ValidObject src, final boolean newValue) {
                fireValueChange();
            }
        });

        final JPanel header = new JPanel(new GridBagLayout());
        header.setOpaque(false);
        final GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        if (this.separator) {
            c.weightx = 1;
            header.add(new TitledSeparator(this.owner.getLabelFor(f.getName())), c);
            c.gridx++;
        }
        this.button = new JButton();
        this.button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                setCreated(!created);
            }
        });
        if (!this.required) {
            c.weightx = this.separator ? 0 : 1;
            c.fill = GridBagConstraints.NONE;
            header.add(this.button, c);
        }
        if (header.getComponentCount() > 0)
            this.add(header, BorderLayout.NORTH);

        this.holder = new JPanel(new BorderLayout());
        this.holder.setOpaque(false);
        this.holder.add(this.child, BorderLayout.CENTER);
        if (this.decorated)
            this.holder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        this.add(this.holder, BorderLayout.CENTER);
        this.created = !this.required;
        this.setCreated(this.required);
    }

    @Override
    public final String getSQLName() {
        return this.field.getName();
    }

    @Override
    public JComponent getComp() {
        return this;
    }

    /**
     * @return the form of the private row.
     */
    public SQLComponent getSQLChild() {
        return this.child;
    }

    /**
     * @param b <code>true</code> if the private row exists (it is created with the owner if
     *        needed), <code>false</code> if it doesn't (the foreign key is emptied and a former row
     *        archived when the owner is saved).
     */
    public void setCreated(final boolean b) {
        if (b == this.created)
            return;
        this.created = b;
        this.holder.setVisible(b);
        this.button.setText(b ? "Supprimer" : "Créer");
        this.revalidate();
        this.repaint();
        this.fireValueChange();
    }

    private void fireValueChange() {
        // the old value is null for the event to be always fired
        this.firePropertyChange(VALUE, null, Boolean.valueOf(this.created));
    }

    /**
     * The event's new value is <code>true</code> if the private row exists. It is also fired when
     * the validity of the private form changes.
     */
    @Override
    public void addValueListener(final PropertyChangeListener l) {
        this.addPropertyChangeListener(VALUE, l);
    }

    @Override
    public void resetValue() {
        this.currentID = -1;
        this.child.select(null);
        this.setCreated(this.required);
    }

    @Override
    public void show(final SQLRowAccessor r) {
        final Object val = r.getObject(this.getSQLName());
        final int undefID = this.field.getForeignTable().getUndefinedID();
        if (val instanceof SQLRowAccessor) {
            final SQLRowAccessor sub = (SQLRowAccessor) val;
            this.currentID = sub.getID() > undefID ? sub.getID() : -1;
            this.child.select(sub);
            this.setCreated(true);
        } else if (val instanceof Number && ((Number) val).intValue() > undefID) {
            this.currentID = ((Number) val).intValue();
            this.child.select(this.currentID);
            this.setCreated(true);
        } else {
            this.currentID = -1;
            this.child.select(null);
            this.setCreated(this.required);
        }
    }

    @Override
    public void update(final SQLRowValues vals) {
        if (this.created) {
            final SQLRowValues childVals = this.child.createValues(this.currentID < 0);
            if (this.currentID >= 0)
                childVals.setID(this.currentID);
            vals.put(this.getSQLName(), childVals);
        } else {
            vals.put(this.getSQLName(), this.field.getForeignTable().getUndefinedID());
        }
    }

    final void collectArchives(final Map<SQLRow, SQLElement> res) {
        if (!this.created && this.currentID >= 0)
            res.put(new SQLRow(this.field.getForeignTable(), this.currentID), this.element);
        else if (this.created)
            this.child.collectArchives(res);
    }

    // the owner was saved
    final void stored(final SQLRow ownerRow) {
        final int id = ownerRow.getInt(this.getSQLName());
        this.currentID = id > this.field.getForeignTable().getUndefinedID() ? id : -1;
        if (this.currentID >= 0)
            this.child.stored(new SQLRow(this.field.getForeignTable(), this.currentID));
    }

    /**
     * @return <code>true</code> if the private row doesn't exist.
     */
    @Override
    public boolean isEmpty() {
        return !this.created;
    }

    final boolean isSubValid() {
        return !this.created || this.child.isValidated();
    }

    final String getSubValidationText() {
        return this.child.getValidationText();
    }

    final void setChildMode(final Mode mode) {
        this.child.setMode(mode);
    }

    @Override
    public void setEditable(final boolean b) {
        this.child.setEditable(b);
        this.button.setEnabled(b);
    }
}
