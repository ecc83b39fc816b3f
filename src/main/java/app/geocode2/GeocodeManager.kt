/*
 * Sets up reverse geocoding over a versioned resource cache kept in a local SQLite file.
 * loadGeocode opens that disk cache and requests the mesh header; only if the header parses does
 * it create the mesh LRU cache and the in-flight map. reverseGeocode depends on that setup: it
 * maps a position to a mesh cell id through the header's grid, then answers from the cache or
 * launches fetchMesh to fill it.
 */
package app.geocode2

import android.app.Application
import androidx.collection.LruCache
import app.car3.KNGetGeocodeDir
import app.download2.DataClient
import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geocode.MeshHeader
import app.http.RequestType
import app.pass.zone.ZoneParser
import java.io.File
import app.dispatch.DispatcherPools
import app.geom.IntPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GeocodeManager(val regeoUrl: String, val cacheId: Int) : ResourceCache() {
    var parser: MeshHeader? = null
    /**
     * Holds at most 50 parsed cells by mesh id once loadGeocode succeeds; reading this lateinit
     * property before then throws.
     */
    lateinit var cachedGeocodeMeshs: LruCache<Number, ZoneParser>
    lateinit var meshesOnLoading: MutableMap<String, String>

    fun loadGeocode(application: Application, callback: ((ErrorDetails?) -> Unit)?) {
        tag = KNGetGeocodeDir()
        // A null or empty directory tag or an empty URL fails at once with a generic error, before
        // any disk cache is opened.
        if (tag.isNullOrEmpty() || regeoUrl.isEmpty()) {
            callback?.invoke(ErrorFactory.error())
            return
        }
        synchronized(this) {
            this.diskCache = DataClient(
                context = application.applicationContext,
                path = "$tag${File.separator}geocode.sqlite",
                tables = arrayOf("geocode", "attribute")
            )
            this.requestVersionedResource(
                aTableName = "attribute",
                key = 0,
                version = cacheId,
                aUrl = regeoUrl,
                aDataPath = "cregeo.info",
                aReqType = RequestType.KNHttpRequestType_Packet
            ) { err, _ ->
                if (err != null) {
                    // A failed header request closes and drops the disk cache before the error is
                    // reported.
                    diskCache!!.close()
                    diskCache = null
                    callback?.invoke(ErrorFactory.error())
                    return@requestVersionedResource
                }

                val map = this.loadCachedData(aTableName = "attribute", key = 0)
                val data = map?.get("data") as ByteArray
                val parser = MeshHeader()
                // If parse returns false, parser stays null, so isReady stays false and
                // reverseGeocode answers (null, null).
                this.parser = if (parser.parse(data)) parser else null
                if (this.parser != null) {
                    cachedGeocodeMeshs = LruCache(50)
                    meshesOnLoading = mutableMapOf()
                    callback?.invoke(null)
                } else {
                    callback?.invoke(ErrorFactory.error())
                }
            }
        }
    }

    fun isReady(): Boolean = parser != null

    /**
     * Hands callback the zones of the mesh cell that holds aPos: at once when the cell is cached,
     * else once it is fetched. A position outside the coverage gets (null, null).
     */
    fun reverseGeocode(aPos: IntPoint, callback: ((ErrorDetails?, ZoneParser?) -> Unit)?) {
        val header = parser
        if (header == null) {
            callback?.invoke(null, null)
            return
        }
        val coverage = header.geocodeCoverage
        // Coverage is half-open: a point on the max x or max y edge counts as outside.
        if (aPos.x < coverage.min.x || aPos.x >= coverage.max.x || aPos.y < coverage.min.y || aPos.y >= coverage.max.y) {
            callback?.invoke(null, null)
            return
        }
        // Cells are numbered row by row from the coverage's minimum corner.
        val column = (aPos.x - coverage.min.x) / header.cellWidth
        val row = (aPos.y - coverage.min.y) / header.cellHeight
        // Integer division picks the cell. For example, min (0,0), cellWidth and cellHeight 100,
        // columns 4 and aPos (250,130) give column 2, row 1 and meshId 6.
        val meshId = row * header.columns + column
        val cached = cachedGeocodeMeshs.get(meshId)
        if (cached != null) {
            callback?.invoke(null, cached)
            return
        }
        // The cell's minimum corner becomes the departure point of the ZoneParser that fetchMesh
        // builds.
        val origin = IntPoint(coverage.min.x + column * header.cellWidth, coverage.min.y + row * header.cellHeight)
        CoroutineScope(DispatcherPools.NetworkDispatchers.bufferedDispatcher).launch {
            fetchMesh(meshId, this@GeocodeManager, header.scale, origin, callback)
        }
    }
}
