/*
 * Sorts requested map mesh tiles into three outcomes by reading cached records from a Realm
 * database: entries already built and keyed by group, a high-priority list of requests that can be
 * served from a stored file, and a render queue for everything else. Each load method follows the
 * same path. It skips requests already held in the matching MapRepository.activeStore cache, then
 * looks up a built tile record by id and builds the render object from it. It then compares the
 * record's revision with the request's. When no tile record exists, a second table of raw file
 * records is tried, and any id found there is recorded in a RealmMapCache.queryHolder set. The
 * caller supplies the output map and lists, and the methods add to them and change fields on the
 * request objects themselves.
 */
package app.map4

import android.os.Build
import app.car3.LanguageType
import app.map.overlay2.MapConfig
import app.dispatch.DispatcherPools
import app.download2.ByteArrayConverters
import app.fileinfo.AssetFileRecord
import app.fileinfo.ModuleFileRecord
import app.fileinfo.PatchFileRecord
import app.fileinfo.PluginFileRecord
import app.fileinfo.ResourceFileRecord
import app.geo5.FileEntry
import app.glrender.MapPointObject
import app.glrender.MapTextObject
import app.listener2.ResultDispatcher
import app.map.convert.MapConverter
import app.map.model.FilterTile
import app.map.model.FloorInfo
import app.map.model.MapTile
import app.map.model.Tile
import app.map.model.TrafficTile
import app.mesh.BasicTile
import app.mesh.FlagMeshTile
import app.mesh.PaletteMeshTile
import app.mesh.PoiIconTile
import app.mesh.StyledMeshTile
import app.store2.ClearSecondaryBusy
import app.bradavex.TrafficLayer
import app.bradavex.TrafficOverlayEmpty
import app.bradavex.TrafficOverlayGroup
import app.bradavex.TrafficStateHolder
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import parking2.ActiveItem
import parking2.SortKey
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList

/**
 * Holds the per-device batch size and the load methods. It also acts as a ResultDispatcher,
 * handing sync work to a background job when a result arrives.
 */
class MeshCacheLoader : ResultDispatcher {
    /**
     * Chosen once at construction from the running Android API level. It grows with newer
     * releases, for example API 28 gives 250 and API 30 or later gives 600.
     */
    val batchSize: Int;
    var pendingCount = 0;

    init {
        val sdkVersion = Build.VERSION.SDK_INT;
        // The branches are checked top to bottom, so each threshold only applies when the earlier
        // ones failed. An API 29 device fails the P and Q tests and passes the R test, giving 400.
        batchSize = when {
         sdkVersion < Build.VERSION_CODES.P -> {150}
         sdkVersion < Build.VERSION_CODES.Q -> {250}
         sdkVersion < Build.VERSION_CODES.R -> {400}
         else -> {600}
        }
    }
    /**
     * Three parallel lists that add keeps in step, so index i in ids, cacheKeys and values
     * describes one entry. Nothing removes duplicates, and the same id can appear more than once.
     */
    class KeyedEntries<T> {
        val ids: ArrayList<Int> = arrayListOf();
        val cacheKeys: ArrayList<String> = arrayListOf();
        val values: ArrayList<T> = arrayListOf();

        /**
         * All three lists are appended in one call so their sizes stay equal. Appending to only
         * one would shift every later index out of line.
         */
        fun add(id: Int, value: T, cacheKey: String) {
            ids.add(id);
            cacheKeys.add(cacheKey);
            values.add(value);
        }
    }

