/*
 * Looks up an address for a coordinate and place details for an id through the location API,
 * mapping each response to domain models.
 */
package app.repository

import app.carowner.mapper.AddressMapper
import app.config.server.GeoPoint
import app.data.Location2
import app.data.PlaceType
import app.data.api.PoiApi
import app.network.api.LocationApi
import app.place.PlaceResult

class PoiRepositoryImpl(
    private val poiService: LocationApi
) : PoiApi {
    override suspend fun getLocation(wgs84: GeoPoint): Location2 {
        val result = poiService.getLocation(lng = wgs84.longitude, lat = wgs84.latitude)
        return AddressMapper.toDomainModel(result, wgs84)
    }

    override suspend fun getPoiDetail(poiType: PlaceType, id: String): List<PlaceResult> {
        // A single id is sent as a one-element list, and every entry in the returned detail list
        // is mapped.
        val poiDetailResponse = poiService.getPoiDetail(listOf(id))
        return poiDetailResponse.detailList.map {
            it.poiV3.toDomain().toDetailPlaceInfo()
        }
    }
}
