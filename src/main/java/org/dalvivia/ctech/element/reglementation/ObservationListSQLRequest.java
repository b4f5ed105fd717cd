/*
 * Lists rows of the given table that are linked to one site, reached from the site through every
 * path an ObservationFinder reports. The site id is held in siteID. When filterByComp is set, a
 * second request over SITE keys feeds siteID: each change to that request's where re-reads its
 * first row, and setId then fires a where change on this request so its list reloads. A negative
 * siteID means no site, and getValues then returns nothing.
 */
package org.dalvivia.ctech.element.reglementation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dalvivia.controle.ControlePropsConfiguration;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.model.Where;
import org.dalvivia.sql.model.graph.Path;
import org.dalvivia.sql.request.ListSQLRequest;
import org.dalvivia.utils.CollectionUtils;

public class ObservationListSQLRequest extends ListSQLRequest {

    /**
     * Default columns for the OBSERVATION table. The last three are added only if
     * customerIsIdeationOrCTD() is true when the class loads, so the choice is fixed from then on.
     */
    private static final List<String> fields = new ArrayList<String>();
    static {
        fields.add("CONCERNE");
        fields.add("ID_ARTICLE_1");
        fields.add("DESIGNATION");
        if (ControlePropsConfiguration.customerIsIdeationOrCTD()) {
            fields.add("DS");
            fields.add("ID_TENSION");
            fields.add("ICPE");
        }
    }

    /**
     * Default columns for any table whose name is not OBSERVATION.
     */
    private static final List<String> ecartFields = new ArrayList<String>();
    static {
        ecartFields.add("DESCRIPTION");
        ecartFields.add("DS");
        ecartFields.add("NIVEAU_SEC");
    }

    /**
     * Site whose rows are listed, with -1 meaning none. It stays -1 when filterByComp is false,
     * until setId is called.
     */
    private int siteID;
    // null to disable filtering
    private final ListSQLRequest siteReq;

    public ObservationListSQLRequest(SQLTable obsT, boolean filterByComp) {
        this(obsT, obsT.getName().equals("OBSERVATION") ? fields : ecartFields, filterByComp);
    }

    public ObservationListSQLRequest(SQLTable obsT, List fields, boolean filterByComp) {
        super(obsT, fields);
        // The base filter is switched off here; narrowing to a site is done by getValues through
        // siteID.
        this.setFilterEnabled(false);
        if (filterByComp) {
            this.siteReq = new ListSQLRequest(getTable("SITE"), Arrays.asList(getTable("SITE").getKey()));
            // siteReq must be assigned before the listener is added and before the first
            // updateSiteID call, because both read it.
            this.siteReq.addWhereListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(final PropertyChangeEvent evt) {
                    updateSiteID();
                }
            });
            updateSiteID();
        } else {
            this.siteID = -1;
            this.siteReq = null;
        }
    }

    @Override
    protected List<SQLRowValues> getValues(Where w) {
        // With no site selected, return an empty list without querying.
        if (this.siteID < 0)
            return Collections.emptyList();
        final List<SQLRowValues> res = new ArrayList<SQLRowValues>();
        // One query runs for each path and each join where, ANDed with the caller's where w, and
        // results are appended in path order. For example, 2 paths with 1 join each run two
        // queries.
        for (Path path : new ObservationFinder(getPrimaryTable().getDBRoot(), getPrimaryTable().getName(), null).getPaths())
            for (Where joinWhere : this.getObservations(path, this.siteID))
                res.addAll(ObservationListSQLRequest.super.getValues(joinWhere.and(w)));
        return res;
    }

    protected final Set<Where> getObservations(Path path, int idSite) {
        final Set<Where> res = new HashSet<Where>();
        // The path is copied so that appending the primary table leaves the finder's path
        // unchanged. The graph then turns the extended path into join wheres.
        final Path j = new Path(path);
        j.add(getPrimaryTable());
        // Each join where is combined with SITE key = idSite, so every returned where selects only
        // rows reached from that site.
        final Where siteW = new Where(getTable("SITE").getKey(), "=", idSite);
        final Set<Where> wheres = getPrimaryTable().getDBRoot().getGraph().getStraightJoin(j);
        for (final Iterator<Where> iter = wheres.iterator(); iter.hasNext();) {
            final Where w = iter.next();
            res.add(siteW.and(w));
        }
        return res;
    }

    private SQLTable getTable(final String string) {
        return this.getPrimaryTable().getTable(string);
    }

    /**
     * Sets the site and fires a where change so listeners reload; a negative id empties the list.
     */
    public void setId(int id) {
        this.siteID = id;
        this.fireWhereChange();
    }

    private void updateSiteID() {
        // Only the first SITE row counts, and an empty result gives -1.
        final SQLRowValues site = CollectionUtils.getFirst(this.siteReq.getValues());
        this.setId(site == null ? -1 : site.getID());
    }

}
