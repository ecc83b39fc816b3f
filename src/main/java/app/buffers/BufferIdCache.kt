package app.buffers

import android.opengl.GLES20
import android.util.LruCache
import android.util.SparseIntArray
import app.download2.DisplayHelper

/**
 * Caches OpenGL buffer ids by key and hands out free buffer slots.
 *
 * Keys are prefixed with the value of [DisplayHelper.isMarginsDisabled].
 * A cached value of -1 means no slot was free; the cache is then cleared
 * and a slot is allocated again. [releaseBuffers] deletes every buffer
 * held in the cache.
 */
class BufferIdCache(
    private val dipUtils: DisplayHelper,
    private val baseSlot: Int,
    private val extraSlots: Int = 0,
    private val reservedSlots: Int,
) {

    /**
     * Generation passed to the most recent [acquireBuffer] call
     */
    private var generation = 0

    /**
     * A key whose last digit is below this takes the base range. Otherwise the range is scaled by
     * the generation.
     */
    private val threshold = 5

    /**
     * acquireBuffer resets this and allocateSlot clears it, so it reports whether the cache had to
     * create the entry.
     */
    private var hit = true

    /**
     * Slots currently in use, keyed by slot index
     */
    private val slotUsage = SparseIntArray()

    /**
     * Sized in entries, one per slot index. A create result of -1 is stored like any other value.
     */
    var cache: LruCache<String, Int>? = object : LruCache<String, Int>(baseSlot + extraSlots) {
        // factory method invoked on a cache miss
        override fun create(key: String): Int {
            val actualKey = "${dipUtils.isMarginsDisabled()}_$key".intern()
            return allocateSlot(actualKey)
        }

        // evictAll also reports evicted as true, so clearing the cache frees every slot it held.
        override fun entryRemoved(evicted: Boolean, key: String?, oldValue: Int?, newValue: Int?) {
            super.entryRemoved(evicted, key, oldValue, newValue)

            // free up the entry of slot usage on buffer deletion
            if (evicted && oldValue != null && oldValue >= 0) {
                slotUsage.delete(oldValue)
            }
        }
    }

    /**
     * Request a buffer id for a hash
     * @param generation generation used to pick the slot range
     * @param hash hash of the content to be rendered
     * @return index for the buffer id and whether it came from the cache
     */
    fun acquireBuffer(generation: Int, hash: String): FindResult {
        this.hit = true
        this.generation = generation
        // On a miss, get calls create, which reads the generation stored just above.
        var bufferIndex: Int? = cache?.get("${dipUtils.isMarginsDisabled()}_$hash".intern())
        // -1 means no slot was free. With usage cleared, the retry cannot return -1.
        if (bufferIndex != null && bufferIndex == -1) {
            slotUsage.clear()
            cache?.evictAll()
            val actualKey = "${dipUtils.isMarginsDisabled()}_$hash".intern()
            bufferIndex = allocateSlot(actualKey)
            if (bufferIndex >= 0) cache?.put(actualKey, bufferIndex)
        }
        // bufferIndex is null only once the cache has been dropped.
        return FindResult(bufferIndex ?: -1, hit)
    }


    fun allocateSlot(key: String?): Int {
        this.hit = false
        val slot = if (key != null) {
            // The key must end in a decimal digit, or toInt throws.
            val suffix = key.substring(key.length - 1).toInt()
            // With baseSlot 10 and generation 2, slot is 30.
            if (suffix < threshold) baseSlot else generation * baseSlot + baseSlot
        } else {
            baseSlot
        }

        // For the base range, indices run from reservedSlots up to baseSlot, e.g. 2..9 for
        // baseSlot 10 and reservedSlots 2. Otherwise they run from slot - baseSlot up to slot.
        val thumbSlot = if (slot == baseSlot) baseSlot - reservedSlots else baseSlot

        // With no slot in use, 0 is returned even if no index matches.
        var startIndex = if (slotUsage.size() == 0) 0 else -1

        // Indices at or past baseSlot + extraSlots are never handed out.
        for (i in 0 until baseSlot + extraSlots) {
            if (slot - thumbSlot <= i && slot > i && slotUsage.indexOfKey(i) < 0) {
                slotUsage.put(i, 1)
                startIndex = i
                break
            }
        }

        return startIndex
    }

    /**
     * Deletes all buffers held in the cache and clears it.
     *
     * If [evict] is true, the cache is dropped as well.
     */
    fun releaseBuffers(evict: Boolean = false) {
        // clear up the slot usage
        slotUsage.clear()
        // release all the buffers in the cache
        val buffers: IntArray? = cache?.snapshot()?.values?.toIntArray()
        if (buffers != null) {
            // Needs a current GL context on the calling thread.
            GLES20.glDeleteBuffers(buffers.size, buffers, 0)
        }

        // clear the cache entry map
        cache?.evictAll()

        // After this, acquireBuffer returns -1 with the hit flag true.
        if (evict) {
            // The cache is no longer usable after this.
            cache = null
        }
    }


}
