/*
 * Declares the SECTEUR_ACTIVITE element, with CODE and NOM as the list and combo fields and a
 * hand-built GridBagLayout form instead of per-field views. Two label/field pairs share the first
 * row, followed by a titled separator and a text area that grows. The editors are bound to their
 * columns only at the end, with CODE and NOM as the required ones.
 */
package org.dalvivia.ctech.element.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.ui.DefaultGridBagConstraints;
import org.dalvivia.ui.TitledSeparator;

public class SecteurActiviteSQLElement extends ControleSQLElement {

    public SecteurActiviteSQLElement() {
        super("SECTEUR_ACTIVITE", "un secteur d'activité", "secteurs d'activité");
    }

    @Override
    protected List<String> getListFields() {
        List<String> l = new ArrayList<String>();
        l.add("CODE");
        l.add("NOM");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        List<String> l = new ArrayList<String>();
        l.add("CODE");
        l.add("NOM");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new BaseSQLComponent(this) {

            @Override
            public void addViews() {
                this.setLayout(new GridBagLayout());
                GridBagConstraints c = new DefaultGridBagConstraints();
                // RELATIVE places each added component right after the previous one, so the CODE
                // label, CODE field, NOM label and NOM field run left to right.
                c.gridx = GridBagConstraints.RELATIVE;

                final JTextField textCode = new JTextField();
                final JLabel labelCode = new JLabel(getLabelFor("CODE"));
                // Labels get weight 0 and text fields weight 1, so all extra width goes to the
                // fields; the same constraints object is reused, so each weight must be reset
                // before every add.
                c.weightx = 0;
                this.add(labelCode, c);
                c.weightx = 1;
                this.add(textCode, c);

                final JTextField textNom = new JTextField();
                final JLabel labelNom = new JLabel(getLabelFor("NOM"));
                c.weightx = 0;
                this.add(labelNom, c);
                c.weightx = 1;
                this.add(textNom, c);

                final TitledSeparator sep = new TitledSeparator(getLabelFor("CONDITIONS"));
                // REMAINDER makes the separator, and then the text area, span to the end of the
                // row, and each gridy increment pushes the next component one row down.
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.gridy++;
                this.add(sep, c);

                c.gridy++;
                // BOTH fill with weighty 1 lets the text area take all remaining space in both
                // directions.
                c.fill = GridBagConstraints.BOTH;
                c.weightx = 1;
                c.weighty = 1;
                final JTextArea textAreaInfos = new JTextArea();
                this.add(textAreaInfos, c);

                // CODE and NOM go through addRequiredSQLObject, while CONDITIONS goes through
                // addSQLObject, so only the first two are bound as required.
                addRequiredSQLObject(textCode, "CODE");
                addRequiredSQLObject(textNom, "NOM");
                addSQLObject(textAreaInfos, "CONDITIONS");
            }
        };
    }
}
