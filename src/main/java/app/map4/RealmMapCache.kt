/*
 * Opens the map Realm under a fixed directory beneath the map directory, registers this object's
 * holders as MapRepository's listeners, and loads map styles from Realm records into the shared
 * LayerCaches fields. load() initialises Realm, reopens the store on the side dispatcher, and
 * wires the listeners only when realm is non-null, so every later loader depends on that call
 * having succeeded first. StyleLoader.setOnChange clears all five style caches, then runs a read,
 * update, re-read cycle that fills a cache only when its records' versions match MapConfig, and
 * reports an error if any required slot stays empty. meshListener turns renderer events into tile
 * entries added to whichever active-store cache exists, and MapTileSync hands record writes to
 * MapSyncTask on background coroutines.
 */
package app.map4

import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.map.overlay2.LayerCaches
import app.map.overlay2.MapConfig
import app.map.convert.toStyleMap
import app.style.BackgroundStyle
import app.style.LabelTable
import app.style.MapStyle
import app.model3.RealmFileRecord
import app.model3.RealmPageRecord
import app.dispatch.DispatcherPools
import app.car3.LanguageType
import app.car3.SimulNavigator
import app.listener2.ListenerRegistry
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.app.Application
import app.car3.CarSize
import app.car3.DisplayType
import app.car3.KNGetMapDir
import app.config4.MapLevelInfo
import app.download2.CircularCache
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.IntPoint
import app.http.RequestType
import app.listener2.EventRecorder
import app.mesh.BasicTile
import app.mesh.FlagMeshTile
import app.mesh.PaletteMeshTile
import app.mesh.PoiIconTile
import app.mesh.StyledMeshTile
import app.mesh.WorkDataByUpdate
import app.navi.preset.RouteTheme
import com.brisavik.knsdk.map.knmaploader.realm.KNRealmModule
import io.realm.RealmConfiguration
import io.realm.RealmModel
import app.listener2.RecordWriter
import app.store2.ClearPrimaryBusy
import java.util.concurrent.ConcurrentLinkedQueue
import java.io.File
import kotlin.ExperimentalUnsignedTypes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Singleton whose realm field and LayerCaches targets are process-wide, so every loader and holder
 * below reads and writes the same state.
 */
@ExperimentalUnsignedTypes
object RealmMapCache : StoreInitializer() {
    /**
     * Null until a reopen succeeds. Every style loader checks it first: the loaders report an
     * error, and loadStyleSlot yields version 0 with an empty md5.
     */
    var realm: Realm? = null

    /**
     * Installed as MapRepository.progressListener by load(). setOnChange is its entry point, and
     * the slot loaders write straight into LayerCaches rather than returning styles.
     */
    class StyleLoader : ListenerRegistry {

        /**
         * Slot letters do not follow cache order: A pairs with geometry id 10000 and primaryCache,
         * D with 10001 and secondaryCache, B with 10002 and tertiaryCache, and C with 10003 and
         * quaternaryCache. This is why loadAndApply uses D for the secondary slot.
         */
        internal fun loadStyleSlotA(id: Int): Pair<Map<String, Any?>, Map<String, Any?>> {
            return loadStyleSlot(id, 10000) { LayerCaches.primaryCache = it }
        }

        internal fun loadStyleSlotB(id: Int): Pair<Map<String, Any?>, Map<String, Any?>> {
            return loadStyleSlot(id, 10002) { LayerCaches.tertiaryCache = it }
        }

        internal fun loadStyleSlotC(id: Int): Pair<Map<String, Any?>, Map<String, Any?>> {
            return loadStyleSlot(id, 10003) { LayerCaches.quaternaryCache = it }
        }

        internal fun loadStyleSlotD(id: Int): Pair<Map<String, Any?>, Map<String, Any?>> {
            return loadStyleSlot(id, 10001) { LayerCaches.secondaryCache = it }
        }

