/*
 * Keeps the on-device SQLite map database, its backup copy and its versioned copies in the map
 * directory, and connects the map repository's callbacks to loaders that run on a dedicated
 * handler thread or on coroutine dispatchers. load opens map.sqlite, registers the four listener
 * objects built in init, and checks that four attribute records carry the expected versions,
 * reporting any that fail. remove, enqueue and registerCallback move files between the live name,
 * the _backup name and map_<version>.sqlite. The reset methods rename or delete files, then clear
 * config and layer caches before reinitializing the repository. Every method that renames or
 * deletes files first closes and nulls the database helpers it holds, which are shared object
 * state.
 */
package app.map4

import android.app.Application
import android.os.HandlerThread
import app.car3.CarSize
import app.car3.DisplayType
import app.car3.KNClearDownloadPoint
import app.car3.KNGetDownloadFileSize
import app.car3.KNGetMapDir
import app.car3.LanguageType
import app.car3.MapType
import app.car3.SimulNavigator
import app.car3.getLocalMapVersion
import app.car3.setMapLoadModeInternal
import app.config4.MapLevelDataCompactParser
import app.config4.MapLevelDataParser
import app.config4.MapLevelInfo
import app.dispatch.DispatcherPools
import app.download2.DataClient
import app.download2.ErrorForwarder
import app.download2.RedirectUrlParser
import app.download2.ResetCoroutine
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.DownloadStateListener
import app.geom.IntPoint
import app.listener2.DataStore
import app.listener2.EventRecorder
import app.listener2.RecordWriter
import app.listener2.ResultDispatcher
import app.map.overlay2.LayerCaches
import app.map.overlay2.MapConfig
import app.mesh.FlagMeshTile
import app.mesh.PaletteMeshTile
import app.mesh.PoiIconTile
import app.mesh.StyledMeshTile
import app.navi.preset.RouteTheme
import app.route.model2.ParkingMapInfo
import app.store2.ClearPrimaryBusy
import app.store2.ClearSecondaryBusy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

@ExperimentalUnsignedTypes
object SqliteMapCache : StoreInitializer(), DataStore {
    /**
     * Connection to the live map.sqlite, opened by load. Methods that move or delete map files
     * close it and set it to null before touching the files, so no open handle points at a renamed
     * file.
     */
    var mainDbHelper: DataClient? = null
    /**
     * Connection to map_<version>.sqlite, opened by remove. updateRecord, readCache and putRecord
     * write through it, so they do nothing (readCache returns null) while it is null.
     */
    private var versionDbHelper: DataClient? = null
    /**
     * Plain HashMaps that map an int key to a list of ints. Nothing in this object fills or reads
     * them, and they have no locking of their own.
     */
    val groupsByKeyA = HashMap<Int, List<Int>>()
    val groupsByKeyB = HashMap<Int, List<Int>>()
    val groupsByKeyC = HashMap<Int, List<Int>>()
    val groupsByKeyD = HashMap<Int, List<Int>>()
    val groupsByKeyE = HashMap<Int, List<Int>>()

    val mainHandler: CacheClearHandler
    val taskListener: MapCacheLoader
    val dataListener:ResultDispatcher
    val tableListener:RecordWriter
    val layerListener:EventRecorder

    /**
     * Pairs a numeric style key with a style file path relative to the text style folders chosen
     * below.
     */
    data class TextKeyGroup(val key: Int, val stylePath: String)

