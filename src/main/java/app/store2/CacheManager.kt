/*
 * Keeps per-serial caches of traffic and tile data in five maps, each keyed by an Int serial, and
 * serves lookups from them for ModelProvider. Entries go in through submitListQuery and
 * submitKeyQuery, which create a serial's SlotCache on first use with a callback that softly
 * evicts the matching QueryCache entry. Ten CircularCache instances are built in init around
 * queryTask or refreshTask, which schedule debounced messages on handler with a 33 ms delay.
 * clearAll, clearBySerial and clearAllAsync empty the data at different scopes, and only
 * clearAllAsync also stops the worker and drops every reference.
 */
package app.store2

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.cache.SlotCache
import app.download2.CircularCache
import app.error2.ErrorDetails
import app.geo2.QueryCache
import app.geo2.QueryCache.QueryType
import app.listener2.ModelProvider
import app.map4.ExpiringBitmap
import app.mesh.BasicTile
import app.mesh.FlagMeshTile
import app.mesh.PaletteMeshTile
import app.mesh.PoiIconTile
import app.mesh.StyledMeshTile
import app.bradavex.TrafficStateHolder
import app.bradavex.TrafficLayer
import app.bradavex.TrafficOverlayGroup
import app.bradavex.TrafficOverlayEmpty
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
class CacheManager : ModelProvider {
    /**
     * Passed as both size arguments to every SlotCache created by the submit methods.
     */
    private val maxEntries = 50
    /**
     * Named with this instance's hashCode so each manager's thread gets its own name; it is
     * started in init and quit only by stopWorker.
     */
    internal var workerThread: HandlerThread? = HandlerThread("DBExecutor-" + hashCode())

    /**
     * Delay in milliseconds for every message that queryTask and refreshTask schedule.
     */
    internal val frameDelay = 33L
    internal val refreshWhat = 1
    internal val clearWhat = 2
    internal val idleWhat = 3
    /**
     * queryTask compares this against the current time, and refreshTask uses lastTaskTimeB the
     * same way.
     */
    internal var lastTaskTime: Long = 0L
    internal var lastTaskTimeB: Long = 0L
    /**
     * 33 * 4 = 132 ms; a busy flag older than this no longer suppresses a new message.
     */
    private val staleThreshold = frameDelay * 4

    /**
     * While null, queryTask and refreshTask schedule nothing.
     */
    var handler: Handler? = null
    /**
     * stopWorker does nothing unless this is true.
     */
    val started = AtomicBoolean(false)
    internal val queryBusy = AtomicBoolean(false)
    internal val refreshBusy = AtomicBoolean(false)

    /**
     * Ignores the list and only clears queryBusy, so the next queryTask is no longer held back.
     */
    internal val onQueryDone: (ArrayList<*>) -> Unit = {
        queryBusy.set(false)
    }

    internal val onRefreshDone: (Boolean) -> Unit = {
        refreshBusy.set(false)
    }

    /**
     * getSettings may copy entries into one serial's cache from another serial's cache in this
     * map.
     */
    internal var geoCaches: ConcurrentHashMap<Int, SlotCache<TrafficOverlayEmpty>>? = ConcurrentHashMap()
    var itemCaches: ConcurrentHashMap<Int, SlotCache<TrafficOverlayGroup>>? = ConcurrentHashMap()
        private set
    var poiCaches: ConcurrentHashMap<Int, SlotCache<ExpiringBitmap>>? = ConcurrentHashMap()
        private set
    internal var routeCaches: ConcurrentHashMap<Int, SlotCache<TrafficLayer>>? = ConcurrentHashMap()
    internal var placeCaches: ConcurrentHashMap<Int, SlotCache<TrafficStateHolder>>? = ConcurrentHashMap()

    /**
     * Each is created in init around refreshTask, and each query cache below around queryTask.
     */
    internal var geoRefresher: CircularCache<StyledMeshTile>?
    internal var routeRefresher: CircularCache<FlagMeshTile>?
    internal var cityRefresher: CircularCache<PaletteMeshTile>?
    internal var trafficRefresher: CircularCache<PoiIconTile>?
    internal var searchRefresher: CircularCache<BasicTile>?

