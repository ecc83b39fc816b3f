/*
 * Caches at most 50 entries with least-recently-used eviction: every value counts as size 1, a
 * miss creates nothing, and eviction runs no callback.
 */
package app.route.restriction

import android.util.LruCache

class ObjectCache<K : Any, V : Any> : LruCache<K, V>(50) {

    @Override
    public override fun create(key: K): V? {
        return null
    }


    @Override
    public override fun sizeOf(key: K, value: V): Int {
        return 1
    }

    @Override
    public override fun entryRemoved(evicted: Boolean, key: K, oldValue: V, new: V?) {
    }
}
