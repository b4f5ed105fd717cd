/*
 * Describes the check of a device to the element framework. Each check links a mission, a device
 * and an address, and records a finding and a conclusion. The combo puts the address before the
 * device, while the list starts from the mission. No getDescription is defined in this class.
 */
package org.dalvivia.levage.element;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.ui.component.ITextArea;

/**
 * Element for the LEVAGE_VERIF_APPAREIL table: the check of one lifting device, at an address,
 * during a lifting mission (LEVAGE_MISSION lists this table among its children).
 */
public class VerifAppareilElement extends ControleSQLElement {

    public VerifAppareilElement() {
        super("LEVAGE_VERIF_APPAREIL", "une vérification d'appareil de levage", "vérifications d'appareils de levage");
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_LEVAGE_MISSION");
        l.add("ID_LEVAGE_APPAREIL");
        l.add("ID_ADRESSE");
        l.add("CONCLUSION");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        // Address comes first here, whereas the list begins with mission, then device.
        l.add("ID_ADRESSE");
        l.add("ID_LEVAGE_APPAREIL");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new UISQLComponent(this) {
            @Override
            protected Set<String> createRequiredNames() {
                // Mission and device join the superclass's required names, while ID_ADRESSE,
                // CONSTATATION and CONCLUSION are shown but not added.
                final Set<String> s = super.createRequiredNames();
                s.add("ID_LEVAGE_MISSION");
                s.add("ID_LEVAGE_APPAREIL");
                return s;
            }

            @Override
            public void addViews() {
                this.addView("ID_LEVAGE_MISSION");
                this.addView("ID_LEVAGE_APPAREIL");
                this.addView("ID_ADRESSE");
                // CONSTATATION is bound to an explicit ITextArea, unlike CONCLUSION, which is left
                // to the default view.
                this.addView(new ITextArea(), "CONSTATATION");
                this.addView("CONCLUSION");
            }
        };
    }
}
