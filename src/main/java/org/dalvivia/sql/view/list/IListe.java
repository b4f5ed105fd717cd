package org.dalvivia.sql.view.list;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.dalvivia.sql.model.SQLRow;
import org.dalvivia.sql.model.SQLRowValues;
import org.dalvivia.sql.model.SQLTableEvent;
import org.dalvivia.sql.model.SQLTableModifiedListener;
import org.dalvivia.sql.view.IListener;
import org.dalvivia.utils.ExceptionHandler;

/**
 * A table showing the rows of a {@link SQLTableModelSourceOnline}. The rows are read in the
 * background, again whenever the table is modified or the request's where changes. A text search
 * keeps the rows whose cells contain the text. The state read by {@link #getRowCount()} and
 * {@link #idFromIndex(int)} changes on the EDT while holding this object's monitor.
 */
public class IListe extends JPanel {

    /**
     * @param v the value of a cell.
     * @return its text, as shown and searched.
     */
    static String format(final Object v) {
        if (v == null)
            return "";
        else if (v instanceof Timestamp)
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format((Date) v);
        else if (v instanceof java.sql.Time)
            return v.toString();
        else if (v instanceof Date)
            return new SimpleDateFormat("dd/MM/yyyy").format((Date) v);
        else if (v instanceof BigDecimal)
            return ((BigDecimal) v).toPlainString();
        else
            return v.toString();
    }