    /**
     * Builds label overlay groups for each request. The Korean language setting reads FilterTile
     * and PluginFileRecord and records ids in updatedIds. Every other language reads MapTile and
     * PatchFileRecord and records ids in addedIds. A null groups list leaves every output
     * untouched.
     */
    fun loadLabelMeshes(groups: List<FlagMeshTile>?, readyEntries: MutableMap<Int, KeyedEntries<TrafficOverlayGroup>>, highPriority: ArrayList<FlagMeshTile>, renderQueue: ArrayList<FlagMeshTile>) {
        when (MapConfig.language) {
            LanguageType.KNLanguageType_KOREAN -> {

                // Korean branch: decoded label tiles come from the FilterTile table.
                groups?.forEach { group ->

                    if (MapRepository.activeStore.itemCaches?.get(group.id)?.get(group.cacheKey) != null) {
                        return@forEach
                    }
                    // The request's zoom value is the Realm primary-key id used for every lookup
                    // and for the entry id added to readyEntries.
                    val groupZoom = group.zoom
                    // With no open realm this yields null, so the request falls through to the
                    // raw-file branch. There it is also queued at priority 1, because the second
                    // lookup is null too.
                    val mapTile = RealmMapCache.realm?.let { realm ->
                        realm.where(FilterTile::class.java).equalTo("id", groupZoom).findFirst()
                    }
                    if (mapTile != null) {
                        val tileRevision = mapTile.revision
                        val state = TrafficOverlayGroup()
                        state.isEnabled = true
                        val meshBounds = mapTile.mesh
                        // The box corners take the two values of minBound and then of maxBound. A
                        // tile with no mesh leaves boundary null.
                        state.boundary = meshBounds?.let { bounds ->
                            BoundingBox(
                                IntPoint(bounds.minBound.minValue, bounds.minBound.maxValue),
                                IntPoint(bounds.maxBound.minValue, bounds.maxBound.maxValue)
                            )
                        }
                        // Null layers are dropped before conversion. Each remaining layer keeps
                        // its position as index and its visible flag as active, and its labels
                        // become text objects.
                        state.segments = mapTile.layers.filterNotNull().map { layerGroup ->

                            ActiveItem().apply {
                                index = layerGroup.position
                                items = layerGroup.label?.map { labelData ->
                                    MapTextObject().apply {
                                        // Position is set only when the decoded float array has at
                                        // least two values, taking the first two. Shorter or
                                        // missing bytes leave the object's default position.
                                        labelData.labelBytes?.let { bytes ->
                                            ByteArrayConverters.bytesToFloats(bytes).let { points ->
                                                if (points.size >= 2) {
                                                    position = FloatPoint(points[0], points[1])
                                                }
                                            }
                                        }
                                        // Missing tags leave texts null, not an empty array.
                                        texts = labelData.tags?.toTypedArray()
                                        labelData.timestamp?.let { timestamp ->
                                            poiId = timestamp.toLong()
                                        }
                                        labelData.weight?.let { weight ->
                                            score = weight.toFloat()
                                        }
                                    }
                                }?.let { elements -> ArrayList(elements) }
                                active = layerGroup.visible
                            }
                        }.let { elements -> ArrayList(elements) }

                        // Filter layers go through the same label conversion as the main layers,
                        // but land in routeSegments.
                        state.routeSegments = mapTile.filterLayers.filterNotNull().map { layerGroup ->
                            ActiveItem().apply {
                                index = layerGroup.position
                                items = layerGroup.label?.map { labelData ->
                                    MapTextObject().apply {
                                        labelData.labelBytes?.let { bytes ->
                                            ByteArrayConverters.bytesToFloats(bytes).let { points ->
                                                if (points.size >= 2) {
                                                    position = FloatPoint(points[0], points[1])
                                                }
                                            }
                                        }
                                        texts = labelData.tags?.toTypedArray()
                                        labelData.timestamp?.let { timestamp ->
                                            poiId = timestamp.toLong()
                                        }
                                        labelData.weight?.let { weight ->
                                            score = weight.toFloat()
                                        }
                                    }
                                }?.let { elements -> ArrayList(elements) }
                                active = layerGroup.visible
                            }
                        }.let { elements -> ArrayList(elements) }
                        // Same revision: the decoded mesh is ready, otherwise it is queued for rendering
                        if (tileRevision == group.revision) {
                            // All ready tiles for one group id accumulate in a single
                            // KeyedEntries, created on first use. Each entry stores the tile id
                            // and the request's cacheKey alongside the built state.
                            readyEntries.getOrPut(group.id) { KeyedEntries() }.add(groupZoom, state, group.cacheKey)
                        } else {
                            // On a revision mismatch the request carries the stored md5, the state
                            // just built and the stored revision. Priority 2 marks it as already
                            // decoded, unlike the priority 1 used for raw or empty requests.
                            group.md5 = mapTile.md5
                            group.renderData = state
                            group.revision = tileRevision
                            group.priority = 2
                            renderQueue.add(group)
                        }
                    } else {
                        // No decoded tile exists, so the raw plugin file record with the same id
                        // is tried.
                        val localFile = RealmMapCache.realm?.let { realm ->
                            realm.where(PluginFileRecord::class.java).equalTo("id", groupZoom).findFirst()
                        }
                        // Stored bytes are used only when their version equals the requested
                        // revision. They are copied onto the request, which then goes to
                        // highPriority rather than the render queue.
                        if (localFile != null && localFile.version == group.revision) {
                            group.data = localFile.data
                            group.md5 = localFile.md5
                            group.priority = 1

                            highPriority.add(group)
                        } else {
                            // The record is missing or has another version, so the request is
                            // queued with no data attached.
                            group.priority = 1

                            renderQueue.add(group)
                        }
                        // Any stored record found is recorded, whether or not its version matched.
                        if (localFile != null) {
                            RealmMapCache.queryHolder.updatedIds.add(groupZoom)
                        }
                    }

                }
            }

            else -> {

                // Non-Korean branch: identical steps, but tiles come from MapTile, raw files from
                // PatchFileRecord, and found ids go to addedIds.
                groups?.forEach { group ->

                    if (MapRepository.activeStore.itemCaches?.get(group.id)?.get(group.cacheKey) != null) {
                        return@forEach
                    }
                    val groupZoom = group.zoom
                    // As in the Korean branch, a missing realm makes both lookups null and queues
                    // the request at priority 1.
                    val mapTile = RealmMapCache.realm?.let { realm ->
                        realm.where(MapTile::class.java).equalTo("id", groupZoom).findFirst()
                    }

                    if (mapTile != null) {
                        val tileRevision = mapTile.revision
                        val state = TrafficOverlayGroup()
                        state.isEnabled = true
                        val meshBounds = mapTile.mesh
                        state.boundary = meshBounds?.let { bounds ->
                            BoundingBox(
                                IntPoint(bounds.minBound.minValue, bounds.minBound.maxValue),
                                IntPoint(bounds.maxBound.minValue, bounds.maxBound.maxValue)
                            )
                        }
                        state.segments = mapTile.layers.filterNotNull().map { layerGroup ->

                            ActiveItem().apply {
                                index = layerGroup.position
                                items = layerGroup.label?.map { labelData ->
                                    MapTextObject().apply {
                                        labelData.labelBytes?.let { bytes ->
                                            ByteArrayConverters.bytesToFloats(bytes).let { points ->
                                                if (points.size >= 2) {
                                                    position = FloatPoint(points[0], points[1])
                                                }
                                            }
                                        }
                                        texts = labelData.tags?.toTypedArray()
                                        labelData.timestamp?.let { timestamp ->
                                            poiId = timestamp.toLong()
                                        }
                                        labelData.weight?.let { weight ->
                                            score = weight.toFloat()
                                        }
                                    }
                                }?.let { elements -> ArrayList(elements) }
                                active = layerGroup.visible
                            }
                        }.let { elements -> ArrayList(elements) }

                        state.routeSegments = mapTile.filterLayers.filterNotNull().map { layerGroup ->
                            ActiveItem().apply {
                                index = layerGroup.position
                                items = layerGroup.label?.map { labelData ->
                                    MapTextObject().apply {
                                        labelData.labelBytes?.let { bytes ->
                                            ByteArrayConverters.bytesToFloats(bytes).let { points ->
                                                if (points.size >= 2) {
                                                    position = FloatPoint(points[0], points[1])
                                                }
                                            }
                                        }
                                        texts = labelData.tags?.toTypedArray()
                                        labelData.timestamp?.let { timestamp ->
                                            poiId = timestamp.toLong()
                                        }
                                        labelData.weight?.let { weight ->
                                            score = weight.toFloat()
                                        }
                                    }
                                }?.let { elements -> ArrayList(elements) }
                                active = layerGroup.visible
                            }
                        }.let { elements -> ArrayList(elements) }
                        // The revision match decides between a ready entry keyed by group.id and a
                        // priority 2 render request carrying the built state.
                        if (tileRevision == group.revision) {
                            readyEntries.getOrPut(group.id) { KeyedEntries() }.add(groupZoom, state, group.cacheKey)
                        } else {
                            group.md5 = mapTile.md5
                            group.renderData = state
                            group.revision = tileRevision
                            group.priority = 2
                            renderQueue.add(group)
                        }
                    } else {
                        // Fallback lookup in the patch file table under the same zoom id.
                        val localFile = RealmMapCache.realm?.let { realm ->
                            realm.where(PatchFileRecord::class.java).equalTo("id", groupZoom).findFirst()
                        }
                        if (localFile != null && localFile.version == group.revision) {
                            group.data = localFile.data
                            group.md5 = localFile.md5
                            group.priority = 1
                            highPriority.add(group)
                        } else {
                            group.priority = 1
                            renderQueue.add(group)
                        }
                        if (localFile != null) {
                            // Recorded for any found record, matching version or not.
                            RealmMapCache.queryHolder.addedIds.add(groupZoom)
                        }
                    }

                }
            }
        }

    }