        /**
         * Looks up the geometry record by geoId and the text record by id, and always returns
         * their version and md5 maps. The store callback runs only when both versions equal
         * MapConfig.mapVersion. For example, with mapVersion 5, a geometry count of 5 and a text
         * version of 4, nothing is stored and the result is ({version 5, md5 …}, {version 4, md5
         * …}). A stale slot leaves its cache as it was and never clears it.
         */
        private fun loadStyleSlot(
            id: Int,
            geoId: Int,
            store: (MapStyle) -> Unit
        ): Pair<Map<String, Any?>, Map<String, Any?>> {
            val geo = realm?.let { RealmQueryHelper.findFirstByField<RealmFileRecord>(it, "id", geoId) }
            val text = realm?.let { RealmQueryHelper.findFirstByField<RealmPageRecord>(it, "id", id) }

            // A geometry record keeps its version in count, while a text record uses version.
            val isGeoFresh = geo?.count == MapConfig.mapVersion
            val isTxtFresh = text?.version == MapConfig.mapVersion

            // Missing records are reported as version 0 with an empty md5. These maps are what the
            // update step later receives.
            val geoInfo = mapOf("version" to (geo?.count ?: 0), "md5" to (geo?.md5 ?: ""))
            val txtInfo = mapOf("version" to (text?.version ?: 0), "md5" to (text?.md5 ?: ""))

            // The freshness checks are what the !! below depend on: the records are dereferenced
            // only after both comparisons passed.
            if (isGeoFresh && isTxtFresh) {
                val nativeBackground = BackgroundStyle(
                    geo!!.minScores?.toFloatArray(),
                    geo.maxScores?.toFloatArray(),
                    geo.items?.toStyleMap()
                )
                val nativeText = LabelTable(text!!.items?.toStyleMap())
                store(MapStyle(nativeBackground, nativeText))
            }
            return Pair(geoInfo, txtInfo)
        }

        /**
         * Both records share id 12000 and are checked against MapConfig.parkinglotVersion rather than
         * mapVersion. Only the geometry info is returned, so the text record's version and md5
         * never reach updateEnabledStyle.
         */
        internal fun loadEnabledStyles(): Map<String, Any?> {
            val geo =
                realm?.let { RealmQueryHelper.findFirstByField<RealmFileRecord>(it, "id", 12000) }
            val text =
                realm?.let { RealmQueryHelper.findFirstByField<RealmPageRecord>(it, "id", 12000) }

            val isGeoFresh = geo?.count == MapConfig.parkinglotVersion
            val isTxtFresh = text?.version == MapConfig.parkinglotVersion

            val geoInfo = mapOf("version" to (geo?.count ?: 0), "md5" to (geo?.md5 ?: ""))
            // When MapConfig.enabled is false, quinaryCache is left untouched and the callers
            // count the slot as satisfied.
            if (MapConfig.enabled && isGeoFresh && isTxtFresh) {
                val nativeBackground = BackgroundStyle(
                    geo!!.minScores?.toFloatArray(),
                    geo.maxScores?.toFloatArray(),
                    geo.items?.toStyleMap()
                )
                LayerCaches.quinaryCache =
                    MapStyle(nativeBackground, LabelTable(text!!.items?.toStyleMap()))
            }
            return geoInfo
        }