    init {
        /**
         * The thread must be started before its looper is read, because a HandlerThread's looper
         * only exists after start().
         */
        val handlerThread = HandlerThread("SQLITE_CACHE_HANDLING")
        handlerThread.start()
        /**
         * Registers this object with the repository while the object itself is still being
         * initialized, before any listener field below is assigned.
         */
        MapRepository.mapHandle = this
        this.mainHandler =
            CacheClearHandler(
                handlerThread.looper
            )

        /**
         * Both posts go to the same single-thread looper, so the licence overlay fetch always runs
         * before MapDataLoader for the same call. The loader receives the inverted force flag.
         */
        taskListener = object : MapCacheLoader {
            override fun invoke(force: Boolean, code: Int) {
                mainHandler.post {
                    CarControlService.fetchLicenceOverlay(
                        force,
                        code,
                        force
                    )
                }
                mainHandler.post {
                    MapDataLoader(
                        code,
                        !force
                    )
                }
            }
        }

        /**
         * A new scope is created on every call and is not kept, so the launched load cannot be
         * cancelled from here and the caller returns at once.
         */
        dataListener = object : ResultDispatcher {
            override fun onResult(isRefresh: Boolean, completion: ClearSecondaryBusy) {
                val coroutineScope = CoroutineScope(
                    DispatcherPools.ProcessingDispatchers.lowDispatcher
                )
                coroutineScope.launch {
                    MapDataLoader(
                        completion,
                        isRefresh
                    )
                }
            }
        }

        tableListener = object : RecordWriter {
            // Blocks the calling thread until the request lambda finishes on the minor dispatcher.
            // The arguments are passed as label, key, tableName, which is not the parameter order.
            override fun writeRecord(label: Int, tableName: String, key: Int, md5: String) {
                runBlocking(
                    context = DispatcherPools.ProcessingDispatchers.minorDispatcher
                ) {
                    SendRequestLambda(
                        label,
                        key,
                        tableName
                    )()
                }
            }

            // Unlike writeRecord and writeBatch, this one does not block: the layer load runs in a
            // fresh scope and the call returns immediately.
            override fun writeEntry(completion: ClearPrimaryBusy) {
                val coroutineScope = CoroutineScope(
                    DispatcherPools.ProcessingDispatchers.minorDispatcher
                )
                coroutineScope.launch {
                    LayerDataLoader(completion).load(this)
                }
            }

            override fun writeBatch(tableName: String, key: Int, dic: Map<String, Serializable?>) {
                // Blocking, like writeRecord, so the caller sees the style fetch completed before
                // it continues.
                runBlocking(
                    context = DispatcherPools.ProcessingDispatchers.minorDispatcher
                ) {
                    FetchStyleLambda(
                        tableName,
                        key,
                        dic
                    )()
                }
            }
        }

        layerListener = object :EventRecorder {
            // Fire-and-forget on the low-priority dispatcher in a scope that is not kept.
            override fun logShortEvent(label: Int, style: DisplayType, key: Int, cacheKey: String) {
                val coroutineScope = CoroutineScope(
                    DispatcherPools.ProcessingDispatchers.lowDispatcher
                )
                coroutineScope.launch {
                    StyleRequestLambda(
                        label,
                        key,
                        cacheKey
                    )()
                }
            }

            override fun logFullEvent(
                level: Int,
                style: DisplayType,
                column: Int,
                row: Int,
                cacheKey: String,
                coordinate: IntPoint,
                zoom: Int,
                levelInfo: MapLevelInfo,
                meshMbr: BoundingBox,
                palette: ColorPalette,
                routeTheme: RouteTheme?
            ) {
                // When the city mesh store is absent, the tile is dropped without notice. The tile
                // is tagged with ctlMapVersion, whereas the route and geometry tiles below use
                // mapVersion.
                val mesh = MapRepository.activeStore.cityQuery
                if(mesh != null) mesh.addMesh(level,
                    PaletteMeshTile(
                        level,
                        style,
                        column,
                        row,
                        cacheKey,
                        coordinate,
                        zoom,
                        levelInfo,
                        meshMbr,
                        palette,
                        routeTheme,
                        null,
                        null,
                        null,
                        -1,
                        MapConfig.ctlMapVersion
                    ), cacheKey)
            }

            override fun logDeferredEvent(
                level: Int,
                enabled: Boolean,
                style: DisplayType,
                column: Int,
                row: Int,
                cacheKey: String,
                coordinate: IntPoint,
                zoom: Int,
                levelInfo: MapLevelInfo,
                meshMbr: BoundingBox
            ) {
                // Builds a flag tile for the route store, keyed by level and cacheKey. Nothing is
                // added when routeQuery is null.
                val mesh = MapRepository.activeStore.routeQuery
                if(mesh != null) mesh.addMesh(level,
                    FlagMeshTile(
                        level,
                        style,
                        column,
                        row,
                        cacheKey,
                        coordinate,
                        zoom,
                        levelInfo,
                        meshMbr,
                        null,
                        null,
                        null,
                        -1,
                        MapConfig.mapVersion,
                        enabled
                    ), cacheKey)
            }

            override fun logStateEvent(
                poiId: Int,
                style: DisplayType,
                cacheKey: String,
                iconName: String,
                minZoom: Int,
                fontScaleType: CarSize,
                visible: Boolean
            ) {
                // POI icons are added only while a tile listener is registered. They are keyed by
                // poiId and iconName rather than by cacheKey, and carry poiIconVersion.
                if(MapRepository.tileListener != null) {
                    val mesh = MapRepository.activeStore.trafficQuery
                    if(mesh != null) mesh.addMesh(poiId,
                        PoiIconTile(
                            poiId,
                            style,
                            iconName,
                            cacheKey,
                            null,
                            null,
                            -1,
                            MapConfig.poiIconVersion,
                            fontScaleType,
                            minZoom,
                            visible
                        ), iconName)
                }
            }

            override fun logTimedEvent(
                level: Int,
                enabled: Boolean,
                style: DisplayType,
                column: Int,
                row: Int,
                cacheKey: String,
                coordinate: IntPoint,
                zoom: Int,
                levelInfo: MapLevelInfo,
                meshMbr: BoundingBox
            ) {
                // Same shape as logDeferredEvent but targets the geometry store with a styled
                // tile.
                val mesh = MapRepository.activeStore.geoQuery
                if(mesh != null) mesh.addMesh(level,
                    StyledMeshTile(
                        level,
                        style,
                        column,
                        row,
                        cacheKey,
                        coordinate,
                        zoom,
                        levelInfo,
                        meshMbr,
                        null,
                        null,
                        null,
                        -1,
                        MapConfig.mapVersion,
                        enabled
                    ), cacheKey)
            }

        }
    }

