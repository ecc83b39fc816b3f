/*
 * Drains the four pending tile queries of MapRepository.activeStore, turns tiles marked for
 * insertion into Realm models and sets removals and oversized tiles aside, then writes the whole
 * batch in one Realm transaction on a background dispatcher. Flooring meshes and five id queues
 * come from the shared RealmMapCache.MapTileSync state passed in as cacheState. The caller's
 * callback gets the oversized and removed tiles straight away, before the write has run. The
 * shared realm is closed and reopened once enough styled tiles have been counted, and also after a
 * RuntimeException in the write.
 */
package app.map4

import app.calc.MeshLayerLoader
import app.calc.MeshBuilder
import app.calc.MeshTextParser
import app.car3.LanguageType
import app.dispatch.DispatcherPools as EngineExecutors
import app.download2.ByteArrayConverters
import app.fileinfo.AssetFileRecord
import app.fileinfo.ModuleFileRecord
import app.fileinfo.PatchFileRecord
import app.fileinfo.PluginFileRecord
import app.fileinfo.ResourceFileRecord
import app.geo5.FileEntry
import app.geo5.IntRange2
import app.geo5.IntRangeBounds
import app.geom.BoundingBox
import app.geom.IntPoint
import app.glrender.GroundSymbol
import app.glrender.MapObject
import app.glrender.MapTextObject
import app.json.md5Hex
import app.map.model.FilterTile
import app.map.model.FloorInfo
import app.map.model.MapTile
import app.map.model.Tile
import app.map.model.TrafficTile
import app.map.model2.Attributes
import app.map.model2.Elevation
import app.map.model2.Timestamps
import app.map.overlay2.MapConfig
import app.mesh.BasicTile
import app.mesh.FlagMeshTile
import app.mesh.PaletteMeshTile
import app.mesh.PoiIconTile
import app.mesh.StyledMeshTile
import app.model2.Artwork
import app.model2.Marker
import app.model2.Session
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import parking2.ActiveItem
import parking2.Item2
import parking2.ParkingArea
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer

/**
 * The callback receives a two-element list: the oversized tiles of each of the five kinds, then
 * the removed tiles of the same kinds in the same order. cacheState is shared across runs; it
 * carries the id queues and the pendingCount and batchSize fields that decide when the realm is
 * reopened.
 */
