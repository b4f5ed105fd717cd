package org.dalvivia.ui.preferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The mail preferences of the user, in ~/.controle/email.properties (UTF-8). Key "footer": the
 * signature put at the end of the mails, "\n" for a new line.
 */
public class EmailProps {

    private static final EmailProps INSTANCE = new EmailProps(new File(new File(System.getProperty("user.home"), ".controle"), "email.properties"));

    public static EmailProps getInstance() {
        return INSTANCE;
    }

    private final File file;

    private EmailProps(final File file) {
        this.file = file;
    }

    /**
     * @return the signature, read from the file each time, "" if none.
     */
    public String getFooter() {
        if (!this.file.isFile())
            return "";
        final Properties props = new Properties();
        try (final Reader r = new InputStreamReader(Files.newInputStream(this.file.toPath()), StandardCharsets.UTF_8)) {
            props.load(r);
        } catch (IOException e) {
            throw new IllegalStateException("Impossible de lire " + this.file, e);
        }
        return props.getProperty("footer", "");
    }
}
