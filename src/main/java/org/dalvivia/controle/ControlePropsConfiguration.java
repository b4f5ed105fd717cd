/*
 * Builds the application's configuration for one customer from a properties source: the "customer"
 * property picks a Customer constant, and the constructor derives from it the per-year schema and
 * the common root shared by all years. findTable resolves tables in the current root before the
 * common root. getMappings, createShowAs and createDirectory choose, per customer, the mapping
 * files, the columns used to display rows and the registered SQL elements. The static customerIs
 * helpers read a process-wide instance, so setInstance must be given a built configuration before
 * any of them is called, or they throw NullPointerException.
 */
package org.dalvivia.controle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.dalvivia.ctech.element.client.AdresseComponent;
import org.dalvivia.ctech.element.client.BatimentComponent;
import org.dalvivia.ctech.element.client.ClassementBatSQLElement;
import org.dalvivia.ctech.element.client.ContactSQLElement;
import org.dalvivia.ctech.element.client.DisciplineComponent;
import org.dalvivia.ctech.element.client.DossierComponent;
import org.dalvivia.ctech.element.client.EtablissementComponent;
import org.dalvivia.ctech.element.client.FamilleComponent;
import org.dalvivia.ctech.element.client.FamilleLocalComponent;
import org.dalvivia.ctech.element.client.LocalComponent;
import org.dalvivia.ctech.element.client.SecteurActiviteSQLElement;
import org.dalvivia.ctech.element.client.SiteComponent;
import org.dalvivia.ctech.element.client.SocieteElement;
import org.dalvivia.ctech.element.client.TypeClientComponent;
import org.dalvivia.ctech.element.facturation.DevisElement;
import org.dalvivia.ctech.element.facturation.ElementFactureComponent;
import org.dalvivia.ctech.element.facturation.FactureElement;
import org.dalvivia.ctech.element.facturation.QuantiteElement;
import org.dalvivia.ctech.element.kd.DescInstallationElement;
import org.dalvivia.ctech.element.kd.EquipementSecuriteElement;
import org.dalvivia.ctech.element.kd.InstallationsSecElement;
import org.dalvivia.ctech.element.kd.LivraisonElement;
import org.dalvivia.ctech.element.kd.LocalHTElement;
import org.dalvivia.ctech.element.kd.SourceElement;
import org.dalvivia.ctech.element.kd.SourcePartElement;
import org.dalvivia.ctech.element.kd.TransfoElement;
import org.dalvivia.ctech.element.mesure.CpiBTComponent;
import org.dalvivia.ctech.element.mesure.EclairageSecElement;
import org.dalvivia.ctech.element.mesure.ElementMachineComponent;
import org.dalvivia.ctech.element.mesure.ElementTableauComponent;
import org.dalvivia.ctech.element.mesure.ElementTableauHTComponent;
import org.dalvivia.ctech.element.mesure.ExamenGeneralElement;
import org.dalvivia.ctech.element.mesure.MachineComponent;
import org.dalvivia.ctech.element.mesure.PriseBTComponent;
import org.dalvivia.ctech.element.mesure.RecepteurComponent;
import org.dalvivia.ctech.element.mesure.ResistanceContinuiteBTComponent;
import org.dalvivia.ctech.element.mesure.ResistancesBlocOp;
import org.dalvivia.ctech.element.mesure.TableauElectriqueComponent;
import org.dalvivia.ctech.element.mesure.TableauElectriqueHTComponent;
import org.dalvivia.ctech.element.mission.AppareilComponent;
import org.dalvivia.ctech.element.mission.DocumentICPESQLElement;
import org.dalvivia.ctech.element.mission.ElementMissionElement;
import org.dalvivia.ctech.element.mission.MissionComponent;
import org.dalvivia.ctech.element.mission.Q18Element;
import org.dalvivia.ctech.element.mission.RapportGenereComponent;
import org.dalvivia.ctech.element.mission.ServiceSQLElement;
import org.dalvivia.ctech.element.mission.StandardVEventSQLElement;
import org.dalvivia.ctech.element.mission.StandardVEventTypeSQLElement;
import org.dalvivia.ctech.element.mission.VerificateurComponent;
import org.dalvivia.ctech.element.mission.tcp.DocPresentesComponent;
import org.dalvivia.ctech.element.mission.tcp.LieuxComponent;
import org.dalvivia.ctech.element.prev.DescInstallationBT;
import org.dalvivia.ctech.element.prev.PosteSQLElement;
import org.dalvivia.ctech.element.reglementation.ArticleComponent;
import org.dalvivia.ctech.element.reglementation.EcartElement;
import org.dalvivia.ctech.element.reglementation.EcartTypeComponent;
import org.dalvivia.ctech.element.reglementation.ExamenArticleComponent;
import org.dalvivia.ctech.element.reglementation.ObservationElement;
import org.dalvivia.ctech.element.reglementation.ObservationGeneraleComponent;
import org.dalvivia.ctech.element.reglementation.ObservationTypeComponent;
import org.dalvivia.ctech.element.reglementation.ReglementComponent;
import org.dalvivia.ctech.element.reglementation.ReglementationApplicableComponent;
import org.dalvivia.ctech.element.reglementation.TensionComponent;
import org.dalvivia.ctech.element.reglementation.TypeReglementationComponent;
import org.dalvivia.ctech.element.source.AlternateurElement;
import org.dalvivia.ctech.element.source.AutresInstallDeSecuriteComponent;
import org.dalvivia.ctech.element.source.FicheDescComponent;
import org.dalvivia.ctech.element.source.InstallationsEclComponent;
import org.dalvivia.ctech.element.source.InstallationsSecComponent;
import org.dalvivia.ctech.element.source.LiaisonComponent;
import org.dalvivia.ctech.element.source.LimiteurElement;
import org.dalvivia.ctech.element.source.SourceBTComponent;
import org.dalvivia.ctech.element.source.TransfoBTComponent;
import org.dalvivia.ctech.element.source.TransfoComponent;
import org.dalvivia.ctech.element.tcp.AlimentationComponent;
import org.dalvivia.ctech.element.tcp.CaracteristiquesComponent;
import org.dalvivia.ctech.element.tcp.ConducteursTerreComponent;
import org.dalvivia.ctech.element.tcp.EclairageComponent;
import org.dalvivia.ctech.element.tcp.GenerateurComponent;
import org.dalvivia.ctech.element.tcp.InfoGeneralesComponent;
import org.dalvivia.ctech.element.tcp.InstallationSecuriteComponent;
import org.dalvivia.ctech.element.tcp.InstallationTBTComponent;
import org.dalvivia.ctech.element.tcp.PDLTCaracteristiquesComponent;
import org.dalvivia.ctech.element.tcp.PDLTDispositionComponent;
import org.dalvivia.ctech.element.tcp.SourceComponent;
import org.dalvivia.element.common.TitrePersonnelSQLElement;
import org.dalvivia.levage.element.AppareilElement;
import org.dalvivia.levage.element.MissionElement;
import org.dalvivia.levage.element.RapportGenereElement;
import org.dalvivia.levage.element.VerifAppareilElement;
import org.dalvivia.sql.PropsConfiguration;
import org.dalvivia.sql.ShowAs;
import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.element.SQLElementDirectory;
import org.dalvivia.sql.element.SharedSQLElement;
import org.dalvivia.sql.model.DBRoot;
import org.dalvivia.sql.model.DBStructureItemNotFound;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.users.UserCommonSQLElement;
import org.dalvivia.sql.users.rights.RightSQLElement;
import org.dalvivia.sql.users.rights.UserRightSQLElement;