    // Returns the stored data blob and whether the stored version matches the expected one
    private fun splitDataAndVersion(map:Map<String, Serializable>,version: Int): Pair<ByteArray?, Boolean> {
        // A missing "version" field counts as 0, so with an expected version of 5 a record without
        // a version gives false. Data that is not a ByteArray becomes null while the flag is still
        // computed.
        return map.get("data") as? ByteArray to ((map.get("version")
            ?: 0) == version)
    }

    // Flags which of the two records has no data; true if either of them is missing it
    private fun checkMapDataMissing(map1:Map<String, Serializable>?, map2:Map<String, Serializable>?, map1Missing:AtomicBoolean, map2Missing:AtomicBoolean):Boolean {
        // Short-circuits: when the first record lacks data, the second flag is left as it was and
        // is not checked. A null record counts as missing data.
        map1Missing.set(map1?.get("data") == null)
        if(map1Missing.get()) {
            return true
        }
        map2Missing.set(map2?.get("data") == null)
        if(map2Missing.get()) {
            return true
        }
        return false
    }

    /**
     * Korean gets its own default and search style pair, and every other language falls back to
     * the English pair.
     */
    private fun getTextStyleKeys(): Pair<TextKeyGroup, TextKeyGroup> {
        return when (MapConfig.language) {
            LanguageType.KNLanguageType_KOREAN ->
                TextKeyGroup(11001, "text/ko/text_default.style") to TextKeyGroup(11003, "text/ko/text_search.style")
            else ->
                TextKeyGroup(11002, "text/en/text_default.style") to TextKeyGroup(11004, "text/en/text_search.style")
        }
    }