    private static String normalize(final String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.FRENCH);
    }

    // a row of the list
    private static final class Line {
        private final int id;
        private final Object[] cells;
        // the lower case text of the cells, for the search
        private final String text;

        private Line(final int id, final Object[] cells) {
            this.id = id;
            this.cells = cells;
            final StringBuilder sb = new StringBuilder();
            for (final Object c : cells) {
                if (!(c instanceof Boolean))
                    sb.append(format(c)).append('\n');
            }
            this.text = normalize(sb.toString());
        }
    }

    private final class Model extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return IListe.this.shown.size();
        }

        @Override
        public int getColumnCount() {
            return IListe.this.columns.size();
        }

        @Override
        public String getColumnName(final int column) {
            return IListe.this.columns.get(column).getName();
        }

        @Override
        public Class<?> getColumnClass(final int columnIndex) {
            return IListe.this.columns.get(columnIndex).getValueClass();
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            return IListe.this.shown.get(rowIndex).cells[columnIndex];
        }
    }

    private final SQLTableModelSourceOnline source;
    private final List<SQLTableModelColumn> columns;
    private final Model model;
    private final JTable jTable;
    private final List<IListener> listeners = new CopyOnWriteArrayList<IListener>();

    // one thread reading the rows, in the order asked
    private final ThreadPoolExecutor exec;
    private final AtomicBoolean reloadPending = new AtomicBoolean(false);
    private final SQLTableModifiedListener tableListener;
    private final PropertyChangeListener whereListener;
    private boolean listening = false;

    // changed on the EDT, holding this monitor
    private List<Line> lines = Collections.emptyList();
    private List<Line> shown = Collections.emptyList();
    private String search = "";
    // while the rows are replaced, the selection events are not passed on
    private boolean updating = false;
    private int lastFiredID = -1;

    public IListe(final SQLTableModelSourceOnline source) {
        super(new BorderLayout());
        this.source = source;
        this.columns = new ArrayList<SQLTableModelColumn>(source.getColumns());
        this.model = new Model();
        this.jTable = new JTable(this.model);
        this.jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.jTable.setFillsViewportHeight(true);
        this.jTable.setPreferredScrollableViewportSize(new Dimension(700, 400));
        final DefaultTableCellRenderer dateRenderer = new DefaultTableCellRenderer() {
            @Override
            protected void setValue(final Object value) {
                this.setText(format(value));
            }
        };
        this.jTable.setDefaultRenderer(Date.class, dateRenderer);
        this.jTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    selectionChanged();
            }
        });
        this.add(new JScrollPane(this.jTable), BorderLayout.CENTER);

        this.exec = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                final Thread t = new Thread(r, "Liste " + source.getPrimaryTable().getName());
                t.setDaemon(true);
                return t;
            }
        });
        this.exec.allowCoreThreadTimeOut(true);
        this.tableListener = new SQLTableModifiedListener() {
            @Override
            public void tableModified(final SQLTableEvent evt) {
                // events are fired inside the transaction: read the rows once it is over
                evt.getTable().getDBSystemRoot().getDataSource().runAfterConnection(new Runnable() {
                    @Override
                    public void run() {
                        reload();
                    }
                });
            }
        };
        this.whereListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                reload();
            }
        };
        this.startListening();
    }

    public final SQLTableModelSourceOnline getSource() {
        return this.source;
    }

    public final JTable getJTable() {
        return this.jTable;
    }

    private void startListening() {
        if (!this.listening) {
            this.listening = true;
            this.source.getPrimaryTable().addTableModifiedListener(this.tableListener);
            this.source.getReq().addWhereListener(this.whereListener);
            this.reload();
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        this.startListening();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // no longer shown: stop following the table
        if (this.listening) {
            this.listening = false;
            this.source.getPrimaryTable().removeTableModifiedListener(this.tableListener);
            this.source.getReq().removeWhereListener(this.whereListener);
        }
    }

    /**
     * Reads the rows again, in the background.
     */
    private void reload() {
        if (this.reloadPending.compareAndSet(false, true))
            this.exec.execute(new Runnable() {
                @Override
                public void run() {
                    load();
                }
            });
    }

    // in the background thread
    private void load() {
        this.reloadPending.set(false);
        final List<Line> res;
        try {
            final List<SQLRowValues> vals = this.source.getReq().getValues();
            final Map<SQLRow, String> foreignTexts = new HashMap<SQLRow, String>();
            res = new ArrayList<Line>(vals.size());
            for (final SQLRowValues r : vals) {
                final Object[] cells = new Object[this.columns.size()];
                for (int i = 0; i < cells.length; i++)
                    cells[i] = SQLTableModelSourceOnline.show(this.columns.get(i), r, foreignTexts);
                res.add(new Line(r.getID(), cells));
            }
        } catch (RuntimeException e) {
            ExceptionHandler.handle(this, "Impossible de lire la liste de " + this.source.getPrimaryTable().getName(), e);
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setLines(res, IListe.this.search);
            }
        });
    }

    // on the EDT: new rows or a new search
    private void setLines(final List<Line> newLines, final String newSearch) {
        final int selectedID = this.getSelectedId();
        this.updating = true;
        try {
            synchronized (this) {
                this.lines = newLines;
                this.search = newSearch;
                if (newSearch.length() == 0) {
                    this.shown = newLines;
                } else {
                    final List<Line> l = new ArrayList<Line>();
                    for (final Line line : newLines) {
                        if (line.text.contains(newSearch))
                            l.add(line);
                    }
                    this.shown = l;
                }
                this.model.fireTableDataChanged();
                final int index = this.indexFromID(selectedID);
                if (index >= 0)
                    this.jTable.setRowSelectionInterval(index, index);
            }
        } finally {
            this.updating = false;
        }
        this.selectionChanged();
    }

    private void selectionChanged() {
        if (this.updating)
            return;
        final int id = this.getSelectedId();
        if (id != this.lastFiredID) {
            this.lastFiredID = id;
            final int col = this.jTable.getSelectedColumn();
            final int field = col < 0 ? -1 : this.jTable.convertColumnIndexToModel(col);
            for (final IListener l : this.listeners)
                l.selectionId(id, field);
        }
    }

    /**
     * Keeps the rows whose text contains <code>s</code> (all rows for an empty text), once the rows
     * being read are there.
     * 
     * @param s the text to look for, case insensitive.
     * @param r run on the EDT once the rows are filtered, may be <code>null</code>.
     */
    public void search(final String s, final Runnable r) {
        final String norm = normalize(s);
        // behind any read in progress
        this.exec.execute(new Runnable() {
            @Override
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        final List<Line> current;
                        synchronized (IListe.this) {
                            current = IListe.this.lines;
                        }
                        setLines(current, norm);
                        if (r != null)
                            r.run();
                    }
                });
            }
        });
    }

    /**
     * @return the number of rows shown.
     */
    public synchronized int getRowCount() {
        return this.shown.size();
    }

    /**
     * @param index the index of a row shown.
     * @return its ID.
     */
    public synchronized int idFromIndex(final int index) {
        return this.shown.get(index).id;
    }

    private synchronized int indexFromID(final int id) {
        for (int i = 0; i < this.shown.size(); i++) {
            if (this.shown.get(i).id == id)
                return i;
        }
        return -1;
    }

    /**
     * @return the ID of the selected row, -1 if none.
     */
    public synchronized int getSelectedId() {
        final int index = this.jTable.getSelectedRow();
        return index < 0 || index >= this.shown.size() ? -1 : this.shown.get(index).id;
    }

    /**
     * Selects a row.
     * 
     * @param id the ID of the row, -1 to clear the selection.
     */
    public void selectID(final int id) {
        final int index = id < 0 ? -1 : this.indexFromID(id);
        if (index < 0) {
            this.jTable.clearSelection();
        } else {
            this.jTable.setRowSelectionInterval(index, index);
            this.jTable.scrollRectToVisible(this.jTable.getCellRect(index, 0, true));
        }
    }

    /**
     * @param l told of the selected row once the selection is no longer adjusting; -1 when none.
     */
    public void addNonAdjustingIListener(final IListener l) {
        this.listeners.add(l);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " of " + this.source.getPrimaryTable();
    }
}