    internal var geoQuery: CircularCache<StyledMeshTile>?
    internal var routeQuery: CircularCache<FlagMeshTile>?
    internal var cityQuery: CircularCache<PaletteMeshTile>?
    internal var trafficQuery: CircularCache<PoiIconTile>?
    internal var searchQuery: CircularCache<BasicTile>?

    /**
     * Where a requested style tile is put for the next layer load: the BasicTile query cache, or
     * null once the caches are dropped.
     */
    val sink: CircularCache<BasicTile>?
        get() = searchQuery

    /**
     * Keyed by serial, then by query type; for each serial it holds only the callback made when
     * that serial last got a new SlotCache.
     */
    private val pendingCallbacks =
        ConcurrentHashMap<Int, ConcurrentHashMap<QueryCache.QueryType, (SlotCache.SlotType, String) -> Unit>>()

    /**
     * A no-op completion that clearAllAsync callers can pass when they ignore the result.
     */
    object EmptyCompletion : (ErrorDetails?) -> Unit {
        override fun invoke(p1: ErrorDetails?) {
            return
        }
    }

    /**
     * Schedules a refreshWhat message unless one is pending or a query is busy and recent; the
     * message object is true when lastTaskTime is over 132 ms old. Example: busy with lastTaskTime
     * 100 ms ago gives 100 <= 132, so only the idle message is rescheduled; 200 ms ago sends
     * refreshWhat with true.
     */
    internal val queryTask : (doWork: Boolean) -> Unit = { doWork ->
        handler?.let {
            if (!it.hasMessages(refreshWhat) && !(queryBusy.get() && System.currentTimeMillis() - lastTaskTime.toLong() <= staleThreshold)) {
                it.removeMessages(refreshWhat)
                it.sendMessageDelayed(Message.obtain(it, refreshWhat, System.currentTimeMillis() - lastTaskTime.toLong() > staleThreshold), frameDelay)
            } else {
                // Removing before sending keeps at most one idleWhat queued, always 33 ms after
                // the latest call.
                handler?.removeMessages(idleWhat)
                handler?.sendEmptyMessageDelayed(idleWhat, frameDelay)
            }
        }
    }

    /**
     * Mirrors queryTask but uses message what 0, refreshBusy and lastTaskTimeB, with clearWhat as
     * the fallback message.
     */
    internal val refreshTask : (doWork: Boolean) -> Unit = { doWork ->
        handler?.let {
            if (!it.hasMessages(0) && !(refreshBusy.get() && System.currentTimeMillis() - lastTaskTimeB.toLong() <= staleThreshold)) {
                it.removeMessages(0)
                it.sendMessageDelayed(Message.obtain(it, 0, System.currentTimeMillis() - lastTaskTimeB.toLong() >staleThreshold), frameDelay)
            } else {
                handler?.removeMessages(clearWhat)
                handler?.sendEmptyMessageDelayed(clearWhat, frameDelay)
            }
        }
    }

    /**
     * The worker thread is started here, but no handler is created, so scheduling waits until
     * handler is assigned.
     */
    init {
        geoRefresher = CircularCache<StyledMeshTile>(refreshTask)
        routeRefresher= CircularCache<FlagMeshTile>(refreshTask)
        cityRefresher= CircularCache<PaletteMeshTile>(refreshTask)
        trafficRefresher= CircularCache<PoiIconTile>(refreshTask)
        searchRefresher= CircularCache<BasicTile>(refreshTask)

        geoQuery= CircularCache<StyledMeshTile>(queryTask)
        routeQuery= CircularCache<FlagMeshTile>(queryTask)
        cityQuery= CircularCache<PaletteMeshTile>(queryTask)
        trafficQuery= CircularCache<PoiIconTile>(queryTask)
        searchQuery= CircularCache<BasicTile>(queryTask)

        started.set(false)
        queryBusy.set(false)
        refreshBusy.set(false)
        workerThread?.start()
    }

    /**
     * Like the other getters except getSettings, this returns null when the map was dropped or the
     * serial has no SlotCache.
     */
    override fun getSnapshot(serial: Int, key: String): ExpiringBitmap? {
        return poiCaches?.get(serial)?.get(key)
    }