    /**
     * Same language split as getTextStyleKeys, but under the extra/ style folder with its own
     * keys.
     */
    private fun getExtraTextStyleKeys(): Pair<TextKeyGroup, TextKeyGroup> {
        return when (MapConfig.language) {
            LanguageType.KNLanguageType_KOREAN ->
                TextKeyGroup(11005, "extra/text/ko/text_default.style") to TextKeyGroup(11007, "extra/text/ko/text_search.style")
            else ->
                TextKeyGroup(11006, "extra/text/en/text_default.style") to TextKeyGroup(11008, "extra/text/en/text_search.style")
        }
    }

    /**
     * Swaps the live database with the backup. Both helpers are closed first so the files are free
     * to rename.
     */
    override fun setListener(listener: ((ErrorDetails?) -> Unit)?) {
        versionDbHelper?.close()
        versionDbHelper = null
        mainDbHelper?.close()
        mainDbHelper = null
        val path = KNGetMapDir() + File.separator
        val geoBackFile = File("$path${"map.sqlite_backup"}")
        val journalBackFile = File("$path${"map.sqlite-journal_backup"}")
        val geoFile = File("$path${"map.sqlite"}")
        val journalFile = File("$path${"map.sqlite-journal"}")
        // When a backup already exists, the live file is parked under the _1 name so it does not
        // land on the backup's name. The backup then takes the live name, and the parked file is
        // renamed back to plain _backup below.
        val newGeoBackFile = if(geoBackFile.exists()) {
            File("$geoBackFile${"_1"}")
        } else {
            geoBackFile
        }
        if(geoFile.exists()) geoFile.renameTo(newGeoBackFile)
        // With both files present, map.sqlite goes to map.sqlite_backup_1, map.sqlite_backup
        // becomes map.sqlite, and _1 then becomes the new map.sqlite_backup. With only a backup
        // present, the backup simply becomes live.
        if(geoBackFile.exists()) geoBackFile.renameTo(geoFile)

        val newJournalBackFile = if(journalBackFile.exists()) {
            File("$journalBackFile${"_1"}")
        } else {
            journalBackFile
        }

        // The journal follows the same three-step swap as the database so each journal stays
        // paired with its database file.
        if(journalFile.exists()) journalFile.renameTo(newJournalBackFile)
        if(journalBackFile.exists()) journalBackFile.renameTo(journalFile)

        val prevGeoBackFile = File("$geoBackFile${"_1"}")
        if(prevGeoBackFile.exists()) {
            prevGeoBackFile.renameTo(geoBackFile)
        }

        val prevJournalBackFile = File("$journalBackFile${"_1"}")
        if(prevJournalBackFile.exists()) {
            prevJournalBackFile.renameTo(journalBackFile)
        }

        // Cached parsed attributes and all five layer caches are cleared so that the reinitialized
        // repository reloads from the swapped files.
        MapConfig.currentMap = null
        MapConfig.previousMap = null
        MapConfig.styleInfo = null
        MapConfig.indexData = null
        MapRepository.requestSender?.flush()
        LayerCaches.clearSecondaryCache()
        LayerCaches.clearPrimaryCache()
        LayerCaches.clearTertiaryCache()
        LayerCaches.clearQuaternaryCache()
        LayerCaches.clearQuinaryCache()
        MapRepository.initialize(SimulNavigator.appContext, listener)
    }

