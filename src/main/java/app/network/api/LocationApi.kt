/*
 * Retrofit endpoints that look up location data for a coordinate and fetch place details for a
 * list of confirm ids.
 */
package app.network.api

import app.beehive.dto.LocationResp
import api.response.PoiDetailResp
import retrofit2.http.GET
import retrofit2.http.Query

interface LocationApi {

    /**
     * If inputCoordSystem is omitted, WGS84 is sent. Longitude goes in x and latitude in y.
     */
    @GET("/api/v1/location")
    suspend fun getLocation(
        @Query("input_coord_system") inputCoordSystem: String = "WGS84",
        @Query("x") lng: Double,
        @Query("y") lat: Double
    ): LocationResp

    /**
     * openhour defaults to false.
     */
    @GET("/proxy/sandslash/api/v3/place/confirmids")
    suspend fun getPoiDetail(
        @Query("confirmIds") idList: List<String>,
        @Query("openhour") openhour: Boolean = false
    ): PoiDetailResp

}