public class ControlePropsConfiguration extends PropsConfiguration {

    /**
     * Process-wide configuration read by the static helpers below and by ControleSQLElement; it
     * stays null until setInstance is called.
     */
    private static ControlePropsConfiguration instance;

    public static ControlePropsConfiguration getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance without any check; passing null makes every static customerIs
     * helper fail with NullPointerException.
     */
    public static final void setInstance(ControlePropsConfiguration obj) {
        instance = obj;
    }

    /**
     * The static shortcuts give the same answers as the instance methods, but for the shared
     * instance, so code without a configuration reference can branch per customer.
     */
    public static final boolean customerIsIdeation() {
        return getInstance().isIdeation();
    }

    public static boolean customerIsCTD() {
        return getInstance().isCTD();
    }

    public static final boolean customerIsIdeationOrCTD() {
        return customerIsIdeation() || customerIsCTD();
    }

    public static final boolean customerIsTCP() {
        return getInstance().isTCP();
    }

    public static final boolean customerIsKD() {
        return getInstance().isKD();
    }

    public static final boolean customerIsPreventec() {
        return getInstance().isPreventec();
    }

    public static final boolean customerIsKDorPreventec() {
        return customerIsKD() || customerIsPreventec();
    }

    /**
     * Boolean.getBoolean is true only when the JVM system property ctech.missionCal equals "true",
     * ignoring case, and that turns the calendar on for any customer; without it only Ideation and
     * KD get one. For example, a TCP setup started with -Dctech.missionCal=true has a calendar.
     */
    public static final boolean customerHasCalendar() {
        return Boolean.getBoolean("ctech.missionCal") || customerIsIdeation() || customerIsKD();
    }

