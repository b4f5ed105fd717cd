/*
 * Lists the directory's elements under their display names, sorted by French collation, with
 * single selection. A double-click, Enter or the Ouvrir button opens the selected element's list
 * window, keeping one window per element. When the configuration finds a SITE table, a combo above
 * the list sets the static list-request filter on that table each time its value changes. Sorting
 * and rendering both go through elementName, so the order matches the names shown.
 */
package org.dalvivia.controle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.request.ListSQLRequest;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.sql.view.IListFrame;
import org.dalvivia.sql.view.ListeAddPanel;
import org.dalvivia.utils.ExceptionHandler;

/**
 * The elements of a program, each opening its list window, and the current site: the application
 * filter on SITE, which the observation and écart lists follow.
 */
public class ElementsPanel extends JPanel {

    /**
     * Falls back to the table name when the plural name is null or empty. Otherwise only the first
     * letter is upper-cased, so "adresses" becomes "Adresses".
     */
    private static String elementName(final SQLElement elem) {
        final String name = elem.getPluralName();
        if (name == null || name.isEmpty())
            return elem.getTable().getName();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private final JList<SQLElement> list;
    // list windows already opened
    private final Map<SQLElement, IListFrame> frames = new HashMap<SQLElement, IListFrame>();

    public ElementsPanel(final Collection<SQLElement> elems) {
        super(new BorderLayout());
        // Sorts a copy, so the caller's collection is left in its own order.
        final List<SQLElement> elements = new ArrayList<SQLElement>(elems);
        // With a French collator, accented initials sort with their base letter: "Écarts" falls
        // between "Bâtiments" and "Observations" rather than after every plain name.
        final Collator collator = Collator.getInstance(Locale.FRENCH);
        elements.sort(new Comparator<SQLElement>() {
            @Override
            public int compare(SQLElement e1, SQLElement e2) {
                return collator.compare(elementName(e1), elementName(e2));
            }
        });
        this.list = new JList<SQLElement>(elements.toArray(new SQLElement[elements.size()]));
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Passes the display name to the default renderer, so cells never show the
                // element's toString.
                return super.getListCellRendererComponent(l, elementName((SQLElement) value), index, isSelected, cellHasFocus);
            }
        });
        this.list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // Only double-clicks open a window. The index check only rules out an empty list,
                // since locationToIndex returns the nearest cell.
                if (e.getClickCount() == 2 && list.locationToIndex(e.getPoint()) >= 0)
                    openSelected();
            }
        });
        final AbstractAction openAction = new AbstractAction("Ouvrir") {
            @Override
            public void actionPerformed(final ActionEvent e) {
                openSelected();
            }
        };
        // Enter is bound only while the list has focus. It shares the button's action, so both
        // paths go through openSelected.
        this.list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "open");
        this.list.getActionMap().put("open", openAction);

        this.add(new JScrollPane(this.list), BorderLayout.CENTER);
        // The site chooser exists only when findTable returns a SITE table. Otherwise the panel
        // holds just the list and the button.
        final SQLTable siteT = ControlePropsConfiguration.getInstance().findTable("SITE", false);
        if (siteT != null) {
            final ElementComboBox site = new ElementComboBox(true, 20);
            site.init(siteT);
            site.addValueListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(final PropertyChangeEvent evt) {
                    // Clearing the combo passes null and removes the filter. Choosing a site
                    // restricts SITE to that one value. The call is static, so it reaches every
                    // list request, not just the windows opened here.
                    ListSQLRequest.setFilter(siteT, site.getValue() == null ? null : Collections.singleton(site.getValue()));
                }
            });
            final JPanel sitePanel = new JPanel(new BorderLayout(5, 0));
            sitePanel.add(new JLabel("Site courant"), BorderLayout.WEST);
            sitePanel.add(site, BorderLayout.CENTER);
            this.add(sitePanel, BorderLayout.NORTH);
        }
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(openAction));
        this.add(buttons, BorderLayout.SOUTH);
    }

    private void openSelected() {
        // With nothing selected, for example when the button is pressed before any click, nothing
        // happens.
        final SQLElement elem = this.list.getSelectedValue();
        if (elem == null)
            return;
        try {
            // Windows are cached per element for the panel's lifetime. Opening again shows the
            // same window and brings it to the front.
            IListFrame frame = this.frames.get(elem);
            if (frame == null) {
                frame = new IListFrame(new ListeAddPanel(elem));
                this.frames.put(elem, frame);
            }
            frame.setVisible(true);
            frame.toFront();
        } catch (RuntimeException e) {
            ExceptionHandler.handle(this, "Impossible d'ouvrir la liste " + elementName(elem), e);
        }
    }
}
