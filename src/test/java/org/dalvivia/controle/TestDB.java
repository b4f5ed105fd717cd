/*
 * Gives tests a throwaway database setup on a local PostgreSQL server. install creates the
 * Controle database if it is missing, plus a unique year schema and the customer's common schema,
 * and runs the schema script in it. It then builds the configuration and sets it as both static
 * instances. installGestion adds a company schema on top of that. drop removes every schema
 * recorded in created, so a test must call drop, usually from AfterEach, to clean up.
 */
package org.dalvivia.controle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.users.UserManager;

/**
 * Creates the roots of a customer in fresh schemas of the local PostgreSQL, installs the
 * configuration like the program's start, and drops what it created.
 */
public final class TestDB {

    /**
     * Host and port used both for the JDBC URLs and for the server.ip property of each
     * configuration.
     */
    static final String SERVER = "127.0.0.1:5432";
    static final String DB = "Controle";

    /**
     * Schemas this instance created, in the order drop removes them.
     */
    private final List<String> created = new ArrayList<String>();

    /**
     * Connects as postgres with an empty password.
     */
    private static Connection connect(String db) throws SQLException {
        return DriverManager.getConnection("jdbc:postgresql://" + SERVER + "/" + db, "postgres", "");
    }

    private static String read(String resource) throws IOException {
        try (final InputStream in = TestDB.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Creates the roots of <code>customer</code> for a new year, and installs the configuration.
     */
    public ControlePropsConfiguration install(String customer) throws Exception {
        // Checked from the postgres database because the Controle database may not exist yet.
        try (final Connection c = connect("postgres"); final Statement stmt = c.createStatement()) {
            if (!stmt.executeQuery("SELECT 1 FROM pg_database WHERE datname = '" + DB + "'").next())
                stmt.execute("CREATE DATABASE \"" + DB + "\"");
        }
        // nanoTime makes each call's year, and so its root schema, distinct, e.g. customer KD
        // gives a root such as "KD_T" followed by the digits.
        final String year = "T" + System.nanoTime();
        final String root = customer + "_" + year;
        final String common = customer + "_Common";
        try (final Connection c = connect(DB); final Statement stmt = c.createStatement()) {
            // The common schema is shared by every install of the same customer, and it is
            // recorded for dropping only when this call created it.
            if (!stmt.executeQuery("SELECT 1 FROM pg_namespace WHERE nspname = '" + common + "'").next()) {
                stmt.execute("CREATE SCHEMA \"" + common + "\"");
                this.created.add(common);
            }
            stmt.execute("CREATE SCHEMA \"" + root + "\"");
            this.created.add(root);
            // Points unqualified names in controle.sql at the new year root, so its tables are
            // created there.
            stmt.execute("SET search_path TO \"" + root + "\"");
            stmt.execute(read("/sql/controle.sql"));
        }
        final Properties props = new Properties();
        props.setProperty("customer", customer);
        props.setProperty("year", year);
        props.setProperty("server.ip", SERVER);
        props.setProperty("server.login", "postgres");
        final ControlePropsConfiguration conf = new ControlePropsConfiguration(props);
        // Both the Controle-specific and the generic instance are set, so code reading either
        // static getter sees this configuration.
        ControlePropsConfiguration.setInstance(conf);
        Configuration.setInstance(conf);
        return conf;
    }

    /**
     * Creates the inspection roots of <code>customer</code>, its company schema with the commercial
     * tables and a user, and installs both configurations like the Gestion program's start.
     */
    public ComptaPropsConfiguration installGestion(String customer) throws Exception {
        final ControlePropsConfiguration controle = this.install(customer);
        final String root = controle.getProperty("base.root");
        final String societe = root + "_G";
        // The company schema is named after the year root with "_G" appended.
        try (final Connection c = connect(DB); final Statement stmt = c.createStatement()) {
            stmt.execute("CREATE SCHEMA \"" + societe + "\"");
            // Put at the front so drop removes the company schema before the year root.
            this.created.add(0, societe);
            // The company schema comes first on the path, so gestion.sql creates its tables there,
            // while names it only finds in the year root still resolve.
            stmt.execute("SET search_path TO \"" + societe + "\", \"" + root + "\"");
            stmt.execute(read("/sql/gestion.sql"));
            // Writes into the year root's USER_COMMON, named in full because the search path puts
            // the company schema first.
            stmt.execute("INSERT INTO \"" + root + "\".\"USER_COMMON\" (\"NOM\", \"LOGIN\") VALUES ('Administrateur', 'admin')");
        }
        final Properties props = new Properties();
        props.setProperty("customer", customer);
        props.setProperty("year", controle.getProperty("year"));
        props.setProperty("societe.root", societe);
        props.setProperty("server.ip", SERVER);
        props.setProperty("server.login", "postgres");
        final ComptaPropsConfiguration conf = new ComptaPropsConfiguration(props);
        // The Controle instance is replaced by the one the Gestion configuration holds, rather
        // than the one install set.
        ControlePropsConfiguration.setInstance(conf.getControleConfiguration());
        Configuration.setInstance(conf);
        UserManager.getInstance().setCurrentUser(2);
        return conf;
    }

    /**
     * Each recorded schema is dropped with CASCADE, in list order. Clearing the list afterwards
     * means a second call, such as AfterEach after an explicit drop, executes no statement.
     */
    public void drop() throws SQLException {
        try (final Connection c = connect(DB); final Statement stmt = c.createStatement()) {
            for (final String s : this.created)
                stmt.execute("DROP SCHEMA \"" + s + "\" CASCADE");
        }
        this.created.clear();
    }
}
