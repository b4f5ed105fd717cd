/*
 * Defines the element for services identified by a code and a name. Its form lays out a code label
 * and field, then a name label and field on one GridBag row, and binds both fields as required.
 */
package org.dalvivia.ctech.element.mission;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.ui.DefaultGridBagConstraints;

public class ServiceSQLElement extends ControleSQLElement {

    public ServiceSQLElement() {
        super("SERVICE", "un service", "Services");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("CODE");
        l.add("NOM");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new BaseSQLComponent(this) {

            @Override
            public void addViews() {

                // A GridBagLayout is set before anything is added, since the constraints below
                // only work with it.
                this.setLayout(new GridBagLayout());

                final GridBagConstraints c = new DefaultGridBagConstraints();
                // RELATIVE places each added component in the next column of the same row, so the
                // four components line up left to right.
                c.gridx = GridBagConstraints.RELATIVE;

                final JTextField textNom = new JTextField();
                final JTextField textCode = new JTextField();

                final JLabel labelNom = new JLabel(this.getLabelFor("NOM"));
                final JLabel labelCode = new JLabel(this.getLabelFor("CODE"));

                this.add(labelCode, c);
                // Only the text fields get weight 1, so extra width goes to them while the labels
                // stay at their preferred size.
                c.weightx = 1;
                this.add(textCode, c);

                c.weightx = 0;
                this.add(labelNom, c);
                c.weightx = 1;
                this.add(textNom, c);

                // Binding happens after layout. Both fields are marked required, so a service
                // cannot be saved without a code and a name.
                this.addRequiredSQLObject(textCode, "CODE");
                this.addRequiredSQLObject(textNom, "NOM");
            }
        };
    }

}