    /**
     * Builds traffic layers for each request, named by its palette level. It reads TrafficTile,
     * falls back to AssetFileRecord, and records found raw ids in pendingIds. Requests already
     * held in routeCaches are skipped.
     */
    fun loadPaletteMeshes(markers: List<PaletteMeshTile>?, readyEntries: MutableMap<Int, KeyedEntries<TrafficLayer>>, highPriority: ArrayList<PaletteMeshTile>, renderQueue: ArrayList<PaletteMeshTile>) {
        markers?.forEach { marker ->
            if (MapRepository.activeStore.routeCaches?.get(marker.id)?.get(marker.cacheKey) != null) {
                return@forEach
            }
            val markerZoom = marker.zoom
            val level = marker.palette
            val mapTile = RealmMapCache.realm?.let { realm ->
                realm.where(TrafficTile::class.java).equalTo("id", markerZoom).findFirst()
            }

            if (mapTile != null) {
                val tileRevision = mapTile.revision
                val layer = TrafficLayer(level)
                layer.isEnabled = true
                val meshBounds = mapTile.mesh
                // Same corner mapping as the label meshes, and left null when the tile has no
                // mesh.
                layer.boundary = meshBounds?.let { bounds ->
                    BoundingBox(
                        IntPoint(
                            bounds.minBound.minValue,
                            bounds.minBound.maxValue
                        ),
                        IntPoint(
                            bounds.maxBound.minValue,
                            bounds.maxBound.maxValue
                        )
                    )
                }

                // Each stored traffic object becomes one range on the layer, carrying its created
                // and updated times.
                mapTile.trafficObjects.forEach { trafficObject ->

                    val mapRange = MapPointObject()
                    mapRange.startTime = trafficObject.createdAt
                    mapRange.endTime = trafficObject.updatedAt
                    // The payload packs five ints in native byte order
                    trafficObject.payload?.let { payloadData ->
                        val order = ByteOrder.nativeOrder()
                        // An empty payload yields no values, so the five fields keep their
                        // defaults.
                        val values = if (payloadData.isEmpty()) {
                             IntArray(0)
                        } else {
                         // The buffer's byte order is set before the int view is taken, because
                         // asIntBuffer reads with the order the buffer has at that moment.
                         val buffer = ByteBuffer.wrap(payloadData).apply {
                                this.order(order)
                            }

                         // Byte count divided by four gives the whole ints available, and trailing
                         // bytes are ignored. For example, 22 bytes give 5 ints with 2 bytes left
                         // unread.
                         val arraySize = payloadData.size shr 2
                         val resultArray = IntArray(arraySize)
                                buffer.asIntBuffer().get(resultArray)
                                resultArray
                        }
                        // Fewer than five ints leave every field at its default. Ints beyond the
                        // fifth are ignored.
                        if (values.size >= 5) {
                        mapRange.priority = values[0]
                        mapRange.startIndex = values[1]
                        mapRange.endIndex = values[2]
                        mapRange.count = values[3]
                        mapRange.flags = values[4]
                        }
                    }
                    // The range is added even when the payload is null or short, so each traffic
                    // object yields exactly one range.
                    layer.ranges.add(mapRange)
                }

                layer.vertexBuffer = mapTile.bytes
                layer.updateTextureKey()
                // A matching revision puts the layer into readyEntries under marker.id. Otherwise
                // the marker takes the stored md5, layer and revision at priority 2.
                if (tileRevision == marker.revision) {
                    readyEntries.getOrPut(marker.id) { KeyedEntries() }.add(markerZoom, layer, marker.cacheKey)
                } else {
                    marker.md5 = mapTile.md5
                    marker.renderData = layer
                    marker.revision = tileRevision
                    marker.priority = 2
                    renderQueue.add(marker)
                }
            } else {
                // No traffic tile exists, so the raw asset file with the same id is tried.
                val localFile = RealmMapCache.realm?.let { realm ->
                    realm.where(AssetFileRecord::class.java).equalTo("id", markerZoom).findFirst()
                }
                // Stored bytes are used only when their version matches the requested revision.
                if (localFile != null && localFile.version == marker.revision) {
                    marker.data = localFile.data
                    marker.md5 = localFile.md5
                    marker.priority = 1
                    highPriority.add(marker)
                } else {
                    marker.priority = 1
                    renderQueue.add(marker)
                }
                if (localFile != null) {
                    // Found asset records are recorded in pendingIds regardless of version.
                    RealmMapCache.queryHolder.pendingIds.add(markerZoom)
                }
            }

        }
    }

