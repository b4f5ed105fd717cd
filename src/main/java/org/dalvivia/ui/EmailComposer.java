package org.dalvivia.ui;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hands a message to the user's mail program, which opens it for him to check and send. It goes
 * through the desktop's standard mail command, <code>xdg-email</code>, found on the PATH.
 */
public class EmailComposer {

    private static final String COMMAND = "xdg-email";
    // the mail program may stay open: only its launch is waited for
    private static final long WAIT_SECONDS = 30;

    private static final EmailComposer INSTANCE = new EmailComposer();

    public static EmailComposer getInstance() {
        return INSTANCE;
    }

    private EmailComposer() {
    }

    /**
     * @param to the address, <code>null</code> or empty to let the user fill it.
     * @param subject the subject.
     * @param body the text.
     * @param attachment ignored, the callers join no file.
     * @throws IOException if the mail command is missing or fails.
     * @throws InterruptedException if interrupted while the command runs.
     */
    public void compose(final String to, final String subject, final String body, final File attachment) throws IOException, InterruptedException {
        final List<String> cmd = new ArrayList<String>();
        cmd.add(COMMAND);
        cmd.add("--utf8");
        if (subject != null) {
            cmd.add("--subject");
            cmd.add(subject);
        }
        if (body != null) {
            cmd.add("--body");
            cmd.add(body);
        }
        if (to != null && to.trim().length() > 0)
            cmd.add(to.trim());

        // a file and not a pipe: the mail program started by the command may keep it open
        final File log = File.createTempFile("email", ".log");
        try {
            final Process p;
            try {
                p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
            } catch (IOException e) {
                throw new IOException("Impossible de lancer " + COMMAND + " : aucun programme de courrier n'est installé", e);
            }
            p.getOutputStream().close();
            if (!p.waitFor(WAIT_SECONDS, TimeUnit.SECONDS))
                return;
            if (p.exitValue() != 0) {
                final String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim();
                throw new IOException(COMMAND + " a échoué (code " + p.exitValue() + ")" + (out.isEmpty() ? "" : " : " + out));
            }
        } finally {
            log.delete();
        }
    }
}
