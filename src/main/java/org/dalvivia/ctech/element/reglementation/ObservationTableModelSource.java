/*
 * Supplies a table model for the current site's observations. Rows come from an
 * ObservationListSQLRequest with site filtering on, and three computed columns go before the
 * request's columns. Each computed column first finds the point d'exam, which is the first row
 * referencing the observation, through getPointExam. ParentCol then climbs the element hierarchy
 * from that row to the BATIMENT or LOCAL row it names.
 */
package org.dalvivia.ctech.element.reglementation;

import java.util.Collection;
import java.util.List;

import org.dalvivia.sql.Configuration;
import org.dalvivia.sql.element.SQLElementDirectory;
import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowAccessor;
import org.dalvivia.sql.model.SQLTable;
import org.dalvivia.sql.view.list.SQLTableModelColumn;
import org.dalvivia.sql.view.list.SQLTableModelColumnNoDB;
import org.dalvivia.sql.view.list.SQLTableModelSourceOnline;

public class ObservationTableModelSource extends SQLTableModelSourceOnline {
    public ObservationTableModelSource(SQLTable obsT) {
        super(new ObservationListSQLRequest(obsT, true));

        final SQLElementDirectory dir = Configuration.getInstance().getDirectory();
        final List<SQLTableModelColumn> cols = this.getColumns();
        // Each column is inserted at index 0, so the final order is Bâtiment, Local, Point d'exam,
        // then the request's columns.
        cols.add(0, new SQLTableModelColumnNoDB("Point d'exam", String.class) {
            @Override
            protected Object show_(SQLRowAccessor r) {
                final SQLRowAccessor ptExam = getPointExam(r);
                if (ptExam == null) {
                    return "";
                } else {
                    return dir.getElement(ptExam.getTable()).getDescription(ptExam.asRow());
                }
            }
        });
        cols.add(0, new ParentCol("Local", "LOCAL", dir));
        cols.add(0, new ParentCol("Bâtiment", "BATIMENT", dir));
    }

    private static SQLRowAccessor getPointExam(SQLRowAccessor r) {
        // Only the first referent row is used, in whatever order the collection iterates. If there
        // is none, the stack trace is printed and null is returned, so every computed column shows
        // an empty string.
        final Collection<? extends SQLRowAccessor> refs = r.asRow().getReferentRows();
        if (refs.isEmpty()) {
            new IllegalStateException("obs " + r + " not referenced").printStackTrace();
            return null;
        } else {
            return refs.iterator().next();
        }
    }

    /**
     * Shows the description of the nearest ancestor of the point d'exam whose table is tableName,
     * or an empty string if there is none.
     */
    private static final class ParentCol extends SQLTableModelColumnNoDB {
        private final SQLElementDirectory dir;
        private final String tableName;

        private ParentCol(String colName, String tableName, SQLElementDirectory dir) {
            super(colName, String.class);
            this.dir = dir;
            this.tableName = tableName;
        }

        @Override
        protected Object show_(SQLRowAccessor r) {
            final SQLRowAccessor ptExam = getPointExam(r);
            if (ptExam == null) {
                return "";
            } else {
                SQLRow current = ptExam.asRow();
                final SQLTable localT = r.getTable().getTable(this.tableName);
                // Walks up through each element's parent until the target table is reached. The
                // point d'exam itself counts if it is already in that table, and a chain that runs
                // out ends with null.
                while (current != null && !current.getTable().equals(localT)) {
                    current = this.dir.getElement(current.getTable()).getParent(current);
                }
                if (current == null) {
                    return "";
                } else {
                    return this.dir.getElement(localT).getDescription(current);
                }
            }
        }
    }

}
