/*
 * Reads the one properties file named on the command line and installs it as the shared
 * configuration. It then builds and shows the main window on the Swing event thread.
 */
package org.dalvivia.controle;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.dalvivia.sql.Configuration;

/**
 * Starts Controle: <code>Controle fichier.properties</code> (customer, year, server.ip,
 * server.login...).
 */
public class Controle {

    public static void main(String[] args) throws IOException {
        // Any other argument count prints the usage and exits with status 1 before any file is
        // read.
        if (args.length != 1) {
            System.err.println("Usage : Controle <fichier.properties>");
            System.exit(1);
        }
        final ControlePropsConfiguration conf = new ControlePropsConfiguration(new File(args[0]), null);
        ControlePropsConfiguration.setInstance(conf);
        // Both singletons are set before the window is built, because the element panel reads the
        // configuration back through getInstance.
        Configuration.setInstance(conf);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new ControleMainFrame(conf).setVisible(true);
            }
        });
    }
}
