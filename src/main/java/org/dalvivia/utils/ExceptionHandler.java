package org.dalvivia.utils;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reports an error: stack trace on stderr and, when there is a display, an error dialog.
 */
public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    /**
     * @param comp the parent of the dialog, may be null.
     * @param msg what failed.
     * @param t the cause.
     */
    public static void handle(final Component comp, final String msg, final Throwable t) {
        System.err.println(msg);
        t.printStackTrace();
        if (GraphicsEnvironment.isHeadless())
            return;
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(comp, msg + "\n" + t, "Erreur", JOptionPane.ERROR_MESSAGE);
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            show.run();
        else
            SwingUtilities.invokeLater(show);
    }
}
