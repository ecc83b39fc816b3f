/*
 * Serves parking-lot, tile, route-style and icon data to the map from the configuration in
 * MapConfig and from one shared cache. The lookup methods turn a query rectangle into grid cells,
 * build a string key for each cell with buildTileKey or buildMeshKey, and read the cache with that
 * key. Cells that are absent are handed to RequestTracker, and a background coroutine is started
 * only when the tracker does not report the key as current. The decode methods turn downloaded
 * bytes into meshes and bitmaps. The state shared across calls is the cache held as tileStore, the
 * listeners map that receives load-state codes, and the lazily built roadMesh.
 */
package app.map4

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.cache.SlotCache
import app.bradavex.TrafficOverlayGroup as AreaMesh
import app.bradavex.TrafficStateHolder as ParkingMesh
import app.bradavex.TrafficOverlayEmpty as RoadMesh
import app.bradavex.TrafficOverlayItem as TileMesh
import app.bradavex.TrafficLayer as BradaVex
import app.route.segment.ParkingLotFloor as FloorItem
import app.route.segment.ParkingLot
import app.geo2.QueryCache as RequestTracker
import app.geo2.TrafficCache
import app.geo2.TrafficUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.download2.DownloadInfo
import app.download2.NetworkClientInfo
import app.transfer.DownloadProgress
import app.download2.GeometryUtils
import org.json.JSONArray
import org.json.JSONObject
import app.mesh.PoiIconTile as IconRequest
import app.mesh.InfoMetaData
import app.mesh.CacheItem as ResourceRequest
import app.calc.MeshTextParser as AreaMeshDecoder
import app.calc.MeshRectParser as ParkingMeshDecoder
import app.calc.MeshLayerLoader as RoadMeshDecoder
import app.calc.MeshBuilder as BradaVexDecoder
import app.config4.ParkingIconGroup as FloorInfo
import app.store2.CacheManager
import app.error2.ErrorDetails as SdkError
import app.map.overlay2.MapConfig
import app.map.overlay2.ParkingStatusClient
import app.map.overlay2.LayerCaches as StyleRepository
import app.car3.DisplayType
import app.car3.SimulNavigator
import texture.TextureAtlas as TextureCache
import app.geom.ColorPalette
import app.geom.IntPoint
import app.geom.BoundingBox as IntRect
import app.geom.FloatPoint as Vec2
import app.tracking.dispatch.DelegatingDownloadManager
import app.listener2.ResultDispatcher as CacheListener
import app.listener2.EventRecorder as DataListener
import app.listener2.RecordWriter as ErrorListener
import app.listener2.LoadListener
import app.listener2.ListenerRegistry as ProgressListener
import app.listener2.DataStore as RequestSender
import app.listener2.ModelProvider as TileStore
import app.route.model2.ParkingLotInfo
import app.route.model2.ParkingLotArea as SpotPosition
import app.navi.preset.RouteTheme
import app.geom.util.PolygonOverlap
import app.route9.Route
import java.net.URL
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

/**
 * A single shared instance holding listeners, caches and the request tracker, which every method
 * below reads and writes.
 */
@ExperimentalUnsignedTypes
object MapRepository : TrafficDataSource {
    /** The repository itself, for callers that reach it through its instance. */
    val instance: MapRepository get() = this

    /**
     * Public Java fields that the setters below also write, so the last assignment from either
     * route wins.
     */
    @JvmField
    var dataListener: DataListener? = null
    @JvmField
    var cacheListener: CacheListener? = null
    @JvmField
    var errorListener: ErrorListener? = null
    @JvmField
    var progressListener: ProgressListener? = null

    /**
     * Read only by decodeRoadMesh; a null handle fails the RealmMapCache type check and takes the
     * other decode path.
     */
    var mapHandle: StoreInitializer? = null
    /**
     * Built once by splitSegments from the current map when still null and then put at the head of
     * every tile list it returns.
     */
    var roadMesh: RoadMesh? = null
    /**
     * Returned as currentState.
     */
    var requestSender: RequestSender? = null

    val trafficCache = TrafficCache()
    /**
     * Used by requestRoute to run downloads.
     */
    val queryEngine = DelegatingDownloadManager()

    /**
     * Nullable, and every lookup goes through a safe call, so a null store makes every cell look
     * absent and sends each one to the request path.
     */
    var tileStore: TileStore?
    var activeStore: CacheManager
    /**
     * Keyed by the same request or session id passed to the lookup methods. They report code 0
     * from splitSegments, 1 from splitSegmentsSimple, 2 from buildRouteSection, 7 from
     * buildFilteredSection, and the caller's own code from renderBitmap.
     */
    val listeners = HashMap<Int, LoadListener>()

    /** Plain stand-in for the map engine's store clear: the stores keep nothing to drop, so the action runs at once. */
    fun clearAllCache(onCleared: (SdkError) -> Unit) = onCleared(SdkError("0"))
    var pendingFloors: List<InfoMetaData> = emptyList()
    /**
     * The same object as RequestTracker, so isCurrent on this field and store on the type share
     * one set of tracked keys.
     */
    val requestQueue: RequestTracker = RequestTracker
    val iconCache = HashMap<String, Route>()
    /**
     * Taken from one TrafficUpdater together with tileListener; buildRouteSection hands it the
     * tiles that need updating.
     */
    val tileSink: TrafficUpdater.Refresher?
    val tileListener: TrafficUpdater.Callback?

