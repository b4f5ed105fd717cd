/*
 * Shows the rows of an element's table in an IListe, with a search field above it and Add, Modify
 * and Delete buttons below it. Each edit of the search field filters the list. Add opens an
 * EditFrame in creation mode. Modify opens one in modification mode for the selected row, from its
 * button or a double click. Delete passes the selected ID to the element's askArchive. The list's
 * selection events enable or disable Modify and Delete, and a failure to open a form or to delete
 * is passed to ExceptionHandler with a message naming the element.
 */
package org.dalvivia.sql.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.view.EditPanel.EditMode;
import org.dalvivia.sql.view.list.IListe;
import org.dalvivia.utils.ExceptionHandler;

/**
 * The list of an element with a search field and the buttons to add, modify and delete its rows.
 */
public class ListeAddPanel extends JPanel {

    private final SQLElement element;
    private final IListe liste;
    private final JTextField searchField;
    // true while search() fills the field
    private boolean settingSearch = false;
    private final JButton modifyBtn;
    private final JButton deleteBtn;

    public ListeAddPanel(final SQLElement element) {
        super(new BorderLayout());
        this.element = element;
        this.liste = new IListe(element.getTableSource());

        final JPanel searchPanel = new JPanel(new BorderLayout(5, 0));
        searchPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        searchPanel.add(new JLabel("Rechercher"), BorderLayout.WEST);
        this.searchField = new JTextField();
        // All three kinds of document change (insert, remove, attribute change) go through
        // searchChanged, so any edit of the text filters the list unless search() is the one
        // setting it.
        this.searchField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(final DocumentEvent e) {
                searchChanged();
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                searchChanged();
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                searchChanged();
            }
        });
        searchPanel.add(this.searchField, BorderLayout.CENTER);
        this.add(searchPanel, BorderLayout.NORTH);

        this.add(this.liste, BorderLayout.CENTER);

        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JButton addBtn = new JButton("Ajouter");
        addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                create();
            }
        });
        buttons.add(addBtn);
        this.modifyBtn = new JButton("Modifier");
        this.modifyBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                modify();
            }
        });
        buttons.add(this.modifyBtn);
        this.deleteBtn = new JButton("Supprimer");
        this.deleteBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                delete();
            }
        });
        buttons.add(this.deleteBtn);
        this.add(buttons, BorderLayout.SOUTH);

        // Fired only once the selection stops adjusting, and IListe fires again only when the
        // selected ID differs, so the buttons follow reloads that drop the selected row.
        this.liste.addNonAdjustingIListener(new IListener() {
            @Override
            public void selectionId(final int id, final int field) {
                updateButtons();
            }
        });
        this.liste.getJTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // The row under the cursor must exist: a double click on the table's empty area
                // below the rows does nothing, and modify() still checks the selection.
                if (e.getClickCount() == 2 && liste.getJTable().rowAtPoint(e.getPoint()) >= 0)
                    modify();
            }
        });
        // With no rows read yet getSelectedId gives -1, so Modify and Delete start disabled.
        this.updateButtons();
    }

    public final SQLElement getElement() {
        return this.element;
    }

    public final IListe getListe() {
        return this.liste;
    }

    /**
     * Shows only the rows containing a text.
     * 
     * @param s the text.
     * @param r run on the EDT once the list is filtered, may be <code>null</code>.
     */
    public void search(final String s, final Runnable r) {
        // The flag makes searchChanged skip the document events of setText; without it the list
        // would be searched twice, once without r. The finally clears it even if setText throws.
        this.settingSearch = true;
        try {
            this.searchField.setText(s);
        } finally {
            this.settingSearch = false;
        }
        // The only search for this text, and the one that runs r once the rows are filtered.
        this.liste.search(s, r);
    }

    private void searchChanged() {
        if (!this.settingSearch)
            this.liste.search(this.searchField.getText(), null);
    }

    private void updateButtons() {
        // An ID of 0 or less counts as no selection, so the -1 IListe gives for none disables both
        // buttons.
        final boolean selected = this.liste.getSelectedId() > 0;
        this.modifyBtn.setEnabled(selected);
        this.deleteBtn.setEnabled(selected);
    }

    private void create() {
        try {
            new EditFrame(this.element, EditMode.CREATION).setVisible(true);
        } catch (RuntimeException e) {
            ExceptionHandler.handle(this, "Impossible d'ouvrir le formulaire de " + this.element.getSingularName(), e);
        }
    }

    private void modify() {
        final int id = this.liste.getSelectedId();
        // A double click or a button press can arrive with nothing selected; then nothing opens.
        if (id <= 0)
            return;
        try {
            final EditFrame f = new EditFrame(this.element, EditMode.MODIFICATION);
            // The row is given to the frame before it becomes visible.
            f.selectionId(id);
            f.setVisible(true);
        } catch (RuntimeException e) {
            ExceptionHandler.handle(this, "Impossible d'ouvrir " + this.element.getSingularName(), e);
        }
    }

    private void delete() {
        final int id = this.liste.getSelectedId();
        if (id <= 0)
            return;
        try {
            // The panel is passed as the parent for whatever askArchive shows; any
            // RuntimeException it throws is reported below.
            this.element.askArchive(this, id);
        } catch (RuntimeException e) {
            ExceptionHandler.handle(this, "Impossible de supprimer " + this.element.getSingularName(), e);
        }
    }
}
