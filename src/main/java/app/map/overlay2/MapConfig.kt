/*
 * Holds process-wide map settings in one object. applyConfig stores the URLs, versions, enabled
 * flag and language in one call, while callers set currentMap, previousMap, styleInfo and
 * indexData directly. indexMap turns indexData's parking lot list into an id-keyed lookup; it is
 * built on first read and dropped whenever indexData is reassigned. levelForScale reads currentMap
 * to choose a level id for a zoom scale. OverlayFactory builds rectangle polygons from a bounding
 * box or from a map's level bounds, and two of its methods place that polygon in an overlay loaded
 * by MeshLayerLoader.
 */
package app.map.overlay2

import app.calc.MeshLayerLoader
import app.car3.LanguageType
import app.config4.MapLevelData
import app.config4.MapLevelDataCompact
import app.download2.ByteArrayConverters
import app.error2.ErrorDetails
import app.geom.BoundingBox
import app.geom.FloatPoint
import alrolin.MeshLayerBuilder
import app.route.model2.ParkingLotInfo
import app.route.model2.ParkingMapInfo
import app.bradavex.TrafficOverlayEmpty
import kotlin.ExperimentalUnsignedTypes
import map.symbol.SymbolType
import parking2.ParkingArea

object MapConfig {

    /**
     * Returns the object itself, so MapConfig.instance and MapConfig share the same state.
     */
    val instance: MapConfig get() = this

    var mapUrl: String = ""
        private set

    /**
     * Stays -1 until applyConfig stores a value, because the private setter leaves applyConfig as
     * the only writer. The same holds for the other version fields and the URL fields.
     */
    var mapVersion: Int = -1
        private set

    var currentMap: MapLevelData? = null
    var previousMap: MapLevelData? = null
    var styleInfo: MapLevelDataCompact? = null

    var ctlMapUrl: String = ""
        private set

    var ctlMapVersion: Int = -1
        private set

    var poiIconUrl: String = ""
        private set

    var poiIconVersion: Int = -1
        private set

    /**
     * Every assignment, including null or the same value, drops indexMapCache, so the next
     * indexMap read rebuilds it from the new data.
     */
    var indexData: ParkingMapInfo? = null
        set(value) {
            field = value
            indexMapCache = null
        }

    private var indexMapCache: LinkedHashMap<Int, ParkingLotInfo>? = null

    val indexMap: Map<Int, ParkingLotInfo>?
        get() {
            // When indexData or its parkingLotInfos is null, the cache stays null, so every read
            // repeats this check and returns null. An empty list gives a cached empty map.
            if (indexMapCache == null) {
                val mapInfo = indexData
                val parkingLotInfos = mapInfo?.parkingLotInfos

                indexMapCache = if (mapInfo != null && parkingLotInfos != null) {
                    // LinkedHashMap keeps the list order. If two lots share an id, the later one
                    // replaces the value, but the key keeps its first position.
                    LinkedHashMap<Int, ParkingLotInfo>().apply {
                        parkingLotInfos.forEach { parkingLotInfo ->
                            put(parkingLotInfo.id, parkingLotInfo)
                        }
                    }
                } else {
                    null
                }
            }

            return indexMapCache
        }

    var parkinglotUrl: String = ""
        private set

    var parkinglotVersion: Int = -1
        private set

    /**
     * True until applyConfig is called.
     */
    var enabled: Boolean = true
        private set

    var language: LanguageType = LanguageType.KNLanguageType_KOREAN

    @ExperimentalUnsignedTypes
    fun applyConfig(
        mapUrl: String,
        mapVersion: Int,
        ctlMapUrl: String,
        ctlMapVersion: Int,
        poiIconUrl: String,
        poiIconVersion: Int,
        parkinglotUrl: String,
        parkingLotVersion: Int,
        enabled: Boolean,
        language: LanguageType
    ) {
        this.mapUrl = mapUrl
        this.mapVersion = mapVersion
        this.ctlMapUrl = ctlMapUrl
        this.ctlMapVersion = ctlMapVersion
        this.poiIconUrl = poiIconUrl
        this.poiIconVersion = poiIconVersion
        this.parkinglotUrl = parkinglotUrl
        this.parkinglotVersion = parkingLotVersion

        if (this.language != language) {
            this.language = language
        }

        this.enabled = enabled
    }

    object OverlayFactory {
        @ExperimentalUnsignedTypes
        fun createMeshOverlay(meshMBR: BoundingBox): ParkingArea {
            val mesh = ParkingArea()
            mesh.status = SymbolType.POLYGON
            mesh.index = 1
            mesh.level = 0

            val media = ParkingArea.AreaMedia()
            mesh.children = listOf(media)
            media.data = (
                ByteArrayConverters.floatsToBytes(
                    floatArrayOf(
                        meshMBR.min.x - 400000f,
                        meshMBR.min.y - 400000f,
                        meshMBR.max.x - 400000f,
                        meshMBR.min.y - 400000f,
                        meshMBR.max.x - 400000f,
                        meshMBR.max.y - 400000f,
                        meshMBR.min.x - 400000f,
                        meshMBR.max.y - 400000f,
                    )
                )
            )

            mesh.points = (
                listOf(
                    FloatPoint(meshMBR.min.x - 0f, meshMBR.min.y - 0f),
                    FloatPoint(meshMBR.max.x - 0f, meshMBR.min.y - 0f),
                    FloatPoint(meshMBR.max.x - 0f, meshMBR.max.y - 0f),
                    FloatPoint(meshMBR.min.x - 0f, meshMBR.max.y - 0f),
                )
            )

            // All three builders write the same six shorts here, converted to bytes.
            media.thumbnail =
                ByteArrayConverters.shortsToBytes(shortArrayOf(0, 1, 3, 1, 2, 3))

            // Title and summary share one nextId value per polygon and differ only by their
            // suffix.
            val id = MeshLayerBuilder.MeshUtils.nextId()

            media.title = "${id}_11"
            media.summary = "${id}_15"

            return mesh
        }