    /**
     * Deletes all local map data, then resets state as setListener does. Any exception reports
     * error C112 and returns before the config and caches are cleared.
     */
    override fun setStateListener(listener: ((ErrorDetails?) -> Unit)?) {
        try {
            versionDbHelper?.close()
            versionDbHelper = null
            mainDbHelper?.close()
            mainDbHelper = null
            SimulNavigator.downloadJob = null
            // Resets the download point for the current local map version before its files are
            // removed.
            KNClearDownloadPoint(getLocalMapVersion().toInt())
            val path = KNGetMapDir() + File.separator
            val file = File(path)
            // Points at the parent of the map directory, or at the map path itself when there is
            // no parent. It is cleared after the map directory when it exists as a directory.
            val backFile = File(file.parent ?: file.path)
            val isDirectory = file.exists() && file.isDirectory
            if (isDirectory) {
                // deleteDirectoryRecursively empties the directory but leaves the directory
                // itself. The check makes a failed delete throw, and that lands in the C112 catch.
                deleteDirectoryRecursively(file.toString())
                val notExists = !File(file.toString()).exists()
                if (!notExists) {
                    check(File(file.toString()).delete())
                }
                val backExists = backFile.exists() && backFile.isDirectory
                if(backExists) {
                    deleteDirectoryRecursively(backFile.toString())
                    val backFileNotExists = !File(backFile.toString()).exists()
                    if (!backFileNotExists) {
                        // The delete result is ignored here, unlike for the map directory, so
                        // failing to remove the parent is not reported.
                        File(backFile.toString()).delete()
                    }
                }
            }
        } catch (e: Exception) {
            listener?.invoke(
                ErrorFactory.errorWithCode(
                    "C112",
                    "Failed to remove local map data"
                )
            )
            return
        }
        MapConfig.currentMap = null
        MapConfig.previousMap = null
        MapConfig.styleInfo = null
        MapConfig.indexData = null
        MapRepository.requestSender?.flush()
        LayerCaches.clearSecondaryCache()
        LayerCaches.clearPrimaryCache()
        LayerCaches.clearTertiaryCache()
        LayerCaches.clearQuaternaryCache()
        LayerCaches.clearQuinaryCache()
        MapRepository.initialize(SimulNavigator.appContext, listener)
    }

    /**
     * Depth first: each subdirectory is emptied before its own delete is attempted. The directory
     * passed in is not deleted, and a null listFiles result (not a directory or unreadable) does
     * nothing. Delete results are ignored.
     */
    private fun deleteDirectoryRecursively(path: String) {
        val dir = File(path)
        val files = dir.listFiles()

        files?.forEach { file ->
            if (file.isDirectory) {
                deleteDirectoryRecursively(file.absolutePath)
            }
            File(file.absolutePath).let {
                if (it.exists()) {
                    it.delete()
                }
            }
        }
    }

    override fun isReady(): Boolean {
        val path = KNGetMapDir() + File.separator
        val geoFile = File("$path${"map.sqlite_backup"}")
        // Sizes are whole megabytes by integer division, so a 260.9 MB file counts as 260 and does
        // not pass the greater-than-260 test. A missing file counts as 0.
        val geoSize = if(geoFile.exists()) geoFile.length() / 1024 / 1024 else 0
        val mapFile = File("$path${"map.sqlite"}")
        val mapSize = if(mapFile.exists()) mapFile.length() / 1024 / 1024 else 0
        // Either the backup or the live database alone can make this true.
        val isEnough = geoSize > 260 || mapSize > 260
        return isEnough
    }

    override fun flush() {
        // Blocks the caller until the reset coroutine on the version database finishes. Nothing
        // happens when remove has not opened that database.
        versionDbHelper?.let { runBlocking {  ResetCoroutine(it).run() }}
    }

    // Downloads up to 100 MB report the size of the smaller local map file instead
    override fun getTimestamp(version: Int): Long {
        val downloadSize = KNGetDownloadFileSize(version)
        // For example, a 150 MB download returns 150 MB (the size is queried a second time), while
        // an 80 MB download returns the smaller of the two local files.
        return if(downloadSize > 100 * 1024 * 1024) KNGetDownloadFileSize(version) else getMinMapFileSize()
    }