    // parsed from the "customer" property
    private final Customer customer = Customer.valueOf(getCustomerName().toUpperCase());

    /**
     * A null file passes a null stream to create instead of opening one; otherwise a missing or
     * unreadable file makes FileInputStream throw before any property is read.
     */
    protected ControlePropsConfiguration(final File inFile, final Properties defaults) throws IOException {
        this(create(inFile == null ? null : new FileInputStream(inFile), defaults));
    }

    /**
     * super(props) has to load the properties first, because the customer field initializer runs
     * right after it and reads the "customer" property. It throws NullPointerException if the
     * property is absent and IllegalArgumentException if its upper-cased value names no Customer
     * constant.
     */
    protected ControlePropsConfiguration(final Properties props) {
        super(props);
        this.setProperty("systemRoot", "Controle");

        // default root: the customer's schema for the configured year
        if (this.getProperty("base.root") == null) {
            // Only a missing base.root is filled in, so an explicit value in the properties wins;
            // for customer "KD" and year "7" the default is "KD_7".
            this.setProperty("base.root", getTechSchema());
        }

        // the root shared by every year of the customer
        final String commonRoot = getCommonRoot();
        // Unlike base.root, these two are always overwritten, so configured values for them are
        // ignored; for customer "KD" both become "KD_Common".
        this.setProperty("systemRoot.rootsToMap", commonRoot);
        this.setProperty("systemRoot.rootPath", commonRoot);
    }

    // <customer>_<year>
    private String getTechSchema() {
        // Uses the raw property text, not the canonical Customer name, so the configured case is
        // kept: customer "kd" gives "kd_7", not "KD_7".
        return this.getCustomerName() + "_" + this.getProperty("year");
    }

    // <customer>_Common
    private String getCommonRoot() {
        return this.getCustomerName() + "_Common";
    }

    // looks for a table in the current root, then in the common root
    public final SQLTable findTable(String name) {
        return findTable(name, true);
    }

    /**
     * Roots are tried in list order, so a table present in both the current and the common root
     * resolves to the current one. A root that the system root does not contain is skipped rather
     * than failing. With mustExist false, a table found nowhere yields null; otherwise
     * DBStructureItemNotFound names the table and both roots searched.
     */
    public final SQLTable findTable(String name, boolean mustExist) {

        final List<String> roots = new ArrayList<String>();
        roots.add(this.getRoot().getName());
        roots.add(this.getCommonRoot());

        for (final String string : roots) {
            // Checking contains before getRoot keeps an unmapped root, for example a common root
            // absent from this database, from stopping the search.
            if (getSystemRoot().contains(string)) {
                final DBRoot r = getSystemRoot().getRoot(string);
                if (r.contains(name))
                    return r.getTable(name);
            }
        }

        if (mustExist) {
            throw new DBStructureItemNotFound(name + " not found in " + roots);
        } else {
            return null;
        }
    }

    public final Customer getCustomer() {
        return this.customer;
    }

    /**
     * Overridable; the customer field initializer, getTechSchema and getCommonRoot all read the
     * name through it, so an override changes the parsed Customer and both root names together.
     */
    protected String getCustomerName() {
        return this.getProperty("customer");
    }

    public final boolean isIdeation() {
        return this.getCustomer() == Customer.IDEATION;
    }

    /**
     * CTD is a separate constant but gets Ideation's behaviour wherever isIdeationOrCTD is tested,
     * in createShowAs and createDirectory, and it also uses Ideation's mapping file.
     */
    public boolean isCTD() {
        return this.getCustomer() == Customer.CTD;
    }

