package org.dalvivia.gestion.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.ctech.element.mission.ServiceSQLElement;
import org.dalvivia.gestion.element.ComptaSQLConfElement;
import org.dalvivia.gestion.element.ModeReglementSQLElement;
import org.dalvivia.gestion.element.PochetteSQLElement;
import org.dalvivia.gestion.element.compta.ComptePCESQLElement;
import org.dalvivia.gestion.element.controle.IndiceSQLElement;
import org.dalvivia.gestion.element.controle.RapportSQLElement;
import org.dalvivia.gestion.element.gestcomm.AffaireElementSQLElement;
import org.dalvivia.gestion.element.gestcomm.AffaireSQLElement;
import org.dalvivia.gestion.element.gestcomm.ClientSocieteSQLElement;
import org.dalvivia.gestion.element.gestcomm.FicheRdvItemSQLElement;
import org.dalvivia.gestion.element.gestcomm.FicheRendezVousSQLElement;
import org.dalvivia.gestion.element.gestcomm.NumerotationAutoSQLElement;
import org.dalvivia.gestion.element.gestcomm.SaisieVenteFactureItemSQLElement;
import org.dalvivia.gestion.element.gestcomm.SaisieVenteFactureSQLElement;
import org.dalvivia.sql.PropsConfiguration;
import org.dalvivia.sql.ShowAs;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.SQLElementDirectory;
import org.dalvivia.sql.model.DBSystemRoot;
import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLTable;

/**
 * The configuration of the commercial program (Gestion), read from its properties file: "customer"
 * and "year" (as for Controle: the inspection schema is <code>&lt;customer&gt;_&lt;year&gt;</code>),
 * "societe.root" (the schema of the company's commercial tables, default
 * <code>&lt;customer&gt;_Gestion</code>), "server.ip", "server.login", "server.password",
 * "user.id" (the USER_COMMON id of the user). Every schema is in the database <code>Controle</code>.
 * <p>
 * The Controle configuration of the same customer and year is built beside this one
 * ({@link #getControleConfiguration()}): both share one {@link DBSystemRoot}, so a table has one
 * instance and one transaction spans the two programs' tables. The directory of this configuration
 * holds the elements of Controle, then those of the commercial tables.
 */
public class ComptaPropsConfiguration extends PropsConfiguration {

    /**
     * @param f the properties file.
     * @return its properties.
     * @throws IOException if it cannot be read.
     */
    public static Properties read(final File f) throws IOException {
        return create(new FileInputStream(f), null);
    }

    private final Properties fileProps;
    private final ControlePropsConfiguration controle;
    // the elements registered by this configuration (the Controle ones excepted)
    private final List<SQLElement> gestionElements = new ArrayList<SQLElement>();

    /**
     * @param props the properties of the file, they are not modified.
     */
    public ComptaPropsConfiguration(final Properties props) {
        super(new Properties(props));
        this.fileProps = props;
        this.setProperty("systemRoot", "Controle");
        final String customer = this.getProperty("customer");
        this.setProperty("base.root", this.getProperty("societe.root", customer + "_Gestion"));
        this.controle = new ControlePropsConfiguration(new Properties(props)) {
            @Override
            public DBSystemRoot getSystemRoot() {
                return ComptaPropsConfiguration.this.getSystemRoot();
            }
        };
        // the inspection schemas of the customer, after the company's
        this.setProperty("systemRoot.rootPath", this.controle.getProperty("base.root") + "," + customer + "_Common");
    }

    /**
     * @return the configuration of the inspection program for the same customer and year, on the
     *         same database objects as this one.
     */
    public final ControlePropsConfiguration getControleConfiguration() {
        return this.controle;
    }

    /**
     * @return the properties of the file, e.g. the preferences read by DefaultNXProps.
     */
    public final Properties getFileProperties() {
        return this.fileProps;
    }

    public final boolean customerIsKD() {
        return this.controle.isKD();
    }

    /**
     * @return <code>true</code> if the inspection schema of the customer (holding the shared
     *         CLIENT) is in the database.
     */
    public final boolean customerUseControle() {
        return this.getSystemRoot().contains(this.controle.getProperty("base.root"));
    }

    /**
     * @return the base holding the tables of the company (CODE_MISSION, PREFS_COMPTE...): the
     *         schemas of the database seen with the company's first.
     */
    public final SQLBase getSQLBaseSociete() {
        return this.getRoot().getBase();
    }

    /**
     * @return the elements of the commercial tables, and those of the inspection tables they point
     *         to that the commercial program edits, in their order of registration.
     */
    public final List<SQLElement> getGestionElements() {
        this.getDirectory();
        return Collections.unmodifiableList(this.gestionElements);
    }

    @Override
    public String getAppName() {
        return "Gestion";
    }

    @Override
    protected List<String> getMappings() {
        return Arrays.asList("/org/dalvivia/gestion/mapping.xml");
    }

