// A plain stand-in for the map renderer's own map data manager (not the engine itself).
package app.map4

import android.app.Application
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import androidx.collection.LruCache
import app.bradavex.TrafficLayer
import app.bradavex.TrafficOverlayItem
import app.bradavex.TrafficStateHolder
import app.car3.DisplayType
import app.car3.LanguageType
import app.config4.MapLevelData
import app.config4.MapLevelDataCompact
import app.download2.DownloadInfo
import app.transfer.DownloadProgress
import app.download2.NetworkClientInfo
import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.FloatPoint
import app.geom.util.PolygonOverlap
import app.listener2.DataStore
import app.map.render.MapRenderer
import app.navi.preset.RouteTheme
import app.route.model2.ParkingLotInfo
import app.route.segment.ParkingLot
import app.route.segment.ParkingLotFloor
import app.style.MapStyle
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the map, control-map, POI icon and parking-lot sources it is given, the caches its loaders
 * fill and the database they open; the drawing calls answer nothing.
 */
class MapDataManager(
    aMapUrl: String,
    val mapVersion: Int,
    aCtlMapUrl: String,
    val ctlMapVersion: Int,
    private val aPoiIconUrl: String,
    private val poiIconVersion: Int,
    val parkingLotUrl: String,
    val parkingLotVersion: Int,
    val enabled: Boolean,
    aLangType: LanguageType
) : ResourceCache(), TrafficDataSource {
    var mapUrl: String? = aMapUrl
    val mapId: Int get() = mapVersion
    val ctlMapUrl: String = aCtlMapUrl
    val version: Int get() = parkingLotVersion
    var ready = false
    var langType: LanguageType = aLangType
    var mapDir: String? = null

    var database: SQLiteOpenHelper? = null
    var sqlHelper: SQLiteOpenHelper?
        get() = database
        set(value) { database = value }
    var dbHelper: SQLiteOpenHelper?
        get() = database
        set(value) { database = value }

    var primaryMap: MapLevelData? = null
    var secondaryMap: MapLevelData? = null
    var meshIndex: MapLevelDataCompact? = null
    var driveCache: MapStyle? = null
    var searchCache: MapStyle? = null
    val cacheSet = MeshCacheSet()
    private val iconCacheSet = IconCacheSet()
    var bradaVexCache: LruCache<Int, Any>? = null
    var meshesOnLoading: MutableMap<String, String> = ConcurrentHashMap()
    var iconsOnLoading: MutableMap<String, String> = ConcurrentHashMap()
    val cachedTrafficMeshs: MutableMap<Int, TrafficLayer> = ConcurrentHashMap()
    var listener: MapRenderer? = null

    fun getPoiIconUrl(): String = aPoiIconUrl

    fun getPoiIconId(): Int = poiIconVersion

    fun getIconCacheSet(): IconCacheSet = iconCacheSet

    /** The text style loaded for the display type in the current language, or null before it is loaded. */
    fun getDisplayTypeKey(displayType: DisplayType): ByteArray? {
        val key = if (LanguageType.KNLanguageType_KOREAN == langType) 11001 else 11002
        return loadCachedData("attribute", if (displayType == DisplayType.KNDisplayType_DRIVE) key else key + 2)?.get("data") as? ByteArray
    }

    fun closeDatabase(callback: ((ErrorDetails?) -> Unit)?) {
        database?.close()
        database = null
        callback?.invoke(null)
    }

    override fun renderBitmap(routeId: Int, isNight: Boolean, hasOverlay: Boolean, displayType: DisplayType, userData: List<String>, segments: List<Int>, offsetLevel: Int, cache: Boolean): Bitmap? = null

    override fun convertDistanceToLevel(distance: Float): Int? = null

    override fun buildRouteSection(offset: Int, isNight: Boolean, paletteSet: ColorPalette, theme: RouteTheme?, style: BoundingBox, routeId: Int, displayType: DisplayType, bitmap: PolygonOverlap, userData: List<FloatPoint>): java.util.ArrayList<*>? = null

    @ExperimentalUnsignedTypes
    override fun buildFilteredSection(routeId: Int, isNight: Boolean, hasOverlay: Boolean, displayType: DisplayType, offsetLevel: Int, segments: BoundingBox, userData: FloatPoint, filtered: Boolean): java.util.ArrayList<*>? = null

    override fun splitSegments(routeId: Int, level: Int, reversed: Boolean, filterOutOfRange: Boolean, simplify: Boolean, bitmapSize: BoundingBox, tailSize: Int, displayType: DisplayType, routeStyle: PolygonOverlap, bboxArray: List<FloatPoint>, kmDistance: List<FloatPoint>, labelSize: Boolean): Pair<List<TrafficOverlayItem>, List<TrafficOverlayItem>>? = null

    override fun splitSegmentsSimple(offset: Int, isNight: Boolean, hasOverlay: Boolean, reversed: Boolean, bitmapSize: BoundingBox, tailSize: Int, displayType: DisplayType, routeStyle: PolygonOverlap, bboxArray: List<FloatPoint>, led: Boolean): Pair<List<TrafficOverlayItem>, List<TrafficOverlayItem>>? = null

    override fun requestRoute(routeId: Int, startPoint: DownloadInfo, type: ((ErrorDetails?, DownloadProgress?) -> Unit)?): NetworkClientInfo? = null

    override fun removeRoute(routeId: Int) {}

    override fun fetchAvailability(routeId: Int, startPoint: String, type: Int, endPoint: Function2<Map<String, Boolean>, Date?, Unit>) {
        endPoint(emptyMap(), null)
    }

    override fun fetchAvailabilityByRoute(routeId: Int, startPoint: List<String>, type: Int, endPoint: Function2<Map<String, Map<String, Boolean>>, Date?, Unit>) {
        endPoint(emptyMap(), null)
    }

    override fun registerListener(lat: Int, valid: (ParkingLot) -> Unit) {}

    override fun initialize(application: Application, onError: ((ErrorDetails?) -> Unit)?) {}

    override fun applyOption(state: TrafficStateHolder.AreaState, option: Int) {}

    @ExperimentalUnsignedTypes
    override fun applyOptionAlt(state: TrafficStateHolder.AreaState, option: Int) {}

    override fun getSegments(overlayId: Int): List<FloatPoint>? = null

    override val currentState: DataStore? get() = null

    override fun getLabel(overlayId: Int): String? = null

    @ExperimentalUnsignedTypes
    override fun getPlaceInfo(overlayId: Int): Pair<String, Pair<ParkingLotInfo, List<ParkingLotFloor>>>? = null

    /** The geometry and text mesh caches, by display type and variant. */
    class MeshCacheSet {
        var driveGeometryCache: LruCache<Int, Any> = LruCache(50)
        var driveTextCache: LruCache<Int, Any> = LruCache(50)
        var searchGeometryCache: LruCache<Int, Any> = LruCache(50)
        var searchTextCache: LruCache<Int, Any> = LruCache(50)
        var variantDriveGeometryCache: LruCache<Int, Any> = LruCache(50)
        var variantDriveTextCache: LruCache<Int, Any> = LruCache(50)
        var variantSearchGeometryCache: LruCache<Int, Any> = LruCache(50)
        var variantSearchTextCache: LruCache<Int, Any> = LruCache(50)
        var driveIconCache: LruCache<Int, Any> = LruCache(50)
        var searchIconCache: LruCache<Int, Any> = LruCache(50)
        var variantDriveIconCache: LruCache<Int, Any> = LruCache(50)
        var variantSearchIconCache: LruCache<Int, Any> = LruCache(50)

        /** The text cache. */
        fun get(useVariant: Boolean, displayType: DisplayType): LruCache<Int, Any> =
            if (displayType == DisplayType.KNDisplayType_DRIVE) {
                if (useVariant) variantDriveTextCache else driveTextCache
            } else {
                if (useVariant) variantSearchTextCache else searchTextCache
            }

        /** The geometry cache, by display type value. */
        fun getCache(displayType: Int, useVariant: Boolean): LruCache<Int, Any> =
            if (displayType == DisplayType.KNDisplayType_DRIVE.value) {
                if (useVariant) variantDriveGeometryCache else driveGeometryCache
            } else {
                if (useVariant) variantSearchGeometryCache else searchGeometryCache
            }
    }

    /** The POI icons, by dark mode and display type. */
    class IconCacheSet {
        private val caches = ConcurrentHashMap<String, MutableMap<String, ExpiringBitmap>>()

        fun cacheFor(isDark: Boolean, displayType: DisplayType): MutableMap<String, ExpiringBitmap> =
            caches.getOrPut("${isDark}_${displayType.ordinal}") { ConcurrentHashMap() }
    }

    companion object {
        fun close(store: MapDataManager, callback: ((ErrorDetails?) -> Unit)?) {
            store.closeDatabase(callback)
        }
    }
}
