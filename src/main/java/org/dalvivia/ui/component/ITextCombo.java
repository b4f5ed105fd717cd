package org.dalvivia.ui.component;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.dalvivia.ui.valuewrapper.ValueWrapper;

/**
 * A combo offering proposals. When editable its value is the text typed in it, otherwise the chosen
 * proposal.
 */
public class ITextCombo extends JComboBox<String> implements ValueWrapper<String> {

    private static final String VALUE = "value";

    private final DocumentListener docListener;
    private JTextComponent textComp;
    // true while the value is set by code: the value event is fired once at the end
    private boolean setting;
    private String lastValue;

    /**
     * @param editable <code>true</code> if any text may be typed, <code>false</code> if only a
     *        proposal can be chosen.
     */
    public ITextCombo(final boolean editable) {
        super(new DefaultComboBoxModel<String>());
        this.setting = false;
        this.docListener = new DocumentListener() {
            @Override
            public void insertUpdate(final DocumentEvent e) {
                valueChanged();
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                valueChanged();
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                valueChanged();
            }
        };
        this.setEditable(editable);
        this.listenToEditor();
        // the look and feel may replace the editor
        this.addPropertyChangeListener("editor", new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                listenToEditor();
            }
        });
        this.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                valueChanged();
            }
        });
        this.lastValue = this.getValue();
    }

    private void listenToEditor() {
        final ComboBoxEditor editor = this.getEditor();
        // null while a look and feel is uninstalled, the next one sets its editor
        if (editor == null)
            return;
        final JTextComponent comp = (JTextComponent) editor.getEditorComponent();
        if (comp == this.textComp)
            return;
        if (this.textComp != null)
            this.textComp.getDocument().removeDocumentListener(this.docListener);
        this.textComp = comp;
        this.textComp.getDocument().addDocumentListener(this.docListener);
    }

    private void valueChanged() {
        // textComp is null while JComboBox's constructor runs
        if (this.setting || this.textComp == null)
            return;
        final String old = this.lastValue;
        this.lastValue = this.getValue();
        if (!Objects.equals(old, this.lastValue))
            this.firePropertyChange(VALUE, old, this.lastValue);
    }

    /**
     * The editor's text is replaced when a proposal is chosen: one value event instead of two (the
     * text cleared, then the new text).
     */
    @Override
    public void configureEditor(final ComboBoxEditor editor, final Object item) {
        final boolean wasSetting = this.setting;
        this.setting = true;
        try {
            super.configureEditor(editor, item);
        } finally {
            this.setting = wasSetting;
        }
        this.valueChanged();
    }

    /**
     * Fills the proposals from the cache.
     */
    public void initCache(final ITextComboCache cache) {
        this.setProposals(cache.getValues());
    }

    /**
     * Replaces the proposals, keeping the value.
     */
    protected void setProposals(final List<String> proposals) {
        final String current = this.getValue();
        this.setting = true;
        try {
            final DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new Vector<String>(proposals));
            model.setSelectedItem(null);
            this.setModel(model);
            this.applyValue(current);
        } finally {
            this.setting = false;
        }
        this.valueChanged();
    }

    private void applyValue(final String val) {
        if (this.isEditable()) {
            this.setSelectedItem(val);
            this.textComp.setText(val == null ? "" : val);
        } else {
            // a value that is not proposed (e.g. read from the database) is added so it can be shown
            if (val != null && !this.isProposed(val))
                this.addItem(val);
            this.setSelectedItem(val);
        }
    }

    private boolean isProposed(final String val) {
        for (int i = 0; i < this.getItemCount(); i++) {
            if (val.equals(this.getItemAt(i)))
                return true;
        }
        return false;
    }

    @Override
    public String getValue() {
        if (this.isEditable())
            return this.textComp.getText();
        final Object sel = this.getSelectedItem();
        return sel == null ? null : sel.toString();
    }

    @Override
    public void setValue(final String val) {
        this.setting = true;
        try {
            this.applyValue(val);
        } finally {
            this.setting = false;
        }
        this.valueChanged();
    }

    @Override
    public void resetValue() {
        this.setValue(null);
    }

    @Override
    public void addValueListener(final PropertyChangeListener l) {
        this.addPropertyChangeListener(VALUE, l);
    }

    @Override
    public JComponent getComp() {
        return this;
    }
}
