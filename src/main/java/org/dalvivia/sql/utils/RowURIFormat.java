package org.dalvivia.sql.utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.dalvivia.sql.element.SQLElement;
import org.dalvivia.sql.model.DBRoot;
import org.dalvivia.sql.model.DBSystemRoot;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.utils.cc.ITransformer;

/**
 * Writes rows as links "ROOT.TABLE/ID" showing their description, and reads such links back.
 */
public class RowURIFormat {

    private static String escapeHTML(final String s) {
        final StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private final DBSystemRoot sysRoot;
    private final ITransformer<SQLTable, SQLElement> elements;

    /**
     * @param sysRoot where the tables of the links are looked for.
     * @param elements the element of a table, which describes its rows.
     */
    public RowURIFormat(final DBSystemRoot sysRoot, final ITransformer<SQLTable, SQLElement> elements) {
        this.sysRoot = sysRoot;
        this.elements = elements;
    }

    /**
     * @param t a table.
     * @return its element.
     */
    private SQLElement getElement(final SQLTable t) {
        return this.elements.transformChecked(t);
    }

    /**
     * @param t a table.
     * @param id the ID of a row.
     * @return the link to the row.
     */
    private String getURI(final SQLTable t, final int id) {
        return t.getDBRoot().getName() + "." + t.getName() + "/" + id;
    }

    /**
     * @param uri a link written by this format.
     * @return its row, <code>null</code> if the link names no existing row.
     */
    private SQLRow parse(final String uri) {
        final int slash = uri.lastIndexOf('/');
        final int dot = uri.indexOf('.');
        if (slash < 0 || dot < 0 || dot > slash)
            return null;
        final String rootName = uri.substring(0, dot);
        final String tableName = uri.substring(dot + 1, slash);
        final int id;
        try {
            id = Integer.parseInt(uri.substring(slash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        if (!this.sysRoot.contains(rootName))
            return null;
        final DBRoot root = this.sysRoot.getRoot(rootName);
        if (!root.contains(tableName))
            return null;
        return root.getTable(tableName).getRow(id);
    }

    /**
     * @param t a table.
     * @param ids IDs of rows of <code>t</code>.
     * @param html <code>true</code> for HTML links, <code>false</code> for the descriptions alone.
     * @return one text per ID: the description of the row, as a link to it in HTML.
     */
    public List<String> format(final SQLTable t, final List<? extends Number> ids, final boolean html) {
        final SQLElement elem = this.getElement(t);
        final List<String> res = new ArrayList<String>(ids.size());
        for (final Number id : ids) {
            final String uri = this.getURI(t, id.intValue());
            final SQLRow r = t.getRow(id.intValue());
            final String desc = r == null ? uri : elem.getDescription(r);
            if (html)
                res.add("<a href=\"" + escapeHTML(uri) + "\">" + escapeHTML(desc) + "</a>");
            else
                res.add(desc);
        }
        return res;
    }

    /**
     * A read-only HTML text whose links, written by a {@link RowURIFormat}, call
     * {@link #linkActivated(SQLRow, JComponent)}.
     */
    public abstract static class HTMLTextField extends JEditorPane {

        private final RowURIFormat format;

        protected HTMLTextField(final String html, final RowURIFormat f) {
            super("text/html", html);
            this.format = f;
            this.setEditable(false);
            this.setOpaque(false);
            // the font of the labels around it
            this.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
            this.setFont(UIManager.getFont("Label.font"));
            this.addHyperlinkListener(new HyperlinkListener() {
                @Override
                public void hyperlinkUpdate(HyperlinkEvent e) {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        final SQLRow r = HTMLTextField.this.format.parse(e.getDescription());
                        if (r != null)
                            HTMLTextField.this.linkActivated(r, HTMLTextField.this);
                    }
                }
            });
        }

        /**
         * Called when a link is clicked.
         * 
         * @param r the row of the link.
         * @param src this component.
         */
        protected abstract void linkActivated(SQLRow r, JComponent src);
    }
}
