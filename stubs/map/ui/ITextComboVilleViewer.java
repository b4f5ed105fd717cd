/*
 * Stand-in for the city text combo of an outside map library that no package registry serves.
 * Only what the program uses is here: an editable combo for the name of a city, whose value is its
 * text.
 */
package map.ui;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * An editable combo of city names.
 */
public class ITextComboVilleViewer extends JPanel {

    private final JComboBox<String> combo;

    public ITextComboVilleViewer() {
        super(new BorderLayout());
        this.combo = new JComboBox<String>();
        this.combo.setEditable(true);
        this.add(this.combo, BorderLayout.CENTER);
    }

    /**
     * @param b ignored: the stand-in has no button adding a city to the proposals.
     */
    public void setButtonVisible(final boolean b) {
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