    public final boolean isIdeationOrCTD() {
        return this.isIdeation() || this.isCTD();
    }

    public final boolean isTCP() {
        return this.getCustomer() == Customer.TCP;
    }

    public final boolean isKD() {
        return this.getCustomer() == Customer.KD;
    }

    public final boolean isPreventec() {
        return this.getCustomer() == Customer.PREVENTEC;
    }

    @Override
    protected List<String> getMappings() {
        // The leading slash makes the resource paths absolute, for example
        // "/org/dalvivia/controle".
        final String pkg = '/' + ControlePropsConfiguration.class.getPackage().getName().replace('.', '/');
        // CTD reuses Ideation's mapping file. Other customers use the canonical name, so "kd"
        // looks for mapping-KD.xml.
        final String cust = this.isCTD() ? Customer.IDEATION.getName() : this.getCustomer().getName();
        // The common mapping.xml comes first, followed by the customer's own file; for CTD the
        // list is "/org/dalvivia/controle/mapping.xml" and
        // "/org/dalvivia/controle/mapping-Ideation.xml".
        return Arrays.asList(pkg + "/mapping.xml", pkg + "/mapping-" + cust + ".xml");
    }

    @Override
    public String getAppName() {
        return "Controle";
    }

    @Override
    protected String getAppIDSuffix() {
        // Built from the canonical name, so Preventec yields "-Preventec" whatever case the
        // property used.
        return "-" + this.getCustomer().getName();
    }

    @Override
    protected ShowAs createShowAs() {
        // Starts from the parent's display rules and registers, per table, the columns used to
        // show one of its rows; the table and column names must match the mapped schema.
        final ShowAs showAs = super.createShowAs();

        showAs.show("SITE", SQLRow.toList("ID_ETABLISSEMENT,NUMERO,DESIGNATION,ID_ADRESSE"));
        showAs.show("LOCAL", "ID_BATIMENT", "DESIGNATION");
        showAs.show("FAMILLE_LOCAL", Arrays.asList("DESIGNATION", "BE", "IP", "IK"));
        showAs.show("DOSSIER", SQLRow.toList("ID_SITE,ID_DISCIPLINE,PERIODICITE"));
        showAs.show("VERIFICATEUR", "NOM", "QUALIFICATION");
        showAs.show("TENSION", "LABEL");

        showAs.show("REGLEMENT", "DESIGNATION");
        showAs.show("TYPE_REGLEMENTATION", "DESIGNATION");

        // Ideation and CTD show an article by its technical point and then its article; every
        // other customer shows it by the article alone.
        if (this.isIdeationOrCTD()) {
            showAs.show("ARTICLE", "POINT_TECHNIQUE", "ARTICLE");
        } else {
            showAs.show("ARTICLE", "ARTICLE");
        }
        showAs.show("OBSERVATION", "ID_ARTICLE_1", "DESIGNATION");

        showAs.show("TABLEAU_ELECTRIQUE", "DESIGNATION", "ID_LOCAL");
        showAs.show("ELEMENT_TABLEAU", "DESIGNATION");
        showAs.show("TABLEAU_ELECTRIQUE_HT", "DESIGNATION", "ID_LOCAL");
        showAs.show("ELEMENT_TABLEAU_HT", "DESIGNATION");

        showAs.show("CPI_BT", "DESIGNATION");
        showAs.show("PRISE_DE_TERRE_BT", "DESIGNATION");

        // Only TCP and Ideation/CTD get extra rules here; KD, Preventec, Profilbat, ODT and
        // Gestion_Default match neither branch.
        if (this.isTCP()) {
            showAs.show("ALIMENTATION", "DESIGNATION");
            showAs.show("LIEUX", "DESCRIPTION");
        } else if (this.isIdeationOrCTD()) {
            showAs.show("SOURCE", "DESIGNATION");
            showAs.show("MACHINE", "DESIGNATION", "ID_LOCAL");
            showAs.show("FACTURE", "NUMERO");
        }

        showAs.show("QUANTITES", SQLRow.toList("RECEPTEUR,ECLAIRAGE,ELEMENT_MACHINE,ELEMENT_TABLEAU"));

        // rapport de levage
        showAs.show("LEVAGE_MISSION", SQLRow.toList("ID_DOSSIER,DATE"));
        // The LEVAGE tables get their display rules for every customer, outside the customer
        // branches.
        showAs.show("LEVAGE_APPAREIL", SQLRow.toList("MARQUE"));
        showAs.show("LEVAGE_VERIF_APPAREIL", SQLRow.toList("ID_ADRESSE,ID_LEVAGE_APPAREIL"));
        return showAs;
    }

