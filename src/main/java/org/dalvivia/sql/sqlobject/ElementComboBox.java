package org.dalvivia.sql.sqlobject;

import java.awt.BorderLayout;
import java.awt.Dialog.ModalityType;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.SQLTableEvent;
import org.dalvivia.sql.model.SQLTableModifiedListener;
import org.dalvivia.sql.request.ComboSQLRequest;
import org.dalvivia.ui.valuewrapper.ValueWrapper;
import org.dalvivia.utils.checks.ValidListener;
import org.dalvivia.utils.checks.ValidObject;

/**
 * A combo of the rows of a table (the target of the foreign key it edits), sorted by their text.
 * Its value is the id of the chosen row, <code>null</code> if none. The rows are read when the list
 * is first needed (popup or focus), and again when the table or the request changes.
 */
public class ElementComboBox extends JPanel implements ValueWrapper<Integer> {

    private static final String VALUE = "value";
    private static final int DEFAULT_COLUMNS = 30;

    private static final class Item {
        private final int id;
        private final String text;

        Item(final int id, final String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public String toString() {
            // an empty text would make a flat cell
            return this.text.length() == 0 ? " " : this.text;
        }
    }

    private final boolean withNone;
    private final Item none;
    private final JComboBox<Item> combo;
    // creates a row of the table with the form of its element
    private final JButton addButton;
    private SQLComponent addComp;
    // the button of the open creation dialog
    private JButton addOK;
    private final PropertyChangeListener requestListener;
    private final SQLTableModifiedListener tableListener;
    private ComboSQLRequest request;
    private boolean loaded;
    private boolean listening;
    // true while the value is set by code: the value event is fired once at the end
    private boolean setting;
    private Integer lastValue;

    public ElementComboBox() {
        this(true);
    }

    /**
     * @param withNone <code>true</code> if an empty choice (no row) is offered.
     */
    public ElementComboBox(final boolean withNone) {
        this(withNone, DEFAULT_COLUMNS);
    }