    /**
     * The labels of the commercial mapping, else those of Controle.
     */
    @Override
    public String getFieldLabel(final SQLField f) {
        final String res = super.getFieldLabel(f);
        return res.equals(f.getName()) ? this.controle.getFieldLabel(f) : res;
    }

    @Override
    protected ShowAs createShowAs() {
        final ShowAs controleShowAs = this.controle.getShowAs();
        final SQLTable sharedClient = this.controle.findTable("CLIENT");
        final ShowAs res = new ShowAs(this) {
            @Override
            public List<String> getFields(final SQLTable t) {
                if (t.getDBRoot() == getRoot())
                    return super.getFields(t);
                // the commercial rows linked to a shared client are shown by its name
                else if (t == sharedClient)
                    return new ArrayList<String>(Arrays.asList("NOM"));
                // the other tables of the inspection schemas are shown as in Controle
                else
                    return controleShowAs.getFields(t);
            }
        };
        res.show("CLIENT", "ID_CLIENT");
        res.show("AFFAIRE", "NUMERO", "OBJET");
        res.show("AFFAIRE_ELEMENT", "ID_AFFAIRE", "NOM");
        res.show("FICHE_RENDEZ_VOUS", "DATE", "ID_AFFAIRE");
        res.show("FICHE_RENDEZ_VOUS_ELEMENT", "CODE", "NOM");
        res.show("MODE_REGLEMENT", "ID_TYPE_REGLEMENT", "AJOURS");
        res.show("COMPTE_PCE", "NUMERO", "NOM");
        res.show("SAISIE_VENTE_FACTURE", "NUMERO");
        return res;
    }

    @Override
    protected SQLElementDirectory createDirectory() {
        final SQLElementDirectory res = super.createDirectory();
        // the inspection elements first: the commercial forms show and create their rows
        for (final SQLElement e : this.controle.getDirectory().getElements())
            res.addSQLElement(e);
        if (res.getElement(this.controle.findTable("SERVICE")) == null)
            res.addSQLElement(new ServiceSQLElement());
        for (final String t : Arrays.asList("VERIFICATEUR", "SITE", "CONTACT", "DOSSIER", "SERVICE"))
            this.gestionElements.add(res.getElement(this.controle.findTable(t)));

        this.add(res, new ClientSocieteSQLElement());
        this.add(res, new AffaireSQLElement());
        this.add(res, new AffaireElementSQLElement());
        this.add(res, new FicheRendezVousSQLElement());
        this.add(res, new FicheRdvItemSQLElement());
        this.add(res, new RapportSQLElement());
        this.add(res, new SaisieVenteFactureSQLElement());
        this.add(res, new SaisieVenteFactureItemSQLElement());
        this.add(res, new ModeReglementSQLElement());
        this.add(res, new ComptePCESQLElement());
        this.add(res, new PochetteSQLElement());
        this.add(res, new IndiceSQLElement());
        this.add(res, new NumerotationAutoSQLElement());
        this.add(res, new ComptaSQLConfElement.Simple("TACHE_COMMON", "une tâche", "tâches", "NOM", "TYPE", "COOKIE", "FAIT", "DATE_FAIT"));
        this.add(res, new ComptaSQLConfElement.Simple("CODE_MISSION", "un code mission", "codes mission", "CODE", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("PERIODICITE", "une périodicité", "périodicités", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("COMMERCIAL", "un commercial", "commerciaux", "NOM", "PRENOM"));
        this.add(res, new ComptaSQLConfElement.Simple("POLE_PRODUIT", "un pôle produit", "pôles produit", "CODE", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("BANQUE_POLE_PRODUIT", "une banque", "banques", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("TYPE_REGLEMENT", "un type de règlement", "types de règlement", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("COMPTE_PCE_DEFAULT", "un compte par défaut", "comptes par défaut", "NOM", "NUMERO_DEFAULT"));
        this.add(res, new ComptaSQLConfElement.Simple("PREFS_COMPTE", "une préférence des comptes", "préférences des comptes", "ID_COMPTE_PCE_CLIENT"));
        this.add(res, new ComptaSQLConfElement.Simple("DOMAINE", "un domaine", "domaines", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("NATURE_MISSION", "une nature de mission", "natures de mission", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("OBJET", "un objet", "objets", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("MOIS", "un mois", "mois", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("ETAT_RAPPORT", "un état de rapport", "états de rapport", "NOM"));
        this.add(res, new ComptaSQLConfElement.Simple("POURCENT_SERVICE", "une part de vérificateur", "parts des vérificateurs", "ID_VERIFICATEUR", "ID_SERVICE", "POURCENT"));
        this.add(res, new ComptaSQLConfElement.Simple("POURCENT_CCIP", "une part facturée", "parts facturées", "ID_MOIS", "NOM", "POURCENT"));
        return res;
    }

    private void add(final SQLElementDirectory dir, final SQLElement e) {
        dir.addSQLElement(e);
        this.gestionElements.add(e);
    }
}