class MapSyncTask(
    private val callback: (ArrayList<ArrayList<*>>) -> Unit,
    private val cacheState: RealmMapCache.MapTileSync
) {

    /**
     * Holds the database half of a sync; it touches only the realm it is given and expects to run
     * inside a transaction opened by the caller.
     */
    object SyncTransaction {
        /**
         * Upserts the five model lists. For each removed tile it does not delete the stored
         * record; it looks the record up by id and copies the tile's revision onto it, and a
         * missing record is skipped. Then it deletes five record types by id. Each removed list is
         * cleared afterwards, so a caller that still needs those lists must copy them first.
         */
        fun writeRealm(styledMeshTiles: List<RealmModel>, filterMeshTiles: List<RealmModel>, poiIconTiles: List<RealmModel>, paletteMeshTiles: List<RealmModel>, fileEntries: List<RealmModel>, removedStyledMeshs: ArrayList<StyledMeshTile>, removedFlagMeshs: ArrayList<FlagMeshTile>, removedPoiIcons: ArrayList<PoiIconTile>, removedPaletteMeshs: ArrayList<PaletteMeshTile>, removedFileEntries: ArrayList<BasicTile>, removedTileIds: Array<Int>?, updatedTileIds: Array<Int>?, syncedTileIds: Array<Int>?, updatedFileIds: Array<Int>?, removedFileIds: Array<Int>?, realm: Realm) {
            realm.insertOrUpdate(styledMeshTiles)
            realm.insertOrUpdate(filterMeshTiles)
            realm.insertOrUpdate(poiIconTiles)
            realm.insertOrUpdate(paletteMeshTiles)
            realm.insertOrUpdate(fileEntries)

            // Styled tiles are looked up by column, the same key run uses as the Tile id, so the
            // lookup finds the record an earlier upsert wrote.
            for (tile in removedStyledMeshs)
                RealmQueryHelper.findFirstByField(realm,
                    Tile::class.java,
                    "this.where(T::class.java)",
                    "id",
                    tile.column,
                    "query.equalTo(\"id\", id)")?.
                    let { it.revision = tile.revision }
            removedStyledMeshs.clear()

            // The same language check in run chooses FilterTile or MapTile for upserts, so
            // removals go to the table that holds the tile for the current language.
            when (MapConfig.language) {
                LanguageType.KNLanguageType_KOREAN -> {
                    for (tile in removedFlagMeshs)
                        RealmQueryHelper.findFirstByField(realm,
                            FilterTile::class.java,
                            "this.where(T::class.java)",
                            "id",
                            tile.zoom,
                            "query.equalTo(\"id\", id)")?.
                            let { it.revision = tile.revision }
                }
                else -> {
                    for (tile in removedFlagMeshs)
                        RealmQueryHelper.findFirstByField(realm,
                            MapTile::class.java,
                            "this.where(T::class.java)",
                            "id",
                            tile.zoom,
                            "query.equalTo(\"id\", id)")?.
                            let { it.revision = tile.revision }
                }
            }
            removedFlagMeshs.clear()

            // FileEntry keeps the tile revision in its version field; the key is minZoom, matching
            // the id used when the entry was created.
            for (tile in removedPoiIcons)
                RealmQueryHelper.findFirstByField(realm,
                    FileEntry::class.java,
                    "this.where(T::class.java)",
                    "id",
                    tile.minZoom,
                    "query.equalTo(\"id\", id)")?.
                    let { it.version = tile.revision }
            removedPoiIcons.clear()

            for (tile in removedPaletteMeshs)
                RealmQueryHelper.findFirstByField(realm,
                        TrafficTile::class.java,
                        "this.where(T::class.java)",
                        "id",
                        tile.zoom,
                        "query.equalTo(\"id\", id)")?.
                        let { it.revision = tile.revision }
            removedPaletteMeshs.clear()

            // Flooring removals are keyed by level into FloorInfo.
            for (tile in removedFileEntries)
                RealmQueryHelper.findFirstByField(realm,
                    FloorInfo::class.java,
                    "this.where(T::class.java)",
                    "id",
                    tile.level,
                    "query.equalTo(\"id\", id)")?.
                    let { it.revision = tile.revision }
            removedFileEntries.clear()

            // A null id array skips that delete. The pairing is fixed by position: removedTileIds
            // to ResourceFileRecord, updatedTileIds to PluginFileRecord, syncedTileIds to
            // PatchFileRecord, updatedFileIds to AssetFileRecord and removedFileIds to
            // ModuleFileRecord.
            if (removedTileIds != null)
                realm.where(ResourceFileRecord::class.java).`in`("id", removedTileIds as Array<out Int?>?)?.findAll()?.deleteAllFromRealm()

            if (updatedTileIds != null)
                realm.where(PluginFileRecord::class.java).`in`("id", updatedTileIds)?.findAll()?.deleteAllFromRealm()

            if (syncedTileIds != null)
                realm.where(PatchFileRecord::class.java).`in`("id", syncedTileIds as Array<out Int?>?)?.findAll()?.deleteAllFromRealm()

            if (updatedFileIds != null)
                realm.where(AssetFileRecord::class.java).`in`("id", updatedFileIds as Array<out Int?>?)?.findAll()?.deleteAllFromRealm()

            if (removedFileIds != null)
                realm.where(ModuleFileRecord::class.java).`in`("id", removedFileIds as Array<out Int?>?)?.findAll()?.deleteAllFromRealm()
        }
    }

    /**
     * If no realm is open, the callback gets an empty list and returns at once; nothing is
     * drained, so the queries keep their tiles for a later run.
     */
    fun run(syncScope: CoroutineScope) {

        if (RealmMapCache.realm == null) {
            callback(ArrayList())
            return
        }

        // Each tile kind uses three lists: oversized tiles are only handed to the caller, removed
        // tiles get a revision update in the write, and upserts hold the built Realm models.
        val styledTilesOversized = ArrayList<StyledMeshTile>()
        val styledTilesRemoved = ArrayList<StyledMeshTile>()
        val styledTilesUpsert = ArrayList<RealmModel>()

        // All values are read and then the query is cleared, so tiles added after this point wait
        // for the next run; a null query leaves all three lists of this kind empty.
        MapRepository.activeStore.geoQuery?.let {
            val elements = it.getAllValues()
            it.clear()

            val currentMap = MapConfig.currentMap

            // With no current map the loader gets scale 0f and an empty box at the origin.
            val meshBuilder = MeshLayerLoader(currentMap?.scale ?: 0f,
                currentMap?.levels ?: BoundingBox(IntPoint(), IntPoint()))

            for (tile in elements) {
                val revision = tile.revision
                val buffer = tile.data
                // Priority 1 means build and store, 2 means removal; any other value is dropped,
                // because the query has already been cleared.
                when (tile.priority) {
                    1 -> {
                        // The size check comes before parsing, so an oversized buffer is never
                        // decoded here.
                        if (!RealmMapCache.MapTileSync.isWithinSizeLimit(buffer)) {
                            styledTilesOversized.add(tile)
                        }
                        else {
                            val meshId = tile.column
                            // The signature is the MD5 hex of the raw buffer, or an empty string
                            // when the tile has no data.
                            val signature = buffer?.let { it.md5Hex() } ?: ""

                            val meshLayer = meshBuilder.loadMeshLayers(true, tile.meshMbr, buffer, null, false)
                            // A layer without a boundary is stored with a null rectangle.
                            val meshRect = when (val it1 = meshLayer.boundary) {
                                null -> null
                                else -> convertBoundingBox(it1)
                            }

                            val parkingAreas = RealmList<Session>()
                            // Only ParkingArea segments are stored; any other segment type
                            // contributes nothing to the tile.
                            for (area in meshLayer.segments) {
                                when {
                                    (area is ParkingArea) -> {

                                        // Null when the area has no items; otherwise only
                                        // GroundSymbol entries are kept, each as its angle plus
                                        // its x and y packed into eight bytes.
                                        val symbols = when (val it1 = area.items) {
                                            null -> null
                                            else -> {
                                                val item = RealmList<Elevation>()
                                                for (symbol in it1) {
                                                    when {
                                                        (symbol !is GroundSymbol) -> continue
                                                        else -> {
                                                            val buffer1 = ByteArrayConverters.floatsToBytes(floatArrayOf(symbol.position.x, symbol.position.y))
                                                            item.add(Elevation(symbol.angle, buffer1))
                                                        }
                                                    }
                                                }
                                                item
                                            }
                                        }

                                        // Null when the area has no children; otherwise each child
                                        // becomes one Artwork created with 0, with seven fields
                                        // copied across in the pairing written below.
                                        val artworks = when (val it1 = area.children) {
                                            null -> null
                                            else -> {
                                                val item = RealmList<Artwork>()
                                                for (media in it1) {

                                                    val item1 = Artwork(0)
                                                    item1.cover = media.data
                                                    item1.banner = media.image
                                                    item1.icon = media.thumbnail
                                                    item1.preview = media.icon
                                                    item1.poster = media.logo
                                                    item1.sleeve = media.banner
                                                    item1.booklet = media.preview

                                                    item.add(item1)
                                                }
                                                item
                                            }
                                        }

                                        // Only the first and third corner points are stored.
                                        val buffer1 = ByteArrayConverters.floatsToBytes(floatArrayOf(area.points.get(0).x, area.points.get(0).y, area.points.get(2).x, area.points.get(2).y))
                                        // The corner bytes hold four floats, 16 bytes, in the
                                        // order x0, y0, x2, y2.
                                        parkingAreas.add(Session(area.index, area.status.id, symbols, artworks, buffer1))
                                    }
                                }
                            }
                            // Tiles whose priority is 1 and whose size passes the check end up
                            // here, keyed by column, even when none of their segments are parking
                            // areas.
                            styledTilesUpsert.add(Tile(meshId, revision, signature, meshRect, parkingAreas))
                        }
                    }
                    2 -> styledTilesRemoved.add(tile)
                }
            }
        }

        // The route query follows the same pattern, but it parses text layers with the previous
        // map's scale and levels.
        val flagTilesOversized = ArrayList<FlagMeshTile>()
        val flagTilesRemoved = ArrayList<FlagMeshTile>()
        val flagTilesUpsert = ArrayList<RealmModel>()

        MapRepository.activeStore.routeQuery?.let {
            val elements = it.getAllValues()
            it.clear()

            val meshText = MapConfig.previousMap

            val meshBuilder = MeshTextParser(meshText?.scale ?: 0f,
                meshText?.levels ?: BoundingBox(IntPoint(), IntPoint()))

            for (tile in elements) {
                val revision = tile.revision
                val buffer = tile.data
                when (tile.priority) {
                    1 -> {
                        if (!RealmMapCache.MapTileSync.isWithinSizeLimit(buffer)) {
                            flagTilesOversized.add(tile)
                        }
                        else {
                            // Route tiles are keyed by zoom, which writeRealm also uses to find
                            // them on removal.
                            val meshId = tile.zoom
                            val signature = buffer?.let { it.md5Hex() } ?: ""

                            val meshText1 = meshBuilder.parseTexts(tile.meshMbr, buffer, null, false)
                            val meshRect = when (val it1 = meshText1.boundary) {
                                null -> null
                                else -> convertBoundingBox(it1)
                            }

                            // Plain segments and route segments are both reduced to marker lists;
                            // an empty list is stored rather than null.
                            val meshName = getMeshNames(meshText1.segments)
                            val meshLine = getMeshNames(meshText1.routeSegments)

                            // Korean stores the tile as a FilterTile and every other language as a
                            // MapTile; writeRealm branches the same way on removal.
                            when (MapConfig.language) {
                                LanguageType.KNLanguageType_KOREAN -> flagTilesUpsert.add(FilterTile(meshId, revision, signature, meshRect, meshName, meshLine))
                                else -> flagTilesUpsert.add(MapTile(meshId, revision, signature, meshRect, meshName, meshLine))
                            }
                        }
                    }
                    2 -> flagTilesRemoved.add(tile)
                }
            }
        }

        val poiIconsOversized = ArrayList<PoiIconTile>()
        val poiIconsRemoved = ArrayList<PoiIconTile>()
        val poiIconsUpsert = ArrayList<RealmModel>()

        // Traffic tiles are not parsed; the raw buffer is stored in a FileEntry keyed by minZoom.
        MapRepository.activeStore.trafficQuery?.let {
            val elements = it.getAllValues()
            it.clear()

            for (tile in elements) {
                val revision = tile.revision
                val buffer = tile.data
                when (tile.priority) {
                    1 -> {
                        if (!RealmMapCache.MapTileSync.isWithinSizeLimit(buffer)) {
                            poiIconsOversized.add(tile)
                        }
                        else {
                            val minZoom = tile.minZoom
                            val signature = buffer?.let { it.md5Hex() } ?: ""

                            poiIconsUpsert.add(FileEntry(minZoom, revision, signature, buffer))
                        }
                    }
                    2 -> poiIconsRemoved.add(tile)
                }
            }
        }

        val trafficLinesOversized = ArrayList<PaletteMeshTile>()
        val trafficLinesRemoved = ArrayList<PaletteMeshTile>()
        val trafficLinesUpsert = ArrayList<RealmModel>()

        MapRepository.activeStore.cityQuery?.let {
            val elements = it.getAllValues()
            it.clear()

            // With no style info the decoder gets an empty box at the origin.
            val meshDecoder = MeshBuilder(MapConfig.styleInfo?.bounds ?: BoundingBox(IntPoint(), IntPoint()))

            for (tile in elements) {
                val revision = tile.revision
                val buffer = tile.data
                when (tile.priority) {
                    1 -> {
                        if (!RealmMapCache.MapTileSync.isWithinSizeLimit(buffer)) {
                            trafficLinesOversized.add(tile)
                        }
                        else {
                            val meshId = tile.zoom
                            val signature = buffer?.let { it.md5Hex() } ?: ""

                            // The tile's palette is passed to the decoder along with the tile's
                            // mesh bounds and data.
                            val segmentLayer = meshDecoder.buildMesh(tile.meshMbr, buffer, tile.palette, null)
                            val meshRect = when (val it1 = segmentLayer.boundary) {
                                null -> null
                                else -> convertBoundingBox(it1)
                            }

                            val segmentRanges = RealmList<Timestamps>()
                            for (range in segmentLayer.ranges) {

                                // The five fields go in as priority, startIndex, endIndex, count,
                                // flags; for example 1, 2, 3, 4, 5 become 20 bytes, which on a
                                // little-endian device begin 01 00 00 00 02 00 00 00.
                                val intBuffer = IntBuffer.allocate(5)
                                intBuffer.put(range.priority)
                                intBuffer.put(range.startIndex)
                                intBuffer.put(range.endIndex)
                                intBuffer.put(range.count)
                                intBuffer.put(range.flags)

                                // Five ints packed in native byte order.
                                val buffer1 = ByteBuffer.allocate(20)
                                buffer1.order(ByteOrder.nativeOrder())
                                // An int view takes the byte order its buffer has when the view is
                                // created, so the order must be set on the line before; created
                                // earlier, the view would write big-endian.
                                buffer1.asIntBuffer().put(intBuffer.array())

                                segmentRanges.add(Timestamps(range.startTime, range.endTime, buffer1.array()))
                            }

                            // The decoder's vertex buffer is stored unchanged alongside the packed
                            // ranges.
                            trafficLinesUpsert.add(TrafficTile(meshId, revision, signature, meshRect, segmentRanges, segmentLayer.vertexBuffer))
                        }
                    }
                    2 -> trafficLinesRemoved.add(tile)
                }
            }
        }

        // collectMeshes returns the flooring lists in the same order as the others: oversized,
        // removed, upserts.
        val collected = RealmMapCache.MapTileSync.collectMeshes(cacheState)
        val meshFlooringsOversized = collected.first
        val meshFlooringsRemoved = collected.second
        val meshFlooringsUpsert2 = collected.third

        // Each queue is drained into an array that may be null; the five arrays go to writeRealm
        // in this order and pick the record types it deletes.
        val removedTileIds1 = RealmMapCache.MapTileSync.drainQueue(cacheState, cacheState.removedIds)
        val updatedTileIds1 = RealmMapCache.MapTileSync.drainQueue(cacheState, cacheState.updatedIds)
        val syncedTileIds1 = RealmMapCache.MapTileSync.drainQueue(cacheState, cacheState.addedIds)
        val updatedFileIds1 = RealmMapCache.MapTileSync.drainQueue(cacheState, cacheState.pendingIds)
        val removedFileIds1 = RealmMapCache.MapTileSync.drainQueue(cacheState, cacheState.failedIds)

        // The write clears the removed lists inside the coroutine, possibly before or during the
        // callback, so the callback gets these copies. Only the lists are copied, and the tile
        // objects inside them are shared.
        val removedForCallback = arrayListOf(ArrayList(styledTilesRemoved), ArrayList(flagTilesRemoved), ArrayList(poiIconsRemoved), ArrayList(trafficLinesRemoved), ArrayList(meshFlooringsRemoved))

        // run returns without waiting; the transaction runs later on sideDispatcher within
        // syncScope's lifetime.
        EngineExecutors.ProcessingDispatchers.sideDispatcher.let { dispatcher ->
            syncScope.launch(dispatcher) {
                try {
                    // The realm is read when the coroutine runs. If it has become null by then,
                    // nothing is written, yet pendingCount below still grows.
                    RealmMapCache.realm?.executeTransaction {

                        SyncTransaction.writeRealm(styledTilesUpsert, flagTilesUpsert, poiIconsUpsert, trafficLinesUpsert, meshFlooringsUpsert2,
                                styledTilesRemoved, flagTilesRemoved, poiIconsRemoved, trafficLinesRemoved, meshFlooringsRemoved,
                                removedTileIds1, updatedTileIds1, syncedTileIds1, updatedFileIds1, removedFileIds1, it)
                    }

                    // Only styled upserts and removals count toward the batch. For example, with
                    // batchSize 100 and pendingCount 90, 8 upserts and 5 removals make 103, which
                    // triggers the reopen and resets the count to 0.
                    cacheState.pendingCount += styledTilesUpsert.size + styledTilesRemoved.size

                    // Reopen the realm once enough tiles have been written.
                    if (cacheState.pendingCount > cacheState.batchSize) {
                        RealmMapCache.realm?.close()
                        RealmMapCache.realm = RealmMapCache.openRealm("map.realm")
                        cacheState.pendingCount = 0
                    }
                } catch (ex: RuntimeException) {
                    // executeTransaction cancels the transaction and rethrows, so nothing from
                    // this run is stored; the realm is reopened, pendingCount keeps its value, and
                    // the drained tiles are not queued again here.
                    RealmMapCache.realm?.close()
                    RealmMapCache.realm = RealmMapCache.openRealm("map.realm")
                }
            }
        }

        // This runs as soon as the write has been launched, without waiting for it. The removed
        // lists handed over here are copies taken before the write was launched, so writeRealm
        // clearing its own lists does not change them.
        callback(arrayListOf(
            arrayListOf(styledTilesOversized, flagTilesOversized, poiIconsOversized, trafficLinesOversized, meshFlooringsOversized),
            removedForCallback))
    }

    /**
     * Puts the two corner points of the box into the two ranges; for example min (10, 20) and max
     * (30, 40) become IntRange2(10, 20) and IntRange2(30, 40).
     */
    private fun convertBoundingBox(mbr: BoundingBox): IntRangeBounds {
        return IntRangeBounds(IntRange2(mbr.min.x, mbr.min.y), IntRange2(mbr.max.x, mbr.max.y))
    }

    /**
     * Builds one Marker for each ActiveItem, from its index, its text labels and its active flag;
     * other items are skipped. The result is never null, so an input with no ActiveItem gives an
     * empty list.
     */
    private fun getMeshNames(segments: Iterable<Item2>): RealmList<Marker> {
        val item = RealmList<Marker>()
        segments.
        forEach { segment ->
            if (segment !is ActiveItem) return@forEach
            item.add(Marker(segment.index, getMeshLabels(segment.items), segment.active))
        }
        return item
    }

    /**
     * Returns null when symbols is null, so a marker with no items keeps null labels instead of an
     * empty list. Objects other than MapTextObject are skipped.
     */
    private fun getMeshLabels(symbols: Iterable<MapObject>?): RealmList<Attributes>? {
        return symbols?.let {
            val item = RealmList<Attributes>()
            for (element in it) {
                when {
                    (element !is MapTextObject) -> continue
                    else -> {
                        val buffer = ByteArrayConverters.floatsToBytes(floatArrayOf(element.position.x, element.position.y))
                        // The texts are copied into a RealmList, and missing texts stay null.
                        val texts = if (element.texts != null) RealmList<String>().apply { this.addAll(element.texts!!) } else null
                        // A poiId of -1 and a score of 0f are stored as null, so neither value can
                        // be told apart from an absent one after storage.
                        val poiId = if (element.poiId == -1L) null else element.poiId
                        val score = if (element.score == 0f) null else element.score
                        item.add(Attributes(buffer, texts, poiId, score))
                    }
                }
            }
            item
        }
    }
}
