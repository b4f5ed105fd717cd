package org.dalvivia.sql;

import org.dalvivia.sql.element.SQLElementDirectory;
import org.dalvivia.sql.model.DBRoot;
import org.dalvivia.sql.model.DBSystemRoot;
import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLField;

/**
 * The configuration of the running program: database, elements, display of rows and labels.
 */
public abstract class Configuration {

    private static Configuration instance;

    public static Configuration getInstance() {
        return instance;
    }

    public static void setInstance(Configuration conf) {
        instance = conf;
    }

    public abstract String getAppName();

    public abstract DBSystemRoot getSystemRoot();

    /**
     * @return the current root (schema).
     */
    public abstract DBRoot getRoot();

    public abstract SQLBase getBase();

    public abstract SQLElementDirectory getDirectory();

    public abstract ShowAs getShowAs();

    /**
     * @param f a field.
     * @return its label from the mapping files, else its name.
     */
    public abstract String getFieldLabel(SQLField f);
}
