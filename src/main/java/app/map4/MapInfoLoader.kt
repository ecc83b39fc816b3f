/*
 * Restores four pieces of map metadata from the Realm cache into MapConfig and reports which ones
 * failed. load() switches to the side dispatcher and reads the MapInfo records with ids 0 and
 * 1000, the first MapRecord and the first ParkingMap. For each record whose revision equals the
 * matching version in MapConfig, it converts the record and stores it there. Each attempt fills
 * one slot of results with a loaded flag and the record's id, version and md5. Back on the
 * caller's context, it returns an ErrorDetails listing the failed slots, or null when all four
 * succeeded.
 */
package app.map4

import kotlinx.coroutines.withContext

class MapInfoLoader {

    suspend fun load(): app.error2.ErrorDetails? {
        // The slots are 0 current map, 1 previous map, 2 style info and 3 parking index. Each
        // starts as (false, null), so an absent record counts as a failure with no info.
        val results = arrayOf(
            Pair(false, null as Map<String, java.io.Serializable>?),
            Pair(false, null as Map<String, java.io.Serializable>?),
            Pair(false, null as Map<String, java.io.Serializable>?),
            Pair(false, null as Map<String, java.io.Serializable>?)
        )
        withContext(app.dispatch.DispatcherPools.ProcessingDispatchers.sideDispatcher) {
            val mapInfo = RealmMapCache.realm?.let {
                RealmQueryHelper.findFirstByField(

                    it,
                    app.model.MapInfo::class.java,
                    fieldName = "id",
                    fieldValue = 0
                )
            }
            val previousMapInfo = RealmMapCache.realm?.let {
                RealmQueryHelper.findFirstByField(

                    it,
                    app.model.MapInfo::class.java,
                    fieldName = "id",
                    fieldValue = 1000
                )
            }
            // Unlike the MapInfo lookups, these take whichever record comes first, with no id
            // filter.
            val mapRecords = RealmMapCache.realm?.let {
                it.where(app.model.MapRecord::class.java).findFirst()
            }
            val parkingMap = RealmMapCache.realm?.let {
                it.where(app.model.ParkingMap::class.java).findFirst()
            }
            if (mapInfo != null) {
                // On a revision mismatch nothing is assigned. The flag in results[0] still tests
                // MapConfig.currentMap, so a map set by an earlier call counts as loaded.
                if (mapInfo.revision == app.map.overlay2.MapConfig.mapVersion) {
                    val mapLevelData = app.config4.MapLevelData()
                    mapLevelData.levels =
                        app.map.convert.MapConverter.toBoundingBox(mapInfo.mapCoverage)
                    mapLevelData.scale = mapInfo.scale
                    mapLevelData.levelCount = mapInfo.levelInfos.size.toShort()
                    // Null level entries become a default LevelInfo before conversion, so the
                    // array length always equals levelCount.
                    mapLevelData.setLevels(Array(mapInfo.levelInfos.size) { i -> app.map.convert.MapConverter.toLevelInfo(mapInfo.levelInfos[i] ?: app.model.LevelInfo()) })
                    // A built map replaces currentMap only if it has both bounds and levels;
                    // otherwise the earlier value stays.
                    if (mapLevelData.hasBounds() && mapLevelData.hasLevels()) {
                        app.map.overlay2.MapConfig.currentMap = mapLevelData
                    }
                }
                results[0] = Pair(
                    app.map.overlay2.MapConfig.currentMap != null,
                    mapOf(
                        "id" to mapInfo.code,
                        "version" to mapInfo.revision,
                        "md5" to mapInfo.md5
                    )
                )
            }
            if (previousMapInfo != null) {
                if (previousMapInfo.revision == app.map.overlay2.MapConfig.mapVersion) {
                    val mapLevelData = app.config4.MapLevelData()
                    mapLevelData.levels =
                        app.map.convert.MapConverter.toBoundingBox(previousMapInfo.mapCoverage)
                    mapLevelData.scale = previousMapInfo.scale
                    mapLevelData.levelCount = previousMapInfo.levelInfos.size.toShort()
                    mapLevelData.setLevels(Array(previousMapInfo.levelInfos.size) { i -> app.map.convert.MapConverter.toLevelInfo(previousMapInfo.levelInfos[i] ?: app.model.LevelInfo()) })
                    if (mapLevelData.hasBounds() && mapLevelData.hasLevels()) {
                        app.map.overlay2.MapConfig.previousMap = mapLevelData
                    }
                }
                results[1] = Pair(
                    app.map.overlay2.MapConfig.previousMap != null,
                    mapOf(
                        "id" to previousMapInfo.code,
                        "version" to previousMapInfo.revision,
                        "md5" to previousMapInfo.md5
                    )
                )
            }
            if (mapRecords != null) {
                if (mapRecords.revision == app.map.overlay2.MapConfig.ctlMapVersion) {
                    val mapLevelDataCompact = app.config4.MapLevelDataCompact()
                    mapLevelDataCompact.bounds =
                        app.map.convert.MapConverter.toBoundingBox(mapRecords.mapCoverage)
                    mapLevelDataCompact.setLevels(Array(mapRecords.levelInfos.size) { i -> app.map.convert.MapConverter.toLevelInfo(mapRecords.levelInfos[i] ?: app.model.LevelInfo()) })
                    // The compact form is checked with isValid() instead of the bounds-and-levels
                    // test used for the two MapInfo records.
                    if (mapLevelDataCompact.isValid()) {
                        app.map.overlay2.MapConfig.styleInfo = mapLevelDataCompact
                    }
                }
                results[2] = Pair(
                    app.map.overlay2.MapConfig.styleInfo != null,
                    mapOf(
                        "id" to mapRecords.code,
                        "version" to mapRecords.revision,
                        "md5" to mapRecords.md5
                    )
                )
            }
            // When the parking feature is off, slot 3 counts as loaded with no info, whatever the
            // database holds. When it is on, a missing ParkingMap leaves the slot at (false,
            // null).
            if (app.map.overlay2.MapConfig.enabled) {
                if (parkingMap != null) {
                    if (parkingMap.revision == app.map.overlay2.MapConfig.parkinglotVersion) {
                        // Unlike the other three, the converted parking info is stored without a
                        // validity check.
                        app.map.overlay2.MapConfig.indexData =
                            app.map.convert.MapConverter.toParkingMapInfo(parkingMap)
                    }
                    results[3] = Pair(
                        app.map.overlay2.MapConfig.indexData != null,
                        mapOf(
                            "id" to parkingMap.code,
                            "version" to parkingMap.revision,
                            "md5" to parkingMap.md5
                        )
                    )
                }
            } else {
                results[3] = Pair(true, null)
            }
        }
        // For example, if only the previous map fails, the withIndex/map/filter chain turns the
        // four slots into [(1, {id, version, md5})]. It marks successes with -1 and then drops
        // them.
        if (!results[0].first || !results[1].first || !results[2].first || !results[3].first) {
            // Report the indices of the entries that failed to load
            return app.error2.ErrorDetails(
                "C000",
                "Error occurred while loading map info",
                aExtra = results.withIndex()
                    .map { if (!it.value.first) Pair(it.index, it.value.second) else Pair(-1, it.value.second) }
                    .filter { it.first >= 0 })
        }
        return null
    }
}
