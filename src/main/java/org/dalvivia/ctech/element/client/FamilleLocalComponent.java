/*
 * Declares the FAMILLE_LOCAL element, described by many fields. The list fields and, above all,
 * the form views vary with the customer checks in ControlePropsConfiguration, while the combo
 * fields stay fixed at five. In the form, every field after NUMERO and DESIGNATION gets a plain
 * JTextField editor, and a few are laid out as left/right pairs.
 */
package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTextField;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;

/**
 * Une famille d'un local.
 * 
 */
public class FamilleLocalComponent extends ControleSQLElement {

    public FamilleLocalComponent() {
        super("FAMILLE_LOCAL", "une famille de local", "familles de locaux");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("DESIGNATION");
        l.add("CONDITIONS_SPECIALES");
        // Position matters in the list. BB sits between CONDITIONS_SPECIALES and AF, UL follows
        // IK, and CANALISATIONS, EXISTANT and TEMPERATURE come last. Each of these appears only
        // when customerIsIdeationOrCTD() or customerIsTCP() holds.
        if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP())
            l.add("BB");
        l.add("AF");
        l.add("BE");
        l.add("AA");
        l.add("AE");
        l.add("AD");
        l.add("AG");
        l.add("IP");
        l.add("IK");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP())
            l.add("UL");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD() || ControlePropsConfiguration.customerIsTCP()) {
            l.add("CANALISATIONS");
            l.add("EXISTANT");
            l.add("TEMPERATURE");
        }
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NUMERO");
        l.add("DESIGNATION");
        l.add("CONDITIONS_SPECIALES");
        l.add("IP");
        l.add("IK");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Extends the inherited set instead of replacing it, so anything the superclass
                // already requires stays required and NUMERO is added on top.
                final Set<String> s = super.createRequiredNames();
                s.add("NUMERO");
                return s;
            }

            @Override
            public void addViews() {

                this.addView("NUMERO");
                this.addView("DESIGNATION");

                // There are three outcomes. With neither check true and customerIsKDorPreventec()
                // false, the form has only NUMERO and DESIGNATION. With neither true and
                // customerIsKDorPreventec() true, eleven fields are added, including STAR and
                // BE_Z. Otherwise the else branch runs.
                if (!ControlePropsConfiguration.customerIsIdeationOrCTD() && !ControlePropsConfiguration.customerIsTCP()) {
                    if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                        this.addView(new JTextField(), "IP");
                        this.addView(new JTextField(), "IK");

                        this.addView(new JTextField(), "STAR");
                        this.addView(new JTextField(), "AE");
                        this.addView(new JTextField(), "AD");
                        this.addView(new JTextField(), "AG");

                        this.addView(new JTextField(), "AA");
                        this.addView(new JTextField(), "AF");

                        this.addView(new JTextField(), "BE");
                        this.addView(new JTextField(), "CONDITIONS_SPECIALES");
                        this.addView(new JTextField(), "BE_Z");
                    }
                } else {
                    this.addView(new JTextField(), "CONDITIONS_SPECIALES");
                    this.addView(new JTextField(), "AF");

                    // BE takes the left slot; BE_Z fills the right only under
                    // customerIsIdeationOrCTD(), so under customerIsTCP() alone BE is added with
                    // no right-hand partner.
                    this.addView(new JTextField(), "BE", "left");
                    if (ControlePropsConfiguration.customerIsIdeationOrCTD())
                        this.addView(new JTextField(), "BE_Z", "right");
                    this.addView(new JTextField(), "AA");
                    this.addView(new JTextField(), "AE");
                    this.addView(new JTextField(), "AD");
                    this.addView(new JTextField(), "AG");

                    // The same pattern as BE: IP_Z sits on the right only for
                    // customerIsIdeationOrCTD().
                    this.addView(new JTextField(), "IP", "left");
                    if (ControlePropsConfiguration.customerIsIdeationOrCTD())
                        this.addView(new JTextField(), "IP_Z", "right");
                    this.addView(new JTextField(), "IK");
                    // Only customerIsTCP() gets the IP_MIN_INSTALL and IK_MIN_INSTALL pair, laid
                    // out left and right.
                    if (ControlePropsConfiguration.customerIsTCP()) {
                        this.addView(new JTextField(), "IP_MIN_INSTALL", "left");
                        this.addView(new JTextField(), "IK_MIN_INSTALL", "right");
                    }
                    // BB, UL and the three fields below are added for every customer that reaches
                    // this branch, which is the same condition under which getListFields includes
                    // them.
                    this.addView(new JTextField(), "BB");
                    this.addView(new JTextField(), "UL");

                    this.addView(new JTextField(), "CANALISATIONS");
                    this.addView(new JTextField(), "EXISTANT");
                    this.addView(new JTextField(), "TEMPERATURE");
                }

            }
        };
    }

}
