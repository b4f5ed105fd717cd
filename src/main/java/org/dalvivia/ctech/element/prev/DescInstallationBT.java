/*
 * Describes DESC_INSTALLATION_BT rows, which belong to a site through ID_SITE, the column returned
 * by getParentFFName. Lists and combos show the electrical supply fields. The form requires only
 * ALIM. New records are prefilled with DEFAUT_1, DEFAUT_2 and CONTACTS_INDIRECTS, taken once from
 * the table's default row when the component is built. A row is labelled by its ALIM text.
 */
package org.dalvivia.ctech.element.prev;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.UndefinedRowValuesCache;

public class DescInstallationBT extends ControleSQLElement {

    public DescInstallationBT() {
        super("DESC_INSTALLATION_BT", "une fiche de description des installations BT", "fiches de description des installations BT");
    }

    @Override
    protected String getParentFFName() {
        // ID_SITE is reported to the base element as the foreign field pointing to the parent row.
        return "ID_SITE";
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("ALIM");
        l.add("TGBT");
        l.add("ARMOIRES");
        l.add("TENSION");
        l.add("PUISSANCE");
        l.add("SLT");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_SITE");
        l.add("ALIM");
        l.add("TGBT");
        l.add("ARMOIRES");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            // Java runs field initializers and instance initializer blocks in textual order, so
            // this field exists before the block below fills it.
            private final SQLRowValues defaults = new SQLRowValues(this.getTable());
            {
                // The cached default row is read once per component instance. Only these three
                // columns are copied; the other columns of a new record get no value from it.
                final SQLRowValues defaultRowValues = UndefinedRowValuesCache.getInstance().getDefaultRowValues(this.getTable());
                defaults.put("DEFAUT_1", defaultRowValues.getString("DEFAUT_1"));
                defaults.put("DEFAUT_2", defaultRowValues.getString("DEFAUT_2"));
                defaults.put("CONTACTS_INDIRECTS", defaultRowValues.getString("CONTACTS_INDIRECTS"));
            }

            // Builds a fresh set without calling super, so any names the base would require are
            // dropped; ALIM is the only mandatory field.
            protected Set<String> createRequiredNames() {
                final Set<String> s = new HashSet<String>();
                s.add("ALIM");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_SITE");
                this.addView("ALIM");
                this.addView("TGBT");
                this.addView("ARMOIRES");
                this.addView("TENSION");
                this.addView("PUISSANCE");
                this.addView("SLT");

                this.addView("DEFAUT_1");
                this.addView("DEFAUT_2");
                this.addView("CANALISATIONS");
                this.addView("APP");
                this.addView("CONTACTS_INDIRECTS");
                this.addView("EQUIP");
            }

            @Override
            protected SQLRowValues createDefaults() {
                return defaults;
            }
        };
    }

    @Override
    public String getDescription(SQLRow fromRow) {
        return fromRow.getString("ALIM");
    }
}
