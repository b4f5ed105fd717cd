package org.dalvivia.sql.element;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.ConnectionHandlerNoSetup;
import org.dalvivia.sql.model.SQLDataSource;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.UndefinedRowValuesCache;
import org.dalvivia.sql.request.SQLForeignRowItemView;
import org.dalvivia.sql.request.SQLRowItemView;
import org.dalvivia.sql.sqlobject.ElementComboBox;
import org.dalvivia.sql.sqlobject.SQLTextCombo;
import org.dalvivia.sql.sqlobject.itemview.SimpleRowItemView;
import org.dalvivia.sql.sqlobject.itemview.VWRowItemView;
import org.dalvivia.sql.ui.RadioButtons;
import org.dalvivia.sql.utils.SQLUtils;
import org.dalvivia.ui.JDate;
import org.dalvivia.ui.JDateTime;
import org.dalvivia.ui.component.ITextArea;
import org.dalvivia.ui.valuewrapper.ValueWrapper;
import org.dalvivia.utils.ExceptionHandler;
import org.dalvivia.utils.checks.ValidListener;

/**
 * A form made of views, one per edited field ({@link SQLRowItemView}). The subclass creates them in
 * {@link #addViews()} with the addView methods (and lays them out itself, unless it is a
 * {@link UISQLComponent}). The form is valid when every required field having a view is filled and
 * {@link #isValidated()} agrees.
 */
public abstract class BaseSQLComponent extends SQLComponent {

    /**
     * The spec token making a field required.
     */
    public static final String REQ = "required";

    private final Map<String, SQLRowItemView> views;
    // fields required by the specs of the views
    private final Set<String> specRequired;
    private final List<ValidListener> validListeners;
    // createRequiredNames(), null until needed
    private Set<String> requiredNames;
    private boolean built;
    private boolean uiDone;
    private boolean filling;
    private boolean editable;
    // false: no editing while no row is shown in modification or read-only mode
    private boolean nonExistantEditable;
    private int selectedID;
    private Boolean lastValid;

    public BaseSQLComponent(final SQLElement element) {
        super(element);
        this.views = new LinkedHashMap<String, SQLRowItemView>();
        this.specRequired = new HashSet<String>();
        this.validListeners = new ArrayList<ValidListener>();
        this.requiredNames = null;
        this.built = false;
        this.uiDone = false;
        this.filling = false;
        this.editable = true;
        this.nonExistantEditable = true;
        this.selectedID = -1;
        this.lastValid = null;
    }

    /**
     * Creates the views of the form, called once by {@link #uiInit()}.
     */
    public abstract void addViews();

    @Override
    public void uiInit() {
        if (this.built)
            return;
        this.built = true;
        this.addViews();
        this.applyEditable();
        this.uiDone = true;
        this.resetValue();
    }

    // *** views

    public Component addView(final String field) {
        return this.addView(field, null);
    }

    /**
     * Creates the default editor of the field: a sub-form for a private foreign key, a combo for
     * another foreign key, a check box for a boolean, a date field for a date, a text combo for a
     * short text, a text area for a long text, a text field for a number.
     * 
     * @param field the field name.
     * @param spec the spec tokens separated by ";" (see {@link UISQLComponent}), may be
     *        <code>null</code>.
     * @return the editor.
     */
    public Component addView(final String field, final String spec) {
        return this.addView(this.createDefaultView(this.getTable().getField(field)), field, spec);
    }

    public Component addView(final JComponent comp, final String field) {
        return this.addView(comp, field, null);
    }

    /**
     * Binds a component to a field: a text component, a check box, a {@link ValueWrapper}, an
     * {@link ElementComboBox} or {@link RadioButtons} for a foreign key.
     * 
     * @return <code>comp</code>.
     */
    public Component addView(final JComponent comp, final String field, final String spec) {
        return this.addView(createView(comp), field, spec);
    }