    /**
     * Builds area overlays for each request. Unlike the other methods, the cache check and
     * readyEntries both key on marker.level, while marker.column is the Realm tile id. It reads
     * Tile, falls back to ResourceFileRecord, and records found raw ids in removedIds.
     */
    fun loadAreaMeshes(markers: List<StyledMeshTile>?, readyEntries: MutableMap<Int, KeyedEntries<TrafficOverlayEmpty>>, highPriority: ArrayList<StyledMeshTile>, renderQueue: ArrayList<StyledMeshTile>) {
        markers?.forEach { marker ->
            if (MapRepository.activeStore.geoCaches?.get(marker.level)?.get(marker.cacheKey) != null) {
                return@forEach
            }
            val textOverlay = marker.column
            val localFile = RealmMapCache.realm?.let { realm ->
                realm.where(Tile::class.java).equalTo("id", textOverlay).findFirst()
            }
            if (localFile != null) {
                val tileRevision = localFile.revision
                val state = TrafficOverlayEmpty()
                state.isEnabled = true
                val meshBounds = localFile.mesh
                state.boundary = meshBounds?.let { bounds ->
                    BoundingBox(
                        IntPoint(
                            bounds.minBound.minValue,
                            bounds.minBound.maxValue
                        ),
                        IntPoint(
                            bounds.maxBound.minValue,
                            bounds.maxBound.maxValue
                        )
                    )
                }

                // Each non-null layer is converted to a line layer by MapConverter and collected
                // into a new ArrayList.
                state.segments = localFile.layers.filterNotNull().map { item ->
                    MapConverter.toLineLayer(item)
                }.let {
                    ArrayList(it)
                }

                // The tile revision doubles as the overlay's timestamp, widened to Long.
                state.timestamp = tileRevision.toLong()
                // When the request is enabled, every built segment is flagged. This happens before
                // the revision check, so ready entries and queued ones both carry the flag.
                if (marker.enabled) {
                    state.segments?.forEach { layerData -> layerData.flagged = true }
                }
                if (tileRevision == marker.revision) {
                    // Grouped by level rather than by an id, matching the geoCaches check above.
                    readyEntries.getOrPut(marker.level) { KeyedEntries() }.add(textOverlay, state, marker.cacheKey)
                } else {
                    marker.md5 = localFile.md5
                    marker.renderData = state
                    marker.revision = tileRevision
                    marker.priority = 2

                    renderQueue.add(marker)
                }
            } else {
                // Fallback lookup in the resource file table by the column id.
                val localResult = RealmMapCache.realm?.let { realm ->
                    realm.where(ResourceFileRecord::class.java).equalTo("id", textOverlay).findFirst()
                }
                if (localResult != null && localResult.version == marker.revision) {
                    marker.data = localResult.data
                    marker.md5 = localResult.md5
                    marker.priority = 1

                    highPriority.add(marker)
                } else {
                    marker.priority = 1

                    renderQueue.add(marker)
                }
                if (localResult != null) {
                    // Found resource records are recorded in removedIds regardless of version.
                    RealmMapCache.queryHolder.removedIds.add(textOverlay)
                }
            }


        }
    }