        /**
         * Handles five slots: default text, search text, the 12000 style, and the two extra text
         * styles. It reads everything once, and if any slot is still empty it updates only those
         * slots on IO and re-reads them. Each path invokes the callback once: a bare error when
         * realm is null, null when every slot is filled, and otherwise the final verdict.
         */
        suspend fun loadAndApply(callback: ((ErrorDetails?) -> Unit)?) {
            if (realm == null) {
                callback?.invoke(ErrorFactory.error())
                return
            }

            // Any language other than Korean falls back to the English ids and paths. For Korean,
            // the four text ids are 11001, 11003, 11005 and 11007.
            val idA: Int; val styleA : String
            when (MapConfig.language) {
                LanguageType.KNLanguageType_KOREAN -> {
                    idA = 11001; styleA = "text/ko/text_default.style"
                }
                else -> {
                    idA = 11002; styleA = "text/en/text_default.style"
                }
            }

            val idB: Int; val styleB: String
            when (MapConfig.language) {
                LanguageType.KNLanguageType_KOREAN -> {
                    idB = 11003; styleB = "text/ko/text_search.style"
                }
                else -> {
                    idB = 11004; styleB = "text/en/text_search.style"
                }
            }

            val extraIdA: Int; val extraStyleA: String
            val extraIdB: Int; val extraStyleB: String
            when (MapConfig.language) {
                LanguageType.KNLanguageType_KOREAN -> {
                    extraIdA = 11005; extraStyleA = "extra/text/ko/text_default.style"
                    extraIdB = 11007; extraStyleB = "extra/text/ko/text_search.style"
                }
                else -> {
                    extraIdA = 11006; extraStyleA = "extra/text/en/text_default.style"
                    extraIdB = 11008; extraStyleB = "extra/text/en/text_search.style"
                }
            }

            // Declared as vars outside the block because they are assigned inside the withContext
            // lambda and read after it returns.
            var primaryGeoInfo: Map<String, Any?>? = null
            var primaryTextInfo: Map<String, Any?>? = null
            var secondaryGeoInfo: Map<String, Any?>? = null
            var secondaryTextInfo: Map<String, Any?>? = null
            var enabledInfo: Map<String, Any?>? = null
            var tertiaryGeoInfo: Map<String, Any?>? = null
            var tertiaryTextInfo: Map<String, Any?>? = null
            var quaternaryGeoInfo: Map<String, Any?>? = null
            var quaternaryTextInfo: Map<String, Any?>? = null

            // All reads happen on the side dispatcher before any cache is inspected. Their version
            // and md5 results are kept so that the update step knows what is already stored.
            withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                val slotA = this@StyleLoader.loadStyleSlotA(idA)
                val slotD = this@StyleLoader.loadStyleSlotD(idB)
                enabledInfo = this@StyleLoader.loadEnabledStyles()
                val slotB = this@StyleLoader.loadStyleSlotB(extraIdA)
                val slotC = this@StyleLoader.loadStyleSlotC(extraIdB)
                primaryGeoInfo = slotA.first
                primaryTextInfo = slotA.second
                secondaryGeoInfo = slotD.first
                secondaryTextInfo = slotD.second
                tertiaryGeoInfo = slotB.first
                tertiaryTextInfo = slotB.second
                quaternaryGeoInfo = slotC.first
                quaternaryTextInfo = slotC.second
            }

            // A cache filled by an earlier call also counts here, since loadStyleSlot never clears
            // one. setOnChange nulls all five before it calls in.
            var hasPrimary = LayerCaches.primaryCache != null
            var hasSecondary = LayerCaches.secondaryCache != null
            // When MapConfig.enabled is false, the quinary slot counts as present whether or not
            // its cache holds anything.
            var hasQuinary = !MapConfig.enabled || LayerCaches.quinaryCache != null
            var hasTertiary = LayerCaches.tertiaryCache != null
            var hasQuaternary = LayerCaches.quaternaryCache != null
            if (hasPrimary && hasSecondary && hasQuinary && hasTertiary && hasQuaternary) {
                callback?.invoke(null)
                return
            }

            // Update the style data of the slots that are still missing
            withContext(Dispatchers.IO) {
                if (!hasPrimary) RealmMapCache.updateStyle(styleA, idA, primaryGeoInfo, primaryTextInfo)
                if (!hasSecondary) RealmMapCache.updateStyle(styleB, idB, secondaryGeoInfo, secondaryTextInfo)
                if (!hasQuinary) RealmMapCache.updateEnabledStyle(enabledInfo)
                if (!hasTertiary) RealmMapCache.updateStyle(extraStyleA, extraIdA, tertiaryGeoInfo, tertiaryTextInfo)
                if (!hasQuaternary) RealmMapCache.updateStyle(extraStyleB, extraIdB, quaternaryGeoInfo, quaternaryTextInfo)
            }

