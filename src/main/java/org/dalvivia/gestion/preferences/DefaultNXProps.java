package org.dalvivia.gestion.preferences;

import org.dalvivia.gestion.config.ComptaPropsConfiguration;
import org.dalvivia.sql.Configuration;

/**
 * The preferences of the commercial program: the entries of its properties file, e.g.
 * "ArticleService=true" (invoice lines may be services) or "ModeReglementDefaut=&lt;id&gt;".
 */
public class DefaultNXProps {

    private static final DefaultNXProps INSTANCE = new DefaultNXProps();

    public static DefaultNXProps getInstance() {
        return INSTANCE;
    }

    private DefaultNXProps() {
    }

    /**
     * @param name the name of a preference.
     * @return its value, <code>null</code> if it isn't set.
     */
    public String getStringProperty(final String name) {
        return ((ComptaPropsConfiguration) Configuration.getInstance()).getFileProperties().getProperty(name);
    }
}
