package app.rx.keyed;

import io.reactivex.b0_2;

/**
 * Pairs the base type with a key that is fixed once at construction.
 */
public abstract class KeyedSingle<K, T> extends b0_2<T> {
    final K key;

    protected KeyedSingle(K key) {
        this.key = key;
    }

    public K getKey() {
        return this.key;
    }
}
