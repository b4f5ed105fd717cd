/*
 * Starts the commercial program from one properties file. It builds a ComptaPropsConfiguration,
 * installs it and its Controle configuration as the shared instances, sets the current user from
 * user.id, and only then opens GestionMainFrame on the Swing event thread. A wrong argument count
 * or an unusable user.id ends the process with status 1.
 */
package org.dalvivia.gestion;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.users.UserManager;

/**
 * Starts the commercial program: <code>Gestion fichier.properties</code> (customer, year,
 * societe.root, server.ip, server.login, user.id...).
 */
public class Gestion {

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage : Gestion <fichier.properties>");
            System.exit(1);
        }
        final ComptaPropsConfiguration conf = new ComptaPropsConfiguration(ComptaPropsConfiguration.read(new File(args[0])));
        // the commercial files use both configurations
        ControlePropsConfiguration.setInstance(conf.getControleConfiguration());
        Configuration.setInstance(conf);

        final String userID = conf.getProperty("user.id");
        try {
            // A missing property is raised as IllegalArgumentException, so it shares the catch
            // below with the NumberFormatException of parseInt, which extends it.
            if (userID == null)
                throw new IllegalArgumentException("Pas de propriété user.id");
            UserManager.getInstance().setCurrentUser(Integer.parseInt(userID.trim()));
        } catch (IllegalArgumentException e) {
            System.err.println("La propriété user.id doit être l'identifiant d'un utilisateur (USER_COMMON) : " + e.getMessage());
            System.exit(1);
        }

        // The frame is built on the event dispatch thread, after both instances and the current
        // user are set.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new GestionMainFrame(conf).setVisible(true);
            }
        });
    }
}
