/*
 * Builds the Swing edit form for a deviation row and lets the user fill it from ECART_TYPE
 * reference rows. The fill button or Ctrl+Space takes the REF text, or the DESCRIPTION text if REF
 * is blank, and looks for an ECART_TYPE row whose REF equals it exactly. A single match is copied
 * into the form; zero or several matches start a search in a list frame instead. Two list frames
 * are created lazily by createFrame: one for that search, one toggled by the list button. Picking
 * a row in either frame imports it and hides that frame.
 */
package org.dalvivia.ctech.element.reglementation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.dalvivia.sql.element.BaseSQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLSelect;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.view.IListButton;
import org.dalvivia.sql.view.IListFrame;
import org.dalvivia.sql.view.IListener;
import org.dalvivia.sql.view.ListeAddPanel;
import org.dalvivia.sql.view.list.IListe;
import org.dalvivia.ui.component.ITextArea;
import org.dalvivia.ui.component.ITextCombo;
import org.dalvivia.ui.component.ImmutableITextComboCache;
import org.dalvivia.utils.CollectionUtils;

public class EcartSQLComponent extends BaseSQLComponent {
    /**
     * Parent table names for which the IS_CONTINUITE row is left out of the layout; its view is
     * still registered in addViews either way.
     */
    private static final Set<String> woContinuite = CollectionUtils.createSet("EXAMEN_GENERAL", "CPI_BT", "PRISE_DE_TERRE_BT", "LIMITEUR");
    private final IListButton listButton;
    private final JButton completionBtn;
    /**
     * Serves the search started by updateFromReference and is the frame whose list getList reads;
     * it stays null until first needed.
     */
    private IListFrame listFrame = null;
    /**
     * Only shown and hidden by the list button, so its selection is separate from the search
     * frame's.
     */
    private IListFrame fullListFrame = null;
    private final ITextCombo influence;
    private final ITextArea description;
    private final JTextField ref;

    EcartSQLComponent(SQLElement element) {
        super(element);
        this.completionBtn = new JButton();
        this.initIcon(this.completionBtn, "complete.png");
        this.listButton = new IListButton();
        this.influence = new ITextCombo(true);
        this.influence.initCache(new ImmutableITextComboCache("BE2", "BE3"));
        this.description = new ITextArea(3, 30);
        this.ref = new JTextField();
    }

    @Override
    protected Set<String> createRequiredNames() {
        // These three fields must be filled; DESCRIPTION is also registered with the "required"
        // spec in getDescriptionPanel.
        Set<String> s = new HashSet<String>();
        s.add("INFLUENCE");
        s.add("DESCRIPTION");
        s.add("NIVEAU_SEC");
        return s;
    }