    fun getMinMapFileSize():Long {
        val path = KNGetMapDir() + File.separator
        val geoFile = File("$path${"map.sqlite_backup"}")
        val backupFileSize: Long = if(geoFile.exists()) geoFile.length() else 0L
        val mapFile = File("$path${"map.sqlite"}")
        val fileSize: Long = if(mapFile.exists()) mapFile.length() else 0L
        // A missing file counts as 0 bytes, so the result is 0 whenever either the live or the
        // backup database is absent.
        return if(fileSize > backupFileSize) backupFileSize else fileSize
    }
    /**
     * Installs a downloaded map_<version>.sqlite. With backup set, it becomes the live database
     * and the old live file becomes the backup. Otherwise it is staged only as the backup.
     */
    override fun enqueue(version: Int, enqueueSize: DownloadStateListener, file:Long, backup:Boolean) {
        val path = KNGetMapDir() + File.separator
        val geoFile = File("$path${"map.sqlite"}")
        val journalFile = File("$path${"map.sqlite-journal"}")

        // For version 7 this is map_7.sqlite, with map_7.sqlite-journal beside it.
        val newVersionFile = File("$path${String.format("map_%d.sqlite", version)}")
        val newJournalVersionFile = File("$path${String.format("map_%d.sqlite", version)}${"-journal"}")
        val downloadSize = KNGetDownloadFileSize(version)

        // Both connections are closed before any rename so that neither holds one of the files
        // being moved.
        mainDbHelper?.close()
        mainDbHelper = null
        versionDbHelper?.close()
        versionDbHelper = null

        if(backup) {
            // This gives map.sqlite_backup, the same backup name the other methods build.
            val backupFile = File("$geoFile${"_backup"}")
            if(geoFile.exists()) geoFile.renameTo(backupFile)
            val backupJournalFile = File("$geoFile${"-journal_backup"}")
            if(journalFile.exists()) journalFile.renameTo(backupJournalFile)
            if(newVersionFile.exists()) newVersionFile.renameTo(geoFile)
            if(newJournalVersionFile.exists()) newJournalVersionFile.renameTo(journalFile)
            // Only the path that replaces the live database switches the load mode to the local
            // map.
            setMapLoadModeInternal(MapType.KNLocal_Map)
        } else {
            val backupFile = File("$geoFile${"_backup"}")
            if(newVersionFile.exists()) newVersionFile.renameTo(backupFile)
            val backupJournalFile = File("$geoFile${"-journal_backup"}")
            if(newJournalVersionFile.exists()) newJournalVersionFile.renameTo(backupJournalFile)
        }
        // Rename results are not checked; the listener is told the download size whatever happened
        // to the files.
        enqueueSize.onFinish(downloadSize)
    }

    /**
     * Prepares map_<version>.sqlite as a writable copy and opens versionDbHelper on it. When
     * neither that file nor map.sqlite exists, an empty file is created so the copy below is
     * skipped.
     */
    override fun remove(version: Int) {
        val mapDir = KNGetMapDir()
        val path = mapDir + File.separator
        val geoFile = File("$path${"map.sqlite"}")
        val newGeoFile = File("$path${String.format("map_%d.sqlite", version)}")
        if(newGeoFile.exists() == false && geoFile.exists() == false) newGeoFile.createNewFile()

        val map = File(mapDir)
        val mapFiles = map.listFiles()
        if (mapFiles != null) {
            for (fileInfo in mapFiles) {
                val fileName = fileInfo.toString()
                // Files whose parsed index is -1 are left alone. So is the file for the requested
                // version.
                val mapIndex = RedirectUrlParser.parseRedirectIndex(null, fileName)
                // only the first file of another map version is scheduled for deletion
                if(mapIndex != -1 && mapIndex != version) {
                    fileInfo.deleteOnExit()
                    break
                }
            }
        }

        // Copies the whole live database byte for byte into the versioned name, but only when that
        // name is still free, so an existing versioned file is never overwritten.
        if(geoFile.exists() && !newGeoFile.exists()) {
            FileInputStream(geoFile).use { fileInputStream ->
                FileOutputStream(newGeoFile).use { fileOutputStream ->
                    fileInputStream.channel.transferTo(0, fileInputStream.channel.size(), fileOutputStream.channel)
                }
            }
        }


        // Opens the copy with the same seven tables as the live database. The helper stays null
        // when the map directory or the map URL is empty, which makes the record methods below
        // no-ops.
        versionDbHelper = if(mapDir.isNotEmpty() && !MapConfig.mapUrl.isEmpty()) DataClient(SimulNavigator.appContext, newGeoFile.toString(), arrayOf("geometry", "text_ko", "text_en", "traffic", "poi_icon", "attribute", "parking")) else null
    }