            // The re-read covers the same missing slots. Return values are ignored because success
            // is judged only by the LayerCaches fields afterwards.
            withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                if (!hasPrimary) this@StyleLoader.loadStyleSlotA(idA)
                if (!hasSecondary) this@StyleLoader.loadStyleSlotD(idB)
                if (!hasQuinary) this@StyleLoader.loadEnabledStyles()
                if (!hasTertiary) this@StyleLoader.loadStyleSlotB(extraIdA)
                if (!hasQuaternary) this@StyleLoader.loadStyleSlotC(extraIdB)
            }

            hasPrimary = LayerCaches.primaryCache != null
            hasSecondary = LayerCaches.secondaryCache != null
            hasQuinary = !MapConfig.enabled || LayerCaches.quinaryCache != null
            hasTertiary = LayerCaches.tertiaryCache != null
            hasQuaternary = LayerCaches.quaternaryCache != null
            // All five slots must hold a style, so a single stale record after the retry turns the
            // whole result into an error.
            val isSuccess = hasPrimary && hasSecondary && hasQuinary && hasTertiary && hasQuaternary
            callback?.invoke(if (isSuccess) null else ErrorFactory.error())
        }

        /**
         * Three-slot variant used when the configuration's extraDataEnabled is not true. It skips
         * the two extra text styles, and it reports a C000 coded error when realm is null instead
         * of the bare error.
         */
        suspend fun loadAndApplyChecked(callback: ((ErrorDetails?) -> Unit)?) {
            if (realm == null) {
                callback?.invoke(ErrorFactory.errorWithCode("C000", "Loader is not initialized yet"))
                return
            }

            val idA: Int; val styleA: String
            val idB: Int; val styleB: String
            when (MapConfig.language) {
                LanguageType.KNLanguageType_KOREAN -> {
                    idA = 11001; styleA = "text/ko/text_default.style"
                    idB = 11003; styleB = "text/ko/text_search.style"
                }
                else -> {
                    idA = 11002; styleA = "text/en/text_default.style"
                    idB = 11004; styleB = "text/en/text_search.style"
                }
            }

            var primaryGeoInfo: Map<String, Any?>? = null
            var primaryTextInfo: Map<String, Any?>? = null
            var secondaryGeoInfo: Map<String, Any?>? = null
            var secondaryTextInfo: Map<String, Any?>? = null
            var enabledInfo: Map<String, Any?>? = null

            withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                val slotA = this@StyleLoader.loadStyleSlotA(idA)
                val slotD = this@StyleLoader.loadStyleSlotD(idB)
                enabledInfo = this@StyleLoader.loadEnabledStyles()
                primaryGeoInfo = slotA.first
                primaryTextInfo = slotA.second
                secondaryGeoInfo = slotD.first
                secondaryTextInfo = slotD.second
            }

            var hasPrimary = LayerCaches.primaryCache != null
            var hasSecondary = LayerCaches.secondaryCache != null
            var hasQuinary = !MapConfig.enabled || LayerCaches.quinaryCache != null
            // Only the three slots this variant manages decide the early success.
            if (hasPrimary && hasSecondary && hasQuinary) {
                callback?.invoke(null)
                return
            }

            // Update the style data of the slots that are still missing
            withContext(Dispatchers.IO) {
                if (!hasPrimary) RealmMapCache.updateStyle(styleA, idA, primaryGeoInfo, primaryTextInfo)
                if (!hasSecondary) RealmMapCache.updateStyle(styleB, idB, secondaryGeoInfo, secondaryTextInfo)
                if (!hasQuinary) RealmMapCache.updateEnabledStyle(enabledInfo)
            }

            withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                if (!hasPrimary) this@StyleLoader.loadStyleSlotA(idA)
                if (!hasSecondary) this@StyleLoader.loadStyleSlotD(idB)
                if (!hasQuinary) this@StyleLoader.loadEnabledStyles()
            }

            hasPrimary = LayerCaches.primaryCache != null
            hasSecondary = LayerCaches.secondaryCache != null
            hasQuinary = !MapConfig.enabled || LayerCaches.quinaryCache != null
            val isSuccess = hasPrimary && hasSecondary && hasQuinary
            callback?.invoke(if (isSuccess) null else ErrorFactory.error())
        }

        /**
         * Runs asynchronously and returns at once. All five caches are nulled first so that the
         * loaders cannot mistake styles from a previous run for fresh ones. The extraDataEnabled
         * flag is read inside the launched task, not at call time.
         */
        override fun setOnChange(callback: ((ErrorDetails?) -> Unit)?) {
            RealmMapCache.launchTask(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                LayerCaches.primaryCache = null
                LayerCaches.secondaryCache = null
                LayerCaches.tertiaryCache = null
                LayerCaches.quaternaryCache = null
                LayerCaches.quinaryCache = null
                if (SimulNavigator.configuration?.extraDataEnabled == true) {
                    this@StyleLoader.loadAndApply(callback)
                } else {
                    this@StyleLoader.loadAndApplyChecked(callback)
                }
            }
        }

        /**
         * Always reports null, on the side dispatcher rather than on the caller's thread.
         */
        override fun setOnError(callback: ((ErrorDetails?) -> Unit)?) {
            RealmMapCache.launchTask(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                callback?.invoke(null)
            }
        }
    }

    /**
     * Computed once when the object is initialised, and ends with a separator so file names can be
     * appended directly.
     */
    private val cacheDir: String = KNGetMapDir() + File.separator + "Realm" + File.separator

    // The directory of the map realm files (map.realm, its rollback and map_<id>.realm).
    val mapDir: String get() = cacheDir

    /**
     * Installed as MapRepository.progressListener by load().
     */
    val mapHolder: StyleLoader = StyleLoader()

    /**
     * The realm side of the tile writes: the ids whose file records are to be deleted, queued by
     * MeshCacheLoader and drained by MapSyncTask, and the count of tiles written since the realm
     * was last reopened.
     */
    class MapTileSync : RecordWriter {
        val removedIds = ConcurrentLinkedQueue<Int>()
        val updatedIds = ConcurrentLinkedQueue<Int>()
        val addedIds = ConcurrentLinkedQueue<Int>()
        val pendingIds = ConcurrentLinkedQueue<Int>()
        val failedIds = ConcurrentLinkedQueue<Int>()
        var pendingCount = 0
        val batchSize = 300

        // Returns immediately. Each entry gets its own MapSyncTask on a new coroutine on the side
        // dispatcher, so several entries can be processed at the same time against the shared
        // queues.
        override fun writeEntry(k: ClearPrimaryBusy) {
            RealmMapCache.launchInScope(RealmMapCache, DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                MapSyncTask(k, this@MapTileSync).run(this)
            }
        }

        // Plain stand-ins for the map renderer's tile store piece: the realm store takes records through RealmMapStore.
        override fun writeBatch(timestampMs: String, mmsi: Int, vv: Map<String, java.io.Serializable?>) {}

        override fun writeRecord(id: Int, timestampMs: String, mmsi: Int, message: String) {}

        companion object {
            // Realm keeps binary fields under 16 MiB.
            fun isWithinSizeLimit(buffer: ByteArray?): Boolean = (buffer?.size ?: 0) < 16 * 1024 * 1024

            // A plain stand-in for the map renderer's tile store piece: collects no floor meshes.
            fun collectMeshes(state: MapTileSync): Triple<ArrayList<BasicTile>, ArrayList<BasicTile>, ArrayList<RealmModel>> =
                Triple(ArrayList(), ArrayList(), ArrayList())

            // Takes every queued id out of the queue; null when it held none.
            fun drainQueue(state: MapTileSync, queue: ConcurrentLinkedQueue<Int>): Array<Int>? {
                val ids = ArrayList<Int>()
                // The poll result is added until the queue yields null, at which point break
                // leaves the loop. A queue holding 3 then 7 gives [3, 7] and is left empty. Ids
                // added concurrently may land in this batch or stay for the next drain.
                while (true) ids.add(queue.poll() ?: break)
                return if (ids.isEmpty()) null else ids.toTypedArray()
            }
        }
    }

    /**
     * Installed as MapRepository.errorListener by load().
     */
    val queryHolder: MapTileSync = MapTileSync()

    /**
     * Installed as MapRepository.cacheListener by load().
     */
    val sessionHolder: MeshCacheLoader = MeshCacheLoader()

    /**
     * Each callback fetches one cache from MapRepository.activeStore and returns silently when it
     * is null. Otherwise it builds a tile with its data fields null and -1, stamps it with a
     * MapConfig version, and adds it under level and cacheKey. Each event kind maps to its own
     * cache and version source.
     */
    val meshListener: EventRecorder = object : EventRecorder {
        override fun logShortEvent(
            level: Int,
            style: DisplayType,
            column: Int,
            cacheKey: String
        ) {
            // Search-query tiles are stamped with parkinglotVersion, the same version the 12000
            // style is checked against.
            val cache: CircularCache<BasicTile> = MapRepository.activeStore.searchQuery ?: return
            val mesh = BasicTile(level, column, cacheKey, null, null, null, -1,
                MapConfig.parkinglotVersion)
            cache.addMesh(level, mesh, cacheKey)
        }

        override fun logDeferredEvent(
            level: Int,
            enabled: Boolean,
            style: DisplayType,
            column: Int,
            row: Int,
            cacheKey: String,
            coordinate: IntPoint,
            tileIndex: Int,
            levelInfo: MapLevelInfo,
            meshMbr: BoundingBox
        ) {
            // Route-query tiles carry the enabled flag and the mesh geometry, and use mapVersion.
            val cache: CircularCache<FlagMeshTile> = MapRepository.activeStore.routeQuery ?: return
            val mesh = FlagMeshTile(level, style, column, row, cacheKey, coordinate, tileIndex,
                levelInfo, meshMbr, null, null, null, -1, MapConfig.mapVersion, enabled)
            cache.addMesh(level, mesh, cacheKey)
        }

        override fun logTimedEvent(
            level: Int,
            enabled: Boolean,
            style: DisplayType,
            column: Int,
            row: Int,
            cacheKey: String,
            coordinate: IntPoint,
            tileIndex: Int,
            levelInfo: MapLevelInfo,
            meshMbr: BoundingBox
        ) {
            // Geo-query tiles take the same arguments as route-query tiles but go into the
            // separate geoQuery cache.
            val cache: CircularCache<StyledMeshTile> = MapRepository.activeStore.geoQuery ?: return
            val mesh = StyledMeshTile(level, style, column, row, cacheKey, coordinate, tileIndex,
                levelInfo, meshMbr, null, null, null, -1, MapConfig.mapVersion, enabled)
            cache.addMesh(level, mesh, cacheKey)
        }

        override fun logFullEvent(
            level: Int,
            style: DisplayType,
            column: Int,
            row: Int,
            cacheKey: String,
            coordinate: IntPoint,
            tileIndex: Int,
            levelInfo: MapLevelInfo,
            meshMbr: BoundingBox,
            palette: ColorPalette,
            theme: RouteTheme?
        ) {
            // City-query tiles are the only ones carrying a palette and an optional theme, and
            // they use ctlMapVersion.
            val cache: CircularCache<PaletteMeshTile> = MapRepository.activeStore.cityQuery ?: return
            val mesh = PaletteMeshTile(level, style, column, row, cacheKey, coordinate, tileIndex,
                levelInfo, meshMbr, palette, theme, null, null, null, -1, MapConfig.ctlMapVersion)
            cache.addMesh(level, mesh, cacheKey)
        }

        override fun logStateEvent(
            level: Int,
            style: DisplayType,
            cacheKey: String,
            iconName: String,
            revision: Int,
            fontScaleType: CarSize,
            enabled: Boolean
        ) {
            // Traffic-query tiles hold POI icons, stamped with poiIconVersion along with the
            // icon's own revision and font scale.
            val cache: CircularCache<PoiIconTile> = MapRepository.activeStore.trafficQuery ?: return
            val mesh = PoiIconTile(level, style, iconName, cacheKey, null, null, -1,
                MapConfig.poiIconVersion, fontScaleType, revision, enabled)
            cache.addMesh(level, mesh, cacheKey)
        }
    }

    /**
     * Installed as MapRepository.requestSender by load().
     */
    val gaugeHolder: RealmMapStore = RealmMapStore()

    // Opens the named Realm in the cache directory; any failure yields null.
    internal fun openRealm(name: String?): Realm? {
        var instance: Realm? = null
        try {
            // deleteRealmIfMigrationNeeded discards the file when its schema does not match, and
            // compactOnLaunch may shrink it on open. The schema version is pinned to 1 below.
            val configBuilder = RealmConfiguration.Builder()
                .directory(File(cacheDir))
                .name(name)
                .deleteRealmIfMigrationNeeded()
                .modules(KNRealmModule())
                .compactOnLaunch()
            // Any throwable, including a bad name or an unreadable directory, is swallowed,
            // leaving instance null.
            instance = Realm.getInstance(configBuilder.schemaVersion(1L).build())
        } catch (ignored: Throwable) {
        }
        return instance
    }

    /**
     * Realm.init must run before any Realm.getInstance. When the reopen leaves realm null, the
     * callback gets an error and no listener is registered.
     */
    override suspend fun load(application: Application, callback: MapLoadCallback?) {
        Realm.init(application)
        withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) { reopenRealm() }
        if (realm == null) {
            callback?.invoke(ErrorFactory.error())
            return
        }
        // Listeners are registered before MapInfoLoader runs, so events it triggers already reach
        // these holders.
        MapRepository.errorListener = queryHolder
        MapRepository.cacheListener = sessionHolder
        MapRepository.dataListener = meshListener
        MapRepository.progressListener = mapHolder
        MapRepository.requestSender = gaugeHolder
        // callback gets the load's error, or null when every record loaded.
        MapInfoLoader().load().let { callback?.invoke(it) }
    }

    data class TextKeyGroup(
        val key: Int,
        val stylePath: String
    )

    /**
     * Each call builds a new CoroutineScope on the given dispatcher and returns Unit. The launched
     * job is not exposed, so callers cannot wait for it or cancel it.
     */
    fun launchInScope(
        owner: RealmMapCache,
        dispatcher: CoroutineDispatcher,
        function: suspend CoroutineScope.() -> Unit
    ) {
        CoroutineScope(dispatcher).launch {
            ScopedBlockRunner(function).run { execute() }
        }
    }

    /**
     * JvmStatic exposes this as a static method to Java callers.
     */
    @JvmStatic
    fun getCacheDir(): String = cacheDir

    /**
     * Shorthand for launchInScope with this object as the owner.
     */
    fun launchTask(dispatcher: CoroutineDispatcher, function: suspend CoroutineScope.() -> Unit) =
        launchInScope(this, dispatcher, function)

    // Plain stand-ins for the map renderer's style download: the styles are read from the realm only.
    fun updateStyle(stylePath: String, id: Int, geoInfo: Map<String, Any?>?, textInfo: Map<String, Any?>?) {}

    fun updateEnabledStyle(geoInfo: Map<String, Any?>?) {}

    /**
     * Sends an attribute check as a packet-type request through MapRepository.tileListener, and
     * does nothing if no listener is set. The casts are unchecked: params must hold Serializable
     * values and callback must accept an ErrorDetails?.
     */
    fun requestAttributes(
        url: String,
        path: String,
        version: Int,
        params: Map<*, *>,
        meshKey: Int,
        callback: kotlin.Function1<*, *>
    ) {
        val type = RequestType.KNHttpRequestType_Packet
        MapRepository.tileListener?.checkUpdate(
            WorkDataByUpdate(url, path, version, meshKey, "attribute", params as Map<String, java.io.Serializable>, type),
            UrlCheckedCallback(callback as (ErrorDetails?) -> Unit, url, path)
        )
    }
}

// The dispatcher RealmMapCache's style loads are launched on.
fun DispatcherPools.getLaunchDispatcher(): CoroutineDispatcher = DispatcherPools.ProcessingDispatchers.lowDispatcher
