package app.remote

import app.parking9.AdviceDestinationResp
import app.parking9.LocationResp
import app.parking9.OpenHourResp
import app.parking9.PoiDetailResponse
import app.parking9.SearchByKeywordResp
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Place lookups by id, coordinate and keyword, the opening hours and the suggested destination.
 * Ids go comma-joined; null values are left out of the query.
 */
interface PoiRemoteDataSource {

    @GET("/proxy/sandslash/api/v1/advice/destination")
    suspend fun getAdviceDestination(
        @Query("start") start: String,
        @Query("goal") goal: String
    ): AdviceDestinationResp

    @GET("/api/v1/location")
    suspend fun getLocation(
        @Query("x") x: Double,
        @Query("y") y: Double,
        @Query("input_coord_system") coordSystem: String
    ): LocationResp

    @GET("/proxy/sandslash/api/v1/place/openhour")
    suspend fun getOpenHour(
        @Query("confirmIds") confirmIds: String,
        @Query("travelTime") travelTime: Int?
    ): OpenHourResp

    @GET("/proxy/sandslash/api/v3/place/confirmids")
    suspend fun placeConfirmIds(
        @Query("confirmIds") confirmIds: String,
        @Query("openhour") openhour: Boolean
    ): PoiDetailResponse

    @GET("/proxy/sandslash/api/v3/place/keyword")
    suspend fun placeSearchByKeyword(
        @Query("keyword") keyword: String,
        @Query("cidx") cidx: Int?,
        @Query("radiusFilter") radiusFilter: String?,
        @Query("rectFilter") rectFilter: String?,
        @Query("ref") ref: String,
        @Query("sort") sort: String,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("x") x: Int,
        @Query("y") y: Int
    ): SearchByKeywordResp
}
