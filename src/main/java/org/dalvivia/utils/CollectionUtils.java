package org.dalvivia.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Whether <code>c1</code> holds at least one element of <code>c2</code>.
     */
    public static boolean containsAny(final Collection<?> c1, final Collection<?> c2) {
        for (final Object o : c2) {
            if (c1.contains(o))
                return true;
        }
        return false;
    }

    /**
     * A new mutable set of the items, in their order.
     */
    @SafeVarargs
    public static <T> Set<T> createSet(final T... items) {
        return new LinkedHashSet<T>(Arrays.asList(items));
    }

    /**
     * The first element, null when empty.
     */
    public static <T> T getFirst(final Collection<? extends T> c) {
        return c.isEmpty() ? null : c.iterator().next();
    }

    /**
     * The only element, null when the collection does not hold exactly one.
     */
    public static <T> T getSole(final Collection<? extends T> c) {
        return c.size() == 1 ? c.iterator().next() : null;
    }

    /**
     * The elements' texts separated by <code>sep</code>.
     */
    public static String join(final Collection<?> c, final String sep) {
        final StringBuilder sb = new StringBuilder();
        for (final Object o : c) {
            if (sb.length() > 0)
                sb.append(sep);
            sb.append(o);
        }
        return sb.toString();
    }
}
