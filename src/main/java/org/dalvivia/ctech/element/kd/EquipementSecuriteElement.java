/*
 * Builds the EQUIP_SEC element, a checklist of nine safety equipments, each paired with an
 * observation link named ID_OBSERVATION_ plus the equipment column. The ordered equips map drives
 * both the form layout and the private fields, so one entry there yields a titled equipment view,
 * its observation view and a private field together. In the form, a value listener on each
 * equipment view toggles its observation. A true value makes the observation read-only and marks
 * it not created, and a false one makes it editable again.
 */
package org.dalvivia.ctech.element.kd;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.ElementSQLObject;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.request.SQLRowItemView;

public class EquipementSecuriteElement extends ControleSQLElement {

    /**
     * Maps equipment column names to their display titles; the LinkedHashMap keeps insertion
     * order, which fixes the order of form sections and of private fields.
     */
    private final Map<String, String> equips;

    public EquipementSecuriteElement() {
        super("EQUIP_SEC", "un equipement de sécurité", "equipements de sécurité");
        this.equips = new LinkedHashMap<String, String>();
        this.getEquips().put("OUVERTURE_FACILE", "Ouverture facile");
        this.getEquips().put("PORTE_OUVERTE", "Maintien porte ouverte");
        this.getEquips().put("PRESENCE_TENSION", "Vérification présence tension");
        this.getEquips().put("ORGANE", "Vérificateur d’organe vérification");
        this.getEquips().put("PERCHE", "Perche à corps");
        this.getEquips().put("TAPIS", "Tabouret Tapis isolant");
        this.getEquips().put("FUSIBLE", "Fusibles de remplacement");
        this.getEquips().put("CONSIGNE", "Consignes et schémas");
        this.getEquips().put("AFF", "Affichages réglementaires");
    }

    protected Map<String, String> getEquips() {
        return this.equips;
    }

    /**
     * Derives the observation column from an equipment column, e.g. PORTE_OUVERTE gives
     * ID_OBSERVATION_PORTE_OUVERTE; the listener relies on this to find the view it toggles.
     */
    private final String getObs(final String field) {
        return "ID_OBSERVATION_" + field;
    }

    protected List<String> getListFields() {
        // Only the first two equipments and their observations are listed, while the form shows
        // all nine.
        final List<String> l = new ArrayList<String>();
        l.add("OUVERTURE_FACILE");
        l.add("ID_OBSERVATION_OUVERTURE_FACILE");
        l.add("PORTE_OUVERTE");
        l.add("ID_OBSERVATION_PORTE_OUVERTE");
        return l;
    }

    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("OUVERTURE_FACILE");
        l.add("ID_OBSERVATION_OUVERTURE_FACILE");
        l.add("PORTE_OUVERTE");
        l.add("ID_OBSERVATION_PORTE_OUVERTE");
        return l;
    }

    @Override
    protected List<String> getPrivateFields() {
        final List<String> l = new ArrayList<String>();
        // One entry per equips key, so nine observation columns in map order.
        for (final String f : this.getEquips().keySet()) {
            l.add(this.getObs(f));
        }
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this, 2, 1) {
            // when an equipment is marked "sans objet", its observation is disabled and removed
            private PropertyChangeListener listener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // The event source is the equipment view itself, so its SQL name can be turned
                    // back into the matching observation name.
                    final SQLRowItemView src = (SQLRowItemView) evt.getSource();
                    final ElementSQLObject obs = (ElementSQLObject) getView(EquipementSecuriteElement.this.getObs(src.getSQLName()));
                    // The new value is unboxed as a Boolean, so these listeners expect boolean
                    // equipment columns.
                    final boolean sansObjet = (Boolean) evt.getNewValue();
                    obs.setEditable(!sansObjet);
                    if (sansObjet) {
                        obs.setCreated(false);
                    }
                }
            };

            @Override
            public void addViews() {
                for (final String f : EquipementSecuriteElement.this.getEquips().keySet()) {
                    this.addEquip(f, EquipementSecuriteElement.this.getEquips().get(f));
                }
            }

            private void addEquip(final String field, final String title) {
                this.addUITitle(title);
                this.addView(field);
                this.addView(EquipementSecuriteElement.this.getObs(field));
                // The listener is attached only after the observation view has been added, because
                // it looks that view up by name through getView.
                this.getView(field).addValueListener(this.listener);
            }
        };
    }
}