    @Override
    protected final SQLElementDirectory createDirectory() {
        // The common elements are registered before the customer-specific ones, and PRESENTER is
        // added as a shared element for every customer. Profilbat, ODT and Gestion_Default match
        // no branch below and get only this common set. The method is final, so subclasses cannot
        // change this per-customer selection.
        final SQLElementDirectory res = super.createDirectory();

        this.addElements(res);
        res.addSQLElement(this.shared("PRESENTER"));

        // Each branch registers its own set; METHODE, for example, appears separately in the
        // Ideation/CTD, KD and Preventec branches, so adding an element for one customer means
        // adding it in that customer's branch.
        if (this.isIdeationOrCTD()) {
            res.addSQLElement(this.shared("DANGER"));
            res.addSQLElement(this.shared("METHODE"));
            res.addSQLElement(new Q18Element());
            res.addSQLElement(new DevisElement());
            res.addSQLElement(new ElementFactureComponent());
            res.addSQLElement(new FactureElement());
            res.addSQLElement(new QuantiteElement());
            res.addSQLElement(DocumentICPESQLElement.class);
            res.addSQLElement(EcartElement.class);
            res.addSQLElement(InstallationSecuriteComponent.class);
        } else if (this.isKD()) {
            res.addSQLElement(this.shared("METHODE"));
            res.addSQLElement(new SocieteElement());
            res.addSQLElement(new EquipementSecuriteElement());
            res.addSQLElement(new DescInstallationElement());
            res.addSQLElement(new LivraisonElement());
            res.addSQLElement(new TransfoElement());
            res.addSQLElement(new LocalHTElement());
            res.addSQLElement(new SourceElement());
            res.addSQLElement(new SourcePartElement());
            res.addSQLElement(new InstallationsSecElement());

        } else if (this.isPreventec()) {
            res.addSQLElement(new SecteurActiviteSQLElement());
            res.addSQLElement(new TitrePersonnelSQLElement());
            res.addSQLElement(this.shared("METHODE"));
            res.addSQLElement(new ConducteursTerreComponent());
            res.addSQLElement(new DescInstallationBT());
            res.addSQLElement(new PosteSQLElement());
            res.addSQLElement(new DescInstallationElement());
            res.addSQLElement(new TransfoElement());
            res.addSQLElement(new SourceElement());
            res.addSQLElement(new InstallationsSecElement());
            res.addSQLElement(ServiceSQLElement.class);

        } else if (this.isTCP()) {
            // These tables must sit in the current root, because shared looks them up there and
            // not in the common root.
            res.addSQLElement(this.shared("PAR"));
            res.addSQLElement(this.shared("DUREE_COUPURE"));
            res.addSQLElement(this.shared("TYPE_PUISSANCE"));
            res.addSQLElement(this.shared("SOURCE_AUXILIAIRE"));
            res.addSQLElement(this.shared("CONSTITUTION_CABLE"));

            res.addSQLElement(new LieuxComponent());
            // Written fully qualified because the kd package's TransfoElement is imported under
            // the same simple name and is used by the KD and Preventec branches.
            res.addSQLElement(new org.dalvivia.ctech.element.tcp.TransfoElement());
            res.addSQLElement(new ObservationGeneraleComponent());

            res.addSQLElement(new DocPresentesComponent());
            res.addSQLElement(new InfoGeneralesComponent());
            res.addSQLElement(new CaracteristiquesComponent());
            res.addSQLElement(new AlimentationComponent());
            res.addSQLElement(new SourceComponent());
            res.addSQLElement(new ConducteursTerreComponent());
            res.addSQLElement(new InstallationTBTComponent());
            res.addSQLElement(new InstallationSecuriteComponent());
            res.addSQLElement(new EclairageComponent());
            res.addSQLElement(new PDLTCaracteristiquesComponent());
            res.addSQLElement(new PDLTDispositionComponent());
            res.addSQLElement(new GenerateurComponent());
        }
        return res;
    }

