package app.remote

import app.model5.CCTVDataListResp
import app.model5.CCTVPlayerUrlResp
import app.model5.CCTVVersionResp
import app.parking9.CategorySearchResponse
import app.parking9.VerticalPoiMappedLocalPois
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Places by category, the road CCTVs and the places mapped to a vertical's POI. Null filters are
 * left out of the query.
 */
interface PoiService {

    @GET("/proxy/sandslash/api/v3/place/category")
    suspend fun placeCategory(
        @Query("category") category: String,
        @Query("filter") filter: String,
        @Query("hasWalk") hasWalk: Boolean,
        @Query("pageNo") pageNo: String,
        @Query("pageSize") pageSize: String,
        @Query("radiusFilter") radiusFilter: String?,
        @Query("rectFilter") rectFilter: String?,
        @Query("ref") ref: String,
        @Query("sort") sort: String,
        @Query("x") x: String,
        @Query("y") y: String
    ): CategorySearchResponse

    @GET("/api/v1/cctv/{id}/url")
    suspend fun CCTVPlayerUrl(
        @Path("id") id: String,
        @Query("version") version: String
    ): CCTVPlayerUrlResp

    @GET("/api/v1/cctv/version")
    suspend fun CCTVVersion(): CCTVVersionResp

    @GET("/api/v1/cctv")
    suspend fun poiCCTV(@Query("version") version: String): CCTVDataListResp

    @GET("/api/v1/vertical-poi/{intermodal}/{id}")
    suspend fun verticalPoi(
        @Path("intermodal") intermodal: String,
        @Path("id") id: Int,
        @Query("coord_system") coordinateSystem: String
    ): VerticalPoiMappedLocalPois
}