    init {
        // The same cache instance serves as tile store and active store
        val cacheManager = CacheManager()
        tileStore = cacheManager
        activeStore = cacheManager
        // A single updater supplies both the refresher and the callback, so the two stay paired.
        val updater = TrafficUpdater()
        tileSink = updater.refresher
        tileListener = updater.callback
    }

    override val currentState: RequestSender? get() = requestSender

    /**
     * The four setters only replace the listener field; a null argument removes that listener.
     */
    fun setCacheListener(listener: CacheListener?) {
        cacheListener = listener
    }

    fun setDataListener(listener: DataListener?) {
        dataListener = listener
    }

    fun setErrorListener(listener: ErrorListener?) {
        errorListener = listener
    }

    fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun applyOption(mesh: ParkingMesh.AreaState, i: Int) {
        ParkingStatusClient.clearStatus(mesh.areaKey, mesh.priority, i)
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun getSegments(i: Int): List<Vec2> {
        return MapConfig.indexMap?.get(i)?.boundaryPoints
            ?: emptyList()
    }

    /**
     * Scans the lots in order and returns the name of the first one with a matching id, so with
     * duplicate ids the earliest wins; null when there is no index data or no match.
     */
    override fun getLabel(i: Int): String? {
        val lots = MapConfig.indexData?.parkingLotInfos ?: return null
        for (lot in lots) {
            if (lot.id == i) {
                return lot.name
            }
        }
        return null
    }

    @ExperimentalUnsignedTypes
    override fun getPlaceInfo(i: Int): Pair<String, Pair<ParkingLotInfo, List<FloorItem>>>? {
        val lot = MapConfig.indexMap?.get(i)
        if (lot == null) return null
        val name = lot.name
        val floorInfos = lot.floorInfos
        val list = ArrayList<FloorItem>(floorInfos.size)
        for (floorInfo in floorInfos) {
            // The first argument is true only for floors whose scale is negative.
            val floorItem = FloorItem(
                floorInfo.scale < 0f,
                floorInfo.name,
                floorInfo.iconsByKey as HashMap<String, SpotPosition>
            )
            // The floor's scale and id are copied into floorIdx and refIdx as well.
            floorItem.floorIdx = floorInfo.scale
            floorItem.refIdx = floorInfo.id
            list.add(floorItem)
        }
        return name to Pair(lot, list)
    }

    /**
     * Calls complete synchronously and only when the lot is found; for an unknown id the callback
     * never runs. The let wrapper makes the result Unit.
     */
    fun requestParkingLotInfo(i: Int, complete: (ParkingLot) -> Unit) = Unit.let {
        val pair = getPlaceInfo(i)
        if (pair != null) {
            complete(ParkingLot(pair.first, i, pair.second.first.boundaryPoints, pair.second.second))
        }
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun convertDistanceToLevel(f1: Float): Int? {
        val levels = MapConfig.indexData?.logicalLevels
        if (levels != null) {
            for (level in levels) {
                val minScale = level.minScale
                if ((f1 <= level.maxScale) && (minScale <= f1)) {
                    return level.levelId
                }
            }
        }
        return null
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun fetchAvailability(
        i: Int,
        floorName: String,
        i1: Int,
        complete: (Map<String, Boolean>, Date?) -> Unit
    ) {
        ParkingStatusClient.requestStatus(
            i,
            -1,
            JSONObject(),
            i1,
            { error: SdkError?, json: JSONObject?, timestamp: Long? ->
                if (error == null) {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = { ParseAvailability(json, floorName, complete, timestamp).parse() }
                    )
                }
            },
            false,
            true
        )
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun fetchAvailabilityByRoute(
        i: Int,
        floorName: List<String>,
        i1: Int,
        complete: (Map<String, Map<String, Boolean>>, Date?) -> Unit
    ) {
        ParkingStatusClient.requestStatus(
            i,
            -1,
            JSONObject(),
            i1,
            { error: SdkError?, json: JSONObject?, timestamp: Long? ->
                if (error == null) {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = { with(BatchAvailabilityFetcher(
                            floorName,
                            complete,
                            timestamp,
                            json
                        )) { fetch() } }
                    )
                }
            },
            false,
            true
        )
    }

    @ExperimentalUnsignedTypes
    override fun applyOptionAlt(mesh: ParkingMesh.AreaState, i: Int) {
        val pendingJson = mesh.pendingJson
        if (pendingJson != null) {
            ParkingStatusClient.requestStatus(
                mesh.areaKey,
                mesh.priority,
                pendingJson,
                i,
                { error: SdkError?, json: JSONObject?, timestamp: Long? ->
                    if (error == null) {
                        CoroutineScope(Dispatchers.IO).launch(
                            block = { SendJsonCoroutine(
                                mesh,
                                i,
                                json ?: JSONObject()
                            ).send(this) }
                        )
                    }
                },
                false,
                true
            )
        }
    }

    override fun initialize(
        application: Application,
        function: ((SdkError?) -> Unit)?
    ) {
        CoroutineScope(Dispatchers.Default).launch(
            block = { initStores(application, function) }
        )
    }

    override fun removeRoute(i: Int) {
        // The removal runs later on the main dispatcher, not before removeRoute returns;
        // withContext with the coroutine's own context stays on that same dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(coroutineContext) {
                ParkingStatusClient.applyOption(i)
            }
        }
    }