    /**
     * @param withNone <code>true</code> if an empty choice (no row) is offered.
     * @param columns the width of the combo in characters.
     */
    public ElementComboBox(final boolean withNone, final int columns) {
        super(new BorderLayout());
        this.setOpaque(false);
        this.withNone = withNone;
        this.none = new Item(-1, "");
        this.combo = new JComboBox<Item>();
        if (columns > 0)
            this.combo.setPrototypeDisplayValue(new Item(-1, "X".repeat(columns)));
        this.combo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                valueChanged();
            }
        });
        this.combo.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                ensureLoaded();
            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e) {
            }
        });
        this.combo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(final FocusEvent e) {
                ensureLoaded();
            }
        });
        this.add(this.combo, BorderLayout.CENTER);
        this.addButton = new JButton("+");
        this.addButton.setMargin(new Insets(0, 4, 0, 4));
        this.addButton.setVisible(false);
        this.addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showAddDialog();
            }
        });
        this.add(this.addButton, BorderLayout.EAST);
        this.addComp = null;
        this.addOK = null;
        this.requestListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                reload(false);
            }
        };
        this.tableListener = new SQLTableModifiedListener() {
            @Override
            public void tableModified(final SQLTableEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded)
                            reload(true);
                    }
                });
            }
        };
        this.request = null;
        this.loaded = false;
        this.listening = false;
        this.setting = false;
        this.lastValue = null;
        this.setItems(new ArrayList<Item>(), null);
    }

    /**
     * Makes this combo offer the rows of <code>t</code>, with no row chosen.
     * 
     * @param t the table, the target of the edited foreign key.
     */
    public void init(final SQLTable t) {
        this.stopListening();
        if (this.request != null)
            this.request.removePropertyChangeListener(this.requestListener);
        this.request = new ComboSQLRequest(t);
        this.request.addPropertyChangeListener(this.requestListener);
        this.addComp = null;
        final SQLElement addElem = this.getAddElement();
        this.addButton.setVisible(addElem != null);
        if (addElem != null)
            this.addButton.setToolTipText("Créer " + addElem.getSingularName());
        this.loaded = false;
        this.setItems(new ArrayList<Item>(), null);
        if (this.isDisplayable())
            this.startListening();
    }

    /**
     * @return the request giving the rows, <code>null</code> before {@link #init(SQLTable)}.
     */
    public final ComboSQLRequest getRequest() {
        return this.request;
    }

    private SQLElement getAddElement() {
        final Configuration conf = Configuration.getInstance();
        return this.request == null || conf == null ? null : conf.getDirectory().getElement(this.request.getPrimaryTable());
    }

    /**
     * @return the form creating a row of the table (the same each time), <code>null</code> if the
     *         table has no element.
     */
    public SQLComponent getAddComp() {
        if (this.addComp == null) {
            final SQLElement elem = this.getAddElement();
            if (elem == null)
                return null;
            this.addComp = elem.createComponent();
            this.addComp.uiInit();
            this.addComp.addValidListener(new ValidListener() {
                @Override
                public void validChange(final ValidObject src, final boolean newValue) {
                    if (addOK != null)
                        addOK.setEnabled(newValue);
                }
            });
        }
        return this.addComp;
    }

    // the form of getAddComp() in a dialog: the row created is chosen
    private void showAddDialog() {
        final SQLComponent comp = this.getAddComp();
        if (comp == null)
            return;
        final JDialog d = new JDialog(SwingUtilities.getWindowAncestor(this), "Créer " + this.getAddElement().getSingularName(), ModalityType.APPLICATION_MODAL);
        final JButton ok = new JButton("Créer");
        final JButton cancel = new JButton("Annuler");
        ok.setEnabled(comp.isValidated());
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final int id = comp.insert();
                if (id > request.getPrimaryTable().getUndefinedID()) {
                    d.dispose();
                    comp.resetValue();
                    setValue(id);
                }
            }
        });
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                d.dispose();
                comp.resetValue();
            }
        });
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        final JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        content.add(comp, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        d.setContentPane(content);
        this.addOK = ok;
        d.pack();
        d.setLocationRelativeTo(this);
        d.setVisible(true);
        this.addOK = null;
    }

    private void startListening() {
        if (!this.listening && this.request != null) {
            this.request.getPrimaryTable().addTableModifiedListener(this.tableListener);
            this.listening = true;
        }
    }

    private void stopListening() {
        if (this.listening) {
            this.request.getPrimaryTable().removeTableModifiedListener(this.tableListener);
            this.listening = false;
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        this.startListening();
        // the table may have changed while this wasn't displayed
        if (this.loaded)
            this.reload(true);
    }

    @Override
    public void removeNotify() {
        this.stopListening();
        super.removeNotify();
    }

    private void ensureLoaded() {
        if (!this.loaded && this.request != null)
            this.reload(true);
    }

    /**
     * Reads the rows again.
     * 
     * @param keepAbsent <code>true</code> to keep the chosen row even if it isn't read.
     */
    private void reload(final boolean keepAbsent) {
        if (this.request == null)
            return;
        final Collator collator = Collator.getInstance(Locale.FRENCH);
        final List<Item> items = new ArrayList<Item>();
        for (final SQLRow r : this.request.getRows())
            items.add(new Item(r.getID(), this.request.getText(r)));
        items.sort(new Comparator<Item>() {
            @Override
            public int compare(final Item o1, final Item o2) {
                return collator.compare(o1.text, o2.text);
            }
        });
        this.loaded = true;
        final Integer selected = this.getValue();
        this.setItems(items, keepAbsent ? selected : (this.find(items, selected) == null ? null : selected));
    }

    private Item find(final List<Item> items, final Integer id) {
        if (id == null)
            return null;
        for (final Item it : items) {
            if (it.id == id.intValue())
                return it;
        }
        return null;
    }

    private void setItems(final List<Item> items, final Integer selected) {
        this.setting = true;
        try {
            final DefaultComboBoxModel<Item> model = new DefaultComboBoxModel<Item>();
            if (this.withNone)
                model.addElement(this.none);
            for (final Item it : items)
                model.addElement(it);
            this.combo.setModel(model);
            this.select(selected);
        } finally {
            this.setting = false;
        }
        this.valueChanged();
    }

    // chooses the row, adding it to the items if it isn't there (e.g. archived or not loaded yet)
    private void select(final Integer id) {
        final DefaultComboBoxModel<Item> model = (DefaultComboBoxModel<Item>) this.combo.getModel();
        Item it = null;
        if (id != null && this.request != null && id.intValue() > this.request.getPrimaryTable().getUndefinedID()) {
            for (int i = 0; i < model.getSize() && it == null; i++) {
                if (model.getElementAt(i).id == id.intValue())
                    it = model.getElementAt(i);
            }
            if (it == null) {
                final SQLRow r = this.request.getPrimaryTable().getRow(id.intValue());
                if (r != null) {
                    it = new Item(r.getID(), this.request.getText(r));
                    model.addElement(it);
                }
            }
        }
        if (it != null)
            this.combo.setSelectedItem(it);
        else if (this.withNone)
            this.combo.setSelectedItem(this.none);
        else
            this.combo.setSelectedIndex(-1);
    }

    private void valueChanged() {
        if (this.setting)
            return;
        final Integer old = this.lastValue;
        this.lastValue = this.getValue();
        if (!Objects.equals(old, this.lastValue))
            this.firePropertyChange(VALUE, old, this.lastValue);
    }

    /**
     * @return the id of the chosen row, <code>null</code> if none.
     */
    @Override
    public Integer getValue() {
        final Item sel = (Item) this.combo.getSelectedItem();
        return sel == null || sel == this.none ? null : Integer.valueOf(sel.id);
    }

    /**
     * @param id the id of the row to choose, <code>null</code> or the undefined id for none.
     */
    @Override
    public void setValue(final Integer id) {
        this.setting = true;
        try {
            this.select(id);
        } finally {
            this.setting = false;
        }
        this.valueChanged();
    }

    @Override
    public void resetValue() {
        this.setValue(null);
    }

    /**
     * @return the id of the chosen row, -1 if none.
     */
    public final int getSelectedId() {
        final Integer val = this.getValue();
        return val == null ? -1 : val.intValue();
    }

    /**
     * @return the chosen row, <code>null</code> if none.
     */
    public final SQLRow getSelectedRow() {
        final Integer val = this.getValue();
        return val == null ? null : this.request.getPrimaryTable().getRow(val.intValue());
    }

    public final boolean isEmpty() {
        return this.getValue() == null;
    }

    @Override
    public void addValueListener(final PropertyChangeListener l) {
        this.addPropertyChangeListener(VALUE, l);
    }

    @Override
    public JComponent getComp() {
        return this;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        this.combo.setEnabled(enabled);
        this.addButton.setEnabled(enabled);
    }
}
