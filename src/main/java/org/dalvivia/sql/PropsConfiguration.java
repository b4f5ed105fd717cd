package org.dalvivia.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.dalvivia.sql.element.SQLElementDirectory;
import org.dalvivia.sql.model.DBRoot;
import org.dalvivia.sql.model.DBSystemRoot;
import org.dalvivia.sql.model.SQLBase;
import org.dalvivia.sql.model.SQLDataSource;
import org.dalvivia.sql.model.SQLField;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A configuration read from properties: "server.ip" (host[:port], default 127.0.0.1:5432),
 * "server.login" (default postgres), "server.password" (default empty), "systemRoot" (the
 * database), "base.root" (the current schema) and "systemRoot.rootPath" (other schemas searched
 * for tables, comma separated). Subclasses may change the properties after the constructor: the
 * database, the directory, the ShowAs and the labels are only built on first use.
 */
public abstract class PropsConfiguration extends Configuration {

    /**
     * @param in the properties to load, may be <code>null</code>; it is closed.
     * @param defaults the values used when <code>in</code> has none, may be <code>null</code>.
     * @return the loaded properties.
     * @throws IOException if <code>in</code> cannot be read.
     */
    public static Properties create(final InputStream in, final Properties defaults) throws IOException {
        final Properties res = new Properties(defaults);
        if (in != null) {
            try (final InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                res.load(r);
            }
        }
        return res;
    }

    private final Properties props;
    private DBSystemRoot sysRoot;
    private ShowAs showAs;
    private SQLElementDirectory directory;
    // table name -> field name -> label
    private Map<String, Map<String, String>> labels;

    public PropsConfiguration(final Properties props) {
        this.props = props;
    }

    public String getProperty(final String name) {
        return this.props.getProperty(name);
    }

    public String getProperty(final String name, final String def) {
        return this.props.getProperty(name, def);
    }

    public void setProperty(final String name, final String value) {
        this.props.setProperty(name, value);
    }

    /**
     * @return what distinguishes this installation of the program from the others.
     */
    protected String getAppIDSuffix() {
        return "";
    }

    /**
     * @return class path resources of the label mapping files, later files override earlier ones.
     */
    protected List<String> getMappings() {
        return Collections.emptyList();
    }

    @Override
    public synchronized DBSystemRoot getSystemRoot() {
        if (this.sysRoot == null) {
            final String url = "jdbc:postgresql://" + this.getProperty("server.ip", "127.0.0.1:5432") + "/" + this.getProperty("systemRoot");
            final SQLDataSource ds = new SQLDataSource(url, this.getProperty("server.login", "postgres"), this.getProperty("server.password", ""));
            final DBSystemRoot res = new DBSystemRoot(ds);
            final List<String> path = new ArrayList<String>();
            final String baseRoot = this.getProperty("base.root");
            if (baseRoot != null)
                path.add(baseRoot);
            final String rootPath = this.getProperty("systemRoot.rootPath");
            if (rootPath != null) {
                for (final String r : rootPath.split(",")) {
                    final String name = r.trim();
                    if (name.length() > 0 && !path.contains(name))
                        path.add(name);
                }
            }
            res.setRootPath(path);
            this.sysRoot = res;
        }
        return this.sysRoot;
    }

    @Override
    public DBRoot getRoot() {
        return this.getSystemRoot().getRoot(this.getProperty("base.root"));
    }

    @Override
    public SQLBase getBase() {
        return this.getSystemRoot().getBase();
    }

    /**
     * @return a new ShowAs, that subclasses fill.
     */
    protected ShowAs createShowAs() {
        return new ShowAs(this);
    }

    @Override
    public synchronized ShowAs getShowAs() {
        if (this.showAs == null)
            this.showAs = this.createShowAs();
        return this.showAs;
    }

    /**
     * @return a new empty directory, that subclasses fill.
     */
    protected SQLElementDirectory createDirectory() {
        return new SQLElementDirectory();
    }

    @Override
    public synchronized SQLElementDirectory getDirectory() {
        if (this.directory == null)
            this.directory = this.createDirectory();
        return this.directory;
    }

    @Override
    public String getFieldLabel(final SQLField f) {
        final Map<String, String> tableLabels = this.getLabels().get(f.getTable().getName());
        final String res = tableLabels == null ? null : tableLabels.get(f.getName());
        return res == null ? f.getName() : res;
    }

    private synchronized Map<String, Map<String, String>> getLabels() {
        if (this.labels == null) {
            final Map<String, Map<String, String>> res = new HashMap<String, Map<String, String>>();
            for (final String mapping : this.getMappings()) {
                try (final InputStream in = this.getClass().getResourceAsStream(mapping)) {
                    if (in != null)
                        readMapping(in, res);
                } catch (Exception e) {
                    throw new IllegalStateException("Impossible de lire les libellés de " + mapping, e);
                }
            }
            this.labels = res;
        }
        return this.labels;
    }

    // <mapping><table name="T"><field name="F" label="L"/></table></mapping>
    private static void readMapping(final InputStream in, final Map<String, Map<String, String>> res) throws Exception {
        final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        final NodeList tables = doc.getDocumentElement().getElementsByTagName("table");
        for (int i = 0; i < tables.getLength(); i++) {
            final Element table = (Element) tables.item(i);
            Map<String, String> fields = res.get(table.getAttribute("name"));
            if (fields == null) {
                fields = new HashMap<String, String>();
                res.put(table.getAttribute("name"), fields);
            }
            final NodeList fieldNodes = table.getElementsByTagName("field");
            for (int j = 0; j < fieldNodes.getLength(); j++) {
                final Element field = (Element) fieldNodes.item(j);
                if (field.getAttribute("label").length() > 0)
                    fields.put(field.getAttribute("name"), field.getAttribute("label"));
            }
        }
    }
}
