package app.map4

import android.app.Application
import app.car3.CarSize
import app.car3.DisplayType
import app.car3.KNGetMapDir
import app.config4.MapLevelInfo
import app.dispatch.DispatcherPools
import app.download2.CircularCache
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.IntPoint
import app.http.RequestType
import app.listener2.EventRecorder
import app.map.overlay2.MapConfig
import app.mesh.BasicTile
import app.mesh.FlagMeshTile
import app.mesh.PaletteMeshTile
import app.mesh.PoiIconTile
import app.mesh.StyledMeshTile
import app.mesh.WorkDataByUpdate
import app.navi.preset.RouteTheme
import com.brisavik.knsdk.map.knmaploader.realm.KNRealmModule
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File
import kotlin.ExperimentalUnsignedTypes
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ExperimentalUnsignedTypes
object RealmMapCache : StoreInitializer() {
    var realm: Realm? = null
    /**
     * Resolved once on first use; the trailing separator lets a file name be appended directly.
     */
    private val cacheDir: String = KNGetMapDir() + File.separator + "Realm" + File.separator

    val mapHolder: StyleLoader = StyleLoader()
    val queryHolder: MapTileSync = MapTileSync()
    val sessionHolder: MeshCacheLoader = MeshCacheLoader()
    /**
     * Each callback stores an empty tile for its key in the matching cache of the active store,
     * stamped with the current version from MapConfig.
     */
    val meshListener: EventRecorder = object : EventRecorder {
        override fun logShortEvent(
            level: Int,
            style: DisplayType,
            column: Int,
            cacheKey: String
        ) {
            // The event is dropped when the active store has no cache of this kind.
            val cache: CircularCache<BasicTile> = MapRepository.activeStore.basicTiles ?: return
            // Only level, column and key are known here; the other fields stay null or -1.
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
            val cache: CircularCache<FlagMeshTile> = MapRepository.activeStore.flagMeshes ?: return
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
            val cache: CircularCache<StyledMeshTile> = MapRepository.activeStore.styledMeshes ?: return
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
            val cache: CircularCache<PaletteMeshTile> = MapRepository.activeStore.paletteMeshes ?: return
            // Palette tiles take ctlMapVersion, not mapVersion like the flag and styled tiles.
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
            val cache: CircularCache<PoiIconTile> = MapRepository.activeStore.poiIcons ?: return
            val mesh = PoiIconTile(level, style, iconName, cacheKey, null, null, -1,
                MapConfig.poiIconVersion, fontScaleType, revision, enabled)
            cache.addMesh(level, mesh, cacheKey)
        }
    }

    val gaugeHolder: RealmMapStore = RealmMapStore()

    // Opens the named Realm in the cache directory; any failure yields null.
    private fun openRealm(name: String?): Realm? {
        var instance: Realm? = null
        try {
            // A schema mismatch deletes the cached file instead of migrating it, and the file is
            // compacted when opened.
            val configBuilder = RealmConfiguration.Builder()
                .directory(File(cacheDir))
                .name(name)
                .deleteRealmIfMigrationNeeded()
                .modules(KNRealmModule())
                .compactOnLaunch()
            instance = Realm.getInstance(configBuilder.schemaVersion(1L).build())
        } catch (ignored: Throwable) {
        }
        return instance
    }

    override suspend fun load(application: Application, callback: MapLoadCallback?) {
        // Realm must be initialised before any instance is opened.
        Realm.init(application)
        withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher, RealmReopenCoroutine())
        // Without an open Realm the callback gets an error and no MapRepository listener is set.
        if (realm == null) {
            callback?.invoke(ErrorFactory.error())
            return
        }
        MapRepository.errorListener = queryHolder
        MapRepository.cacheListener = sessionHolder
        MapRepository.dataListener = meshListener
        MapRepository.progressListener = mapHolder
        MapRepository.requestSender = gaugeHolder
        // The cast runs only when callback is non-null, since ?. skips evaluating its argument.
        coroutineScope(MapInfoLoader()).let { callback?.invoke(it as ErrorDetails) }
    }

    data class TextKeyGroup(
        val key: Int,
        val stylePath: String
    )

    /**
     * Each call builds a fresh scope and discards the Job, so the launch cannot be cancelled from
     * here.
     */
    fun launchInScope(
        dispatcher: CoroutineDispatcher,
        function: Function2<*, *, *>
    ) {
        CoroutineScope(dispatcher).launch(
            block = ScopedBlockRunner(function)
        )
    }

    /**
     * Exposed as a static method for Java callers.
     */
    @JvmStatic
    fun getCacheDir(): String = cacheDir

    fun requestAttributes(
        url: String,
        path: String,
        version: Int,
        params: Map<*, *>,
        meshKey: Int,
        callback: Function1<*, *>
    ) {
        // Attribute requests always use the packet type and the "attribute" tag.
        val type = RequestType.KNHttpRequestType_Packet
        // With no tileListener set, nothing is sent and callback is never called.
        MapRepository.tileListener?.checkUpdate(
            WorkDataByUpdate(url, path, version, meshKey, "attribute", params, type),
            UrlCheckedCallback(callback, url, path)
        )
    }
}
