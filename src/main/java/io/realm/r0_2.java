/*
 * Map operations for primitive values. Lookups and writes go through c, and the entry set is built
 * as r2_2 with an entry transformer that defaults to a new q0_2 when none is given.
 */
package io.realm;

import io.realm.internal.OsMap;

import java.util.Map;
import java.util.Set;

/**
 * Operations on managed maps holding primitive values.
 */
@SuppressWarnings("unchecked")
class r0_2<K, V> extends i1_2<K, V> {

    private final j0_2<K, V> entryTransformer;

    r0_2(Class<V> clazz, BaseRealm realm, OsMap osMap,
            t3_2<K, V> callback,
            r2_2.k_2 iteratorMode) {
        this(clazz, realm, osMap, callback, iteratorMode, new q0_2());
    }

    r0_2(Class<V> clazz, BaseRealm realm, OsMap osMap,
            t3_2<K, V> callback,
            r2_2.k_2 iteratorMode, j0_2<K, V> entryTransformer) {
        super(clazz, realm, osMap, callback, iteratorMode);
        this.entryTransformer = entryTransformer;
    }

    /**
     * Each call returns a new entry-set view built from the inherited b, c and e and this map's
     * entry transformer.
     */
    @Override
    Set<Map.Entry<K, V>> e() {
        return new r2_2<>(b, c, e, entryTransformer, null);
    }

    V cast(Object object) {
        return (V) object;
    }

    @Override
    boolean d(Object value) {
        return c.containsPrimitiveValue(value);
    }

    /**
     * A missing key or a stored null both give null; any other value is returned through an
     * unchecked cast to V.
     */
    @Override
    V g(Object key) {
        Object value = c.get(key);
        if (value == null) {
            return null;
        } else {
            return cast(value);
        }
    }

    // Inserts or updates an entry in the map.
    @Override
    V l(K key, V value) {
        // The previous value is read before the write, so the method returns it, or null when the
        // key was absent.
        V oldValue = g(key);
        c.put(key, value);

        return oldValue;
    }
}