    /**
     * Looks in this serial's cache first; on a miss, when more than one serial exists, scans every
     * serial's cache and stops at the first hit.
     */
    override fun getSettings(serial: Int, key: String): TrafficOverlayEmpty? {
        var `val` = geoCaches?.get(serial)?.get(key)
        if (`val` == null) {
            geoCaches?.let {
                // With a single serial there is no other cache to borrow from.
                if (it.keys.size > 1) {
                    geoCaches?.let {
                        for (serialKey in it.keys) {
                            `val` = geoCaches?.get(serialKey)?.get(key)
                            if (`val` != null) {
                                // Copies the hit into the requesting serial's cache with GEO,
                                // which does nothing if that serial has no SlotCache.
                                geoCaches?.get(serial)?.put(serial, key, `val`!!, QueryType.GEO, false)
                                break
                            }
                        }
                    }
                }
            }
        }
        // This rereads from this serial's cache, and falls back to the value found in another
        // serial's cache when this serial has no SlotCache.
        return geoCaches?.get(serial)?.get(key) ?: `val`
    }

    override fun getProfile(serial: Int, key: String): TrafficLayer? {
        return routeCaches?.get(serial)?.get(key)
    }

    override fun getMatch(serial: Int, key: String): TrafficStateHolder? {
        return placeCaches?.get(serial)?.get(key)
    }

    override fun getSession(serial: Int, key: String): TrafficOverlayGroup? {
        return itemCaches?.get(serial)?.get(key)
    }

    /**
     * Stops the worker, clears and drops every cache,
     * then always calls [completion] with null.
     */
    fun clearAllAsync(completion: (ErrorDetails?) -> Unit) {
        try {
            // Removes the pending what-0 and refreshWhat messages before the data is dropped.
            stopWorker()

            // Clear main maps
            geoCaches?.clear()
            itemCaches?.clear()
            poiCaches?.clear()
            routeCaches?.clear()
            placeCaches?.clear()

            geoRefresher?.clear()
            geoRefresher?.clear()
            routeRefresher?.clear()
            cityRefresher?.clear()
            trafficRefresher?.clear()
            searchRefresher?.clear()

            geoQuery?.clear()
            routeQuery?.clear()
            cityQuery?.clear()
            trafficQuery?.clear()
            searchQuery?.clear()

            // Null out references
            geoCaches = null
            // After this the getters return null, clearAll and clearBySerial do nothing and sink
            // is null; init does not run again, so the manager cannot be refilled.
            itemCaches = null
            poiCaches = null
            routeCaches = null
            placeCaches = null
            geoRefresher = null
            routeRefresher = null
            cityRefresher = null
            trafficRefresher = null
            searchRefresher = null
            geoQuery = null
            routeQuery = null
            cityQuery = null
            trafficQuery = null
            searchQuery = null

            // With handler null, queryTask and refreshTask schedule nothing.
            handler = null
            workerThread = null

        } catch (e: Exception) {

        }finally {
            // Runs in finally, so the callback follows even a step that threw.
            completion(null)
        }
    }

    /**
     * Empties every cache but keeps the maps and CircularCache objects, and leaves the worker
     * running, so the manager stays usable.
     */
    fun clearAll() {
        try {
            // Clear main maps
            geoCaches?.clear()
            itemCaches?.clear()
            poiCaches?.clear()
            routeCaches?.clear()
            placeCaches?.clear()

            geoRefresher?.clear()
            routeRefresher?.clear()
            cityRefresher?.clear()
            trafficRefresher?.clear()
            searchRefresher?.clear()

            geoQuery?.clear()
            routeQuery?.clear()
            cityQuery?.clear()
            trafficQuery?.clear()
            searchQuery?.clear()
        } catch (e: Exception) {

        }
    }

    /**
     * quitSafely still delivers messages that are already due, but drops delayed ones; started is
     * reset only when a thread exists.
     */
    fun stopWorker() {
        if (!started.get()) {
            return
        }
        // Only these two message types are removed; idleWhat and clearWhat stay queued.
        handler?.removeMessages(0)
        handler?.removeMessages(refreshWhat)
        workerThread?.let {
            it.quitSafely()
            started.set(false)
        }
    }

