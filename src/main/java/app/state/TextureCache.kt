/*
 * Keeps textures per key in two stages: addTexture stages a texture in a map and an ordering
 * queue, and uploaded textures live in an entry-counted LruCache. Each value the LruCache drops is
 * queued, and its GL texture is deleted only when releaseDeleted drains that queue.
 */
package app.state

import android.util.LruCache
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class TextureCache<T>(
    lruCacheSize: Int,
    private val recycleOnEvict: Boolean
) {
    /**
     * sizeOf is not overridden, so the limit counts entries: a size of 20 holds 20 textures.
     */
    private inner class TextureLruCache(maxSize: Int) : LruCache<T, GlTexture>(maxSize) {
        override fun entryRemoved(
            evicted: Boolean,
            key: T,
            oldValue: GlTexture,
            newValue: GlTexture?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            // Runs for evictions and for replaced or removed entries alike, so every dropped
            // texture waits here for releaseDeleted.
            recycledTextures.add(oldValue)
        }
    }

    private val insertionOrder = ConcurrentLinkedQueue<T>()
    private val recycledTextures = ConcurrentLinkedQueue<GlTexture>()
    private val textures = ConcurrentHashMap<T, GlTexture>()
    /**
     * allLoaded reads a false value as not yet loaded.
     */
    val pendingFlags = ConcurrentHashMap<String, Boolean>()
    private val lruCache = TextureLruCache(lruCacheSize)

    private fun processQueue(recycle: Boolean) {
        var i = 0
        while (insertionOrder.size > 0 && i < 100) {
            insertionOrder.poll()?.let { key ->
                textures[key]?.let {
                    if (!it.isRecycled()) {
                        it.generateTexture(recycle)
                        if (recycleOnEvict) {
                            it.recycle()
                        }
                        lruCache.put(key, it)
                    }
                }
                textures.remove(key)
            }
            i++
        }
    }

    fun allLoaded(): Boolean {
        // An empty map counts as all loaded.
        return pendingFlags.filterValues { !it }.isEmpty()
    }

    fun clear() {
        releaseDeleted()
        recycledTextures.clear()
        insertionOrder.clear()
        // evictAll runs after the queue is cleared, so the textures it drops stay queued for the
        // next releaseDeleted.
        lruCache.evictAll()
        pendingFlags.clear()
        textures.clear()
    }

    //Release GL Capable Memory for recently evicted texture
    fun releaseDeleted() {
        pendingFlags.clear()
        var recycledTexture = recycledTextures.poll()
        while (recycledTexture != null) {
            recycledTexture.deleteTexture()
            recycledTexture = recycledTextures.poll()
        }
    }

    //Release all GL Capable Memory, and Bitmap if not needed
    fun releaseAll(recycle: Boolean = true) {
        pendingFlags.clear()
        if (recycle) {
            lruCache.snapshot().values.forEach {
                it.deleteTexture()
                it.recycle()
            }
        } else {
            lruCache.snapshot().values.forEach {
                it.deleteTexture()
            }
        }
        releaseDeleted()
        recycledTextures.clear()
        insertionOrder.clear()
        lruCache.evictAll()
        textures.clear()
    }

    fun evictCache() {
        pendingFlags.clear()
        lruCache.evictAll()
    }

    fun contains(key: T?): Boolean {
        // LruCache.get also marks the key most recently used, so this check affects which entry is
        // evicted next.
        return key != null && (textures[key] != null || lruCache[key] != null)
    }

    fun getTexture(key: T): GlTexture? {
        return lruCache[key]
    }

    fun addTexture(key: T?, texture: GlTexture) {
        // A key that is already staged is ignored, but a key held only in the LRU cache is staged
        // again.
        if (key != null && textures[key] == null) {
            textures[key] = texture
            insertionOrder.add(key)
        }
    }
}