    /**
     * Wraps a table of the current root in a generic SharedSQLElement; unlike findTable, it never
     * falls back to the common root.
     */
    private final SQLElement shared(final String tableName) {
        return new SharedSQLElement(this.getRoot().getTable(tableName));
    }

    /**
     * Registers the elements every customer gets. Some are passed as instances and some by class,
     * using the addSQLElement overload that takes a class. It is called first by createDirectory.
     */
    private final void addElements(final SQLElementDirectory res) {
        res.addSQLElement(UserCommonSQLElement.class);
        res.addSQLElement(UserRightSQLElement.class);
        res.addSQLElement(RightSQLElement.class);
        res.addSQLElement(StandardVEventTypeSQLElement.class);
        res.addSQLElement(StandardVEventSQLElement.class);

        res.addSQLElement(new AdresseComponent());
        res.addSQLElement(new BatimentComponent());
        res.addSQLElement(new ContactSQLElement());
        res.addSQLElement(new DisciplineComponent());
        res.addSQLElement(new DossierComponent());
        res.addSQLElement(new EtablissementComponent());
        res.addSQLElement(FamilleComponent.class);
        res.addSQLElement(new FamilleLocalComponent());
        res.addSQLElement(new LocalComponent());
        res.addSQLElement(ClassementBatSQLElement.class);
        res.addSQLElement(new SiteComponent());
        res.addSQLElement(new TypeClientComponent());

        res.addSQLElement(new CpiBTComponent());
        // Fully qualified because the tcp package's EclairageComponent is imported by simple name
        // for the TCP branch.
        res.addSQLElement(org.dalvivia.ctech.element.mesure.EclairageComponent.class);
        res.addSQLElement(EclairageSecElement.class);
        res.addSQLElement(ElementMachineComponent.class);
        res.addSQLElement(new ElementTableauComponent());
        res.addSQLElement(ElementTableauHTComponent.class);
        res.addSQLElement(ExamenGeneralElement.class);
        res.addSQLElement(MachineComponent.class);
        res.addSQLElement(new PriseBTComponent());
        res.addSQLElement(new RecepteurComponent());
        res.addSQLElement(ResistanceContinuiteBTComponent.class);
        res.addSQLElement(ResistancesBlocOp.class);
        res.addSQLElement(new TableauElectriqueComponent());
        res.addSQLElement(TableauElectriqueHTComponent.class);

        res.addSQLElement(new AppareilComponent());
        res.addSQLElement(new MissionComponent());
        res.addSQLElement(ElementMissionElement.class);

        res.addSQLElement(Q18Element.class);
        res.addSQLElement(new RapportGenereComponent());
        res.addSQLElement(new VerificateurComponent());
        res.addSQLElement(new ArticleComponent());

        res.addSQLElement(new ExamenArticleComponent());
        res.addSQLElement(new ObservationElement());
        res.addSQLElement(new ObservationTypeComponent());
        res.addSQLElement(EcartTypeComponent.class);
        res.addSQLElement(new ReglementComponent());
        res.addSQLElement(new ReglementationApplicableComponent());
        res.addSQLElement(new TensionComponent());
        res.addSQLElement(new TypeReglementationComponent());

        res.addSQLElement(AlternateurElement.class);
        res.addSQLElement(AutresInstallDeSecuriteComponent.class);
        res.addSQLElement(FicheDescComponent.class);
        res.addSQLElement(InstallationsEclComponent.class);
        res.addSQLElement(InstallationsSecComponent.class);
        res.addSQLElement(LiaisonComponent.class);
        res.addSQLElement(LimiteurElement.class);
        res.addSQLElement(SourceBTComponent.class);
        // Fully qualified to tell it apart from the imported tcp SourceComponent that TCP
        // registers.
        res.addSQLElement(org.dalvivia.ctech.element.source.SourceComponent.class);
        res.addSQLElement(TransfoBTComponent.class);
        res.addSQLElement(TransfoComponent.class);
        // rapport de levage
        res.addSQLElement(RapportGenereElement.class);
        res.addSQLElement(VerifAppareilElement.class);
        res.addSQLElement(AppareilElement.class);
        res.addSQLElement(MissionElement.class);
    }

}