        /**
         * Builds the same rectangle as createMeshOverlay, but from mapInfo.levels and at the
         * caller's level. It then loads an overlay for mapInfo's scale and bounds and makes this
         * polygon the overlay's only segment.
         */
        @ExperimentalUnsignedTypes
        fun createMapOverlay(
            mapInfo: MapLevelData,
            level: Int
        ): TrafficOverlayEmpty {
            val layer = ParkingArea()
            layer.status = SymbolType.POLYGON
            layer.index = 1
            layer.level = level

            val media = ParkingArea.AreaMedia()
            layer.children = listOf(media)
            media.data = (
                ByteArrayConverters.floatsToBytes(
                    floatArrayOf(
                        mapInfo.levels.min.x - 400000f,
                        mapInfo.levels.min.y - 400000f,
                        mapInfo.levels.max.x - 400000f,
                        mapInfo.levels.min.y - 400000f,
                        mapInfo.levels.max.x - 400000f,
                        mapInfo.levels.max.y - 400000f,
                        mapInfo.levels.min.x - 400000f,
                        mapInfo.levels.max.y - 400000f,
                    )
                )
            )

            layer.points = (
                listOf(
                    FloatPoint(mapInfo.levels.min.x.toFloat(), mapInfo.levels.min.y.toFloat()),
                    FloatPoint(mapInfo.levels.max.x.toFloat(), mapInfo.levels.min.y.toFloat()),
                    FloatPoint(mapInfo.levels.max.x.toFloat(), mapInfo.levels.max.y.toFloat()),
                    FloatPoint(mapInfo.levels.min.x.toFloat(), mapInfo.levels.max.y.toFloat()),
                )
            )

            media.thumbnail =
                ByteArrayConverters.shortsToBytes(shortArrayOf(0, 1, 3, 1, 2, 3))

            val id = MeshLayerBuilder.MeshUtils.nextId()

            media.title = "${id}_11"
            media.summary = "${id}_15"

            val overlay = MeshLayerLoader(mapInfo.scale, mapInfo.levels).loadMeshLayers(
                false,
                mapInfo.levels,
                null,
                null
            )
            // The source is cleared and the segments are replaced by the single polygon before
            // markVisible runs.
            overlay.clearSource()
            overlay.segments = listOf(layer)
            overlay.markVisible()

            return overlay
        }

        @ExperimentalUnsignedTypes
        fun createMeshMapOverlay(meshMBR: BoundingBox, index: Int, mapInfo: MapLevelData): TrafficOverlayEmpty {
            val mesh = ParkingArea()
            mesh.status = SymbolType.POLYGON
            mesh.index = 1
            mesh.level = 0

            val media = ParkingArea.AreaMedia()
            mesh.children = listOf(media)
            media.data = (
                ByteArrayConverters.floatsToBytes(
                    floatArrayOf(
                        meshMBR.min.x - 400000f,
                        meshMBR.min.y - 400000f,
                        meshMBR.max.x - 400000f,
                        meshMBR.min.y - 400000f,
                        meshMBR.max.x - 400000f,
                        meshMBR.max.y - 400000f,
                        meshMBR.min.x - 400000f,
                        meshMBR.max.y - 400000f,
                    )
                )
            )

            mesh.points = (
                listOf(
                    FloatPoint(meshMBR.min.x - 0f, meshMBR.min.y - 0f),
                    FloatPoint(meshMBR.max.x - 0f, meshMBR.min.y - 0f),
                    FloatPoint(meshMBR.max.x - 0f, meshMBR.max.y - 0f),
                    FloatPoint(meshMBR.min.x - 0f, meshMBR.max.y - 0f),
                )
            )

            media.thumbnail =
                ByteArrayConverters.shortsToBytes(shortArrayOf(0, 1, 3, 1, 2, 3))

            val id = MeshLayerBuilder.MeshUtils.nextId()

            media.title = "${id}_11"
            media.summary = "${id}_15"

            // The loader uses mapInfo.levels, but the boundary below is the mesh box.
            val overlay = MeshLayerLoader(mapInfo.scale, mapInfo.levels).loadMeshLayers(
                false,
                mapInfo.levels,
                null,
                null
            )

            overlay.clearSource()
            overlay.segments = listOf(mesh)
            overlay.index = index
            // The boundary is taken from the mesh box after loading. The timestamp is then reset,
            // and markVisible runs last.
            overlay.boundary = meshMBR
            overlay.resetTimestamp()
            overlay.markVisible()

            return overlay
        }
    }

    fun levelForScale(scale: Float): Int {
        // A loaded map that reports no levels always gives level 0. When currentMap is null, the
        // method falls through to 5.
        if (currentMap != null && currentMap?.hasLevels() == false) {
            return 0
        }

        // forEach is inline, so the return below leaves levelForScale with the first level whose
        // range holds the scale, with both bounds inclusive. Example: with levels 0..10 as id 1
        // and 10..20 as id 2, scale 10 gives 1, while scale 25 matches none and gives 5.
        currentMap?.levels2?.forEach { level ->
            if (scale > level.maxScale || level.minScale > scale) return@forEach
            return level.levelId
        }

        // Reached when currentMap or levels2 is null, or when no level's range covers the scale.
        return 5
    }

    /**
     * Stand-in for the map engine's style-change job: the renderer has taken the new style when
     * this is called, so the completion runs at once with no error.
     */
    fun setChangeStyleJob(completion: (ErrorDetails?) -> Unit) {
        completion(null)
    }
}
