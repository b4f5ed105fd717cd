package org.dalvivia.sql.view;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A window showing a list of an element. Closing it only hides it, so that it can be shown again.
 */
public class IListFrame extends JFrame {

    private final ListeAddPanel panel;

    public IListFrame(final ListeAddPanel panel) {
        super(getTitle(panel.getElement().getPluralName(), panel.getElement().getTable().getName()));
        this.panel = panel;
        this.setContentPane(panel);
        this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        this.pack();
        this.setLocationByPlatform(true);
    }

    /**
     * @param name a name of an element, may be <code>null</code>.
     * @param def the title when <code>name</code> is empty.
     * @return the name with a capital letter.
     */
    static String getTitle(final String name, final String def) {
        if (name == null || name.isEmpty())
            return def;
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public final ListeAddPanel getPanel() {
        return this.panel;
    }
}
