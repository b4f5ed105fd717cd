package org.dalvivia.gestion.generationDoc.gestcomm;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dalvivia.gestion.preferences.DefaultNXProps;
import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.model.SQLField;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.utils.ExceptionHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The document of an appointment sheet: an XML file with the fields of the sheet and of its
 * appointments, written in the directory of the preference "DocumentsDir" (default: the folder
 * "Gestion" of the user's home) as <code>FicheRendezVous_&lt;id&gt;.xml</code>.
 */
public class FicheRendezVousXmlSheet {

    private final SQLRow row;

    /**
     * @param row a row of FICHE_RENDEZ_VOUS.
     */
    public FicheRendezVousXmlSheet(final SQLRow row) {
        this.row = row;
    }

    /**
     * @return the file of the document.
     */
    public File getFile() {
        final String dir = DefaultNXProps.getInstance().getStringProperty("DocumentsDir");
        final File d = dir == null ? new File(System.getProperty("user.home"), "Gestion") : new File(dir);
        return new File(d, "FicheRendezVous_" + this.row.getID() + ".xml");
    }

    /**
     * Writes the document; errors are shown to the user.
     * 
     * @param visualise <code>true</code> to open it with the desktop's program (through the
     *        desktop's standard command <code>xdg-open</code>, found on the PATH).
     * @param print ignored, the callers print nothing.
     */
    public void genere(final boolean visualise, final boolean print) {
        final File f = this.getFile();
        try {
            this.write(f);
            if (visualise) {
                final Process p = new ProcessBuilder("xdg-open", f.getAbsolutePath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (p.waitFor() != 0)
                    throw new IOException("xdg-open a échoué (code " + p.exitValue() + ")");
            }
        } catch (IOException | InterruptedException | ParserConfigurationException | TransformerException | RuntimeException e) {
            ExceptionHandler.handle(null, "Impossible de créer la fiche de rendez-vous " + f, e);
        }
    }

    private void write(final File f) throws IOException, ParserConfigurationException, TransformerException {
        final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        final Element root = this.createElement(doc, "ficheRendezVous", this.row);
        doc.appendChild(root);
        final SQLTable itemT = this.row.getTable().getTable("FICHE_RENDEZ_VOUS_ELEMENT");
        final List<SQLRow> items = this.row.getReferentRows(itemT.getField("ID_FICHE_RENDEZ_VOUS"));
        for (final SQLRow item : items)
            root.appendChild(this.createElement(doc, "rendezVous", item));

        f.getParentFile().mkdirs();
        final Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(f));
    }

    // <name id="..."><champ nom="FIELD" libelle="label">text</champ>...</name>
    private Element createElement(final Document doc, final String name, final SQLRow r) {
        final Configuration conf = Configuration.getInstance();
        final Element res = doc.createElement(name);
        res.setAttribute("id", String.valueOf(r.getID()));
        for (final SQLField field : r.getTable().getFields()) {
            if (field.isKey() || field == r.getTable().getArchiveField())
                continue;
            final String text;
            if (field.isForeignKey()) {
                final SQLRow foreign = r.getForeignRow(field.getName());
                text = foreign == null || foreign.isUndefined() ? "" : conf.getShowAs().toText(foreign);
            } else {
                final Object o = r.getObject(field.getName());
                text = o == null ? "" : o.toString();
            }
            final Element champ = doc.createElement("champ");
            champ.setAttribute("nom", field.getName());
            champ.setAttribute("libelle", conf.getFieldLabel(field));
            champ.setTextContent(text);
            res.appendChild(champ);
        }
        return res;
    }
}
