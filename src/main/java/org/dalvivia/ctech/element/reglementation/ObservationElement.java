/*
 * Defines the OBSERVATION element and its edit form, where an observation is written as a
 * designation, a voltage, articles and customer-specific fields. The completion button, or
 * Ctrl+Space, treats the designation text as a POINT_TECHNIQUE code and looks it up in
 * OBSERVATION_TYPE. A single match copies that type's values into the form. Otherwise a search
 * list opens, which imports on its own if exactly one row is left, and else lets the user pick.
 * For the first customer branch, articles 1 to 3 drive the ICPE checkbox against article ids
 * loaded in the background. A form is valid only with at least one article.
 */
package org.dalvivia.ctech.element.reglementation;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.request.ListSQLRequest;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.sql.view.IListButton;
import org.dalvivia.sql.view.IListFrame;
import org.dalvivia.sql.view.IListener;
import org.dalvivia.sql.view.ListeAddPanel;
import org.dalvivia.sql.view.list.IListe;
import org.dalvivia.sql.view.list.SQLTableModelSourceOnline;
import org.dalvivia.ui.DefaultGridBagConstraints;
import org.dalvivia.ui.component.ITextArea;
import org.dalvivia.utils.CollectionUtils;
import org.dalvivia.utils.ExceptionHandler;

/**
 * The element only declares its combo fields, list request and table source; the form itself is
 * built by ObsSQLComponent.
 */
public class ObservationElement extends ControleSQLElement {

    static final class ObsSQLComponent extends BaseSQLComponent {

        /**
         * The list button toggles fullListFrame, while the completion search and getList use
         * listFrame; the two frames are separate and each is built by createFrame on first use.
         */
        private final IListButton listButton;
        private final JButton completionBtn;
        private IListFrame listFrame = null, fullListFrame = null;

        /**
         * These views are assigned during addViews, so they are null before it. Which ones get set
         * depends on the customer branch: preconisation only in the second, concerne in the first
         * and third, and art4 and art5 only in the third.
         */
        private ITextArea designation, preconisation;
        private JTextComponent concerne;
        private ElementComboBox art1, art2, art3;
        private ElementComboBox art4, art5;
        private ElementComboBox tension;
        private JComponent ds;
        /**
         * icpe is created only in the first customer branch and ecl only in the third, both inside
         * getDSPanel.
         */
        private JCheckBox icpe;
        private JCheckBox ecl;

        /**
         * Recomputes the ICPE checkbox whenever article 1, 2 or 3 changes, checking it only if one
         * of them is among the articles whose POINT_TECHNIQUE starts with "44.".
         */
        final class ArticleListener implements PropertyChangeListener {

            final Set<Number> articleIDs = new HashSet<Number>();
            final CountDownLatch latch = new CountDownLatch(1);

