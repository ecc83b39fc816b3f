/*
 * Manages the on-disk Realm map database: a current file map.realm, a rollback file beside it,
 * numbered map_<id>.realm files, and the Realm instance opened on one of them. Lifecycle calls
 * close the realm through resetState or RealmCloser before they rename, swap or delete these
 * files, then reinitialize MapRepository. Writes run asynchronously on the side dispatcher and are
 * batched into one open transaction, which updateRecord commits every 300 updates and flush
 * commits on demand. writeFailed and writeCount are shared by these paths, and after a failed
 * update further writes are refused. readCache builds per-table version/md5 maps through
 * ResourceVersionLoader.
 */
package app.map4

import app.dispatch.DispatcherPools
import app.map.model.FilterTile
import app.map.model.MapTile
import app.map.model.Tile
import app.map.model.TrafficTile
import app.geo5.FileEntry
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import app.car3.KNClearDownloadPoint
import app.car3.KNGetDownloadFileSize
import app.car3.MapType
import app.car3.SimulNavigator
import app.car3.getLocalMapVersion
import app.car3.setMapLoadModeInternal
import app.download2.ErrorForwarder
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.listener2.DataStore
import app.map.model.MapTile as EnglishTextTile
import app.map.model.Tile as GeometryTile
import app.map.model.FilterTile as KoreanTextTile
import app.map.overlay2.LayerCaches
import app.map.overlay2.MapConfig
import app.geo5.FileEntry as PoiIcon
import app.tiledata.EnglishTextRecord
import app.tiledata.GeometryRecord
import app.tiledata.KoreanTextRecord
import app.tiledata.TrafficRecord
import app.geom.DownloadStateListener
import io.realm.Realm
import io.realm.RealmModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.math.min
import kotlinx.coroutines.runBlocking

