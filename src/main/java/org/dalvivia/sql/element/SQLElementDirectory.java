package org.dalvivia.sql.element;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalvivia.sql.model.DBStructureItemNotFound;
import org.dalvivia.sql.model.SQLTable;

/**
 * The elements of the program, one per table.
 */
public class SQLElementDirectory {

    private final List<SQLElement> elements = new ArrayList<SQLElement>();
    private final Map<SQLTable, SQLElement> byTable = new HashMap<SQLTable, SQLElement>();

    /**
     * Adds an element. If its table already has one, the new element takes its place.
     * 
     * @param elem the element to add.
     */
    public synchronized void addSQLElement(final SQLElement elem) {
        final SQLElement previous = this.byTable.put(elem.getTable(), elem);
        if (previous == null)
            this.elements.add(elem);
        else
            this.elements.set(this.elements.indexOf(previous), elem);
        elem.setDirectory(this);
    }

    /**
     * Adds an element built with the public no-arg constructor of <code>c</code>. If it cannot be
     * built because its table is absent from the database, nothing is added.
     * 
     * @param c the class of the element.
     */
    public void addSQLElement(final Class<? extends SQLElement> c) {
        final SQLElement elem;
        try {
            elem = c.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (isTableMissing(e.getCause()))
                return;
            throw new IllegalStateException("Impossible de créer " + c.getName(), e.getCause());
        } catch (ExceptionInInitializerError e) {
            if (isTableMissing(e.getCause()))
                return;
            throw e;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Impossible de créer " + c.getName(), e);
        }
        this.addSQLElement(elem);
    }

    private static boolean isTableMissing(Throwable t) {
        while (t != null) {
            if (t instanceof DBStructureItemNotFound)
                return true;
            t = t.getCause();
        }
        return false;
    }

    public synchronized SQLElement getElement(final SQLTable t) {
        return this.byTable.get(t);
    }

    /**
     * @param tableName the name of a table.
     * @return the element of the table with this name, <code>null</code> if none.
     */
    public synchronized SQLElement getElement(final String tableName) {
        for (final SQLElement elem : this.elements) {
            if (elem.getTable().getName().equals(tableName))
                return elem;
        }
        return null;
    }

    /**
     * @param c the class of an element.
     * @return the element of this class, <code>null</code> if none.
     */
    public synchronized <S extends SQLElement> S getElement(final Class<S> c) {
        for (final SQLElement elem : this.elements) {
            if (elem.getClass() == c)
                return c.cast(elem);
        }
        return null;
    }

    /**
     * @return the elements, in the order they were added.
     */
    public synchronized Collection<SQLElement> getElements() {
        return Collections.unmodifiableList(new ArrayList<SQLElement>(this.elements));
    }
}