    /**
     * Binds a view to a field.
     * 
     * @return the editor of the view.
     */
    public Component addView(final SQLRowItemView view, final String field, final String spec) {
        this.register(view, field, spec);
        return view.getComp();
    }

    /**
     * Binds a component to a field, without laying it out.
     */
    public void addSQLObject(final JComponent comp, final String field) {
        this.register(createView(comp), field, null);
    }

    /**
     * Binds a component to a required field, without laying it out.
     */
    public void addRequiredSQLObject(final JComponent comp, final String field) {
        this.register(createView(comp), field, REQ);
    }

    private void register(final SQLRowItemView view, final String field, final String spec) {
        final ViewSpec s = ViewSpec.parse(spec);
        if (this.views.containsKey(field))
            throw new IllegalStateException("Le champ " + field + " a déjà une vue");
        final SQLField f = this.getTable().getField(field);
        if (s.required)
            this.specRequired.add(field);
        if (view instanceof ElementSQLObject)
            ((ElementSQLObject) view).setOptions(this.isRequired(field), s.decorated, s.separator);
        view.init(f);
        final JComponent comp = view.getComp();
        if (comp instanceof SQLTextCombo)
            ((SQLTextCombo) comp).init(f);
        else if (comp instanceof ElementComboBox)
            ((ElementComboBox) comp).init(f.getForeignTable());
        else if (comp instanceof RadioButtons)
            ((RadioButtons) comp).init(f.getForeignTable());
        this.views.put(field, view);
        view.addValueListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                fireValidChange();
            }
        });
    }

    private SQLRowItemView createDefaultView(final SQLField f) {
        if (f.isForeignKey()) {
            if (this.getElement().getPrivateFieldNames().contains(f.getName())) {
                final SQLElement foreignElem = this.getElement().getForeignElement(f.getName());
                if (foreignElem != null)
                    return new ElementSQLObject(this, foreignElem);
            }
            return new ForeignView(new ElementComboBox());
        }
        final Class<?> type = f.getJavaType();
        if (type == Boolean.class)
            return new SimpleRowItemView<Boolean>(new CheckWrapper(new JCheckBox()));
        else if (type == Timestamp.class)
            return new SimpleRowItemView<java.util.Date>(new JDateTime());
        else if (type == java.sql.Date.class)
            return new SimpleRowItemView<java.util.Date>(new JDate(false));
        else if (type == String.class && "text".equalsIgnoreCase(f.getTypeName()))
            return new TextView(new ITextArea());
        else if (type == String.class)
            return new SimpleRowItemView<String>(new SQLTextCombo());
        else
            return new TextView(new JTextField());
    }

    @SuppressWarnings("unchecked")
    private static SQLRowItemView createView(final JComponent comp) {
        if (comp instanceof ElementComboBox)
            return new ForeignView((ElementComboBox) comp);
        else if (comp instanceof RadioButtons)
            return new ForeignView((RadioButtons) comp);
        else if (comp instanceof ValueWrapper)
            return new SimpleRowItemView<Object>((ValueWrapper<Object>) comp);
        else if (comp instanceof JTextComponent)
            return new TextView((JTextComponent) comp);
        else if (comp instanceof JCheckBox)
            return new SimpleRowItemView<Boolean>(new CheckWrapper((JCheckBox) comp));
        else
            throw new IllegalArgumentException("Composant non géré : " + comp.getClass().getName());
    }

    /**
     * @return the view of the field, <code>null</code> if none.
     */
    public SQLRowItemView getView(final String field) {
        return this.views.get(field);
    }

    /**
     * @return <code>view</code> if it edits a foreign key with a combo or buttons,
     *         <code>null</code> otherwise.
     */
    public SQLForeignRowItemView getForeignView(final SQLRowItemView view) {
        return view instanceof SQLForeignRowItemView ? (SQLForeignRowItemView) view : null;
    }

    /**
     * @return the label of the field, from the mapping files.
     */
    public String getLabelFor(final String field) {
        final Configuration conf = Configuration.getInstance();
        final SQLField f = this.getTable().getField(field);
        return conf == null ? field : conf.getFieldLabel(f);
    }

    // *** values

    /**
     * @return <code>true</code> while {@link #select(SQLRowAccessor)} or {@link #resetValue()}
     *         fill the views.
     */
    public final boolean isFilling() {
        return this.filling;
    }

    @Override
    public int getSelectedID() {
        return this.selectedID;
    }

    @Override
    public void select(final int id) {
        this.select(id <= this.getTable().getUndefinedID() ? null : this.getTable().getRow(id));
    }

    /**
     * Shows the values of <code>r</code> in the views of its fields, the other views are left
     * alone. The selected id becomes that of <code>r</code> if it has one (values without id, e.g.
     * imported, keep the selected row).
     * 
     * @param r the values, <code>null</code> to reset.
     */
    @Override
    public void select(final SQLRowAccessor r) {
        if (r == null) {
            this.selectedID = -1;
            this.resetValue();
            if (!this.nonExistantEditable)
                this.applyEditable();
            return;
        }
        if (r.getID() >= 0)
            this.selectedID = r.getID();
        if (!this.nonExistantEditable)
            this.applyEditable();
        final boolean wasFilling = this.filling;
        this.filling = true;
        try {
            for (final SQLRowItemView v : this.views.values()) {
                if (r.contains(v.getSQLName()))
                    v.show(r);
            }
        } finally {
            this.filling = wasFilling;
        }
        this.fireValidChange();
    }

    /**
     * Clears the views, then shows {@link #createDefaults()}. The selected id is kept.
     */
    @Override
    public void resetValue() {
        final boolean wasFilling = this.filling;
        this.filling = true;
        try {
            for (final SQLRowItemView v : this.views.values())
                v.resetValue();
            final SQLRowValues defaults = this.createDefaults();
            if (defaults != null) {
                for (final SQLRowItemView v : this.views.values()) {
                    if (defaults.contains(v.getSQLName()))
                        v.show(defaults);
                }
            }
        } finally {
            this.filling = wasFilling;
        }
        this.fireValidChange();
    }

    /**
     * @return the values of a new row, <code>null</code> for none; by default those of the
     *         undefined row.
     */
    protected SQLRowValues createDefaults() {
        return UndefinedRowValuesCache.getInstance().getDefaultRowValues(this.getTable());
    }

    /**
     * @param insert <code>true</code> for a new row: the defaults of the fields without view are
     *        added, <code>false</code>: the insert-only fields are left out.
     * @return the values of the views (private rows linked), without id.
     */
    final SQLRowValues createValues(final boolean insert) {
        final SQLRowValues vals = new SQLRowValues(this.getTable());
        if (insert) {
            final SQLRowValues defaults = this.createDefaults();
            if (defaults != null) {
                for (final String f : defaults.getFields()) {
                    if (!f.equals(SQLTable.KEY_NAME) && !this.views.containsKey(f))
                        vals.put(f, defaults.getObject(f));
                }
            }
        }
        for (final SQLRowItemView v : this.views.values()) {
            if (insert || !this.isInsertOnly(v.getSQLName()))
                v.update(vals);
        }
        return vals;
    }

    // private rows dropped from the form, to archive when it's saved
    final void collectArchives(final Map<SQLRow, SQLElement> res) {
        for (final SQLRowItemView v : this.views.values()) {
            if (v instanceof ElementSQLObject)
                ((ElementSQLObject) v).collectArchives(res);
        }
    }

    // the row was saved
    final void stored(final SQLRow row) {
        this.selectedID = row.getID();
        for (final SQLRowItemView v : this.views.values()) {
            if (v instanceof ElementSQLObject)
                ((ElementSQLObject) v).stored(row);
        }
    }

    private SQLDataSource getDataSource() {
        return this.getTable().getDBSystemRoot().getDataSource();
    }

    /**
     * Creates a row with the values of the views (and the defaults of the fields without view),
     * with its private rows. Errors are shown to the user.
     * 
     * @param order unused: the tables of this program have no order field.
     * @return the id of the new row, -1 if it couldn't be created.
     */
    @Override
    public int insert(final SQLRow order) {
        try {
            return this.createValues(true).insert().getID();
        } catch (SQLException | RuntimeException e) {
            ExceptionHandler.handle(this, "Impossible de créer " + this.getElement().getSingularName(), e);
            return -1;
        }
    }

    /**
     * Writes the values of the views in the selected row and its private rows, archives the
     * private rows that were removed. Errors are thrown for the caller to show, so that a form whose
     * save failed can stay open.
     */
    @Override
    public void update() {
        if (this.selectedID <= this.getTable().getUndefinedID())
            throw new IllegalStateException("Aucune ligne sélectionnée dans " + this.getTable().getName());
        try {
            final SQLRowValues vals = this.createValues(false);
            vals.setID(this.selectedID);
            final Map<SQLRow, SQLElement> toArchive = new LinkedHashMap<SQLRow, SQLElement>();
            this.collectArchives(toArchive);
            final SQLRow row = SQLUtils.executeAtomic(this.getDataSource(), new ConnectionHandlerNoSetup<SQLRow, SQLException>() {
                @Override
                public SQLRow handle(final SQLDataSource ds) throws SQLException {
                    final SQLRow res = vals.update();
                    for (final Map.Entry<SQLRow, SQLElement> e : toArchive.entrySet())
                        e.getValue().archive(e.getKey());
                    return res;
                }
            });
            this.stored(row);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    // *** editable

    @Override
    public void setMode(final Mode mode) {
        super.setMode(mode);
        this.applyEditable();
    }

    /**
     * @param b <code>false</code> to forbid changing the values.
     */
    @Override
    public void setEditable(final boolean b) {
        this.editable = b;
        this.applyEditable();
    }

    /**
     * @param b <code>true</code> to allow editing while no row is shown (the default),
     *        <code>false</code> to allow it then only when creating a row.
     */
    public void setNonExistantEditable(final boolean b) {
        this.nonExistantEditable = b;
        this.applyEditable();
    }

    private boolean isInsertOnly(final String field) {
        final Set<String> insertOnly = this.getElement().getInsertOnlyFields();
        return insertOnly != null && insertOnly.contains(field);
    }

    private void applyEditable() {
        final Mode mode = this.getMode();
        final boolean rowOK = this.nonExistantEditable || mode == Mode.INSERTION || this.selectedID > this.getTable().getUndefinedID();
        for (final SQLRowItemView v : this.views.values()) {
            if (v instanceof ElementSQLObject)
                ((ElementSQLObject) v).setChildMode(mode);
            v.setEditable(this.editable && rowOK && mode != Mode.READ_ONLY && (mode == Mode.INSERTION || !this.isInsertOnly(v.getSQLName())));
        }
    }

    // *** validity

    /**
     * @return the required fields, <code>null</code> for none. Overrides may add to the result of
     *         this method: a new mutable set.
     */
    protected Set<String> createRequiredNames() {
        return new HashSet<String>();
    }

    private Set<String> getRequiredNames() {
        if (this.requiredNames == null) {
            final Set<String> s = this.createRequiredNames();
            this.requiredNames = s == null ? Collections.<String> emptySet() : new HashSet<String>(s);
        }
        return this.requiredNames;
    }

    private boolean isRequired(final String field) {
        return this.specRequired.contains(field) || this.getRequiredNames().contains(field);
    }

    // the views of the required fields that are empty
    private List<SQLRowItemView> getMissing() {
        final List<SQLRowItemView> res = new ArrayList<SQLRowItemView>();
        for (final SQLRowItemView v : this.views.values()) {
            if (this.isRequired(v.getSQLName()) && v.isEmpty())
                res.add(v);
        }
        return res;
    }

    /**
     * @return <code>true</code> if every required field having a view is filled and every
     *         sub-form is valid.
     */
    @Override
    public boolean isValidated() {
        if (!this.getMissing().isEmpty())
            return false;
        for (final SQLRowItemView v : this.views.values()) {
            if (v instanceof ElementSQLObject && !((ElementSQLObject) v).isSubValid())
                return false;
        }
        return true;
    }

    @Override
    public String getValidationText() {
        final List<String> res = new ArrayList<String>();
        for (final SQLRowItemView v : this.getMissing())
            res.add("Le champ " + this.getLabelFor(v.getSQLName()) + " est requis");
        for (final SQLRowItemView v : this.views.values()) {
            if (v instanceof ElementSQLObject && !((ElementSQLObject) v).isSubValid()) {
                for (final String line : ((ElementSQLObject) v).getSubValidationText().split("\n"))
                    res.add(this.getLabelFor(v.getSQLName()) + " : " + line);
            }
        }
        if (res.isEmpty() && !this.isValidated())
            res.add("Les valeurs saisies ne sont pas valides");
        return String.join("\n", res);
    }

    @Override
    public void addValidListener(final ValidListener l) {
        this.validListeners.add(l);
    }

    /**
     * Evaluates the validity and tells the listeners if it changed; tells the listeners of the
     * property "validationText" each time, since what is missing changes with every value. Does
     * nothing while the form is built or filled (it is evaluated at the end).
     */
    public void fireValidChange() {
        if (!this.uiDone || this.filling)
            return;
        this.firePropertyChange("validationText", null, this.getValidationText());
        final boolean valid = this.isValidated();
        if (this.lastValid == null || this.lastValid.booleanValue() != valid) {
            this.lastValid = valid;
            for (final ValidListener l : new ArrayList<ValidListener>(this.validListeners))
                l.validChange(this, valid);
        }
    }

    // *** adapters of plain components

    /**
     * The editor of a foreign key: a combo or buttons whose value is the id of the row.
     */
    private static final class ForeignView extends VWRowItemView<Integer> implements SQLForeignRowItemView {

        ForeignView(final ValueWrapper<Integer> wrapper) {
            super(wrapper);
        }

        @Override
        protected Integer fromSQL(final Object o) {
            if (o instanceof SQLRowAccessor)
                return ((SQLRowAccessor) o).getID();
            else if (o instanceof Number)
                return ((Number) o).intValue();
            else if (o != null && o.toString().trim().length() > 0)
                return Integer.valueOf(o.toString().trim());
            else
                return null;
        }

        @Override
        protected Object toSQL(final Integer val) {
            return val == null ? this.getField().getForeignTable().getUndefinedID() : val;
        }

        @Override
        public boolean isEmpty() {
            final Integer val = this.getWrapper().getValue();
            return val == null || val.intValue() <= this.getField().getForeignTable().getUndefinedID();
        }

        @Override
        public int getSelectedId() {
            final Integer val = this.getWrapper().getValue();
            return val == null ? -1 : val.intValue();
        }
    }

    /**
     * The editor of a field as text, whatever its type.
     */
    private static final class TextView extends VWRowItemView<String> {

        TextView(final JTextComponent comp) {
            super(new TextWrapper(comp));
        }

        @Override
        protected String fromSQL(final Object o) {
            if (o == null)
                return null;
            else if (o instanceof BigDecimal)
                return ((BigDecimal) o).toPlainString();
            else if (o instanceof SQLRowAccessor)
                return String.valueOf(((SQLRowAccessor) o).getID());
            else
                return o.toString();
        }
    }

    private static final class TextWrapper implements ValueWrapper<String> {

        private final JTextComponent comp;
        private final PropertyChangeSupport supp;
        private final DocumentListener docListener;
        // true while the value is set by code: the value event is fired once at the end
        private boolean setting;
        private String lastValue;

        TextWrapper(final JTextComponent comp) {
            this.comp = comp;
            this.supp = new PropertyChangeSupport(comp);
            this.setting = false;
            this.lastValue = comp.getText();
            this.docListener = new DocumentListener() {
                @Override
                public void insertUpdate(final DocumentEvent e) {
                    valueChanged();
                }

                @Override
                public void removeUpdate(final DocumentEvent e) {
                    valueChanged();
                }

                @Override
                public void changedUpdate(final DocumentEvent e) {
                    valueChanged();
                }
            };
            comp.getDocument().addDocumentListener(this.docListener);
            comp.addPropertyChangeListener("document", new PropertyChangeListener() {
                @Override
                public void propertyChange(final PropertyChangeEvent evt) {
                    if (evt.getOldValue() != null)
                        ((Document) evt.getOldValue()).removeDocumentListener(docListener);
                    if (evt.getNewValue() != null)
                        ((Document) evt.getNewValue()).addDocumentListener(docListener);
                    valueChanged();
                }
            });
        }

        private void valueChanged() {
            if (this.setting)
                return;
            final String old = this.lastValue;
            this.lastValue = this.getValue();
            if (!Objects.equals(old, this.lastValue))
                this.supp.firePropertyChange("value", old, this.lastValue);
        }

        @Override
        public String getValue() {
            return this.comp.getText();
        }

        @Override
        public void setValue(final String val) {
            this.setting = true;
            try {
                this.comp.setText(val == null ? "" : val);
            } finally {
                this.setting = false;
            }
            this.valueChanged();
        }

        @Override
        public void resetValue() {
            this.setValue(null);
        }

        @Override
        public void addValueListener(final PropertyChangeListener l) {
            this.supp.addPropertyChangeListener(l);
        }

        @Override
        public JComponent getComp() {
            return this.comp;
        }
    }

    private static final class CheckWrapper implements ValueWrapper<Boolean> {

        private final JCheckBox comp;
        private final PropertyChangeSupport supp;

        CheckWrapper(final JCheckBox comp) {
            this.comp = comp;
            this.supp = new PropertyChangeSupport(comp);
            comp.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(final ItemEvent e) {
                    final boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                    supp.firePropertyChange("value", Boolean.valueOf(!selected), Boolean.valueOf(selected));
                }
            });
        }

        @Override
        public Boolean getValue() {
            return Boolean.valueOf(this.comp.isSelected());
        }

        /**
         * @param val <code>null</code> unchecks.
         */
        @Override
        public void setValue(final Boolean val) {
            this.comp.setSelected(val != null && val.booleanValue());
        }

        @Override
        public void resetValue() {
            this.setValue(null);
        }

        @Override
        public void addValueListener(final PropertyChangeListener l) {
            this.supp.addPropertyChangeListener(l);
        }

        @Override
        public JComponent getComp() {
            return this.comp;
        }
    }

    /**
     * The tokens of a view spec: "left", "right", a number of columns, "required", "notdecorated",
     * "noseparator", separated by ";".
     */
    static final class ViewSpec {

        static ViewSpec parse(final String spec) {
            final ViewSpec res = new ViewSpec();
            if (spec == null)
                return res;
            for (final String token : spec.split(";")) {
                final String t = token.trim();
                if (t.length() == 0)
                    continue;
                if (t.equals("left"))
                    res.left = true;
                else if (t.equals("right"))
                    res.right = true;
                else if (t.equals(REQ))
                    res.required = true;
                else if (t.equals("notdecorated"))
                    res.decorated = false;
                else if (t.equals("noseparator"))
                    res.separator = false;
                else if (t.matches("\\d+"))
                    res.width = Integer.parseInt(t);
                else
                    throw new IllegalArgumentException("Spécification inconnue : " + t + " dans " + spec);
            }
            return res;
        }

        boolean left = false;
        boolean right = false;
        boolean required = false;
        boolean decorated = true;
        boolean separator = true;
        // in columns, -1 if not given
        int width = -1;
    }
}