    @Override
    public void addViews() {
        AbstractAction action = new AbstractAction("Remplissage") {
            @Override
            public void actionPerformed(ActionEvent e) {
                EcartSQLComponent.this.updateFromReference();
            }
        };
        this.completionBtn.addActionListener(action);
        // With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, Ctrl+Space runs the same fill as
        // the button from any focused field in this form.
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), "fillObs");
        this.getActionMap().put("fillObs", action);

        this.listButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Toggles the frame: it is shown if not currently on screen, and hidden otherwise.
                if (!EcartSQLComponent.this.getFullListFrame().isShowing())
                    EcartSQLComponent.this.getFullListFrame().setVisible(true);
                else
                    EcartSQLComponent.this.getFullListFrame().setVisible(false);
            }
        });
        // When this system property is true, the two icon buttons leave the focus cycle, so Tab
        // moves only between data fields.
        if (Boolean.getBoolean("org.dalvivia.ui.simpleTraversal")) {
            this.completionBtn.setFocusable(false);
            this.listButton.setFocusable(false);
        }
        // Layout
        this.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell. Labels get weightx 0 and fields get 1,
        // so only fields take extra width; the first row holds three label/field pairs across
        // columns 0 to 5.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 3, 2, 3);

        c.weightx = 0;
        this.add(new JLabel(this.getLabelFor("INFLUENCE")), c);
        c.gridx++;
        c.weightx = 1;
        this.add(this.influence, c);
        this.addView(this.influence, "INFLUENCE");
        c.gridx++;
        c.weightx = 0;
        this.add(new JLabel(this.getLabelFor("NIVEAU_SEC")), c);
        c.gridx++;
        c.weightx = 1;
        this.add(this.addView("NIVEAU_SEC"), c);
        c.gridx++;
        c.weightx = 0;
        this.add(new JLabel(this.getLabelFor("ARTICLE")), c);
        c.gridx++;
        c.weightx = 1;
        this.add(this.addView("ARTICLE"), c);

        c.gridx++;

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        this.add(new JLabel(this.getLabelFor("REF")), c);
        c.gridx++;
        c.weightx = 1;
        this.add(this.ref, c);
        this.addView(this.ref, "REF");

        // After REF, gridx is 2. The description panel spans columns 2 to 5 and three rows (the
        // REF, DS and continuity rows), matching the six columns of the first row.
        c.gridx++;
        c.gridwidth = 4;
        c.gridheight = 3;
        // The single-cell GridLayout wrapper makes the description panel fill the whole spanned
        // area.
        JPanel p = new JPanel(new GridLayout());
        p.add(this.getDescriptionPanel());
        this.add(p, c);
        // Reset the span so the following cells occupy one cell each.
        c.gridwidth = 1;
        c.gridheight = 1;

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        this.add(new JLabel(this.getLabelFor("DS")), c);
        c.gridx++;
        c.weightx = 1;
        this.add(this.addView("DS"), c);
        // The IS_CONTINUITE view is created before the parent check, so it is bound to the field
        // even when it is not placed on screen.
        Component isCont = this.addView("IS_CONTINUITE");

        // The row is added when there is no parent, or when the parent's table is not in
        // woContinuite. For example, with a LIMITEUR parent the row is skipped and the third row
        // of the description span stays empty.
        final boolean addContinuite = this.getSQLParent() == null || !woContinuite.contains(this.getSQLParent().getTable().getName());
        if (addContinuite) {
            c.gridy++;
            c.gridx = 0;
            c.weightx = 0;
            this.add(new JLabel(this.getLabelFor("IS_CONTINUITE")), c);
            c.gridx++;
            c.weightx = 1;
            this.add(isCont, c);
        }
    }

    /**
     * Puts the text area in column 0 and stacks the fill and list buttons in column 1. The list
     * button gets weighty 1, so spare height goes below it and both buttons stay at the top.
     */
    private final JPanel getDescriptionPanel() {
        JPanel res = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.BOTH;
        // The text area spans every remaining row of column 0,
        // so both buttons in column 1 sit beside it.
        c.gridheight = GridBagConstraints.REMAINDER;
        this.addView(this.description, "DESCRIPTION", "required");
        res.add(this.description, c);
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.gridx = 1;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.NONE;
        res.add(this.completionBtn, c);
        c.gridy++;
        c.weighty = 1;
        res.add(this.listButton, c);
        return res;
    }

    private void initIcon(JButton b, String buttonIconFile) {
        ImageIcon icon = new ImageIcon(this.getClass().getResource(buttonIconFile));
        b.setBorder(null);
        b.setOpaque(false);
        b.setIcon(icon);
        b.setPreferredSize(new Dimension(24, 16));
        b.setFocusPainted(false);
    }

    /**
     * A negative id clears the form. Otherwise the ECART_TYPE row's INFLUENCE, REF, DESCRIPTION,
     * NIVEAU_SEC and ARTICLE are put into fresh values for this table, and select loads them into
     * the views.
     */
    private void importFromEcartType(int id) {
        if (id < 0)
            this.resetValue();
        else {
            final SQLRow obsType = this.getTable("ECART_TYPE").getRow(id);
            SQLRowValues obsVals = new SQLRowValues(this.getTable());
            obsVals.put("INFLUENCE", obsType.getObject("INFLUENCE"));
            obsVals.put("REF", obsType.getObject("REF"));
            obsVals.put("DESCRIPTION", obsType.getObject("DESCRIPTION"));
            obsVals.put("NIVEAU_SEC", obsType.getObject("NIVEAU_SEC"));
            obsVals.put("ARTICLE", obsType.getObject("ARTICLE"));
            this.select(obsVals);
        }

    }

    /**
     * Example: REF " R12 " is trimmed to "R12" and used in the query. If REF is blank, the trimmed
     * description is used. If both are blank, idObsType stays -1 and the list frame opens with no
     * search.
     */
    private void updateFromReference() {
        int idObsType = -1;
        String s = this.ref.getText().trim();
        if (s.length() == 0)
            s = this.description.getText().trim();
        if (s.length() > 0) {
            final SQLTable obsT = this.getTable("ECART_TYPE");
            // Selects only the key of ECART_TYPE rows whose REF equals the text exactly.
            final SQLSelect sel = new SQLSelect(this.getBase()).addSelect(obsT.getKey()).setWhere(new Where(obsT.getField("REF"), "=", s));
            final List obsTypeIDs = this.getBase().getDataSource().executeCol(sel.asString());
            if (obsTypeIDs.size() != 1) {
                // pas ID ou plusseurs => lancer la recherche pour que l'utilisateur choisisse
                this.getListFrame().getPanel().search(s, new Runnable() {
                    @Override
                    public void run() {
                        int localIdObsType = -1;
                        // The row count check, the read of row 0 and the import or show all run
                        // while holding the list's monitor.
                        synchronized (EcartSQLComponent.this.getList()) {
                            // un seul match s'il y a eu exact match
                            if (EcartSQLComponent.this.getList().getRowCount() == 1)
                                localIdObsType = EcartSQLComponent.this.getList().idFromIndex(0);
                            EcartSQLComponent.this.importOrShow(localIdObsType);
                        }
                    }
                });
                // The callback makes the import-or-show decision once the search is done. Falling
                // through would call importOrShow(-1) and open the frame at once.
                return;
            } else
                idObsType = ((Number) obsTypeIDs.get(0)).intValue();
        }
        this.importOrShow(idObsType);
    }

    /**
     * -1 means no unique match was found, and the user is shown the search list to pick one.
     */
    private void importOrShow(int idObsType) {
        if (idObsType != -1)
            this.importFromEcartType(idObsType);
        else
            this.getListFrame().setVisible(true);
    }

    private IListFrame getListFrame() {
        if (this.listFrame == null)
            this.listFrame = this.createFrame();
        return this.listFrame;
    }

    private IListFrame getFullListFrame() {
        if (this.fullListFrame == null) {
            this.fullListFrame = this.createFrame();
        }
        return this.fullListFrame;
    }

    /**
     * Each frame lists ECART_TYPE rows through an add panel built on EcartTypeComponent. Only
     * non-adjusting selections reach the listener.
     */
    private IListFrame createFrame() {
        final IListFrame frame = new IListFrame(new ListeAddPanel(new EcartTypeComponent()));
        frame.getPanel().getListe().addNonAdjustingIListener(new IListener() {
            @Override
            public void selectionId(int id, int field) {
                // selectionId() is called even when selection is invalid
                if (id >= 0) {
                    EcartSQLComponent.this.importFromEcartType(id);
                    frame.setVisible(false);
                    // eviter que la recherche apparaisse à nouveau
                    frame.getPanel().getListe().selectID(-1);
                }
            }
        });
        return frame;
    }

    private IListe getList() {
        return this.getListFrame().getPanel().getListe();
    }

    @Override
    public void setEditable(boolean b) {
        // The fill and list buttons follow the editable state, so a read-only form cannot be
        // filled from reference rows.
        super.setEditable(b);
        this.completionBtn.setEnabled(b);
        this.listButton.setEnabled(b);
    }

    // *** getters

    protected final SQLBase getBase() {
        // Every query here runs on the base of this element's table.
        return this.getElement().getTable().getBase();
    }

    protected final SQLTable getTable(String name) {
        // Looks up sibling tables such as ECART_TYPE in the same database root as this element's
        // table.
        return this.getElement().getTable().getDBRoot().getTable(name);
    }

}
