/*
 * Holds global mutable counters: total adds base and delta, and several keyed maps hold per-key
 * values of any type.
 */
package app.stats

object Counters {
    @JvmField var base: Long = 0L
    @JvmField var delta: Long = 0L

    @JvmField val countsByKey: LinkedHashMap<Any?, Any?> = LinkedHashMap()
    @JvmField val timesByKey: LinkedHashMap<Any?, Any?> = LinkedHashMap()
    private val bytesConvertedByKey: MutableMap<Any?, Any?> = mutableMapOf<Any?, Any?>()
    private val bytesSavedByKey: MutableMap<Any?, Any?> = mutableMapOf<Any?, Any?>()
    private val compNs: MutableMap<String?, Any?> = mutableMapOf<String?, Any?>()
    private val extraCountsByKey: MutableMap<Any?, Any?> = mutableMapOf<Any?, Any?>()
    private val extraTimesByKey: MutableMap<Any?, Any?> = mutableMapOf<Any?, Any?>()

    /**
     * Long addition wraps on overflow, so for example a base of Long.MAX_VALUE plus a delta of 1
     * yields Long.MIN_VALUE.
     */
    fun total(): Long { return base + delta; }
}