    @ExperimentalUnsignedTypes
    override fun buildFilteredSection(
        i: Int,
        z: Boolean,
        z1: Boolean,
        styleType: DisplayType,
        i1: Int,
        mbr: IntRect,
        mapAnchorPoint: Vec2,
        z2: Boolean
    ): ArrayList<Pair<ParkingLotInfo, ParkingMesh.AreaState>>? {
        if (i1 == -1) {
            return null
        }
        val result = ArrayList<Pair<ParkingLotInfo, ParkingMesh.AreaState>>()
        val visibleLots = ArrayList<ParkingLotInfo>()
        val lots = MapConfig.indexData?.parkingLotInfos
        if (lots != null) {
            for (lot in lots) {
                // A lot is visible when its bounding rectangle meets mbr. When z2 is set, the
                // anchor point must also lie inside the lot's boundary polygon.
                if (GeometryUtils.mbrsIntersect(mbr, lot.mbr)) {
                    if (z2 && !PolygonOverlap.OverlapChecker.isOverlapping(listOf(mapAnchorPoint), lot.boundaryPoints)) {
                        continue
                    }
                    visibleLots.add(lot)
                }
            }
        }
        for (lot in visibleLots) {
            // Lots without floors get neither a lookup nor a request.
            if (!lot.floorInfos.isEmpty()) {
                val lotId = lot.id
                // The lot id takes the place of a cell id, so the key is the theme digit, 8, then
                // the lot id.
                val key = buildTileKey(false, z, z1, styleType, lotId)
                val mesh: ParkingMesh? = tileStore?.getMatch(i, key)
                if (mesh != null) {
                    // A cached mesh reports state 7 to the listener for this session.
                    listeners[i]?.setState(7)
                } else {
                    val kind = RequestTracker.typeFromCode(4)
                    val stage = RequestTracker.CacheStep.DB_READ
                    val stages = listOf(stage, RequestTracker.CacheStep.REQUEST)
                    // isCurrent is asked about both the DB_READ and REQUEST stages. Only when it
                    // answers false is the key stored at DB_READ and the load launched, so
                    // repeated frames for the same lot start at most one load through this path.
                    if (!requestQueue.isCurrent(kind, i, key, stages, true)) {
                        RequestTracker.store(RequestTracker.QueryType.PARKING, i, key, stage)
                        CoroutineScope(Dispatchers.IO).launch(
                            block = { notifyDataListener(i, styleType, lotId, key) }
                        )
                    }
                }
                // The floor is looked up only in a mesh that was already cached; a freshly
                // requested lot contributes nothing until a later call.
                val floor = mesh?.areaStates?.get(i1)
                if (floor != null) {
                    // The area state's boundary is overwritten with the lot rectangle on each call
                    // that returns it.
                    floor.boundary = lot.mbr
                    result.add(lot to floor)
                }
            }
        }
        return if (!result.isEmpty()) result else null
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun registerListener(i: Int, complete: (ParkingLot) -> Unit) {
        val pair = getPlaceInfo(i)
        if (pair != null) {
            complete(ParkingLot(pair.first, i, pair.second.first.boundaryPoints, pair.second.second))
        }
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun splitSegments(
        i: Int,
        i1: Int,
        z: Boolean,
        z1: Boolean,
        z2: Boolean,
        queryMbr: IntRect,
        i2: Int,
        displayType: DisplayType,
        lodManager: PolygonOverlap,
        screenToPoint: List<Vec2>,
        screenToFitPoint: List<Vec2>,
        z3: Boolean
    ): Pair<List<TileMesh>, List<TileMesh>>? {
        if (i2 < 0) {
            return null
        }
        val list = ArrayList<TileMesh>()
        val list1 = ArrayList<TileMesh>()
        val grid = MapConfig.currentMap
        if (grid != null) {
            val rect = IntRect(queryMbr)
            if (grid.hasBounds()) {
                // The background overlay is built once from the current grid and reused by later
                // calls.
                if (roadMesh == null) {
                    roadMesh = MapConfig.OverlayFactory.createMapOverlay(grid, -1)
                }
                val background = roadMesh
                if (background != null) {
                    synchronized(list) {
                        list.add(background)
                    }
                }
                // Cells are computed only when the query meets the grid bounds, and after the
                // offset the coordinates are relative to the grid's minimum corner.
                if (rect.intersect(grid.levels)) {
                    rect.offset(-grid.levels.min.x, -grid.levels.min.y)
                    // The level range runs from lowest to i2. With i2 5 and i of -2, lowest is
                    // min(5, max(0, 3)) = 3, so levels 3 to 5 are visited. With i of +2 or above,
                    // lowest is 5, so only level 5 is visited. With i of -9, the max clamps lowest
                    // to 0.
                    val lowest = min(i2, max(0, i2 + i))
                    val progression: IntProgression = if (i2 >= lowest) {
                        IntRange(lowest, i2)
                    } else {
                        lowest downTo i2
                    }
                    val loadedLevels = AtomicInteger(0)
                    for (levelIndex in progression) {
                        val level = grid.levels2[levelIndex]
                        // Cell ranges come from integer division by the mesh size, clamped to the
                        // level's grid. With meshWidth 100, x from 250 to 540 and meshXCount 5,
                        // the columns run from 2 to min(5, 4) = 4.
                        val startX = max(rect.min.x / level.meshWidth, 0)
                        val endX = min(rect.max.x / level.meshWidth, level.meshXCount - 1)
                        val startY = max(rect.min.y / level.meshHeight, 0)
                        val endY = min(rect.max.y / level.meshHeight, level.meshYCount - 1)
                        // Cell ids are the level id times 1,000,000 plus the column-major index.
                        // With levelId 4, meshYCount 30, x 2 and y 7, the index is 67 and the id
                        // is 4000067.
                        val base = 1000000 * level.levelId
                        var expected = 0
                        var missing = 0
                        var subId = -1
                        for (x in startX..endX) {
                            for (y in startY..endY) {
                                val index = level.meshYCount * x + y
                                val id = base + index
                                val key = buildTileKey(false, z1, z2, displayType, id)
                                val subKey: String
                                if (z) {
                                    // A sub tile id adds 10,000,000 to the cell id, giving
                                    // 14000067 for the example above, and its key uses the 9
                                    // marker.
                                    subId = id + 10000000
                                    subKey = buildTileKey(true, z1, z2, displayType, subId)
                                } else {
                                    // Without sub tiles the sub key is empty, and the request
                                    // branches below check its length before asking for a sub
                                    // tile.
                                    subKey = ""
                                }
                                val tile = tileStore?.getSettings(i1, key)
                                val subTile = tileStore?.getSettings(i1, subKey)
                                // A tile counts as present only when it exists and isNearby holds.
                                // A present tile on a level below i2 is neither added nor counted
                                // as missing, so those levels only trigger loads for absent cells.
                                if (tile != null && tile.isNearby()) {
                                    if (levelIndex == i2) {
                                        // Target-level tiles are kept only when their corners meet
                                        // the fit polygon, and expected counts them for the
                                        // completeness check.
                                        if (lodManager.polygonsIntersect(screenToFitPoint, tile.corners)) {
                                            expected++
                                            tile.index = index
                                            // The first time a tile is shown, a mesh overlay for
                                            // its cell rectangle is put in front of its segments
                                            // and isVisible is set, so the overlay is added once
                                            // per tile object.
                                            if (!tile.isVisible) {
                                                val origin = IntPoint(level.meshWidth * x, level.meshHeight * y)
                                                val corner = IntPoint(origin.x + level.meshWidth, origin.y + level.meshHeight)
                                                val parts = ArrayList<parking2.Item2>(listOf(MapConfig.OverlayFactory.createMeshOverlay(IntRect(origin, corner))))
                                                parts.addAll(tile.segments)
                                                tile.segments = parts
                                                tile.isVisible = true
                                            }
                                            synchronized(list) {
                                                list.add(tile)
                                            }
                                            if (subTile != null) {
                                                subTile.index = index
                                                synchronized(list1) {
                                                    list1.add(subTile)
                                                }
                                            } else {
                                                // A kept tile without its sub tile counts the cell
                                                // as missing. The sub tile is requested only when
                                                // the cell rectangle meets the screen polygon and a
                                                // sub key exists.
                                                missing++
                                                val origin = IntPoint(level.meshWidth * x, level.meshHeight * y)
                                                val corner = IntPoint(origin.x + level.meshWidth, origin.y + level.meshHeight)
                                                val cell = IntRect(origin, corner)
                                                // Corners are listed in ring order: min-min,
                                                // max-min, max-max, min-max.
                                                val corners = listOf(
                                                    Vec2(cell.min.x.toFloat(), cell.min.y.toFloat()),
                                                    Vec2(cell.max.x.toFloat(), cell.min.y.toFloat()),
                                                    Vec2(cell.max.x.toFloat(), cell.max.y.toFloat()),
                                                    Vec2(cell.min.x.toFloat(), cell.max.y.toFloat())
                                                )
                                                if (lodManager.polygonsIntersect(screenToPoint, corners) && subKey.length > 0) {
                                                    requestTile(
                                                        i1, true, 0, displayType, subId, index,
                                                        IntPoint(x, y), subKey, level, tile.isNearby()
                                                    )
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // An absent or not-nearby tile counts as missing, and its main
                                    // tile and sub tile are requested only when the cell is on
                                    // screen. When there is no tile, true is passed as the last
                                    // requestTile argument.
                                    missing++
                                    val origin = IntPoint(level.meshWidth * x, level.meshHeight * y)
                                    val corner = IntPoint(origin.x + level.meshWidth, origin.y + level.meshHeight)
                                    val cell = IntRect(origin, corner)
                                    val corners = listOf(
                                        Vec2(cell.min.x.toFloat(), cell.min.y.toFloat()),
                                        Vec2(cell.max.x.toFloat(), cell.min.y.toFloat()),
                                        Vec2(cell.max.x.toFloat(), cell.max.y.toFloat()),
                                        Vec2(cell.min.x.toFloat(), cell.max.y.toFloat())
                                    )
                                    if (lodManager.polygonsIntersect(screenToPoint, corners)) {
                                        requestTile(
                                            i1, false, 0, displayType, id, index,
                                            IntPoint(x, y), key, level, tile?.isNearby() ?: true
                                        )
                                        if (subKey.length > 0) {
                                            requestTile(
                                                i1, true, 0, displayType, subId, index,
                                                IntPoint(x, y), subKey, level, tile?.isNearby() ?: true
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        synchronized(list) {
                            // A level counts as loaded when it had no missing cell and the shared
                            // list holds at least that level's expected count. The list also holds
                            // the background and tiles from earlier levels.
                            if (missing == 0 && list.size >= expected && loadedLevels.get() >= 0) {
                                loadedLevels.incrementAndGet()
                            }
                        }
                    }
                    // If any level in the range was complete, the listener gets state 0; otherwise
                    // it gets state 0 through the callback variant with a null callback. Neither
                    // happens when the query missed the grid.
                    if (loadedLevels.get() > 0) {
                        listeners[i1]?.setState(0)
                    } else {
                        listeners[i1]?.setStateWithCallback(0, null)
                    }
                }
            }
        }
        // Whenever the background overlay exists the list is non-empty, so a pair is returned even
        // before any tile has loaded.
        return if (list.isEmpty()) null else list to list1
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun splitSegmentsSimple(
        i: Int,
        z: Boolean,
        z1: Boolean,
        z2: Boolean,
        queryMbr: IntRect,
        i1: Int,
        displayType: DisplayType,
        lodManager: PolygonOverlap,
        screenToPoint: List<Vec2>,
        z3: Boolean
    ): Pair<List<TileMesh>, List<TileMesh>>? {
        if (i1 < 0) {
            return null
        }
        val list = ArrayList<TileMesh>()
        val list1 = ArrayList<TileMesh>()
        val grid = MapConfig.previousMap
        if (grid != null && grid.hasBounds()) {
            val rect = IntRect(queryMbr)
            if (rect.intersect(grid.levels)) {
                rect.offset(-grid.levels.min.x, -grid.levels.min.y)
                val level = grid.levels2[i1]
                val startX = max(rect.min.x / level.meshWidth, 0)
                val endX = min(rect.max.x / level.meshWidth, level.meshXCount - 1)
                val startY = max(rect.min.y / level.meshHeight, 0)
                val endY = min(rect.max.y / level.meshHeight, level.meshYCount - 1)
                val base = 1000000 * level.levelId
                var expected = 0
                var missing = 0
                var subId = -1
                for (x in startX..endX) {
                    for (y in startY..endY) {
                        val index = level.meshYCount * x + y
                        val id = base + index
                        val key = buildTileKey(false, z1, z2, displayType, id)
                        val subKey: String
                        if (z) {
                            subId = 10000000 + id
                            subKey = buildTileKey(true, z1, z2, displayType, subId)
                        } else {
                            subKey = ""
                        }
                        val tile = tileStore?.getSession(i, key)
                        val subTile = tileStore?.getSession(i, subKey)
                        if (tile != null && tile.isNearby()) {
                            // Present tiles off screen are neither kept nor counted as missing.
                            if (lodManager.polygonsIntersect(screenToPoint, tile.corners)) {
                                expected++
                                synchronized(list) {
                                    list.add(tile)
                                }
                            }
                            // A present sub tile is kept only when on screen. An absent one is
                            // requested whenever a sub key exists, even when the main tile is off
                            // screen.
                            if (subTile != null && lodManager.polygonsIntersect(screenToPoint, subTile.corners)) {
                                subTile.index = index
                                synchronized(list1) {
                                    list1.add(subTile)
                                }
                            } else if (subTile == null && subKey.length > 0) {
                                requestTile(
                                    i, true, 1, displayType, subId, index,
                                    IntPoint(x, y), subKey, level, tile.isNearby()
                                )
                            }
                        } else {
                            missing++
                            requestTile(
                                i, false, 1, displayType, id, index,
                                IntPoint(x, y), key, level, tile?.isNearby() ?: true
                            )
                            if (subKey.length > 0) {
                                requestTile(
                                    i, true, 1, displayType, subId, index,
                                    IntPoint(x, y), subKey, level, tile?.isNearby() ?: true
                                )
                            }
                        }
                    }
                }
                // The listener hears state 1 only when every cell in range had a present tile.
                // Otherwise it gets no state from this call.
                if (missing == 0) {
                    synchronized(list) {
                        if (list.size >= expected) {
                            listeners[i]?.setState(1)
                        } else {
                            listeners[i]?.setStateWithCallback(1, null)
                        }
                    }
                }
            }
        }
        return if (list.isEmpty()) null else list to list1
    }

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun buildRouteSection(
        i: Int,
        z: Boolean,
        palette: ColorPalette,
        options: RouteTheme?,
        queryMbr: IntRect,
        i1: Int,
        displayType: DisplayType,
        lodManager: PolygonOverlap,
        screenToPoint: List<Vec2>
    ): ArrayList<BradaVex>? {
        val list = ArrayList<BradaVex>()
        val expired = HashMap<Int, Pair<Int, String>>()
        val grid = MapConfig.styleInfo
        if (grid != null && grid.isValid()) {
            val rect = IntRect(queryMbr)
            if (rect.intersect(grid.bounds)) {
                rect.offset(-grid.bounds.min.x, -grid.bounds.min.y)
                val level = grid.levels[i1]
                val startX = max(rect.min.x / level.meshWidth, 0)
                val endX = min(rect.max.x / level.meshWidth, level.meshXCount - 1)
                val startY = max(rect.min.y / level.meshHeight, 0)
                val endY = min(rect.max.y / level.meshHeight, level.meshYCount - 1)
                val base = level.levelId * 1000000
                // One calendar reading is shared by every needsUpdate check in this call.
                val time = Calendar.getInstance(Locale.getDefault())
                var missing = 0
                var expected = 0
                for (x in startX..endX) {
                    for (y in startY..endY) {
                        val index = level.meshYCount * x + y
                        val id = base + index
                        // The key is always built as a non-auto, non-sub, DRIVE tile with z as the
                        // night flag. Every displayType therefore shares one cache entry per cell,
                        // even though displayType still reaches the request.
                        val key = buildTileKey(false, false, z, DisplayType.KNDisplayType_DRIVE, id)
                        val tile = tileStore?.getProfile(i, key)
                        if (tile != null && tile.isNearby()) {
                            if (lodManager.polygonsIntersect(screenToPoint, tile.corners)) {
                                expected++
                                synchronized(list) {
                                    list.add(tile)
                                }
                                // Expired tiles are still returned this time. Their id maps to the
                                // index and key so the refresher can reload them.
                                if (tile.needsUpdate(time)) {
                                    expired[id] = Pair(index, key)
                                }
                            }
                        } else {
                            missing++
                            val cell = IntPoint(x, y)
                            val valid = tile?.isNearby() ?: true
                            val kind = RequestTracker.typeFromCode(3)
                            val stage = RequestTracker.CacheStep.DB_READ
                            val stages = listOf(stage, RequestTracker.CacheStep.REQUEST)
                            // Same check-then-store pattern as buildFilteredSection, here under
                            // the TRAFFIC query type, so one cell key starts at most one load
                            // through this path.
                            if (!requestQueue.isCurrent(kind, i, key, stages, valid)) {
                                RequestTracker.store(RequestTracker.QueryType.TRAFFIC, i, key, stage)
                                CoroutineScope(Dispatchers.IO).launch(
                                    block = { buildTileRequest(
                                        cell, level, i, displayType, id, index, key, palette, options
                                    ) }
                                )
                            }
                        }
                    }
                }
                // State 2 is reported only when no cell was missing.
                if (missing == 0) {
                    synchronized(list) {
                        if (list.size >= expected) {
                            listeners[i]?.setState(2)
                        } else {
                            listeners[i]?.setStateWithCallback(2, null)
                        }
                    }
                }
                if (!expired.isEmpty()) {
                    val sink = tileSink
                    if (sink != null) {
                        // The refresh group is the session id and level id joined by an
                        // underscore: session 3 on level 12 gives "3_12". The refresher receives
                        // the next level index, i1 + 1.
                        val groupKey = (i.toString() + "_" + level.levelId).intern()
                        sink.refresh(i, groupKey, expired, i1 + 1, z)
                    }
                }
            }
        }
        return if (list.isEmpty()) null else list
    }

    override fun renderBitmap(
        i: Int,
        z: Boolean,
        z1: Boolean,
        styleType: DisplayType,
        iconName: List<String>,
        dbKey: List<Int>,
        i1: Int,
        z2: Boolean
    ): Bitmap? {
        // All keys share the same night flag, z1, so keys[0] and keys[1] differ only by icon name.
        val keys = iconName.map { buildMeshKey(z, z1, styleType, it) }
        var bitmap: Bitmap? = null
        // The day path checks the first name and skips empty names when requesting; the night path
        // checks the second name and requests every name.
        if (!z1) {
            val icon = tileStore?.getSnapshot(i, keys[0])
            if (icon != null && icon.hasBitmap()) {
                // On a hit the caller's code i1 is reported to the listener before the bitmap is
                // returned.
                listeners[i]?.setState(i1)
                bitmap = icon.bitmap
            } else {
                for (idx in 0 until iconName.size) {
                    if (iconName[idx].length > 0) {
                        requestIcon(
                            i, dbKey, styleType, z2, iconName[idx], dbKey[idx], keys[idx],
                            tileStore?.getSnapshot(i, keys[idx])
                        )
                    }
                }
            }
        } else {
            val icon = tileStore?.getSnapshot(i, keys[1])
            if (icon != null && icon.hasBitmap()) {
                listeners[i]?.setState(i1)
                bitmap = icon.bitmap
            } else {
                for (idx in 0 until iconName.size) {
                    requestIcon(
                        i, dbKey, styleType, z2, iconName[idx], dbKey[idx], keys[idx],
                        tileStore?.getSnapshot(i, keys[idx])
                    )
                }
            }
        }
        return bitmap
    }

    fun requestIcon(
        i: Int,
        list: List<Int>,
        styleType: DisplayType,
        z: Boolean,
        iconName: String,
        dbKey: Int,
        key: String,
        icon: IconTexture?
    ) {
        val kind = RequestTracker.typeFromCode(2)
        val stage = RequestTracker.CacheStep.DB_READ
        val stages = listOf(stage, RequestTracker.CacheStep.REQUEST)
        val valid = icon != null && icon.hasBitmap()
        if (requestQueue.isCurrent(kind, i, key, stages, valid)) {
            return
        }
        // The key is stored at DB_READ before the launch, so another call for the same key before
        // the load finishes sees it in the tracker.
        RequestTracker.store(RequestTracker.QueryType.TEXTURE, i, key, stage)
        CoroutineScope(Dispatchers.IO).launch(
            block = { FontTypeUpdateTask(iconName, dbKey, list, i, styleType, key, z).invoke() }
        )
    }

    override fun requestRoute(i: Int, dataPath: DownloadInfo, callback: ((SdkError?, DownloadProgress?) -> Unit)?): NetworkClientInfo? {
        // Only the path of the URL is passed separately, along with the full download info; a
        // malformed URL makes the URL constructor throw before any download starts.
        val manager = queryEngine
        val path = URL(dataPath.url).path
        return manager.downloadWithRedirect(i, path, dataPath, 5, callback)
    }

    fun requestTile(
        i: Int,
        z: Boolean,
        i1: Int,
        displayType: DisplayType,
        id: Int,
        index: Int,
        cell: IntPoint,
        key: String,
        level: app.config4.MapLevelInfo,
        z1: Boolean
    ) {
        val kind = RequestTracker.typeFromCode(i1)
        val stages = listOf(RequestTracker.CacheStep.DB_READ, RequestTracker.CacheStep.REQUEST)
        if (requestQueue.isCurrent(kind, i, key, stages, z1)) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch(
            block = { TileRequestJob(i1, i, key, cell, level, z, displayType, id, index).run() }
        )
    }

    fun buildTileKey(isSubTile: Boolean, isAuto: Boolean, isNight: Boolean, styleType: DisplayType, id: Int): String {
        // The key is the theme value, plus 2 when isNight is set, followed by 9 for sub tiles or 8
        // otherwise, then the id, with no separators. If the theme value were 1, with isNight and isSubTile set
        // and id 4000023, the key would be "394000023".
        val pair = ((if (isAuto) {
            // Only KNDisplayType_SEARCH selects the sub slot; every other display type shares the
            // main slot, so their keys are equal.
            if (styleType == DisplayType.KNDisplayType_SEARCH) SlotCache.SlotType.AUTO_SUB_DAY.value else SlotCache.SlotType.AUTO_DAY.value
        } else {
            if (styleType == DisplayType.KNDisplayType_SEARCH) SlotCache.SlotType.SUB_DAY.value else SlotCache.SlotType.MAIN_DAY.value
        }) + (if (isNight) 2 else 0)) to (if (isSubTile) 9 else 8)
        val first = pair.first
        val second = pair.second
        return "" + first + second + id
    }

    fun buildMeshKey(isAuto: Boolean, isNight: Boolean, styleType: DisplayType, meshKey: String): String {
        // Uses the same theme prefix as buildTileKey, but always with 8, followed by the hash of
        // the mesh key joined with the current font POI type. Changing that type changes the key.
        val pair = ((if (isAuto) {
            if (styleType == DisplayType.KNDisplayType_SEARCH) SlotCache.SlotType.AUTO_SUB_DAY.value else SlotCache.SlotType.AUTO_DAY.value
        } else {
            if (styleType == DisplayType.KNDisplayType_SEARCH) SlotCache.SlotType.SUB_DAY.value else SlotCache.SlotType.MAIN_DAY.value
        }) + (if (isNight) 2 else 0)) to 8
        val str = "${meshKey}_${SimulNavigator.fontPOIType}".intern()
        // The hash can be negative, so a prefix of "38" with a hash of -12345 gives "38-12345".
        val hashCode = str.hashCode()
        val first = pair.first
        val second = pair.second
        return StringBuilder().apply { append(first); append(second); append(hashCode) }.toString()
    }

    fun decodeBitmap(bs: ByteArray?, styleKey: String?, displayType: DisplayType?, iconName: String?, i: Int): IconTexture {
        val texture: IconTexture
        // Null bytes give a texture with no bitmap, and nothing is put in the texture cache.
        if (bs == null) {
            texture = IconTexture(null)
        } else {
            val minTheme = SlotCache.SlotType.AUTO_DAY.value
            val maxTheme = SlotCache.SlotType.AUTO_SUB_NIGHT.value
            val theme: Int = if (styleKey != null) {
                // The theme is the key's first character read as a digit, so the key "394000023"
                // gives 3. A first character that is not a digit makes parseInt throw, and a null
                // key gives theme 0.
                val firstChar = styleKey.substring(0, 1)
                if (firstChar != null) {
                    Integer.parseInt(firstChar)
                } else {
                    0
                }
            } else {
                0
            }
            val textureKey =
                StringBuilder().apply { append(minTheme <= theme && theme <= maxTheme); append("_"); append((displayType?.ordinal ?: 1) - 1); append("_"); append(iconName); append("_"); append(i) }.toString()
            val options = BitmapFactory.Options()
            // Pixels are kept unpremultiplied and at their stored size, with no density scaling.
            options.inPremultiplied = false
            options.inScaled = false
            val decodeByteArray = BitmapFactory.decodeByteArray(
                bs,
                0,
                bs.size,
                options
            )
            // decodeByteArray returns null for bytes it cannot decode, and that result is what
            // gets cached and wrapped.
            TextureCache.addBitmap(textureKey, decodeByteArray)
            texture = IconTexture(decodeByteArray)
        }
        return texture
    }

    fun decodeIcon(bs: ByteArray?, request: ResourceRequest?): IconTexture {
        // A request that is not an icon request leaves every field null and i at -1, so the bytes
        // are still decoded and cached under a key built from those defaults.
        val iconRequest: IconRequest? = request as? IconRequest
        return decodeBitmap(
            bs,
            iconRequest?.cacheKey,
            iconRequest?.style,
            iconRequest?.iconName,
            iconRequest?.minZoom ?: -1
        )
    }

    fun decodeRoadMesh(
        bs: ByteArray?,
        meshMBR: IntRect,
        z: Boolean,
        i: Int
    ): RoadMesh {
        val grid = MapConfig.currentMap
        // Decoding uses the current map's scale and bounds, or scale 0 and an empty rectangle when
        // there is no current map.
        val scale = grid?.scale ?: 0f
        val bounds = grid?.levels
            ?: IntRect(
                IntPoint(),
                IntPoint()
            )
        val decoder = RoadMeshDecoder(scale, bounds)
        val handle = mapHandle
        // The decode path depends on whether the current handle is the Realm cache.
        val roadMesh = decoder.loadMeshLayers(
            handle is RealmMapCache,
            meshMBR,
            bs,
            null,
            z
        )
        // The caller's i is stored as the mesh timestamp.
        roadMesh.timestamp = i.toLong()
        return roadMesh
    }

    fun decodeAreaMesh(
        bs: ByteArray?,
        meshMBR: IntRect,
        z: Boolean,
        i: Int
    ): AreaMesh {
        // The area decoder uses the previous map, matching splitSegmentsSimple, which reads that
        // grid.
        val grid = MapConfig.previousMap
        val scale = grid?.scale ?: 0f
        val bounds = grid?.levels
            ?: IntRect(
                IntPoint(),
                IntPoint()
            )
        val mesh = AreaMeshDecoder(scale, bounds).parseTexts(meshMBR, bs, null, z)
        mesh.timestamp = i.toLong()
        return mesh
    }

    fun decodePaletteMesh(
        bs: ByteArray?,
        meshMBR: IntRect,
        palette: ColorPalette
    ): BradaVex {
        // The palette mesh uses the style grid's bounds, matching buildRouteSection.
        val bounds = MapConfig.styleInfo?.bounds
            ?: IntRect(
                IntPoint(),
                IntPoint()
            )
        return BradaVexDecoder(bounds).buildMesh(meshMBR, bs, palette, null)
    }

    /**
     * Fills in floor names, styles, spot positions and the pending status request for each area
     * state of a lot. It returns without changes when the lot, its floors, the style cache, the
     * current map or the area states are missing.
     */
    fun attachFloorInfo(i: Int, mesh: ParkingMesh) {
        val lot = MapConfig.indexMap?.get(i) ?: return
        val floorInfos = lot.floorInfos ?: return
        val styles = StyleRepository.quinaryCache ?: return
        val grid = MapConfig.currentMap ?: return
        // The grid origin is used when set. Otherwise the centre of the grid bounds is used, and
        // with neither there is nothing to offset against.
        var center = grid.origin
        if (center == null && grid.hasBounds()) {
            val gridCenter = IntPoint(
                grid.levels.centerX(),
                grid.levels.centerY()
            )
            center = gridCenter
        }
        val point = center ?: return
        val hashMap = LinkedHashMap<Int, FloorInfo>()
        // Floors are indexed by id; for duplicate ids the later floor replaces the earlier one.
        for (floorInfo in floorInfos) {
            hashMap.put(
                floorInfo.id,
                floorInfo
            )
        }
        val pois = mesh.areaStates ?: return
        // Area states are keyed by floor id, so only states whose key matches a floor get a name
        // and spot positions.
        for ((key, value) in pois.entries) {
            val intValue = key
            val floor = hashMap[intValue]
            if (floor != null) {
                val floorName = floor.name
                if (floorName != null) {
                    value.areaId = floorName
                }
            }
            value.listeners?.forEach { listener ->
                listener.owner = styles.getPolyStyle(listener.index)
                listener.areas?.forEach { area ->
                    val vertices = area.polygon.vertices
                    if (vertices != null) {
                        // Elements 0,1 and 4,5 are the first and third corners of the quad. For
                        // corners (0,0) and (10,20) with a centre of (100,200), the spot lands at
                        // (105,210).
                        val x1 = vertices[0]
                        val y1 = vertices[1]
                        val x2 = vertices[4]
                        val y2 = vertices[5]
                        val spotId = area.id
                        // Spot center in map coordinates: midpoint of the quad diagonal offset by the grid center
                        val spotCenter = Vec2(
                            (x1 + x2) * 0.5f + point.x,
                            (y1 + y2) * 0.5f + point.y
                        )
                        // Spot positions are written into the floor's own icon map under the area
                        // id, replacing any earlier entry with that id.
                        floor?.iconsByKey?.put(
                            spotId,
                            SpotPosition(spotCenter, area.type)
                        )
                    }
                }
            }

            value.visibleOverlays?.forEach { overlay ->
                overlay.owner = styles.getTextStyle(overlay.rank)
            }

            value.hiddenOverlays?.forEach { overlay ->
                overlay.owner = styles.getTextStyle(overlay.rank)
            }

            // The request body has the form {"parkingSpotIds":[{"floor": areaId}]}. applyOptionAlt
            // sends it only while it stays set.
            val jSONArray = JSONArray()
            val floorJson = JSONObject()
            floorJson.put("floor", value.areaId)
            jSONArray.put(floorJson)
            // Each area id is mapped to the listener that owns it, so when an area appears under
            // two listeners, the later one wins.
            value.listeners?.forEach {
                it.areas?.forEach { area ->
                    value.areaVisibility.put(area.id, it)
                }
            }
            val requestJson = JSONObject()
            requestJson.put("parkingSpotIds", jSONArray)
            value.pendingJson = requestJson
        }
    }

    /**
     * Decodes a lot's parking mesh with the index precision as scale and the current map's bounds.
     * It then runs attachFloorInfo before returning, so names, styles and the pending request are
     * already set on the result.
     */
    fun buildMesh(i: Int, bs: ByteArray?): ParkingMesh {
        val indexData = MapConfig.indexData
        val scale = indexData?.precision?.toFloat() ?: 0f
        val grid = MapConfig.currentMap
        val bounds = grid?.levels ?: IntRect(
            IntPoint(),
            IntPoint()
        )
        val mesh = ParkingMeshDecoder(scale, bounds).parseRects(i, bs)
        attachFloorInfo(
            i,
            mesh
        )
        return mesh
    }
}
