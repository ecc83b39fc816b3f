/*
 * Serves safety items for a map area from a grid of downloaded meshes. loadSafetyInfo opens a disk
 * cache at safety.sqlite, requests safety.info, then reads the grid's bounds, cell size and cell
 * counts from the cached copy's header; only then is the mesh cache created and enabled set, and
 * on failure it retries 30 seconds later through SafetyRefreshTask. queryItems maps a box onto
 * grid cells, gathers matching items from cached meshes and calls loadMesh for each missing cell,
 * which puts a placeholder and fetches that mesh file. release stops retries and clears both
 * caches, so queryItems returns null until loadSafetyInfo succeeds again.
 */
package app.route.restriction

import android.os.Handler
import android.os.Looper
import android.util.LruCache
import app.car3.KNGetSafetyDir
import app.car3.SimulNavigator
import app.download2.ByteReader
import app.download2.DataClient
import app.download2.ResourceCache
import app.geom.BoundingBox
import app.geom.IntPoint
import app.http.RequestType
import java.io.File
import java.util.Timer
import java.util.TimerTask

class SafetyMeshManager : ResourceCache() {
    /**
     * Set true only after the safety.info header is parsed; queryItems and release check it first.
     */
    var enabled = false
    /**
     * Grid origin and extent; cell (0, 0) starts at its min corner.
     */
    var meshBounds: BoundingBox? = null
    var cellWidth: Int = 0
    var cellHeight: Int = 0
    var columns: Int = 0
    var rows: Int = 0
    /**
     * Created only in the loadSafetyInfo callback, so it must not be touched while enabled is
     * false.
     */
    lateinit var cachedMeshes: LruCache<Int, CacheEntry>
    var timer: Timer? = null
    var refreshTask: TimerTask? = null
    
    /**
     * Empties subdirectories before deleting them; the named directory itself is kept.
     */
    fun deleteFilesIn(s: String) {
        val directory = File(s)
        val files = directory.listFiles()
        if (files != null) {
            for (f in files) {
                if (f.isDirectory) {
                    deleteFilesIn(f.absolutePath)
                }

                val path = f.absolutePath
                val fileToDelete = File(path)
                if (fileToDelete.exists()) {
                    fileToDelete.delete()
                }
            }
        }
    }

    fun loadMesh(meshIndex: Int) {
        synchronized(cachedMeshes) {
            // Any entry, placeholder included, means this mesh is cached or already requested.
            if (cachedMeshes.get(meshIndex) != null) {
                return
            }
            // Placeholder entry so that the same mesh is not requested twice
            cachedMeshes.put(meshIndex, CacheEntry(null))

            selectStorageDir(KNGetSafetyDir())
            val dir = storageDir()
            val config = SimulNavigator.configuration
            val baseUrl = config?.safetyUrl
            val version = config?.safetyMinorVersion
            // Returning here keeps the placeholder, so this index is not requested again until the
            // entry is evicted.
            if (dir.isNullOrEmpty() || baseUrl.isNullOrEmpty() || version == null) {
                return
            }

            // A non-null first callback argument takes the retry path; otherwise the mesh bytes
            // are read from metaData under "data".
            requestVersionedResource(
                "safety",
                meshIndex,
                version,
                baseUrl + "mesh/",
                String.format("safety_%06d.mesh", meshIndex),
                RequestType.KNHttpRequestType_Packet,
                { success, metaData ->
                    if (success != null) {
                        // Drop the placeholder later so the mesh can be requested again
                        val timeoutHandler = Handler(Looper.getMainLooper())
                        // For these 3000 ms the placeholder still blocks loadMesh, so a failed
                        // mesh is not requested again at once.
                        timeoutHandler.postDelayed(
                            {
                                try {
                                    cachedMeshes.remove(meshIndex)
                                } catch (ignored: Exception) {
                                }
                            },
                            3000
                        )
                        return@requestVersionedResource
                    }

                    if (metaData != null && metaData.containsKey("data")) {
                        val requestType = metaData["data"] as? ByteArray
                        // A block that fails to parse still gives a non-null mesh with null items,
                        // which queryItems counts as loaded but empty.
                        val result = CacheEntry(MeshData(requestType))
                        synchronized(cachedMeshes) {
                            cachedMeshes.put(meshIndex, result)
                        }
                    } else {
                        // An entry with no mesh stays a placeholder, so queryItems keeps returning
                        // null for areas covering this cell.
                        cachedMeshes.put(meshIndex, CacheEntry(null))
                    }
                }
            )
        }
    }

