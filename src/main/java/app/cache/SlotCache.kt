/*
 * Routes values into sixteen Android LruCache instances picked by a digit-encoded string key, and
 * tells an optional listener the full key whenever size pressure evicts one. put parses the key
 * into a slot digit, an extra flag and a numeric id, records the key in entries under that id and
 * slot, optionally marks the query DONE in MapRepository.requestQueue, and stores the value in the
 * matching cache. get parses the key the same way and reads from the same cache. Each cache's
 * entryRemoved reads entries to find the key to report, then prunes it. With useSecondary, main
 * and sub night keys share the day caches.
 */
package app.cache

import android.util.LruCache
import app.geo2.QueryCache
import app.map4.MapRepository
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.absoluteValue

class SlotCache<V>(
    limit: Int,
    val extraLimit: Int,
    val useSecondary: Boolean,
    listener: ((SlotType, String) -> Unit)?
) {
    /**
     * Maps each parsed id to the full string key last stored for it in each slot. The same id can
     * have entries in several slots at once, for example 42 under both MAIN_DAY and SUB_DAY.
     * Eviction callbacks read and prune this map.
     */
    private val entries = ConcurrentHashMap<Int, ConcurrentHashMap<SlotType, String>>()

    private val mainDayCache = MainDayCache<V>(limit, this, listener)
    /**
     * Example: limit 50, extraLimit 10 and useSecondary true give capacity 50 here for main day, 1
     * for main night, and 10 for sub day, which then takes both sub day and sub night ids.
     */
    private val mainNightCache = MainNightCache<V>(if (useSecondary) 1 else limit, this, listener)

    private val autoDayCache = AutoDayCache<V>(limit, this, listener)
    /**
     * put routes AUTO_NIGHT keys here even with useSecondary, so in that mode each new auto-night
     * id evicts the previous one.
     */
    private val autoNightCache = AutoNightCache<V>(if (useSecondary) 1 else limit, this, listener)
    private val autoSubDayCache = AutoSubDayCache<V>(limit, this, listener)
    private val autoSubNightCache = AutoSubNightCache<V>(if (useSecondary) 1 else limit, this, listener)
    /**
     * Sized by extraLimit rather than limit. With useSecondary it also holds every sub-night and
     * unmatched-digit value.
     */
    private val subDayCache = SubDayCache<V>(extraLimit, this, listener)
    private val subNightCache = SubNightCache<V>(if (useSecondary) 1 else limit, this, listener)

    private val extraMainDayCache = ExtraMainDayCache<V>(limit, this, listener)
    private val extraMainNightCache = ExtraMainNightCache<V>(if (useSecondary) 1 else limit, this, listener)
    private val extraAutoDayCache = ExtraAutoDayCache<V>(limit, this, listener)
    private val extraAutoNightCache = ExtraAutoNightCache<V>(if (useSecondary) 1 else limit, this, listener)
    private val extraAutoSubDayCache = ExtraAutoSubDayCache<V>(limit, this, listener)
    private val extraAutoNightAltCache = ExtraAutoNightAltCache<V>(if (useSecondary) 1 else limit, this, listener)
    private val extraSubDayCache = ExtraSubDayCache<V>(extraLimit, this, listener)
    private val extraSubNightCache = ExtraSubNightCache<V>(if (useSecondary) 1 else limit, this, listener)

    /**
     * put and get compare only the single-digit values against the first character of a key. The
     * EXTRA_* slots are chosen by the second character and serve only as labels in entries and
     * listener calls.
     */
    enum class SlotType(val value: Int) {
        MAIN_DAY(1), MAIN_NIGHT(3),
        AUTO_DAY(5), AUTO_NIGHT(7), AUTO_SUB_DAY(8), AUTO_SUB_NIGHT(9),
        SUB_DAY(2), SUB_NIGHT(4),
        EXTRA_MAIN_DAY(10), EXTRA_SUB_DAY(21),
        EXTRA_MAIN_NIGHT(31), EXTRA_SUB_NIGHT(41),
        EXTRA_AUTO_DAY(51), EXTRA_AUTO_NIGHT(71), EXTRA_AUTO_SUB_DAY(81), EXTRA_AUTO_SUB_NIGHT(91)
    }

    fun put(code: Int, key: String, value: V, type: QueryCache.QueryType, skip: Boolean): Boolean {
        // Key layout: first digit is the slot type, second digit 9 marks the extra variant, the rest is the id
        val pair = if (key.length < 2) {
            -1 to -1
        } else {
            // Both parts go through String.toInt, so a non-digit character throws
            // NumberFormatException. The id comes from the third character on: for "19042" the
            // slot is 1 and the id is 42. Leading zeros vanish, so "1042" and "10042" both map to
            // slot 1, id 42, and the later put replaces the earlier key in entries.
            key.substring(0, 1).toInt().absoluteValue to key.substring(2, key.length).toInt()
        }
        // Only the sentinel for keys shorter than two characters can be negative, because
        // absoluteValue makes any parsed digit non-negative. Such keys store nothing and return
        // false.
        if (pair.first < 0) return false
        // The second character must also be a digit. Only 9 selects the extra variant; any other
        // digit means the plain one.
        val extra = key.substring(1, 2).toInt() == 9

        // Makes sure an inner slot map exists for this id before anything else touches it.
        // putIfAbsent keeps a concurrent put for the same id from replacing a map another thread
        // just filled.
        if (entries[pair.second] == null) {
            entries.putIfAbsent(pair.second, ConcurrentHashMap())
        }

        // Callers pass skip when the request-queue state must not change. The store happens before
        // the value is cached, whatever slot it lands in.
        if (!skip) {
            MapRepository.requestQueue.store(
                type, code, key, QueryCache.CacheStep.DONE
            )
        }
        entries.getOrPut(pair.second) { ConcurrentHashMap() }.put(
            when (pair.first) {
                SlotType.MAIN_DAY.value -> if (extra) SlotType.EXTRA_MAIN_DAY else SlotType.MAIN_DAY
                SlotType.MAIN_NIGHT.value -> {
                    if (useSecondary) {
                        if (extra) SlotType.EXTRA_MAIN_DAY else SlotType.MAIN_DAY
                    } else {
                        if (extra) SlotType.EXTRA_MAIN_NIGHT else SlotType.MAIN_NIGHT
                    }
                }
                SlotType.SUB_DAY.value -> if (extra) SlotType.EXTRA_SUB_DAY else SlotType.SUB_DAY
                SlotType.AUTO_DAY.value -> if (extra) SlotType.EXTRA_AUTO_DAY else SlotType.AUTO_DAY
                SlotType.AUTO_NIGHT.value -> if (extra) SlotType.EXTRA_AUTO_NIGHT else SlotType.AUTO_NIGHT
                SlotType.AUTO_SUB_DAY.value -> if (extra) SlotType.EXTRA_AUTO_SUB_DAY else SlotType.AUTO_SUB_DAY
                SlotType.AUTO_SUB_NIGHT.value -> if (extra) SlotType.EXTRA_AUTO_SUB_NIGHT else SlotType.AUTO_SUB_NIGHT
                else -> {
                    if (useSecondary) {
                        if (extra) SlotType.EXTRA_SUB_DAY else SlotType.SUB_DAY
                    } else {
                        if (extra) SlotType.EXTRA_SUB_NIGHT else SlotType.SUB_NIGHT
                    }
                }
            },
            key
        )
        // This chain must pick the same cache as the slot just recorded in entries. Otherwise an
        // eviction would look up the wrong slot, the listener would not fire, and the stale key
        // would stay in entries. Storing an id that is already in a cache replaces it without an
        // eviction, so the new key recorded above stands.
        if (pair.first == SlotType.MAIN_DAY.value || (pair.first == SlotType.MAIN_DAY.value && extraLimit <= 0)) {
            (if (extra) extraMainDayCache else mainDayCache).put(pair.second, value)
        } else if (pair.first == SlotType.MAIN_NIGHT.value || (pair.first == SlotType.MAIN_NIGHT.value && extraLimit <= 0)) {
            // Mirrors the MAIN_NIGHT branch above: with useSecondary the value shares the main day
            // cache under the same id.
            if (useSecondary) {
                (if (extra) extraMainDayCache else mainDayCache).put(pair.second, value)
            } else {
                (if (extra) extraMainNightCache else mainNightCache).put(pair.second, value)
            }
        } else if (pair.first == SlotType.SUB_DAY.value) {
            (if (extra) extraSubDayCache else subDayCache).put(pair.second, value)
        } else if (pair.first == SlotType.AUTO_DAY.value) {
            (if (extra) extraAutoDayCache else autoDayCache).put(pair.second, value)
        } else if (pair.first == SlotType.AUTO_NIGHT.value) {
            (if (extra) extraAutoNightCache else autoNightCache).put(pair.second, value)
        } else if (pair.first == SlotType.AUTO_SUB_DAY.value) {
            (if (extra) extraAutoSubDayCache else autoSubDayCache).put(pair.second, value)
        } else if (pair.first == SlotType.AUTO_SUB_NIGHT.value) {
            (if (extra) extraAutoNightAltCache else autoSubNightCache).put(pair.second, value)
        } else {
            // Same fallback as the slot mapping: digits 0, 4 and 6 go to the sub caches, and with
            // useSecondary to the extraLimit-sized day ones.
            if (useSecondary) {
                (if (extra) extraSubDayCache else subDayCache).put(pair.second, value)
            } else {
                (if (extra) extraSubNightCache else subNightCache).put(pair.second, value)
            }
        }

        // Any key of at least two characters that parses reaches this point. The only false result
        // is the short-key case.
        return true
    }

    /**
     * Looks up with the same key layout as put. Returns null for keys shorter than two
     * characters, and throws for non-numeric parts.
     */
    operator fun get(key: String): V? {
        val pair = if (key.length < 2) {
            -1 to -1
        } else {
            key.substring(0, 1).toInt().absoluteValue to key.substring(2, key.length).toInt()
        }
        if (pair.first < 0) return null
        val extra = key.substring(1, 2).toInt() == 9
        // Must route exactly like put, or stored values become unreachable. For example, "3107"
        // with useSecondary reads id 7 from mainDayCache, where put left it.
        return if (pair.first == SlotType.MAIN_DAY.value || (pair.first == SlotType.MAIN_DAY.value && extraLimit <= 0)) {
            (if (extra) extraMainDayCache else mainDayCache)[pair.second]
        } else if (pair.first == SlotType.MAIN_NIGHT.value || (pair.first == SlotType.MAIN_NIGHT.value && extraLimit <= 0)) {
            if (useSecondary) {
                (if (extra) extraMainDayCache else mainDayCache)[pair.second]
            } else {
                (if (extra) extraMainNightCache else mainNightCache)[pair.second]
            }
        } else if (pair.first == SlotType.SUB_DAY.value) {
            (if (extra) extraSubDayCache else subDayCache)[pair.second]
        } else if (pair.first == SlotType.AUTO_DAY.value) {
            (if (extra) extraAutoDayCache else autoDayCache)[pair.second]
        } else if (pair.first == SlotType.AUTO_NIGHT.value) {
            (if (extra) extraAutoNightCache else autoNightCache)[pair.second]
        } else if (pair.first == SlotType.AUTO_SUB_DAY.value) {
            (if (extra) extraAutoSubDayCache else autoSubDayCache)[pair.second]
        } else if (pair.first == SlotType.AUTO_SUB_NIGHT.value) {
            (if (extra) extraAutoNightAltCache else autoSubNightCache)[pair.second]
        } else {
            // Digits 0, 4 and 6 read from the sub caches here, matching put's fallback.
            if (useSecondary) {
                (if (extra) extraSubDayCache else subDayCache)[pair.second]
            } else {
                (if (extra) extraSubNightCache else subNightCache)[pair.second]
            }
        }
    }

    fun clear() {
        // entries is emptied first. LruCache.evictAll reports each removal as an eviction, so the
        // callbacks below then find no recorded key and the listener is not invoked during a
        // clear.
        entries.clear()

        mainDayCache.evictAll()
        mainNightCache.evictAll()
        subDayCache.evictAll()
        subNightCache.evictAll()
        autoDayCache.evictAll()
        autoNightCache.evictAll()
        autoSubDayCache.evictAll()
        autoSubNightCache.evictAll()

        extraAutoDayCache.evictAll()
        extraAutoNightCache.evictAll()
        extraSubDayCache.evictAll()
        extraSubNightCache.evictAll()
        extraMainDayCache.evictAll()
        extraMainNightCache.evictAll()
        extraAutoSubDayCache.evictAll()
        extraAutoNightAltCache.evictAll()
    }

    /**
     * Holds MAIN_DAY values keyed by id. On a size-driven eviction it reports the key recorded in
     * entries and removes that record. The other fifteen cache classes repeat this pattern, each
     * with its own slot.
     */
    private class MainDayCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) : LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            // The callback runs for replacements too. Only evicted = true, which LruCache sets
            // when trimming to size and in evictAll, reaches the listener and the pruning.
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                // The listener gets the full string key recorded by put, not the numeric id this
                // cache is keyed by.
                cache.entries[key]?.get(SlotType.MAIN_DAY)?.let {
                    listener?.invoke(SlotType.MAIN_DAY, it)
                }
                // Only this slot's record is dropped. The same id may still be live in other
                // caches under other slots.
                cache.entries[key]?.remove(SlotType.MAIN_DAY)
                // `!= false` is true both when the inner map is empty and when it is already gone
                // (null), so an id with no slots left is removed from entries.
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    /**
     * Main-night evictions, reported as MAIN_NIGHT. With useSecondary this cache receives no
     * values.
     */
    private class MainNightCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.MAIN_NIGHT)?.let {
                    listener?.invoke(SlotType.MAIN_NIGHT, it)
                }
                cache.entries[key]?.remove(SlotType.MAIN_NIGHT)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class SubDayCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.SUB_DAY)?.let {
                    listener?.invoke(SlotType.SUB_DAY, it)
                }
                cache.entries[key]?.remove(SlotType.SUB_DAY)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    /**
     * Sub-night evictions, reported as SUB_NIGHT. put fills this cache only when useSecondary is
     * false, for first digits 0, 4 and 6.
     */
    private class SubNightCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.SUB_NIGHT)?.let {
                    listener?.invoke(SlotType.SUB_NIGHT, it)
                }
                cache.entries[key]?.remove(SlotType.SUB_NIGHT)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class AutoDayCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.AUTO_DAY)?.let {
                    listener?.invoke(SlotType.AUTO_DAY, it)
                }
                cache.entries[key]?.remove(SlotType.AUTO_DAY)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class AutoNightCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.AUTO_NIGHT)?.let {
                    listener?.invoke(SlotType.AUTO_NIGHT, it)
                }
                cache.entries[key]?.remove(SlotType.AUTO_NIGHT)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class AutoSubDayCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.AUTO_SUB_DAY)?.let {
                    listener?.invoke(SlotType.AUTO_SUB_DAY, it)
                }
                cache.entries[key]?.remove(SlotType.AUTO_SUB_DAY)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    /**
     * Auto-sub-night evictions, for keys whose first digit is 9 and whose second is not 9.
     */
    private class AutoSubNightCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) : LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.AUTO_SUB_NIGHT)?.let {
                    listener?.invoke(SlotType.AUTO_SUB_NIGHT, it)
                }
                cache.entries[key]?.remove(SlotType.AUTO_SUB_NIGHT)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class ExtraMainDayCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.EXTRA_MAIN_DAY)?.let {
                    listener?.invoke(SlotType.EXTRA_MAIN_DAY, it)
                }
                cache.entries[key]?.remove(SlotType.EXTRA_MAIN_DAY)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class ExtraMainNightCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) : LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.EXTRA_MAIN_NIGHT)?.let {
                    listener?.invoke(SlotType.EXTRA_MAIN_NIGHT, it)
                }
                cache.entries[key]?.remove(SlotType.EXTRA_MAIN_NIGHT)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class ExtraSubDayCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.EXTRA_SUB_DAY)?.let {
                    listener?.invoke(SlotType.EXTRA_SUB_DAY, it)
                }
                cache.entries[key]?.remove(SlotType.EXTRA_SUB_DAY)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class ExtraSubNightCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) : LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.EXTRA_SUB_NIGHT)?.let {
                    listener?.invoke(SlotType.EXTRA_SUB_NIGHT, it)
                }
                cache.entries[key]?.remove(SlotType.EXTRA_SUB_NIGHT)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class ExtraAutoDayCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.EXTRA_AUTO_DAY)?.let {
                    listener?.invoke(SlotType.EXTRA_AUTO_DAY, it)
                }
                cache.entries[key]?.remove(SlotType.EXTRA_AUTO_DAY)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class ExtraAutoNightCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.EXTRA_AUTO_NIGHT)?.let {
                    listener?.invoke(SlotType.EXTRA_AUTO_NIGHT, it)
                }
                cache.entries[key]?.remove(SlotType.EXTRA_AUTO_NIGHT)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    private class ExtraAutoSubDayCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) :
        LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.EXTRA_AUTO_SUB_DAY)?.let {
                    listener?.invoke(SlotType.EXTRA_AUTO_SUB_DAY, it)
                }
                cache.entries[key]?.remove(SlotType.EXTRA_AUTO_SUB_DAY)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    /**
     * Holds the extra auto-sub-night values (first and second digit both 9) and reports their
     * evictions as EXTRA_AUTO_SUB_NIGHT, the slot put records for them.
     */
    private class ExtraAutoNightAltCache<V>(
        maxSize: Int, private val cache: SlotCache<V>,
        private val listener: ((SlotType, String) -> Unit)?
    ) : LruCache<Int, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: V, newValue: V?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            if (evicted) {
                cache.entries[key]?.get(SlotType.EXTRA_AUTO_SUB_NIGHT)?.let {
                    listener?.invoke(SlotType.EXTRA_AUTO_SUB_NIGHT, it)
                }
                cache.entries[key]?.remove(SlotType.EXTRA_AUTO_SUB_NIGHT)
                if (cache.entries[key]?.isEmpty() != false) {
                    cache.entries.remove(key)
                }
            }
        }
    }

    /**
     * Stores keyList[i] with list[i] through put, so each key follows the same parsing and
     * routing. A null list stores nothing and returns true. A null element skips its key. list
     * must be at least as long as keyList, since get(i) throws past its end.
     */
    fun putAll(code: Int, keyList: List<String>, list: List<V>?, type: QueryCache.QueryType, skip: Boolean): Boolean {
        // Starts true so that an empty keyList or a null list counts as success.
        var result = true
        keyList.forEachIndexed { i, key ->
            list?.get(i)?.let {
                val stored = put(code, key, it, type, skip)
                // Once any put fails the result stays false, but the remaining keys are still
                // stored.
                if (result && !stored) result = stored
            }
        }
        // Example: for keys "1042", "7", "5003", the middle put fails on the one-character key, so
        // the result is false, yet ids 42 and 3 are both stored.
        return result
    }
}
