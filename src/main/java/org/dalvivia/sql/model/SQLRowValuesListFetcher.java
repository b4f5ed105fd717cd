/*
 * Loads the rows of the template's table, ordered by key, after an optional transform of the
 * select, and returns each one as full SQLRowValues. When referents are asked for, the template's
 * referent values name, through their foreign keys, which keys to follow. The matching referent
 * rows are then loaded and linked to the fetched values, one level deep.
 */
package org.dalvivia.sql.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dalvivia.utils.cc.ITransformer;

/**
 * Fetches graphs shaped like a template: the rows of the template's table with all their fields,
 * each with its referent rows if the template has referents.
 */
public class SQLRowValuesListFetcher {

    private final SQLRowValues graph;
    private final boolean referents;
    private ITransformer<SQLSelect, SQLSelect> selTransf;

    public SQLRowValuesListFetcher(SQLRowValues graph, boolean referents) {
        this.graph = graph;
        this.referents = referents;
    }

    public final void setSelTransf(ITransformer<SQLSelect, SQLSelect> selTransf) {
        this.selTransf = selTransf;
    }

    public final List<SQLRowValues> fetch() {
        final SQLTable t = this.graph.getTable();
        SQLSelect sel = new SQLSelect(t.getBase());
        sel.addSelectStar(t);
        sel.addFieldOrder(t.getKey());
        // The transform receives the ready select, with star and order already set, and its result
        // replaces it.
        if (this.selTransf != null)
            sel = this.selTransf.transformChecked(sel);
        final List<SQLRowValues> res = new ArrayList<SQLRowValues>();
        for (final SQLRow r : SQLRowListRSH.execute(sel, t)) {
            final SQLRowValues vals = r.asRowValues();
            if (this.referents) {
                for (final SQLRowValues template : this.graph.getReferentRows()) {
                    for (final Map.Entry<String, Object> e : template.getAbsolutelyAll().entrySet()) {
                        // Only foreign keys of the template referent that hold the template
                        // itself, by identity, name a link to follow.
                        if (e.getValue() != this.graph)
                            continue;
                        for (final SQLRow ref : r.getReferentRows(template.getTable().getField(e.getKey())))
                            ref.asRowValues().put(e.getKey(), vals);
                    }
                }
            }
            res.add(vals);
        }
        return res;
    }
}
