/*
 * Builds the form of an element in one of three modes and drives its buttons from the form's
 * validation state. The constructor creates and initializes the component, wraps it in a scroll
 * pane and adds save, delete and cancel buttons according to the mode. A listener on the
 * validationText property updates the buttons as values change. selectionId loads a row; save and
 * delete act through the component and the element, and close disposes the enclosing window once
 * an action succeeds.
 */
package org.dalvivia.sql.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.utils.ExceptionHandler;

/**
 * The form of an element with its buttons: create a row, or modify, delete or view an existing one.
 * The buttons close the window holding the panel once done; a failed save keeps it open with its
 * values.
 */
public class EditPanel extends JPanel {

    public static enum EditMode {
        CREATION, MODIFICATION, READONLY
    }

    private static SQLComponent.Mode toComponentMode(final EditMode mode) {
        switch (mode) {
        case CREATION:
            return SQLComponent.Mode.INSERTION;
        case MODIFICATION:
            return SQLComponent.Mode.MODIFICATION;
        default:
            return SQLComponent.Mode.READ_ONLY;
        }
    }

    private final SQLElement element;
    private final EditMode mode;
    private final SQLComponent component;
    // Ajouter or Enregistrer, null in READONLY
    private final JButton saveBtn;
    // only in MODIFICATION
    private final JButton deleteBtn;
    /**
     * Stays -1 until selectionId is called; hasRow counts an id of 0 or less as no row, so in
     * MODIFICATION the buttons stay disabled until a row is loaded.
     */
    private int selectedID = -1;

    public EditPanel(final SQLElement element, final EditMode mode) {
        super(new BorderLayout());
        this.element = element;
        this.mode = mode;
        this.component = element.createComponent();
        this.component.uiInit();
        this.component.setMode(toComponentMode(mode));

        final JScrollPane scroll = new JScrollPane(this.component);
        scroll.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        this.add(scroll, BorderLayout.CENTER);

        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (mode == EditMode.READONLY) {
            this.saveBtn = null;
        } else {
            this.saveBtn = new JButton(mode == EditMode.CREATION ? "Ajouter" : "Enregistrer");
            this.saveBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    save();
                }
            });
            buttons.add(this.saveBtn);
        }
        if (mode == EditMode.MODIFICATION) {
            this.deleteBtn = new JButton("Supprimer");
            this.deleteBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    delete();
                }
            });
            buttons.add(this.deleteBtn);
        } else {
            this.deleteBtn = null;
        }
        final JButton cancelBtn = new JButton(mode == EditMode.READONLY ? "Fermer" : "Annuler");
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        buttons.add(cancelBtn);
        this.add(buttons, BorderLayout.SOUTH);

        // the tooltip tells what is missing, which changes with every value
        this.component.addPropertyChangeListener("validationText", new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                // Validation changes may be fired off the event thread; the buttons are only
                // touched on it, either directly or through invokeLater.
                if (SwingUtilities.isEventDispatchThread())
                    updateButtons();
                else
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            updateButtons();
                        }
                    });
            }
        });
        // Sets the first state: in MODIFICATION both buttons start disabled, since no row is
        // selected yet.
        this.updateButtons();
    }

    /**
     * Loads a row into the form.
     * 
     * @param id the ID of the row.
     */
    public void selectionId(final int id) {
        this.selectedID = id;
        // The id is stored before select, so updateButtons, whether called below or by validation
        // events that select may fire, already sees the row.
        this.component.select(id);
        this.updateButtons();
    }

    private boolean hasRow() {
        // In CREATION there is always a row to fill; in the other modes only a selected id above 0
        // counts, so the default -1 does not.
        return this.mode == EditMode.CREATION || this.selectedID > 0;
    }

    private void updateButtons() {
        if (this.saveBtn != null) {
            // Save needs both a valid form and a row. When the form is invalid, the tooltip shows
            // the component's validation text; a null tooltip removes it when the form is valid.
            final boolean valid = this.component.isValidated();
            this.saveBtn.setEnabled(valid && this.hasRow());
            this.saveBtn.setToolTipText(valid ? null : this.component.getValidationText());
        }
        // Delete exists only in MODIFICATION and needs a loaded row, but not a valid form.
        if (this.deleteBtn != null)
            this.deleteBtn.setEnabled(this.hasRow());
    }

    private void save() {
        try {
            if (this.mode == EditMode.CREATION) {
                // -1: the error is shown, the values stay for the user to correct
                if (this.component.insert() < 0)
                    return;
                this.component.resetValue();
            } else {
                // In MODIFICATION the loaded row is updated; READONLY never reaches this, since it
                // has no save button.
                this.component.update();
            }
        } catch (RuntimeException e) {
            // Runtime failures are shown, and the window stays open with the values entered.
            ExceptionHandler.handle(this, "Impossible d'enregistrer " + this.element.getSingularName(), e);
            return;
        }
        this.close();
    }

    private void delete() {
        final boolean archived;
        try {
            // The window closes only when askArchive returns true; false or an exception leaves it
            // open.
            archived = this.element.askArchive(this, this.selectedID);
        } catch (RuntimeException e) {
            ExceptionHandler.handle(this, "Impossible de supprimer " + this.element.getSingularName(), e);
            return;
        }
        if (archived)
            this.close();
    }

    private void close() {
        // The panel may sit in any window, such as an EditFrame, or in none yet; with no window,
        // close does nothing.
        final Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null)
            w.dispose();
    }
}