    /**
     * Clears the serial's SlotCaches but leaves them in the maps, so later submits reuse them and
     * keep their callbacks.
     */
    fun clearBySerial(serial: Int) {
        // -1 clears everything
        if(serial == -1){
            // Serial -1 is taken as every serial.
            return clearAll()
        }
        try {
            geoCaches?.get(serial)?.clear()
            itemCaches?.get(serial)?.clear()
            poiCaches?.get(serial)?.clear()
            routeCaches?.get(serial)?.clear()
            placeCaches?.get(serial)?.clear()

            geoRefresher?.removeSerial(serial)
            routeRefresher?.removeSerial(serial)
            cityRefresher?.removeSerial(serial)
            trafficRefresher?.removeSerial(serial)
            searchRefresher?.removeSerial(serial)

            geoQuery?.removeSerial(serial)
            routeQuery?.removeSerial(serial)
            cityQuery?.removeSerial(serial)
            trafficQuery?.removeSerial(serial)
            searchQuery?.removeSerial(serial)
        } catch (e: Exception) {

        }
    }

    /**
     * Creates the serial's SlotCache on first use, then adds all keys with the optional matching
     * values.
     */
    internal fun <T> submitListQuery(
        serial: Int,
        cacheMap: ConcurrentHashMap<Int, SlotCache<T>>?,
        keyList: List<String>,
        extraList: List<T>?,
        queryType: QueryType,
    ) {
        cacheMap?.let { poiMap ->
            if (poiMap.get(serial) == null) {
                // Replaces the serial's whole callback map, so it ends up holding only this query
                // type's callback.
                pendingCallbacks[serial] = ConcurrentHashMap()
                pendingCallbacks[serial]
                    ?.set(
                        queryType,
                        { _, cacheKey ->
                            QueryCache.evict(
                                queryType = queryType,
                                roadType = serial,
                                key = cacheKey,
                                softly = true
                            )
                        }
                    )

                // Each SlotCache gets the callback for this serial and query type; when it calls
                // it with a key, QueryCache evicts that key softly for this type, using the serial
                // as roadType.
                poiMap.put(
                    serial,
                    SlotCache<T>(
                        maxEntries,
                        maxEntries,
                        false,
                        pendingCallbacks[serial]?.get(queryType),
                    )
                )
            }
            // Runs on every call, whether the SlotCache is new or already existed.
            poiMap.get(serial)?.putAll(
                serial, keyList, extraList, queryType, false
            )
        }
    }

    /**
     * Same path as submitListQuery but adds a single key and value with put.
     */
    internal fun <T> submitKeyQuery(
        serial: Int,
        cacheMap: ConcurrentHashMap<Int, SlotCache<T>>?,
        key: String,
        value: T,
        queryType: QueryType
    ) {
        cacheMap?.let { poiMap ->
            if (poiMap.get(serial) == null) {
                 pendingCallbacks[serial] = ConcurrentHashMap()
                 pendingCallbacks[serial]
                             ?.set(
                                 queryType,
                                 { _, cacheKey ->
                                     QueryCache.evict(
                                         queryType = queryType,
                                         roadType = serial,
                                         key = cacheKey,
                                         softly = true
                                     )
                                 }
                             )
                 poiMap.put(
                     serial,
                     SlotCache<T>(
                         maxEntries,
                         maxEntries,
                         false,
                         pendingCallbacks[serial]?.get(queryType),
                     )
                 )
            }
            poiMap.get(serial)?.put(
                serial, key, value, queryType, false
            )
        }
    }

    companion object {
        // Static forms of the two submit calls, taking the manager first.
        fun <T> submitListQuery(manager: CacheManager, serial: Int, cacheMap: ConcurrentHashMap<Int, SlotCache<T>>?, keyList: List<String>, extraList: List<T>?, queryType: QueryType) =
            manager.submitListQuery(serial, cacheMap, keyList, extraList, queryType)

        fun <T> submitKeyQuery(manager: CacheManager, serial: Int, cacheMap: ConcurrentHashMap<Int, SlotCache<T>>?, key: String, value: T, queryType: QueryType) =
            manager.submitKeyQuery(serial, cacheMap, key, value, queryType)
    }
}
