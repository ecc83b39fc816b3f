/*
 * Fetches one geocode mesh cell, parses it into a ZoneParser, caches that parser in the
 * GeocodeManager by mesh id and hands it to the callback. The manager's in-flight map keeps a mesh
 * id that is already being fetched from being requested again.
 */
package app.geocode2

import app.car3.KN_GEOCODE_MESH_PATH
import app.error2.ErrorDetails
import app.http.RequestType
import app.pass.zone.ZoneParser
import app.geom.IntPoint

suspend fun fetchMesh(
    meshId: Int,
    geocodeManager: GeocodeManager,
    zoomLevel: Float,
    departPoint: IntPoint,
    callback: ((ErrorDetails?, ZoneParser?) -> Unit)?
) {
    val mkey = "geocode_$meshId"
    // A call for a mesh that is already in flight gets (null, null), not the eventual parser.
    if (!geocodeManager.meshesOnLoading.contains(mkey)) {
        geocodeManager.meshesOnLoading.put(mkey, "")
        geocodeManager.requestVersionedResource(
            "geocode",
            meshId,
            geocodeManager.cacheId,
            geocodeManager.regeoUrl,
            KN_GEOCODE_MESH_PATH(meshId),
            RequestType.KNHttpRequestType_Resource,
        ) { err, map ->
            val parser = ZoneParser(departPoint)
            if (err == null) {
                parser.parseItems(zoomLevel, map!!["data"] as? ByteArray)
            }
            // The parser is cached and reported even when the request failed and nothing was
            // parsed.
            geocodeManager.cachedGeocodeMeshs.put(meshId, parser)
            geocodeManager.meshesOnLoading.remove(mkey)
            callback?.invoke(err, parser)
        }
    } else {
        callback?.invoke(null, null)
    }
}