    override fun updateRecord(table: String, key: Int, md5: Int) {
        versionDbHelper?.updateRecord(table, key, md5)
    }

    override fun readCache(table: String): HashMap<Int, HashMap<String, Serializable>>? {
        return versionDbHelper?.readCache(table)
    }

    override fun putRecord(table: String, key: Int, value: Map<*, *>, onCompletion: ErrorForwarder?) {
        // The cast is unchecked, so a value that is not a String-keyed map of Serializables fails
        // only inside the helper.
        @Suppress("UNCHECKED_CAST") versionDbHelper?.putRecord(table, key, value as Map<String, Serializable?>, onCompletion)
    }

    /**
     * Undoes an install: the live database is stored under its version name and the backup becomes
     * live again. The repository is then reinitialized.
     */
    override fun registerCallback(version: Int, listener: ((ErrorDetails?) -> Unit)?) {
        MapRepository.requestSender?.flush()
        versionDbHelper?.close()
        versionDbHelper = null
        mainDbHelper?.close()
        mainDbHelper = null
        val path = KNGetMapDir() + File.separator
        val geoBackFile = File("$path${"map.sqlite_backup"}")
        val journalBackFile = File("$path${"map.sqlite-journal_backup"}")
        val geoFile = File("$path${"map.sqlite"}")
        val journalFile = File("$path${"map.sqlite-journal"}")

        // -1 selects the configured map version; for example, with mapVersion 12 the live file
        // becomes map_12.sqlite.
        val newVersion = if(version == -1) MapConfig.mapVersion else version
        val newGeoFile = File("$path${String.format("map_%d.sqlite", newVersion)}")
        val newJournalFile = File("$path${String.format("map_%d.sqlite", newVersion)}${"-journal"}")

        // The live files are moved out first so that the backup can take the live names in the
        // next two steps.
        if(geoFile.exists()) geoFile.renameTo(newGeoFile)
        if(journalFile.exists()) journalFile.renameTo(newJournalFile)
        if(geoBackFile.exists()) geoBackFile.renameTo(geoFile)
        if(journalBackFile.exists()) journalBackFile.renameTo(journalFile)

        MapConfig.currentMap = null
        MapConfig.previousMap = null
        MapConfig.styleInfo = null
        MapConfig.indexData = null
        MapRepository.requestSender?.flush()
        LayerCaches.clearSecondaryCache()
        LayerCaches.clearPrimaryCache()
        // The caches are cleared in a different order than in the two reset methods. The result is
        // the same set of five cleared caches.
        LayerCaches.clearQuinaryCache()
        LayerCaches.clearTertiaryCache()
        LayerCaches.clearQuaternaryCache()
        MapRepository.initialize(SimulNavigator.appContext, listener)
    }

