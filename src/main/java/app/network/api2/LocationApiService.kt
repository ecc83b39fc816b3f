/*
 * Declares Retrofit calls for a location lookup at a coordinate and for fetching POI details.
 */
package app.network.api2

import app.poi.model2.LocationSearchRespModel
import app.poi.model2.PoiDetailRequestModel
import app.poi.model2.PoiDetailResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LocationApiService {
    /**
     * inputCoordSystem defaults to "WGS84", so callers can pass just lng and lat by name. lng is
     * sent as x and lat as y.
     */
    @GET("/api/v1/location")
    suspend fun getLocationSearch(
        @Query("input_coord_system") inputCoordSystem: String = "WGS84",
        @Query("x") lng: Double,
        @Query("y") lat: Double
    ): LocationSearchRespModel

    @POST("/api/v1/poi-detail")
    suspend fun getPoiDetail(@Body poiDetailRequestModel: PoiDetailRequestModel): PoiDetailResp
}
