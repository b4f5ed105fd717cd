package org.dalvivia.gestion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.gestion.panel.todo.RapportNonRenduMailTacheAction;
import org.dalvivia.gestion.panel.todo.RapportNonRenduTacheAction;
import org.dalvivia.gestion.panel.todo.RdvNonPrisMailTacheAction;
import org.dalvivia.gestion.panel.todo.RdvNonPrisTacheAction;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.view.IListFrame;
import org.dalvivia.sql.view.ListeAddPanel;
import org.dalvivia.utils.ExceptionHandler;

/**
 * The main window of the commercial program: its elements, each opening its list, and the list of
 * the tasks (TACHE_COMMON).
 */
public class GestionMainFrame extends JFrame {

    private static String elementName(final SQLElement elem) {
        final String name = elem.getPluralName();
        if (name == null || name.isEmpty())
            return elem.getTable().getName();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * @param task a row of TACHE_COMMON.
     * @return the actions of its TYPE: for a report not handed in (COOKIE = the RAPPORT id), the
     *         reminder mail and "handed in"; for appointments not taken (COOKIE = "&lt;sheet
     *         id&gt;,..."), the reminder mail and the sheet.
     */
    static List<Action> getTaskActions(final SQLRowAccessor task) {
        final String type = task.getString("TYPE");
        if ("RAPPORT_NON_RENDU".equals(type))
            return Arrays.<Action> asList(new RapportNonRenduMailTacheAction(task), new RapportNonRenduTacheAction(task));
        else if ("RDV_NON_PRIS".equals(type))
            return Arrays.<Action> asList(new RdvNonPrisMailTacheAction(task), new RdvNonPrisTacheAction(task));
        return Collections.emptyList();
    }

    private final JList<SQLElement> list;
    // list windows already opened
    private final Map<SQLElement, IListFrame> frames = new HashMap<SQLElement, IListFrame>();

    public GestionMainFrame(final ComptaPropsConfiguration conf) {
        super(conf.getAppName() + " - " + conf.getControleConfiguration().getCustomer().getName() + " (" + conf.getRoot().getName() + ")");

        final List<SQLElement> elements = new ArrayList<SQLElement>(conf.getGestionElements());
        final Collator collator = Collator.getInstance(Locale.FRENCH);
        elements.sort(Comparator.comparing(GestionMainFrame::elementName, collator));
        this.list = new JList<SQLElement>(elements.toArray(new SQLElement[elements.size()]));
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(l, elementName((SQLElement) value), index, isSelected, cellHasFocus);
            }
        });
        this.list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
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
        this.list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "open");
        this.list.getActionMap().put("open", openAction);

        final JPanel elementsPanel = new JPanel(new BorderLayout());
        elementsPanel.setBorder(BorderFactory.createTitledBorder("Éléments"));
        elementsPanel.add(new JScrollPane(this.list), BorderLayout.CENTER);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(openAction));
        elementsPanel.add(buttons, BorderLayout.SOUTH);

        final ListeAddPanel tasks = new ListeAddPanel(conf.getDirectory().getElement("TACHE_COMMON"));
        tasks.setBorder(BorderFactory.createTitledBorder("Tâches"));
        // a right click on a task offers its actions
        final JTable tasksTable = tasks.getListe().getJTable();
        tasksTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                this.mouseReleased(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                final int index = tasksTable.rowAtPoint(e.getPoint());
                if (!e.isPopupTrigger() || index < 0)
                    return;
                tasksTable.setRowSelectionInterval(index, index);
                final JPopupMenu menu = new JPopupMenu();
                for (final Action a : getTaskActions(tasks.getElement().getTable().getRow(tasks.getListe().getSelectedId())))
                    menu.add(a);
                if (menu.getComponentCount() > 0)
                    menu.show(tasksTable, e.getX(), e.getY());
            }
        });

        final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, elementsPanel, tasks);
        split.setResizeWeight(0.3);
        final JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(split, BorderLayout.CENTER);
        this.setContentPane(content);

        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        this.setSize(1000, 600);
        this.setLocationRelativeTo(null);
    }

    private void openSelected() {
        final SQLElement elem = this.list.getSelectedValue();
        if (elem == null)
            return;
        try {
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
