/*
 * Declares suspend lookups for the location at a WGS84 point and for place details by type and id.
 */
package app.data.api

import app.config.server.GeoPoint
import app.data.Location2
import app.data.PlaceType
import app.place.PlaceResult

interface PoiApi {
    /**
     * 좌표에 대한 위치 정보 반환
     */
    suspend fun getLocation(
        wgs84: GeoPoint,
    ): Location2?

    suspend fun getPoiDetail(poiType: PlaceType, id: String): List<PlaceResult>?
}
