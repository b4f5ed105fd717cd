/*
 * Builds the main window: an ElementsPanel over the configuration's commercial elements beside a
 * ListeAddPanel on TACHE_COMMON, in a horizontal split. A mouse listener on the task table turns a
 * popup-trigger click into three steps: select that row, read the selected row, and offer the
 * actions getTaskActions returns for its TYPE. The window title joins the application name, the
 * customer's name and the root's name.
 */
package org.dalvivia.gestion;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

import org.dalvivia.controle.ElementsPanel;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.gestion.panel.todo.RapportNonRenduMailTacheAction;
import org.dalvivia.gestion.panel.todo.RapportNonRenduTacheAction;
import org.dalvivia.gestion.panel.todo.RdvNonPrisMailTacheAction;
import org.dalvivia.gestion.panel.todo.RdvNonPrisTacheAction;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.view.ListeAddPanel;

/**
 * The main window of the commercial program: its elements, each opening its list, and the list of
 * the tasks (TACHE_COMMON).
 */
public class GestionMainFrame extends JFrame {

    /**
     * @param task a row of TACHE_COMMON.
     * @return the actions of its TYPE: for a report not handed in (COOKIE = the RAPPORT id), the
     *         reminder mail and "handed in"; for appointments not taken (COOKIE = "&lt;sheet
     *         id&gt;,..."), the reminder mail and the sheet.
     */
    static List<Action> getTaskActions(final SQLRowAccessor task) {
        // TYPE is compared with the literal first, so a null TYPE falls through both tests; any
        // other value yields an empty list, and then no popup is shown.
        final String type = task.getString("TYPE");
        if ("RAPPORT_NON_RENDU".equals(type))
            return Arrays.<Action> asList(new RapportNonRenduMailTacheAction(task), new RapportNonRenduTacheAction(task));
        else if ("RDV_NON_PRIS".equals(type))
            return Arrays.<Action> asList(new RdvNonPrisMailTacheAction(task), new RdvNonPrisTacheAction(task));
        return Collections.emptyList();
    }

    public GestionMainFrame(final ComptaPropsConfiguration conf) {
        // With getAppName returning Gestion, a customer named C and a root named R give the title
        // "Gestion - C (R)".
        super(conf.getAppName() + " - " + conf.getControleConfiguration().getCustomer().getName() + " (" + conf.getRoot().getName() + ")");

        final ElementsPanel elementsPanel = new ElementsPanel(conf.getGestionElements());
        elementsPanel.setBorder(BorderFactory.createTitledBorder("Éléments"));

        final ListeAddPanel tasks = new ListeAddPanel(conf.getDirectory().getElement("TACHE_COMMON"));
        tasks.setBorder(BorderFactory.createTitledBorder("Tâches"));
        // a right click on a task offers its actions
        final JTable tasksTable = tasks.getListe().getJTable();
        tasksTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                // The popup trigger can come with the press or with the release depending on the
                // platform, so both events run the same check.
                this.mouseReleased(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                final int index = tasksTable.rowAtPoint(e.getPoint());
                // Clicks that are not a popup trigger, or that fall outside any row (index -1),
                // are ignored.
                if (!e.isPopupTrigger() || index < 0)
                    return;
                // The clicked row is selected first because the task row is then fetched through
                // getSelectedId, not from index.
                tasksTable.setRowSelectionInterval(index, index);
                final JPopupMenu menu = new JPopupMenu();
                for (final Action a : getTaskActions(tasks.getElement().getTable().getRow(tasks.getListe().getSelectedId())))
                    menu.add(a);
                // An empty action list leaves the menu with no items, and then nothing is shown.
                if (menu.getComponentCount() > 0)
                    menu.show(tasksTable, e.getX(), e.getY());
            }
        });

        final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, elementsPanel, tasks);
        // The elements side gets 30% of any extra width when the split is resized.
        split.setResizeWeight(0.3);
        final JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(split, BorderLayout.CENTER);
        this.setContentPane(content);

        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        this.setSize(1000, 600);
        this.setLocationRelativeTo(null);
    }
}
