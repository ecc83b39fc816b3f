package app.geo2

import java.util.concurrent.ConcurrentHashMap

/**
 * Query tracking with lifecycle step checks to deduplicate queries.
 *
 * Geo, text, traffic and texture queries are tracked; parking and unknown queries are not.
 *
 * **Thread Safety:** Uses [ConcurrentHashMap] with interned composite keys `"${roadType}_$key"`.
 *
 * **TTL:** Each entry expires 60 s after it is recorded; expired entries are removed by [isCurrent].
 */
object QueryCache {
    // In-memory maps with composite keys roadType_key
    @JvmField
    val geoCache = ConcurrentHashMap<String, Pair<CacheStep, Long>>()
    @JvmField
    val textCache = ConcurrentHashMap<String, Pair<CacheStep, Long>>()
    @JvmField
    val trafficCache = ConcurrentHashMap<String, Pair<CacheStep, Long>>()
    @JvmField
    val textureCache = ConcurrentHashMap<String, Pair<CacheStep, Long>>()

    enum class CacheStep {DB_READ, REQUEST, DONE }

    enum class QueryType { GEO, TEXT, TRAFFIC, TEXTURE, PARKING, UNKNOWN }

    /**
     * Records [step] for the key, expiring 60 s from now.
     */
    fun putLoadCache(queryType: QueryType, roadType: Int, key: String, step: CacheStep) {
        // Keys look like "3_abc" for roadType 3 and key "abc". The expiry is now + 60000 ms.
        // PARKING and UNKNOWN have no map, so the put is skipped.
        cacheFor(queryType)?.put("${roadType}_$key".intern(), step to System.currentTimeMillis().plus(60000L))
    }

    /**
     * Records [step] for the key, expiring 60 s from now.
     */
    fun store(queryType: QueryType, roadType: Int, key: String, step: CacheStep) {
        cacheFor(queryType)?.put("${roadType}_$key".intern(), step to System.currentTimeMillis().plus(60000L))
    }

    /**
     * Removes the entry if its step is [CacheStep.DONE], or unconditionally when [softly] is true.
     */
    fun evict(queryType: QueryType, roadType: Int, key: String, softly: Boolean = false) {
        val step = cacheFor(queryType)?.get("${roadType}_$key".intern())?.first
        // With softly false, an entry is kept unless its step is DONE. A missing entry is a no-op.
        if (step == CacheStep.DONE || softly) cacheFor(queryType)?.remove("${roadType}_$key".intern())
    }

    /**
     * Checks if cache step matches expected steps for deduplication.
     *
     * **Deduplication Logic:**
     * - If expired AND (step matches expected OR keepAlive is false) → evict
     * - If step found OR complete → return true (duplicate)
     *
     * @param queryType Cache dimension to query
     * @param roadType Road classification
     * @param key Object identifier
     * @param step List of steps to check (any match = duplicate)
     * @param keepAlive If false, an expired entry is evicted even when its step does not match
     * @return True if current step matches expected or is complete (duplicate request)
     */
    fun isCurrent(queryType: QueryType, roadType: Int, key: String, step: List<CacheStep>, keepAlive: Boolean = true): Boolean {
        val entry = cacheFor(queryType)?.get("${roadType}_$key".intern()) ?: return false
        // An entry whose expiry equals the current millisecond is not yet stale.
        val stale = (entry.second - System.currentTimeMillis()) < 0
        val found = step.any { it == entry.first }

        // The stale entry is removed, but the result below still uses the entry read above. A
        // stale match therefore reports a duplicate this one last time.
        if ((found && stale) || (!keepAlive && stale)) evict(queryType, roadType, key, true)

        // DONE always counts as a duplicate, even when it is not in the step list.
        return if (found || entry.first == CacheStep.DONE) true else false
    }

    /**
     * Codes 2 and 3 map to TEXTURE and TRAFFIC, which is not the enum declaration order.
     */
    fun typeFromCode(code: Int): QueryType = when (code) {
        0 -> QueryType.GEO
        1 -> QueryType.TEXT
        2 -> QueryType.TEXTURE
        3 -> QueryType.TRAFFIC
        4 -> QueryType.PARKING
        else -> QueryType.UNKNOWN
    }

    /**
     * A null map makes every put and evict a no-op for that type, and isCurrent returns false for
     * it.
     */
    private fun cacheFor(queryType: QueryType): ConcurrentHashMap<String, Pair<CacheStep, Long>>? {
        return when (queryType) {
            QueryType.GEO -> geoCache
            QueryType.TEXT -> textCache
            QueryType.TRAFFIC -> trafficCache
            QueryType.TEXTURE -> textureCache
            QueryType.PARKING -> null
            QueryType.UNKNOWN -> null
        }
    }
}
