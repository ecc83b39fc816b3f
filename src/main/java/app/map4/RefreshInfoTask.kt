/*
 * Fills missing map configuration from the Realm cache, then reports whether everything required
 * is present. If RealmMapCache.realm is unset, the callback gets a C000 error at once. On the side
 * dispatcher it loads the MapInfo records with ids 0 and 1000, the first MapRecord and the first
 * ParkingMap. Each one is converted into its MapConfig slot only when that slot is still null, so
 * values that are already set are never overwritten.
 */
package app.map4

import app.config4.MapLevelData
import app.config4.MapLevelDataCompact
import app.dispatch.DispatcherPools
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.map.convert.MapConverter
import app.map.overlay2.MapConfig
import app.model.LevelInfo
import app.model.MapInfo
import app.model.MapRecord
import app.model.ParkingMap
import kotlinx.coroutines.withContext

class RefreshInfoTask(private val onComplete: ((ErrorDetails?) -> Unit)?) {
    suspend fun run() {
        val loader = RealmMapCache.realm
        if (loader == null) {
            onComplete?.invoke(ErrorFactory.errorWithCode("C000", "Loader is not initialized yet"))
            return
        }
        withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
            // Each query reads RealmMapCache.realm again instead of using loader, so if the realm
            // has been cleared in the meantime the result is null rather than a failure.
            val query = RealmMapCache.realm?.let { RealmQueryHelper.findFirstByField(it, MapInfo::class.java, "this.where(T::class.java)", "id", 0, "query.equalTo(\"id\", id)") as MapInfo? }
            val query2 = RealmMapCache.realm?.let { RealmQueryHelper.findFirstByField(it, MapInfo::class.java, "this.where(T::class.java)", "id", 1000, "query.equalTo(\"id\", id)") as MapInfo? }
            val query3 = RealmMapCache.realm?.let { it.where(MapRecord::class.java).findFirst() as MapRecord? }
            val query4 = RealmMapCache.realm?.let { it.where(ParkingMap::class.java).findFirst() as ParkingMap? }
            // A null record, or one whose converted data fails hasBounds or hasLevels, leaves
            // currentMap null.
            if (MapConfig.currentMap == null) {
                if (query != null) {
                    val mapLevelData = MapLevelData()
                    mapLevelData.levels = MapConverter.toGroundSymbol(query.mapCoverage)
                    mapLevelData.scale = query.scale
                    mapLevelData.levelCount = query.levelInfos.size.toShort()
                    // Null level entries become LevelInfo(0), so the array length always equals
                    // levelInfos.size. For example, three entries with one null still give three
                    // levels.
                    mapLevelData.setLevels(Array(query.levelInfos.size) { i ->
                        MapConverter.toLevelInfo(query.levelInfos[i] ?: LevelInfo(0))
                    })
                    if (!mapLevelData.hasBounds() || !mapLevelData.hasLevels()) {
                        MapConfig.currentMap = null
                    } else {
                        MapConfig.currentMap = mapLevelData
                    }
                } else {
                    MapConfig.currentMap = null
                }
            }
            // Same steps as for currentMap, using the id-1000 record to fill previousMap.
            if (MapConfig.previousMap == null) {
                if (query2 != null) {
                    val mapLevelData2 = MapLevelData()
                    mapLevelData2.levels = MapConverter.toGroundSymbol(query2.mapCoverage)
                    mapLevelData2.scale = query2.scale
                    mapLevelData2.levelCount = query2.levelInfos.size.toShort()
                    mapLevelData2.setLevels(Array(query2.levelInfos.size) { i ->
                        MapConverter.toLevelInfo(query2.levelInfos[i] ?: LevelInfo(0))
                    })
                    if (!mapLevelData2.hasBounds() || !mapLevelData2.hasLevels()) {
                        MapConfig.previousMap = null
                    } else {
                        MapConfig.previousMap = mapLevelData2
                    }
                } else {
                    MapConfig.previousMap = null
                }
            }
            if (MapConfig.styleInfo == null) {
                if (query3 != null) {
                    val mapLevelDataCompact = MapLevelDataCompact()
                    mapLevelDataCompact.bounds = MapConverter.toGroundSymbol(query3.mapCoverage)
                    query3.levelInfos.size
                    mapLevelDataCompact.setLevels(Array(query3.levelInfos.size) { i ->
                        MapConverter.toLevelInfo(query3.levelInfos[i] ?: LevelInfo(0))
                    })
                    // The compact form is checked only with isValid; it gets no scale or level
                    // count.
                    MapConfig.styleInfo = if (!mapLevelDataCompact.isValid()) {
                        null
                    } else {
                        mapLevelDataCompact
                    }
                } else {
                    MapConfig.styleInfo = null
                }
            }
            // The parking index is filled only when MapConfig.enabled is true. An index that is
            // already set, such as one stored by the parking data loader, is kept.
            if (MapConfig.enabled && MapConfig.indexData == null) {
                MapConfig.indexData = if (query4 != null) {
                    MapConverter.toParkingLotInfo(query4)
                } else {
                    null
                }
            }
        }
        // These reads run after withContext returns, so they see the values written on the side
        // dispatcher.
        val currentMap = MapConfig.currentMap != null
        val previousMap = MapConfig.previousMap != null
        val styleInfo = MapConfig.styleInfo != null
        val indexData = MapConfig.indexData != null
        var errorDetails: ErrorDetails? = null
        // The last term makes indexData required only when MapConfig.enabled is true. With enabled
        // false the check passes; with enabled true it fails if indexData is null.
        if (!currentMap || !previousMap || !styleInfo || !(!MapConfig.enabled || indexData)) {
            errorDetails = ErrorFactory.errorWithCode("C000", "Error occurred while running refreshInfo()")
        }
        // The callback runs on the caller's context, not on the side dispatcher.
        onComplete?.invoke(errorDetails)
    }
}