    fun loadSafetyInfo() {
        // Locks on this object, while loadMesh locks on cachedMeshes.
        synchronized(this) {
            if (enabled) {
                return
            }
            // The timer is kept across retries and cancelled only by release.
            if (timer == null) {
                timer = Timer()
            }

            selectStorageDir(KNGetSafetyDir())
            val config = SimulNavigator.configuration
            val baseUrl = config?.safetyUrl
            val version = config?.safetyMinorVersion
            val dir = storageDir()
            if (dir.isNullOrEmpty() || baseUrl.isNullOrEmpty() || version == null) {
                return
            }

            // The disk cache must be set before requestVersionedResource, which stores and loads
            // data through it.
            val client = DataClient(
                SimulNavigator.appContext,
                dir + File.separator + "safety.sqlite",
                arrayOf("safety", "attribute", "safetyinfo")
            )
            client.setTables(arrayOf("safety", "attribute", "safetyinfo"))
            diskCache = client

            requestVersionedResource(
                "safetyinfo",
                0,
                version,
                baseUrl,
                "safety.info",
                RequestType.KNHttpRequestType_Packet,
                { success, _ ->
                    if (success != null) {
                        // Failure path: drop the disk cache and try again 30 seconds later; the
                        // task cancels itself when it runs.
                        diskCache?.close()
                        diskCache = null

                        // Retry periodically
                        refreshTask = SafetyRefreshTask(this)
                        timer?.schedule(refreshTask, 30000L, 30000L)
                        return@requestVersionedResource
                    }

                    var metaData =
                        loadCachedData(
                            "safetyinfo",
                            0
                        )
                    var localBlock = metaData?.get("data") as? ByteArray
                    // With no cached copy, the safety directory is cleared before the retry, so
                    // the next attempt starts from an empty store.
                    if (localBlock == null) {
                        diskCache?.close()
                        diskCache = null
                        deleteFilesIn(KNGetSafetyDir())

                        refreshTask = SafetyRefreshTask(this)
                        timer?.schedule(refreshTask, 30000L, 30000L)
                        return@requestVersionedResource
                    }

                    // Header: two skipped ints, bounds, cell size, grid size, one trailing int
                    val reader = ByteReader(localBlock)
                    reader.readInt()
                    reader.readInt()

                    val startX = reader.readInt()
                    val startY = reader.readInt()
                    val endX = reader.readInt()
                    val endY = reader.readInt()
                    // Example: start (0, 0) and end (8000, 6000) with 1000-unit cells match 8
                    // columns and 6 rows.
                    meshBounds = BoundingBox(IntPoint(startX, startY), IntPoint(endX, endY))

                    cellWidth = reader.readInt()
                    cellHeight = reader.readInt()
                    columns = reader.readInt()
                    rows = reader.readInt()

                    reader.readInt()

                    // Replaces any earlier cache, so meshes cached before are dropped.
                    cachedMeshes = ObjectCache()
                    // Set last, so queryItems never sees enabled with the grid fields unset.
                    enabled = true
                })
        }
    }

    fun release() {
        synchronized(this) {
            if (!enabled) {
                return
            }

            // Clearing enabled first makes queryItems return null while the rest is torn down.
            enabled = false
            refreshTask?.cancel()
            refreshTask = null
            timer?.cancel()
            timer = null
            cachedMeshes.evictAll()
            diskCache?.close()
            diskCache = null
        }
    }

    /**
     * Returns null when disabled, when the box misses the grid, or when any covered cell is not
     * yet loaded; in that last case loads are started for all missing cells.
     */
    fun queryItems(aMbr: BoundingBox): List<SafetyBase>? {
        var rectangle: ArrayList<SafetyBase>? = null
        if (!enabled || meshBounds == null) {
            return null
        }

        if (!BoundingBox(aMbr).intersect(meshBounds!!)) {
            return null
        }

        rectangle = ArrayList<SafetyBase>()
        // Integer division: with cellWidth 1000, x 2500 past the grid origin lands in column 2.
        // The ends are then clamped to 0 and columns - 1.
        val startCol = ((aMbr.min.x - meshBounds!!.min.x) / cellWidth).coerceAtLeast(0)
        val endCol = ((aMbr.max.x - meshBounds!!.min.x) / cellWidth).coerceAtMost(columns - 1)
        val startRow = ((aMbr.min.y - meshBounds!!.min.y) / cellHeight).coerceAtLeast(0)
        val endRow = ((aMbr.max.y - meshBounds!!.min.y) / cellHeight).coerceAtMost(rows - 1)
        // One missing cell makes the whole result null, so callers never get a partial set of
        // items.
        var loaded = true
        for (i in startCol..endCol) {
            for (j in startRow..endRow) {
                // Meshes are numbered column by column
                val meshIndex = i * rows + j
                val mesh = cachedMeshes.get(meshIndex)?.mesh
                if (mesh == null) {
                    loadMesh(meshIndex)
                    loaded = false
                } else if (mesh.items != null) {
                    for (item in mesh.items!!) {
                        if (item.containsPos(aMbr)) {
                            rectangle?.add(item)
                        }
                    }
                }
            }
        }
        // Items gathered from loaded cells are discarded when any cell was missing.
        return if (loaded) rectangle?.toList() else null
    }
}
