/*
 * Forwards location and POI detail lookups to PoiApi and turns failures into null.
 */
package app.map2

import app.config.server.GeoPoint
import app.data.Location2
import app.data.PlaceType
import app.data.api.PoiApi
import app.place.PlaceResult
import timber.log.Timber
import java.io.IOException

class LocationPoiService(private val repository: PoiApi) {
    /**
     * Any exception is logged and becomes null.
     */
    suspend fun getLocation(wgs84: GeoPoint): Location2? {
        return try {
            repository.getLocation(wgs84)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Only IOException becomes null, without logging; other exceptions propagate to the caller.
     */
    suspend fun getPoiDetail(poiType: PlaceType, id: String): List<PlaceResult>? {
        return try {
            repository.getPoiDetail(poiType, id)
        } catch (e: IOException) {
            null
        }
    }
}
