/*
 * Defines the element for calendar activities, each assigned to a user, with a type, a start date,
 * a duration in hours and a comment. The nested component builds the form by hand on a GridBag
 * grid, then binds each widget to its column with addView. It marks every field except the comment
 * as required and always returns the same defaults object.
 */
package org.dalvivia.ctech.element.mission;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.ui.JDateTime;

public class StandardVEventSQLElement extends ControleSQLElement {

    public StandardVEventSQLElement() {
        super("CALENDAR_ITEM", "une activité", "activités");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_USER_COMMON");
        l.add("ID_CALENDAR_ITEM_TYPE");
        l.add("DATE_DEBUT");
        l.add("DUREE_HEURE");
        l.add("COMMENTAIRE");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_USER_COMMON");
        l.add("ID_CALENDAR_ITEM_TYPE");
        l.add("DATE_DEBUT");
        l.add("DUREE_HEURE");
        l.add("COMMENTAIRE");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new StandardVEventComponent(this);
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("ID_USER_COMMON");
    }

    public final static class StandardVEventComponent extends BaseSQLComponent {

        /**
         * These widgets are created in addViews and stay null until it runs.
         */
        JDateTime date;

        JTextField duree;
        ElementComboBox comboUser;
        ElementComboBox comboType;
        JTextArea commentaire;

        /**
         * Built once per component from its table and returned by every createDefaults call, so
         * all new rows start from the same shared instance.
         */
        private final SQLRowValues def = new SQLRowValues(this.getTable());

        private StandardVEventComponent(SQLElement element) {
            super(element);
        }

        /**
         * Grid rows: user, start date, duration, type, then the comment area, each with a label in
         * column 0 and the editor in column 1.
         */
        public void addViews() {

            this.commentaire = new JTextArea();

            final GridBagLayout layout = new GridBagLayout();
            this.setLayout(layout);
            final GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(2, 2, 1, 2);
            c.gridx = 0;
            c.gridy = 0;
            c.weightx = 0;
            c.weighty = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.WEST;

            final JLabel labelUser = new JLabel("Attribué à");
            labelUser.setHorizontalAlignment(SwingConstants.RIGHT);
            this.add(labelUser, c);

            this.comboUser = new ElementComboBox(false, 20);

            c.gridx++;
            c.weightx = 1;
            // The user combo spans four columns; gridwidth is reset to 1 before the next row.
            c.gridwidth = 4;
            this.add(this.comboUser, c);

            c.gridwidth = 1;
            c.gridx = 0;
            c.gridy++;
            c.weightx = 0;
            this.add(new JLabel("Date de début"), c);

            c.gridx++;
            c.weightx = 1;
            this.date = new JDateTime();
            this.add(this.date, c);

            c.gridwidth = 1;
            c.gridx = 0;
            c.gridy++;
            c.weightx = 0;
            this.add(new JLabel("Durée (en heures)"), c);

            c.gridx++;
            this.duree = new JTextField();
            this.add(this.duree, c);

            c.gridx = 0;
            c.gridy++;
            this.add(new JLabel(getLabelFor("ID_CALENDAR_ITEM_TYPE")), c);

            c.gridx++;
            this.comboType = new ElementComboBox(false, 20);
            this.add(this.comboType, c);

            // The last row spans two columns and takes all vertical weight, so the comment area
            // absorbs any extra space when the form grows.
            c.gridy++;
            c.gridx = 0;
            c.gridwidth = 2;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1;
            c.weighty = 1;

            final JScrollPane scrollPane = new JScrollPane(this.commentaire);
            // The preferred and minimum sizes are both 400 by 300, so the comment area is not
            // shrunk below that by the layout.
            scrollPane.setPreferredSize(new Dimension(400, 300));
            scrollPane.setMinimumSize(new Dimension(400, 300));

            this.add(scrollPane, c);

            // Widgets are bound to their fields only after layout, pairing each created component
            // with its column.
            this.addView(this.comboUser, "ID_USER_COMMON");
            this.addView(this.comboType, "ID_CALENDAR_ITEM_TYPE");
            this.addView(this.date, "DATE_DEBUT");
            this.addView(this.duree, "DUREE_HEURE");
            this.addView(this.commentaire, "COMMENTAIRE");

            // The user combo joins the displayed fields of a user with a single space.
            this.comboUser.getRequest().setFieldSeparator(" ");
        }

        @Override
        protected Set<String> createRequiredNames() {
            // COMMENTAIRE is left out, so an activity can be saved with an empty comment.
            final Set<String> s = new HashSet<String>();
            s.add("ID_USER_COMMON");
            s.add("ID_CALENDAR_ITEM_TYPE");
            s.add("DATE_DEBUT");
            s.add("DUREE_HEURE");
            return s;
        }

        @Override
        protected SQLRowValues createDefaults() {
            return this.def;
        }

    }
}