class RealmMapStore : DataStore {
    /**
     * Reads one resource table and publishes an id to version/md5 map through the shared
     * ObjectRef, which lets readCache get the value back out of runBlocking.
     */
    class ResourceVersionLoader(
        private val label: String,
        private val store: RealmMapStore,
        private val result: Ref.ObjectRef<HashMap<Int, HashMap<String, Serializable>>>
    ) {

        /**
         * Replaces [result] with the version and md5 of every entry of the resource type [label].
         * Returns null when the query yields no results.
         */
        suspend fun load(): Unit? {
            // Each branch loads on the side dispatcher and swaps in a fresh map only when the
            // loader gives a non-null result. An unknown label leaves result untouched and returns
            // Unit, while a null load result makes the whole call return null.
            return when {
                label == "geometry" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadGeometryTiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        // Keys are the tile index, so a repeated index keeps the last entry seen;
                        // for example, index 3 with revision 5 becomes 3 -> {version=5, md5=...}.
                        realm.forEach { item ->
                            val info = item as Tile
                            info.index.let { id ->
                                result.element?.put(id, hashMapOf("version" to info.revision, "md5" to info.md5))
                            }
                        }
                    }
                }
                label == "text_ko" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadKoreanTextTiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        realm.forEach { item ->
                            val info = item as FilterTile
                            info.index.let { id ->
                                result.element?.put(id, hashMapOf("version" to info.revision, "md5" to info.md5))
                            }
                        }
                    }
                }
                label == "text_en" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadEnglishTextTiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        realm.forEach { item ->
                            val info = item as MapTile
                            info.index.let { id ->
                                result.element?.put(id, hashMapOf("version" to info.revision, "md5" to info.md5))
                            }
                        }
                    }
                }
                label == "traffic" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadTrafficTiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        realm.forEach { item ->
                            val info = item as TrafficTile
                            info.index.let { id ->
                                result.element?.put(id, hashMapOf("version" to info.revision, "md5" to info.md5))
                            }
                        }
                    }
                }
                label == "poi_icon" -> {
                    withContext(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        loadPoiIconFiles(store)
                    }?.let { realm ->
                        result.element = HashMap()
                        realm.forEach { item ->
                            val info = item as FileEntry
                            // Poi icon entries are keyed by fileSize and take their version from
                            // the version field rather than from a revision.
                            info.fileSize.let {
                                result.element?.put(it, hashMapOf("version" to info.version, "md5" to info.md5))
                            }
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Realm opened on a map_<id>.realm file by remove and reopened by updateRecord. It is set to
     * null by remove, by a failed update and by the close done before files are moved.
     */
    @JvmField
    var realm: Realm? = null

    @JvmField
    val mapFile = resolveMapFile("map.realm")

    @JvmField
    val rollbackFile = resolveMapFile("map.realm" + "_rollback")

    /**
     * Set when an update throws. Once it is true, putRecord reports C203 and updateRecord returns
     * without writing. It is volatile because the side dispatcher writes it and the calling thread
     * reads it.
     */
    @Volatile
    @JvmField
    var writeFailed = false

    /**
     * Number of updates in the currently open transaction. It returns to 0 when flush or the
     * 300-update batch commits, or when an update fails.
     */
    @JvmField
    var writeCount = 0

    /**
     * Name that remove passes to openRealm. updateRecord reopens the realm on it after each batch
     * commit and skips the reopen while it is null.
     */
    @JvmField
    var mapFileName: String? = null

    fun resolveMapFile(name: String): File {
        // The cache directory string is joined to the name directly, so it must already end with a
        // path separator for the file to land inside it.
        return File(RealmMapCache.getCacheDir() + name)
    }

    fun buildMapFileName(id: Int): String {
        var id = id
        // -1 selects the configured map version, so with mapVersion 12 the result is map_12.realm.
        // Any other id is used as given, so 5 gives map_5.realm.
        if (id == -1) id = MapConfig.mapVersion
        return String.format("map_%d.realm", id)
    }

    // Schedules every file in the map directory whose number is not the given id for deletion at shutdown.
    fun deleteStaleFiles(id: Int) {
        val files = File(RealmMapCache.mapDir).listFiles()
        var toDelete: MutableList<File?>? = null

        if (files != null) {
            toDelete = ArrayList<File?>()
            for (f in files) {
                // The first run of digits in the name is the file's number. A name without digits
                // counts as 0, and a run too large for Int makes toInt throw. With id 42,
                // map_42.realm is kept and map_41.realm is scheduled.
                val matchResult = Regex("\\d+").find(f.getName())
                val fileId = if (matchResult?.value != null) matchResult.value!!.toInt() else 0
                if (fileId != -1 && fileId != id) {
                    toDelete.add(f)
                }
            }
        }

        val filesToDelete = toDelete

        // Each call registers another hook over the list captured now. When the directory cannot
        // be listed the list is null, and deleteFiles ignores it.
        Runtime.getRuntime().addShutdownHook(Thread {
            deleteFiles(filesToDelete)
        })
    }

    override fun isReady(): Boolean {
        // The store is ready when either the rollback file or the current file exists and is
        // larger than the fixed byte threshold.
        val someExist = rollbackFile.exists() && rollbackFile.length() > 272629760L ||
                mapFile.exists() && mapFile.length() > 272629760L
        return someExist
    }

    override fun getTimestamp(id: Int): Long {
        val delta = KNGetDownloadFileSize(id)
        // When the download size for id is at most the threshold, the smaller of the two local
        // file lengths is returned, with a missing file counting as 0. So with no rollback file
        // the result is 0. Larger sizes are returned unchanged.
        if (delta <= 104857600L) {
            val rollback = if (rollbackFile.exists()) rollbackFile.length() else 0L
            val map = if (mapFile.exists()) mapFile.length() else 0L
            return min(rollback, map)
        }
        return delta
    }

    override fun putRecord(tableName: String, id: Int, dic: Map<*, *>, forwarder: ErrorForwarder?) {
        if (writeFailed) {
            forwarder?.invoke(ErrorDetails("C203", "Out of memory"))
            return
        }

        // The write is launched and this returns at once. The forwarder is not handed to
        // FlushTransaction.
        RealmMapCache.launchInScope(RealmMapCache, DispatcherPools.processingDispatchers.sideDispatcher) {
            @Suppress("UNCHECKED_CAST") FlushTransaction(this@RealmMapStore, tableName, id, dic as Map<String, Serializable>).run() }
    }

    override fun enqueue(
        id: Int,
        downloadStateListener: DownloadStateListener,
        length: Long,
        local: Boolean
    ) {
        // Blocks the caller until RealmCloser has run, so the renames below happen after the
        // close.
        runBlocking(DispatcherPools.processingDispatchers.sideDispatcher) { RealmCloser(this@RealmMapStore).close() }
        val mapFileName = buildMapFileName(id)
        val downloadedFile = resolveMapFile(mapFileName)

        val delta: Long = KNGetDownloadFileSize(id)

        // A local install turns the current file into the rollback, the downloaded map_<id>.realm
        // into the current file, and switches the load mode to local. Otherwise the download is
        // only parked as the rollback file. renameTo results are not checked.
        if (local) {
            if (mapFile.exists()) mapFile.renameTo(rollbackFile)
            if (downloadedFile.exists()) downloadedFile.renameTo(mapFile)
            setMapLoadModeInternal(MapType.KNLocal_Map)
        } else {
            if (downloadedFile.exists()) downloadedFile.renameTo(rollbackFile)
        }
        // The listener gets the size from KNGetDownloadFileSize whether or not a rename succeeded.
        downloadStateListener.onFinish(delta)
    }

    override fun flush(): Unit {
        // Returning early avoids blocking on the dispatcher when no realm is open. The second null
        // check runs on the dispatcher, where a failed update can clear the field.
        if (realm == null) return
        runBlocking(DispatcherPools.processingDispatchers.sideDispatcher) {
            if (realm != null && realm!!.isInTransaction) {
                realm?.commitTransaction()
                writeCount = 0
            }
        }
    }

    /**
     * Drops cached map state and then closes the realm. The lifecycle calls run it before they
     * move map files.
     */
    fun resetState() {
        MapRepository.requestSender?.flush()
        MapConfig.currentMap = null
        MapConfig.previousMap = null
        MapConfig.styleInfo = null
        MapConfig.indexData = null
        LayerCaches.primaryCache = null
        LayerCaches.secondaryCache = null
        LayerCaches.tertiaryCache = null
        LayerCaches.quaternaryCache = null
        LayerCaches.quinaryCache = null

        runBlocking(DispatcherPools.processingDispatchers.sideDispatcher) { RealmCloser(this@RealmMapStore).close() }
    }

    override fun registerCallback(
        id: Int,
        function: ((ErrorDetails?) -> Unit)?
    ) {
        resetState()

        val mapFileName = buildMapFileName(id)
        val destination = resolveMapFile(mapFileName)

        // With id 7, map.realm moves to map_7.realm and map.realm_rollback becomes map.realm.
        // Without a rollback file, no current file remains when MapRepository is reinitialized.
        if (mapFile.exists()) mapFile.renameTo(destination)
        if (rollbackFile.exists()) rollbackFile.renameTo(mapFile)

        MapRepository.initialize(SimulNavigator.appContext, function)
    }

    override fun setStateListener(
        function: ((ErrorDetails?) -> Unit)?
    ) {
        resetState()

        SimulNavigator.downloadJob = null
        KNClearDownloadPoint(getLocalMapVersion().toInt())
        try {
            val mapLocal = File(RealmMapCache.mapDir)
            if (mapLocal.exists()) {
                // check turns a partial delete into an exception. Any failure here reports C112
                // and returns without reinitializing MapRepository.
                check(mapLocal.deleteRecursively())
            }
        } catch (e: Exception) {
            function?.invoke(ErrorFactory.errorWithCode("C112", "Failed to remove local map data"))
            return
        }

        MapRepository.initialize(SimulNavigator.appContext, function)
    }

    override fun remove(id: Int) {
        val mapFileName = buildMapFileName(id)
        val destination = resolveMapFile(mapFileName)

        // Other-numbered files in the map directory are queued for deletion, and files numbered id
        // are kept.
        deleteStaleFiles(id)

        // map.realm is copied, not moved, into map_<id>.realm, and only when that file does not
        // exist yet, so an earlier copy is never overwritten.
        if (mapFile.exists() && !destination.exists()) {
            if (!destination.exists()) {
                destination.createNewFile()
            }
            val input = FileInputStream(mapFile)
            input.use {
                val output = FileOutputStream(destination)
                output.use {
                    val src = input.getChannel()
                    val dest = output.getChannel()
                    src.transferTo(0, src.size(), dest)
                }
            }
        }

        // The realm is only reopened on the new file when a map directory and a map URL are set.
        runBlocking(DispatcherPools.processingDispatchers.sideDispatcher) {
            if (RealmMapCache.mapDir.isNotEmpty() && MapConfig.mapUrl.isNotEmpty()
            ) {
                realm?.close()
                realm = null

                // Recording the name lets updateRecord reopen the same file after each batch
                // commit.
                this@RealmMapStore.mapFileName = mapFileName
                realm = RealmMapCache.openRealm(mapFileName)
            } else {
                realm?.close()
                realm = null
            }
        }
    }

    override fun readCache(tableName: String): HashMap<Int, HashMap<String, Serializable>>? {
        // The result stays null for an unknown table or when the table query gives null, so
        // callers must handle null.
        val cache = Ref.ObjectRef<HashMap<Int, HashMap<String, Serializable>>>()
        runBlocking(DispatcherPools.processingDispatchers.lowDispatcher) {
            ResourceVersionLoader(tableName, this@RealmMapStore, cache).load() }
        return cache.element
    }

    override fun updateRecord(tableName: String, id: Int, value: Int) {
        if (writeFailed) return

        RealmMapCache.launchInScope(RealmMapCache, DispatcherPools.processingDispatchers.sideDispatcher) {

            // The shared realm held by RealmMapCache is closed before writing through this store's
            // realm.
            if (RealmMapCache.realm != null) {
                RealmMapCache.realm!!.close()
                RealmMapCache.realm = null
            }

            // Without an open realm the update is dropped and writeCount is unchanged.
            val r = realm ?: return@launchInScope

            try {
                // The transaction begun here stays open across calls until the batch commit below
                // or flush. For example, after 299 updates nothing has been committed yet.
                if (!r.isInTransaction) {
                    realm?.beginTransaction()
                }

                updateEntry(this@RealmMapStore, tableName, id, value)

                // Every 300 writes the transaction is committed and the realm reopened.
                writeCount++
                if (writeCount >= 300) {
                    realm?.commitTransaction()
                    val fn = mapFileName
                    if (fn != null) {
                        realm?.close()
                        realm = null
                        // The reopen happens only when remove has recorded a name; otherwise the
                        // committed realm stays open.
                        realm = RealmMapCache.openRealm(fn)
                    }
                    writeCount = 0
                }
            } catch (_: Throwable) {
                // On any failure the realm is detached and further writes are blocked. If a
                // transaction is open, it is cancelled, discarding every update since the last
                // commit, and the instance is closed.
                writeFailed = true
                try {
                    val r = realm
                    if (r != null) {
                        realm = null
                        writeCount = 0
                        if (r.isInTransaction) {
                            r.cancelTransaction()
                            r.close()
                        }
                    }
                } catch (_: Throwable) {
                }
            }
        }
    }

    override fun setListener(function: ((ErrorDetails?) -> Unit)?) {
        // Nothing happens without a rollback file. Otherwise the current and rollback files trade
        // places, so a second call restores the original pair.
        if (!rollbackFile.exists()) return
        resetState()

        swapFiles(mapFile, rollbackFile)

        MapRepository.initialize(SimulNavigator.appContext, function)
    }

    companion object {
        @JvmStatic
        fun deleteFiles(files: List<File?>?) {
            // A null list is ignored, but a null element throws through !!.
            if (files == null) return
            for (file in files) {
                file!!.deleteRecursively()
            }
        }

        // Inserts a new record unless one with the same id already exists in the table.
        @JvmStatic
        fun insertEntry(store: RealmMapStore, tableName: String, id: Int, dic: Map<String, Any?>) {
            // Each field must have the exact type. A Long version, a missing md5 or data that is
            // not a ByteArray makes the call a no-op.
            val version = if (dic["version"] is Int) dic["version"] as Int else null
            val md5 = if (dic["md5"] is String) dic["md5"] as String else null
            val data = if (dic["data"] is ByteArray) dic["data"] as ByteArray else null
            if (version == null || md5 == null || data == null) return

            // For example, traffic id 9 with version 3 and no existing row builds TrafficRecord(9,
            // 3, md5, data). An existing row or an unknown table yields null, and nothing is
            // written.
            val obj: RealmModel? = when (tableName) {
                "text_en" -> if (store.realm?.where(EnglishTextTile::class.java)?.equalTo("id", id)?.findFirst() == null) EnglishTextRecord(id, version, md5, data) else null
                "text_ko" -> if (store.realm?.where(KoreanTextTile::class.java)?.equalTo("id", id)?.findFirst() == null) KoreanTextRecord(id, version, md5, data) else null
                "traffic" -> if (store.realm?.where(TrafficTile::class.java)?.equalTo("id", id)?.findFirst() == null) TrafficRecord(id, version, md5, data) else null
                "poi_icon" -> if (store.realm?.where(PoiIcon::class.java)?.equalTo("id", id)?.findFirst() == null) PoiIcon(id, version, md5, data) else null
                "geometry" -> if (store.realm?.where(GeometryTile::class.java)?.equalTo("id", id)?.findFirst() == null) GeometryRecord(id, version, md5, data) else null
                else -> null
            }

            if (obj != null) {
                // A transaction is begun if needed but not committed here; it stays open for
                // updateRecord's batch commit or flush. With no realm, the calls are skipped
                // through the null-safe chain.
                if (store.realm == null || !store.realm!!.isInTransaction) {
                    store.realm?.beginTransaction()
                }
                store.realm?.insertOrUpdate(obj)
            }
        }

        @JvmStatic
        fun updateEntry(store: RealmMapStore, tableName: String, id: Int, value: Int) {
            // Looks the row up by its id field. No row, no realm or an unknown table leaves
            // nothing to change.
            val obj: RealmModel? = when (tableName) {
                "text_en" -> store.realm?.where(EnglishTextTile::class.java)?.equalTo("id", id)?.findFirst()
                "text_ko" -> store.realm?.where(KoreanTextTile::class.java)?.equalTo("id", id)?.findFirst()
                "traffic" -> store.realm?.where(TrafficTile::class.java)?.equalTo("id", id)?.findFirst()
                "poi_icon" -> store.realm?.where(PoiIcon::class.java)?.equalTo("id", id)?.findFirst()
                "geometry" -> store.realm?.where(GeometryTile::class.java)?.equalTo("id", id)?.findFirst()
                else -> null
            }
            // These writes go to managed objects, which Realm allows only inside a write
            // transaction, so callers such as updateRecord open one first. Poi icons store the
            // value in version and the other tables in revision.
            when (tableName) {
                "text_en" -> (obj as? EnglishTextTile)?.revision = value
                "text_ko" -> (obj as? KoreanTextTile)?.revision = value
                "traffic" -> (obj as? TrafficTile)?.revision = value
                "poi_icon" -> (obj as? PoiIcon)?.version = value
                "geometry" -> (obj as? GeometryTile)?.revision = value
            }
        }

        @JvmStatic
        fun swapFiles(first: File, second: File) {
            // Uses first plus _temp as a holding name. For example, map.realm goes to
            // map.realm_temp, the rollback goes to map.realm, and then the temp file takes the
            // rollback name. If first is missing, second simply moves to first.
            val tempCheck = File(first.toString() + "_temp")
            if (first.exists()) first.renameTo(tempCheck)
            if (second.exists()) second.renameTo(first)
            if (tempCheck.exists()) tempCheck.renameTo(second)
        }
    }
}