    /**
     * Opens the live database, registers the listeners, and validates the four attribute records.
     * It reports null on success and a C000 error listing each failing record otherwise.
     */
    override suspend fun load(application: Application, listener: ((ErrorDetails?) -> Unit)?) {
        if(KNGetMapDir().isEmpty()) {
            mainDbHelper = null
            listener?.invoke(ErrorFactory.error())
            return
        }
        mainDbHelper?.close()
        mainDbHelper = null
        // Listeners and requestSender are registered before the database is opened, so they are in
        // place even if the open or the checks below fail.
        MapRepository.setErrorListener(tableListener)
        MapRepository.setCacheListener(dataListener)
        MapRepository.setDataListener(layerListener)
        MapRepository.setProgressListener(taskListener)
        MapRepository.requestSender = this
        val path = KNGetMapDir() + File.separator
        val geoPath = "$path${"map.sqlite"}"

        val dbHelper = DataClient(application.applicationContext, geoPath, arrayOf("geometry", "text_ko", "text_en", "traffic", "poi_icon", "attribute", "parking"))
        mainDbHelper = dbHelper

        // One slot per record in key order 0, 1000, 2000, 3000. Each slot holds whether the record
        // loaded and the raw record. A record that is absent keeps false and null, which counts as
        // a failure.
        val errorParams = Array<Pair<Boolean, Map<String, Serializable>?>>(4){false to null}
        val map = dbHelper.queryAttributes("attribute", arrayOf(0, 1000, 2000, 3000))

        if(map.get(0) != null) {
            // A record is parsed only when its version equals the expected one. It is kept only
            // when the parser returns data with both bounds and levels.
            val info = splitDataAndVersion(map.get(0)!!, MapConfig.mapVersion)
            if(info.second) {
                val data = MapLevelDataParser.parse(info.first)
                if(data != null && data.hasBounds() && data.hasLevels()) MapConfig.currentMap = data
            }
            errorParams[0] = Pair(MapConfig.currentMap != null, map.get(0))
        }

        if(map.get(1000) != null) {
            val info = splitDataAndVersion(map.get(1000)!!, MapConfig.mapVersion)
            if(info.second) {
                val data = MapLevelDataParser.parse(info.first)
                if(data != null && data.hasBounds() && data.hasLevels()) MapConfig.previousMap = data
            }
            errorParams[1] = Pair(MapConfig.previousMap != null, map.get(1000))
        }


        if(map.get(2000) != null) {
            // The style record is checked against ctlMapVersion and parsed with the compact parser
            // rather than the level parser.
            val info = splitDataAndVersion(map.get(2000)!!, MapConfig.ctlMapVersion)
            if(info.second) {
                val data = MapLevelDataCompactParser.parse(info.first)
                if(data != null && data.isValid())  MapConfig.styleInfo = data
            }
            errorParams[2] = Pair(MapConfig.styleInfo != null, map.get(2000))
        }

        // When MapConfig.enabled is false, the parking record is not read and its slot counts as
        // loaded.
        if(MapConfig.enabled) {
            if(map.get(3000) != null) {
                val info = splitDataAndVersion(map.get(3000)!!, MapConfig.parkinglotVersion)
                if(info.second) {
                    MapConfig.indexData = info.first?.let { ParkingMapInfo.decoder.parse(it) }
                }
                errorParams[3] = Pair(MapConfig.indexData != null, map.get(3000))
            }
        } else {
            errorParams[3] = Pair(true, null)
        }

        if(errorParams[0].first && errorParams[1].first && errorParams[2].first && errorParams[3].first) {
            listener?.invoke(null)
        } else {
            // Loaded slots are mapped to -1 and filtered out, so if slots 1 and 3 fail, aExtra
            // holds (1, record 1000) and (3, record 3000), with null for a record that was
            // missing.
            listener?.invoke(ErrorDetails(aCode = "C000", aMsg = "Not haveData", aExtra = errorParams.mapIndexed { column, pair ->
                (if(pair.first) -1 else column) to pair.second
            }.filter {
                it.first >= 0
            }))
        }
    }
}