    /**
     * Builds floor state holders for each request. The cache check and readyEntries use node.id,
     * and node.level is the Realm id. It reads FloorInfo, falls back to ModuleFileRecord, and
     * records found raw ids in failedIds.
     */
    fun loadFloorMeshes(nodes: List<BasicTile>?, readyEntries: MutableMap<Int, KeyedEntries<TrafficStateHolder>>, highPriority: ArrayList<BasicTile>, renderQueue: ArrayList<BasicTile>) {
        nodes?.forEach { node ->
            if (MapRepository.activeStore.placeCaches?.get(node.id)?.get(node.cacheKey) != null) {
                return@forEach
            }
            val markerZoom = node.level

            val localFile = RealmMapCache.realm?.let { realm ->
                realm.where(FloorInfo::class.java).equalTo("id", markerZoom).findFirst()
            }
            if (localFile != null) {
                val tileRevision = localFile.revision
                val state = TrafficStateHolder()
                // Area states are keyed by each floor mesh entry's index. Because associate keeps
                // the last pair for a repeated key, duplicate indexes leave only the final area
                // state.
                state.areaStates = localFile.floorMeshInfos.associate {floorMesh ->
                    floorMesh.index to run {
                        // This local shadows the lambda parameter, so from here floorMesh refers
                        // to the nested mesh, not the outer entry.
                        val floorMesh = floorMesh.floorMesh
                        TrafficStateHolder.AreaState().also { areaState ->
                            areaState.areaKey = floorMesh.index
                            areaState.priority = floorMesh.revision
                            // Geometry layers become parking layers. An empty source list gives an
                            // empty ArrayList.
                            areaState.listeners = floorMesh.geometryLayers.map {layerData ->
                                MapConverter.toParkingLayer(layerData)
                            }?.let(::ArrayList) ?: ArrayList()

                            // Each overlay text layer becomes a sort key with its start time as
                            // rank and its revision as depth. Its folders are grouped by the
                            // language decoded from each folder's position.
                            val textSet = floorMesh.overlayTextLayers.map {timeline ->
                                SortKey().apply {
                                    rank = timeline.startTime
                                    depth = timeline.revision
                                    // Folders whose positions decode to the same language collapse
                                    // to the last one. Null folders leave layers null.
                                    layers = timeline.folders?.associate {profile ->
                                        LanguageType.fromValue(profile.position) to run {
                                            // A folder with no labels maps to an empty list, so
                                            // the language key is still present.
                                            val  label= profile.label ?: return@run ArrayList<MapTextObject>()
                                            label?.map { labelData ->
                                                MapTextObject().apply {
                                                    labelData.labelBytes?.let { bytes ->
                                                        val pointF = MapConverter.decodePoint(bytes)
                                                        if (pointF != null) {
                                                            position = pointF
                                                        }
                                                    }
                                                    texts = labelData.tags?.toTypedArray()
                                                    labelData.timestamp?.let { timestamp ->
                                                        poiId = timestamp.toLong()
                                                    }
                                                    labelData.weight?.let { weight ->
                                                        score = weight.toFloat()
                                                    }
                                                }
                                            }?.let(::ArrayList) ?: ArrayList<MapTextObject>()
                                        }
                                    }
                                }
                            }?.toList() ?: ArrayList()

                            // The second text layer set is converted the same way and stored as
                            // the hidden overlays, while the first set becomes the visible ones.
                            val nativeSet = floorMesh.noneOverTextLayers.map {timeline ->
                                SortKey().apply {
                                    rank = timeline.startTime
                                    depth = timeline.revision
                                    layers = timeline.folders?.associate { profile ->
                                        LanguageType.fromValue(profile.position) to run {
                                            val  label= profile.label ?: return@run ArrayList<MapTextObject>()
                                            label?.map { labelData ->
                                                MapTextObject().apply {
                                                    labelData.labelBytes?.let { bytes ->
                                                        val pointF = MapConverter.decodePoint(bytes)
                                                        if (pointF != null) {
                                                            position = pointF
                                                        }
                                                    }
                                                    texts = labelData.tags?.toTypedArray()
                                                    labelData.timestamp?.let { timestamp ->
                                                        poiId = timestamp.toLong()
                                                    }
                                                    labelData.weight?.let { weight ->
                                                        score = weight.toFloat()
                                                    }
                                                }
                                            }?.let(::ArrayList) ?: ArrayList<MapTextObject>()
                                        }
                                    }
                                }
                            }?.toList() ?: ArrayList()
                            areaState.visibleOverlays = textSet.let(::ArrayList)
                            areaState.hiddenOverlays = nativeSet.let(::ArrayList)
                        }
                    }
                }
                // The floor state is attached to the repository before the revision check, so it
                // is registered whether it ends up ready or queued.
                MapRepository.attachFloorInfo(markerZoom, state)
                // A matching revision adds a ready entry under node.id. Otherwise the node carries
                // the built state and stored revision at priority 2.
                if (tileRevision == node.revision) {
                    readyEntries.getOrPut(node.id) { KeyedEntries() }.add(markerZoom, state, node.cacheKey)
                } else {
                    node.md5 = localFile.md5
                    node.renderData = state
                    node.revision = tileRevision
                    node.priority = 2

                    renderQueue.add(node)
                }

            } else {
                // Fallback lookup in the module file table by the level id.
                val localResult = RealmMapCache.realm?.let { realm ->
                    realm.where(ModuleFileRecord::class.java).equalTo("id", markerZoom).findFirst()
                }
                if (localResult != null && localResult.version == node.revision) {
                    node.data = localResult.data
                    node.md5 = localResult.md5
                    node.priority = 1

                    highPriority.add(node)
                } else {
                    node.priority = 1

                    renderQueue.add(node)
                }
                if (localResult != null) {
                    // Found module records are recorded in failedIds regardless of version.
                    RealmMapCache.queryHolder.failedIds.add(markerZoom)
                }
            }

        }

    }

