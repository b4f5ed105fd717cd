package org.dalvivia.ctech.element.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.controle.ControleSQLElement;
import org.dalvivia.sql.element.SQLComponent;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.UISQLComponent;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;

/**
 * Element for the CONTACT table: a person of a client (ID_CLIENT), chosen as the sites' contacts,
 * the client's chief contact or the contact of an appointment sheet.
 */
public class ContactSQLElement extends ControleSQLElement {

    public ContactSQLElement() {
        super("CONTACT", "un contact", "contacts");
    }

    @Override
    protected String getParentFFName() {
        return "ID_CLIENT";
    }

    @Override
    protected List<String> getListFields() {
        final List<String> l = new ArrayList<String>();
        l.add("ID_CLIENT");
        l.add("NOM");
        l.add("PRENOM");
        l.add("FONCTION");
        l.add("TEL");
        l.add("MAIL");
        return l;
    }

    @Override
    protected List<String> getComboFields() {
        final List<String> l = new ArrayList<String>();
        l.add("NOM");
        l.add("PRENOM");
        return l;
    }

    @Override
    public SQLComponent createComponent() {
        return new ContactSQLComponent(this);
    }

    /**
     * Gives "NOM PRENOM", for example "Martin Paul".
     */
    @Override
    public String getDescription(SQLRow fromRow) {
        final String prenom = fromRow.getString("PRENOM");
        final String nom = fromRow.getString("NOM");
        if (prenom == null || prenom.trim().length() == 0)
            return nom;
        return nom + " " + prenom;
    }

    /**
     * The contact form. The appointment sheet presets the client of the contacts created from its
     * contact combo with {@link #setIdClient(int)}.
     */
    public static class ContactSQLComponent extends UISQLComponent {

        private int idClient = -1;

        public ContactSQLComponent(SQLElement element) {
            super(element);
        }

        /**
         * The client that new contacts get.
         * 
         * @param idClient the id of a CLIENT row, or -1 (any id of 1 or less) for none.
         */
        public void setIdClient(int idClient) {
            this.idClient = idClient;
        }

        @Override
        protected Set<String> createRequiredNames() {
            final Set<String> s = super.createRequiredNames();
            s.add("NOM");
            return s;
        }

        @Override
        public void addViews() {
            // The title table only has an element for Preventec.
            if (ControlePropsConfiguration.customerIsPreventec())
                this.addView("ID_TITRE_PERSONNEL");
            this.addView("NOM", "left");
            this.addView("PRENOM", "right");
            this.addView("FONCTION");
            this.addView("TEL", "left");
            this.addView("MAIL", "right");
            this.addView("ID_CLIENT");
        }

        @Override
        protected SQLRowValues createDefaults() {
            if (this.idClient > 1) {
                return new SQLRowValues(getTable()).put("ID_CLIENT", Integer.valueOf(this.idClient));
            } else {
                return super.createDefaults();
            }
        }
    }
}
