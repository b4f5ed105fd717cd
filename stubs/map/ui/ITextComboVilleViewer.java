/*
 * Stand-in for the city text combo of an outside map library that no package registry serves.
 * Only what the program uses is here: an editable combo for the name of a city, whose value is its
 * text, with a button that adds the typed city to the proposals of every combo of the session.
 */
package map.ui;

import java.awt.BorderLayout;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * An editable combo of city names.
 */
public class ITextComboVilleViewer extends JPanel {

    // the cities proposed by every combo of the session
    private static final Set<String> CITIES = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

    private final JComboBox<String> combo;
    private final JButton button;

    public ITextComboVilleViewer() {
        super(new BorderLayout());
        this.combo = new JComboBox<String>();
        this.combo.setEditable(true);
        this.button = new JButton("+");
        this.button.setToolTipText("Ajouter la ville aux propositions");
        this.button.addActionListener(e -> this.remember());
        this.add(this.combo, BorderLayout.CENTER);
        this.add(this.button, BorderLayout.EAST);
        this.fill();
    }

    private void fill() {
        final String text = this.getValue();
        synchronized (CITIES) {
            this.combo.setModel(new DefaultComboBoxModel<String>(CITIES.toArray(new String[CITIES.size()])));
        }
        this.combo.setSelectedItem(text);
    }

    private void remember() {
        final String text = this.getValue().trim();
        if (text.length() > 0) {
            synchronized (CITIES) {
                CITIES.add(text);
            }
            this.fill();
        }
    }

    /**
     * @param b <code>false</code> to hide the button adding a city to the proposals.
     */
    public void setButtonVisible(final boolean b) {
        this.button.setVisible(b);
    }

    /**
     * @return the text of the combo, "" if empty.
     */
    public String getValue() {
        final Object o = this.combo.isEditable() ? this.combo.getEditor().getItem() : this.combo.getSelectedItem();
        return o == null ? "" : o.toString();
    }

    /**
     * @param city the text of the combo.
     */
    public void setValue(final String city) {
        this.combo.setSelectedItem(city);
        this.combo.getEditor().setItem(city);
    }

    /**
     * Gives the focus to the text of the combo.
     */
    @Override
    public void grabFocus() {
        this.combo.getEditor().getEditorComponent().requestFocusInWindow();
    }
}