    /**
     * Resolves POI icon requests keyed by poiId, using minZoom as the FileEntry id. There is no
     * raw-file fallback and no high-priority list: every request not ready goes to renderQueue.
     */
    fun loadPoiIcons(icons: List<PoiIconTile>?, readyEntries: MutableMap<Int, KeyedEntries<ExpiringBitmap>>, renderQueue: ArrayList<PoiIconTile>) {
        icons?.forEach { icon ->
            if (MapRepository.activeStore.poiCaches?.get(icon.poiId)?.get(icon.cacheKey) != null) {
                return@forEach
            }
            // The entry id is also what readyEntries stores alongside the decoded bitmap.
            val entryId = icon.minZoom
            val fileEntry = RealmMapCache.realm?.let { realm ->
                realm.where(FileEntry::class.java).equalTo("id", entryId).findFirst()
            }
            if (fileEntry != null) {
                val entryRevision = fileEntry.version
                val bytes = fileEntry.content
                // On a matching version the stored bytes are decoded at once through
                // MapRepository.decodeBitmap and the result is added as a ready entry.
                if (entryRevision == icon.revision) {
                    val iconMesh = MapRepository.decodeBitmap(bytes, icon.cacheKey, icon.style, icon.iconName, entryId)
                    readyEntries.getOrPut(icon.poiId) { KeyedEntries() }.add(entryId, iconMesh, icon.cacheKey)
                } else {
                    // On a version mismatch the stored bytes, md5 and version travel with the
                    // request at priority 2 instead of being decoded here.
                    icon.data = bytes
                    icon.md5 = fileEntry.md5
                    icon.revision = entryRevision
                    icon.priority = 2
                    renderQueue.add(icon)
                }
            } else {
                // No stored entry exists, so the request is queued bare at priority 1.
                icon.priority = 1
                renderQueue.add(icon)
            }
        }
    }

    /**
     * Builds a MapSyncJob from this loader, the active flag and the completion object. It runs the
     * job's execute through RealmMapCache.launchInScope on the low-priority processing dispatcher.
     */
    override fun onResult(isActive: Boolean, completion: ClearSecondaryBusy) {
        RealmMapCache.launchInScope(RealmMapCache, DispatcherPools.ProcessingDispatchers.lowDispatcher) { MapSyncJob(this@MeshCacheLoader, isActive, completion).run { execute() } }
    }
}
