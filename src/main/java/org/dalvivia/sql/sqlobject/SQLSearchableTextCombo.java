package org.dalvivia.sql.sqlobject;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.dalvivia.sql.model.SQLField;

/**
 * A {@link SQLTextCombo} whose list only shows the stored values containing the typed text.
 */
public class SQLSearchableTextCombo extends SQLTextCombo {

    private final boolean locked;
    private final KeyListener keyListener;
    private List<String> allValues;
    private Component listenedEditor;

    /**
     * @param locked <code>true</code> if, once some values are stored, only those can be chosen
     *        (text can still be typed while there's none).
     */
    public SQLSearchableTextCombo(final boolean locked) {
        super(true);
        this.locked = locked;
        this.allValues = Collections.emptyList();
        this.keyListener = new KeyAdapter() {
            @Override
            public void keyTyped(final KeyEvent e) {
                // after the text component has handled the key
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        filter();
                    }
                });
            }
        };
        this.listenedEditor = null;
        this.listenToEditor();
        // the look and feel may replace the editor
        this.addPropertyChangeListener("editor", new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                listenToEditor();
            }
        });
    }

    private void listenToEditor() {
        // null while JComboBox's constructor runs, or while a look and feel is uninstalled
        if (this.keyListener == null || this.getEditor() == null)
            return;
        final Component comp = this.getEditor().getEditorComponent();
        if (comp == this.listenedEditor)
            return;
        if (this.listenedEditor != null)
            this.listenedEditor.removeKeyListener(this.keyListener);
        this.listenedEditor = comp;
        comp.addKeyListener(this.keyListener);
    }

    /**
     * Reads the stored values at once, to know whether the text is locked.
     */
    @Override
    public void init(final SQLField f) {
        super.init(f);
        this.loadProposals();
    }

    @Override
    protected void proposalsLoaded(final List<String> values) {
        this.allValues = values;
        super.proposalsLoaded(values);
        if (this.locked && !values.isEmpty())
            this.setEditable(false);
    }

    private void filter() {
        if (!this.isEditable())
            return;
        final String text = this.getValue();
        final String search = text == null ? "" : text.trim().toLowerCase(Locale.FRENCH);
        final List<String> shown = new ArrayList<String>();
        for (final String v : this.allValues) {
            if (v.toLowerCase(Locale.FRENCH).contains(search))
                shown.add(v);
        }
        this.setProposals(shown);
        if (shown.isEmpty() || !this.isShowing())
            this.hidePopup();
        else
            this.showPopup();
    }
}
