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

/**
 * Holds the mesh header and the per-mesh caches. The caches exist only after loadGeocode succeeds.
 */
class GeocodeManager(val regeoUrl: String, val cacheId: Int) : ResourceCache() {
    var parser: MeshHeader? = null
    lateinit var cachedGeocodeMeshs: LruCache<Number, ZoneParser>
    lateinit var meshesOnLoading: MutableMap<String, String>

    fun loadGeocode(application: Application, callback: ((ErrorDetails?) -> Unit)?) {
        tag = KNGetGeocodeDir()
        // Stops before any disk cache is opened when the geocode directory or the regeocode URL is
        // empty.
        if (tag.isNullOrEmpty() || regeoUrl.isEmpty()) {
            callback!!.invoke(ErrorFactory.error())
            return
        }
        synchronized(this) {
            this.diskCache = DataClient(
                context = application.applicationContext,
                path = "$tag${File.separator}geocode.sqlite",
                tables = arrayOf("geocode", "attribute")
            )
            this.ensureResource(
                tableName = "attribute",
                rid = 0,
                cacheId = cacheId,
                baseUrl = regeoUrl,
                path = "cregeo.info",
                requestType = RequestType.KNHttpRequestType_Packet
            ) { err, _ ->
                if (err != null) {
                    // Closing and clearing the disk cache on a failed header fetch leaves no
                    // half-set-up cache behind.
                    diskCache!!.close()
                    diskCache = null
                    callback?.invoke(ErrorFactory.error())
                    return@ensureResource
                }

                val map = this.loadCachedData(tableName = "attribute", rid = 0)
                val data = map?.get("data") as ByteArray
                val parser = MeshHeader()
                // The header parser is kept only when parsing succeeds; otherwise it stays null.
                this.parser = if (parser.parse(data)) parser else null
                if (this.parser != null) {
                    // These lateinit fields are set only on success; reading them before then
                    // throws.
                    cachedGeocodeMeshs = LruCache(50)
                    meshesOnLoading = mutableMapOf()
                    callback?.invoke(null)
                } else {
                    callback?.invoke(ErrorFactory.error())
                }
            }
        }
    }

}
