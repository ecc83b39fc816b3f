/*
 * An Observable that carries a fixed key, set once at construction, alongside the values it emits.
 */
package app.rx.keyed;

import io.reactivex.Observable;

public abstract class KeyedSingle<K, T> extends Observable<T> {
    final K key;

    protected KeyedSingle(K key) {
        this.key = key;
    }

    public K getKey() {
        return this.key;
    }
}