            /**
             * The matching article IDs are loaded once, on a background thread. The latch opens
             * only after the whole set is added, so readers never see a partly filled set; if the
             * load fails, it opens on an empty set so that readers don't wait forever.
             */
            private ArticleListener() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final SQLSelect sel = new SQLSelect(getBase());
                            final SQLTable articleT = getTable("ARTICLE");
                            sel.addSelect(articleT.getKey());
                            sel.setWhere(new Where(articleT.getField("POINT_TECHNIQUE"), "like", "44.%"));
                            articleIDs.addAll(getBase().getDataSource().executeCol(sel.asString()));
                        } finally {
                            latch.countDown();
                        }
                    }
                }).start();
            }

            /**
             * Blocks the caller, which is the event thread when called from propertyChange, until
             * the background load has opened the latch. If the wait is interrupted, the error is
             * reported and the set is returned as it stands.
             */
            private Set<Number> getArticleIDs() {
                try {
                    latch.await();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    ExceptionHandler.handle(ObsSQLComponent.this, "Impossible d'avoir les articles", e1);
                }
                return articleIDs;
            }

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Changes made while isFilling() is true are skipped, so filling the form does not
                // recompute the checkbox.
                if (!isFilling()) {
                    // Example: if article 2 holds id 40 and 40 is among the loaded ids, ICPE
                    // becomes checked. If none of the three matches, it becomes unchecked,
                    // overriding any manual tick.
                    final Set<Number> idsSelected = new HashSet<Number>();
                    idsSelected.add(art1.getValue());
                    idsSelected.add(art2.getValue());
                    idsSelected.add(art3.getValue());
                    final boolean has44 = CollectionUtils.containsAny(getArticleIDs(), idsSelected);
                    icpe.setSelected(has44);
                }
            }
        }

        /**
         * The buttons are built here because they are final and addViews wires them. The icon is
         * read from complete.png, found next to this class.
         */
        private ObsSQLComponent(SQLElement element) {
            super(element);
            this.completionBtn = new JButton();
            final ImageIcon icon = new ImageIcon(getClass().getResource("complete.png"));
            this.completionBtn.setIcon(icon);
            this.completionBtn.setPreferredSize(new Dimension(24, 16));
            IListButton.initButton(this.completionBtn);
            this.listButton = new IListButton();
        }

        /**
         * Lays out a grid in which column 0 holds the designation panel over rows 0 to 3, and
         * COMPLEMENT in row 4 when that column exists. Column 1 holds the labels and column 2 the
         * matching fields. The DS panel sits in column 0 below everything else.
         */
        @Override
        public void addViews() {

            final AbstractAction action = new AbstractAction("Remplissage") {

                public void actionPerformed(ActionEvent e) {
                    updateFromAbbreviation();
                }
            };
            this.completionBtn.addActionListener(action);
            // Ctrl+Espace
            this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), "fillObs");
            this.getActionMap().put("fillObs", action);
            this.listButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The button toggles the full list frame. getFullListFrame() creates that frame
                    // on first use.
                    if (!getFullListFrame().isShowing()) {
                        getFullListFrame().setVisible(true);
                    } else {
                        getFullListFrame().setVisible(false);
                    }
                }
            });
            // Boolean.getBoolean is true only when that system property is set to "true"; both
            // buttons then drop out of focus traversal.
            if (Boolean.getBoolean("org.dalvivia.ui.simpleTraversal")) {
                this.completionBtn.setFocusable(false);
                this.listButton.setFocusable(false);
            }
            this.setLayout(new GridBagLayout());

            final GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.weightx = 1;
            c.weighty = 1;
            c.fill = GridBagConstraints.BOTH;
            c.insets = new Insets(2, 3, 2, 3);
            // A height of 4 makes the designation span the rows of voltage and articles 1 to 3 in
            // the next columns.
            c.gridheight = 4;
            JPanel p = new JPanel(new GridLayout());
            p.add(getDesignationPanel());
            this.add(p, c);
            c.gridheight = 1;
            if (getElement().getTable().contains("COMPLEMENT")) {
                c.gridy += 4;
                p = new JPanel(new GridLayout());
                p.add(new JLabel(getLabelFor("COMPLEMENT")));
                p.add(addView("COMPLEMENT"));
                this.add(p, c);
            }

            // With a weight of 0 on the label column, extra width is split 1 to 3 between the
            // designation column and the field column.
            c.weightx = 0;
            c.gridx++;
            c.gridy = 0;
            this.add(new JLabel(getLabelFor("ID_TENSION")), c);
            c.gridy++;
            this.add(new JLabel(getLabelFor("ID_ARTICLE_1")), c);
            c.gridy++;
            this.add(new JLabel(getLabelFor("ID_ARTICLE_2")), c);
            c.gridy++;
            this.add(new JLabel(getLabelFor("ID_ARTICLE_3")), c);
            // The label rows added in each customer branch must follow the same order as the field
            // rows added in the matching branch below, or labels and fields no longer line up.
            if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                c.gridy++;
                this.add(new JLabel(getLabelFor("CONCERNE")), c);
            } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                c.gridy++;
                this.add(new JLabel(getLabelFor("COMMENTAIRE")), c);
            } else if (ControlePropsConfiguration.customerIsTCP()) {
                c.gridy++;
                this.add(new JLabel(getLabelFor("CONCERNE")), c);
                c.gridy++;
                this.add(new JLabel(getLabelFor("ID_ARTICLE_4")), c);
                c.gridy++;
                this.add(new JLabel(getLabelFor("ID_ARTICLE_5")), c);
                c.gridy++;
                this.add(new JLabel(getLabelFor("MENTION")), c);
                c.gridy++;
                this.add(new JLabel(getLabelFor("COMMENTAIRE")), c);
            }

            c.gridx++;
            c.gridy = 0;
            c.weightx = 3;
            // voltage nominal
            this.tension = new ElementComboBox();
            this.addView(tension, "ID_TENSION", "required");
            this.add(this.tension, c);
            // Creating the listener here starts the article-id load while the form is still being
            // built. It is attached to the combos only at the end of addViews.
            final PropertyChangeListener l;
            if (ControlePropsConfiguration.customerIsIdeationOrCTD())
                l = new ArticleListener();
            else
                l = null;
            // article 1
            c.gridy++;
            this.art1 = new ElementComboBox();
            this.addView(art1, "ID_ARTICLE_1");
            this.add(this.art1, c);
            // article 2
            c.gridy++;
            this.art2 = new ElementComboBox();
            this.addView(art2, "ID_ARTICLE_2");
            this.add(this.art2, c);
            // article 3
            c.gridy++;
            this.art3 = new ElementComboBox();
            this.addView(art3, "ID_ARTICLE_3");
            this.add(this.art3, c);

            if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                // texte concerné
                c.gridy++;
                this.concerne = new ITextArea();
                this.add(this.addView(this.concerne, "CONCERNE"), c);
            } else if (ControlePropsConfiguration.customerIsKDorPreventec()) {
                c.gridy++;
                this.preconisation = new ITextArea();
                this.addView(this.preconisation, "COMMENTAIRE");
                this.add(this.preconisation, c);
            } else if (ControlePropsConfiguration.customerIsTCP()) {
                // texte concerné
                c.gridy++;
                this.concerne = new JTextField();
                this.add(this.addView(this.concerne, "CONCERNE"), c);
                // article 4
                c.gridy++;
                this.art4 = new ElementComboBox();
                this.addView(art4, "ID_ARTICLE_4");
                this.add(this.art4, c);
                // article 5
                c.gridy++;
                this.art5 = new ElementComboBox();
                this.addView(art5, "ID_ARTICLE_5");
                this.add(this.art5, c);
                // mention
                c.gridy++;
                this.add(this.addView("MENTION"), c);
                // Commentaire
                c.gridy++;
                this.add(this.addView("COMMENTAIRE"), c);
            }

            // DS, on its own row below the fields and COMPLEMENT (row 4)
            c.gridx = 0;
            // Example: the first customer branch ends at row 4, so DS goes to row 5. The third
            // ends at row 8, giving row 9. With no branch the rows end at 3, and the max lifts DS
            // to row 5, below COMPLEMENT.
            c.gridy = Math.max(c.gridy, 4) + 1;
            this.add(this.getDSPanel(), c);

            // The listener is attached only after getDSPanel has created icpe, which
            // propertyChange writes to.
            if (l != null) {
                this.art1.addValueListener(l);
                this.art2.addValueListener(l);
                this.art3.addValueListener(l);
            }
        }

        /**
         * If the table has DS_YEAR, DS is a 6-column text field bound to DS_YEAR; otherwise it is
         * a checkbox bound to DS. The ICPE or ECLAIRAGE checkbox is added beside it, depending on
         * the customer branch.
         */
        private final JPanel getDSPanel() {
            final JPanel res = new JPanel();
            if (getTable().contains("DS_YEAR")) {
                res.add(new JLabel(getLabelFor("DS")));
                this.ds = new JTextField(6);
                this.addView(ds, "DS_YEAR");
            } else {
                this.ds = new JCheckBox(getLabelFor("DS"));
                this.addView(ds, "DS");
            }
            res.add(this.ds);

            if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
                // ICPE
                this.icpe = new JCheckBox(getLabelFor("ICPE"));
                this.addView(icpe, "ICPE");
                res.add(this.icpe);
            } else if (ControlePropsConfiguration.customerIsTCP()) {
                this.ecl = new JCheckBox(getLabelFor("ECLAIRAGE"));
                this.addView(ecl, "ECLAIRAGE");
                res.add(this.ecl);
            }
            return res;
        }

        /**
         * Holds the required designation text area in column 0, with the completion button in
         * column 1 above the list button. The list button's weighty of 1 takes the spare height,
         * so both buttons stay at the top.
         */
        private final JPanel getDesignationPanel() {
            final JPanel res = new JPanel(new GridBagLayout());

            final GridBagConstraints c = new DefaultGridBagConstraints();
            c.weightx = 1;
            c.weighty = 0;
            c.fill = GridBagConstraints.BOTH;
            // The text area takes every remaining row of
            // column 0, beside the two buttons stacked in column 1.
            c.gridheight = GridBagConstraints.REMAINDER;
            // designation
            this.designation = new ITextArea();
            this.addView(this.designation, "DESIGNATION", "required");
            res.add(this.designation, c);
            c.gridheight = 1;
            c.weightx = 0;
            c.weighty = 0;
            c.gridx = 1;
            c.anchor = GridBagConstraints.PAGE_START;
            c.fill = GridBagConstraints.NONE;
            res.add(this.completionBtn, c);

            c.gridy++;
            c.weighty = 1;
            res.add(this.listButton, c);
            return res;
        }

        /**
         * A negative id clears the form. Otherwise the designation, voltage and articles 1 to 3
         * are copied from that OBSERVATION_TYPE row, DS is set to false, and everything is loaded
         * at once through select.
         */
        final void importFromObservationType(final int id) {
            if (id < 0) {
                this.resetValue();
            } else {
                final SQLRow obsType = getTable("OBSERVATION_TYPE").getRow(id);
                final SQLRowValues obsVals = new SQLRowValues(getTable());
                obsVals.put("DESIGNATION", obsType.getObject("DESIGNATION"));
                obsVals.put("ID_ARTICLE_1", obsType.getObject("ID_ARTICLE_1"));
                obsVals.put("ID_ARTICLE_2", obsType.getObject("ID_ARTICLE_2"));
                obsVals.put("ID_ARTICLE_3", obsType.getObject("ID_ARTICLE_3"));
                obsVals.put("ID_TENSION", obsType.getObject("ID_TENSION"));
                obsVals.put("DS", Boolean.FALSE);
                // Copies PRECONISATION into COMMENTAIRE only when the form has the preconisation
                // area, meaning the second customer branch.
                if (this.preconisation != null)
                    obsVals.put("COMMENTAIRE", obsType.getObject("PRECONISATION"));
                this.select(obsVals);
            }
        }

        /**
         * Resolves the designation text as a code. Example: with "B3", if exactly one
         * OBSERVATION_TYPE has POINT_TECHNIQUE "B3", it is imported at once. With zero or several
         * matches, the list frame searches for "B3" instead. Empty text skips the lookup and opens
         * the list.
         */
        final void updateFromAbbreviation() {
            int idObsType = -1;
            final String s = this.designation.getText();
            if (s.length() > 0) {
                final SQLTable obsT = getTable("OBSERVATION_TYPE");
                final SQLSelect sel = new SQLSelect(getBase()).addSelect(obsT.getKey()).setWhere(new Where(obsT.getField("POINT_TECHNIQUE"), "=", s));
                final List obsTypeIDs = getBase().getDataSource().executeCol(sel.asString());
                if (obsTypeIDs.size() == 1) {
                    idObsType = ((Number) obsTypeIDs.get(0)).intValue();
                } else {
                    // The search finishes later and calls the Runnable, so this method returns
                    // right away and the callback decides between importing and showing the list.
                    this.getListFrame().getPanel().search(s, new Runnable() {
                        public void run() {
                            int localIdObsType = -1;
                            // The row count and the first id are read, and the import done, while
                            // holding the list's lock. A search that leaves exactly one row
                            // imports that type; any other count opens the list.
                            synchronized (getList()) {
                                if (getList().getRowCount() == 1)
                                    localIdObsType = getList().idFromIndex(0);
                                importOrShow(localIdObsType);
                            }

                        }
                    });
                    return;
                }
            }
            this.importOrShow(idObsType);
        }

        /**
         * An id of -1 means no single match was found, so the list frame opens for the user to
         * choose; createFrame's listener then imports the choice.
         */
        final void importOrShow(int idObsType) {
            if (idObsType != -1) {
                this.importFromObservationType(idObsType);
            } else {
                this.getListFrame().setVisible(true);
            }
        }

        final IListFrame getListFrame() {
            if (this.listFrame == null) {
                this.listFrame = this.createFrame();
            }
            return this.listFrame;
        }

        final IListFrame getFullListFrame() {
            if (this.fullListFrame == null) {
                this.fullListFrame = this.createFrame();
            }
            return this.fullListFrame;
        }

        /**
         * Each frame lists observation types. A non-adjusting selection of an id of 0 or more
         * imports that type into this form, hides the frame and clears the selection with
         * selectID(-1). The id check makes any event raised by that clearing do nothing.
         */
        private IListFrame createFrame() {
            final IListFrame frame = new IListFrame(new ListeAddPanel(new ObservationTypeComponent()));
            frame.getPanel().getListe().addNonAdjustingIListener(new IListener() {
                public void selectionId(int id, int field) {

                    if (id >= 0) {
                        importFromObservationType(id);
                        frame.setVisible(false);
                        frame.getPanel().getListe().selectID(-1);
                    }
                }
            });
            return frame;
        }

        /**
         * Always the completion list, never the full list frame.
         */
        final IListe getList() {
            return this.getListFrame().getPanel().getListe();
        }

        @Override
        public boolean isValidated() {
            // Example: with articles 1 to 3 empty, only the third customer branch can still pass,
            // by having article 4 or 5 set. In the other branches the short-circuit never reads
            // art4 or art5, which stay null there.
            if (!super.isValidated())
                return false;
            // only validate if at least one article is filled
            if (this.art1.isEmpty() && this.art2.isEmpty() && this.art3.isEmpty() && (!ControlePropsConfiguration.customerIsTCP() || this.art4.isEmpty() && this.art5.isEmpty())) {
                return false;
            }
            return true;
        }

        @Override
        public void setEditable(boolean b) {
            // The completion and list buttons follow the form's editability, so a read-only form
            // cannot import a type.
            super.setEditable(b);
            this.completionBtn.setEnabled(b);
            this.listButton.setEnabled(b);
        }

        // helper functions
        protected final SQLBase getBase() {
            return this.getElement().getTable().getBase();
        }

        protected final SQLTable getTable(final String name) {
            // Tables such as ARTICLE and OBSERVATION_TYPE are looked up by name in the same root
            // as this element's table.
            return this.getElement().getTable().getDBRoot().getTable(name);
        }
    }

    public ObservationElement() {
        super("OBSERVATION", "une observation", "observations");
    }

    @Override
    public SQLComponent createComponent() {
        return new ObsSQLComponent(this);
    }

    @Override
    protected List<String> getComboFields() {
        // The combo shows the designation, DS and article 1.
        final List<String> l = new ArrayList<String>();
        l.add("DESIGNATION");
        l.add("DS");
        l.add("ID_ARTICLE_1");
        return l;
    }

    @Override
    protected List<String> getListFields() {
        return null;
    }

    @Override
    public synchronized ListSQLRequest getListRequest() {
        return new ObservationListSQLRequest(getTable(), true);
    }

    @Override
    protected SQLTableModelSourceOnline createTableSource() {
        return new ObservationTableModelSource(getTable());
    }

    @Override
    public boolean dontDeepCopy() {
        return true;
    }
}
