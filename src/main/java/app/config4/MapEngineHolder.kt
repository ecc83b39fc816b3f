/*
 * Builds the map engine from the map, control-map, POI icon and parking-lot URLs and versions plus
 * a language, and keeps it together with the application, a MessageHandler and a bitmap cache.
 * Cache types 0 and 1 make the shared MapRepository instance the engine, after its handle is set
 * and MapConfig receives the same settings. Any other cache type builds a separate MapDataManager
 * from those arguments instead. The application field starts null and is filled in by
 * MapInitCoroutine only after the engine's initialize reports no error and both layer caches
 * exist.
 */
package app.config4

import android.app.Application
import android.graphics.Bitmap
import android.util.LruCache
import app.car3.LanguageType
import app.download2.MapDownloader
import app.map.overlay2.MapConfig
import app.map4.MapDataManager
import app.map4.MapRepository
import app.map4.RealmMapCache
import app.map4.SqliteMapCache
import app.map4.TrafficDataSource
import handler.MessageHandler

class MapEngineHolder(
    aMapUrl: String,
    mapVersion: Int,
    aCtlMapUrl: String,
    ctlMapVersion: Int,
    aPoiIconUrl: String,
    poiIconVersion: Int,
    parkingLotUrl: String,
    parkingLotVersion: Int,
    enabled: Boolean,
    aLangType: LanguageType,
    cacheType: Int
) {
    /**
     * Volatile, so a value written on one thread is seen by readers on other threads; null means
     * initialisation has not succeeded yet.
     */
    @Volatile
    var application: Application? = null

    val resources: MessageHandler
    val bitmapCache: BitmapCache
    var initCallback: MapDownloader? = null

    /**
     * Assigned exactly once in init; being a Volatile var, any later reassignment is visible
     * across threads.
     */
    @Volatile
    var engine: TrafficDataSource

    /** Stand-in: the engine's spare map database that swapMapDb switches to; the map engine here keeps none. */
    var secondaryEngine: TrafficDataSource? = null

    init {
        // cache types 0 and 1 use the shared repository; any other type gets its own data manager
        if (cacheType == 0 || cacheType == 1) {
            val mapRepository = MapRepository.instance
            // Cache type 0 selects SqliteMapCache and type 1 RealmMapCache; the choice is stored
            // on MapRepository itself, not on this holder, so it affects every user of the shared
            // instance.
            MapRepository.mapHandle = (
                if (cacheType == 0) SqliteMapCache
                else RealmMapCache
            )

            val config = MapConfig.instance
            config.applyConfig(
                aMapUrl,
                mapVersion,
                aCtlMapUrl,
                ctlMapVersion,
                aPoiIconUrl,
                poiIconVersion,
                parkingLotUrl,
                parkingLotVersion,
                enabled,
                aLangType
            )
            engine = mapRepository
        }
        else {
            engine = MapDataManager(
                aMapUrl,
                mapVersion,
                aCtlMapUrl,
                ctlMapVersion,
                aPoiIconUrl,
                poiIconVersion,
                parkingLotUrl,
                parkingLotVersion,
                enabled,
                aLangType
            )
        }

        this.resources = MessageHandler();

        this.bitmapCache = BitmapCache()
    }


    /**
     * Only sticky requests consult the cache; a non-sticky call always returns null, and a sticky
     * miss also returns null because BitmapCache does not override create.
     */
    fun getBitmap(id: Int, aSticky: Boolean): Bitmap? {
        return if (aSticky) this.bitmapCache[id] else null
    }

    /**
     * Uses the default sizeOf, which counts each entry as 1, so at most 100 bitmaps are kept and
     * the least recently used one is evicted first.
     */
    class BitmapCache : LruCache<Int?, Bitmap?>(100)
}
