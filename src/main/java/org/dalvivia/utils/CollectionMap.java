package org.dalvivia.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A multimap: each key (null allowed) holds a collection of values, in insertion order.
 */
public class CollectionMap<K, V> {

    public static <K, V> CollectionMap<K, V> singleton(final K key, final V value) {
        final CollectionMap<K, V> res = new CollectionMap<K, V>();
        res.put(key, value);
        return res;
    }

    private final Map<K, Collection<V>> map;

    public CollectionMap() {
        this.map = new LinkedHashMap<K, Collection<V>>();
    }

    private Collection<V> getOrCreate(final K key) {
        Collection<V> res = this.map.get(key);
        if (res == null) {
            res = new ArrayList<V>();
            this.map.put(key, res);
        }
        return res;
    }

    /**
     * Adds one value under the key.
     */
    public void put(final K key, final V value) {
        this.getOrCreate(key).add(value);
    }

    /**
     * Adds the values under the key.
     */
    public void putAll(final K key, final Collection<? extends V> values) {
        this.getOrCreate(key).addAll(values);
    }

    /**
     * The values of the key, an empty collection when the key is absent.
     */
    public Collection<V> get(final K key) {
        final Collection<V> res = this.map.get(key);
        return res == null ? Collections.<V> emptyList() : Collections.unmodifiableCollection(res);
    }

    public Set<Map.Entry<K, Collection<V>>> entrySet() {
        return Collections.unmodifiableMap(this.map).entrySet();
    }
}
