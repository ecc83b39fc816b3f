/*
 * Retrofit endpoints for vehicle data: catalog tabs by tag, cars for sale by model, subsidy lists,
 * ranking tabs by type, and the user's cars.
 */
package app.network.api

import api.response.CarRankingTabResp
import api.response.CarResp
import api.response.LanreNiaResponse
import api.response.SubsidyListResp
import api.response.TabResp
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VehicleApi {

    /**
     * Each tag is sent as a separate tags query parameter.
     */
    @GET("/api/v2/config/catalog")
    suspend fun tabs(
        @Query("tags") tags: List<String>
    ): List<TabResp>

    @GET("/api/v1/vehicle/for-sale")
    suspend fun carSales(
        @Query("modelId") modelId: Long
    ): LanreNiaResponse

    /**
     * pageSize is sent under the query name size.
     */
    @GET("/api/v1/vehicle/subsidy/model")
    suspend fun brivaVikSubsidy(
        @Query("carType") carType: String,
        @Query("size") pageSize: Int,
    ): SubsidyListResp

    /**
     * The type string fills the path segment, and Retrofit URL-encodes it.
     */
    @GET("/api/v1/vehicle/ranking/tabs/{type}")
    suspend fun carRankingTabs(
        @Path("type") type: String
    ): CarRankingTabResp

    /**
     * This is the only call here that returns Single rather than suspending.
     */
    @GET("/api/v1/vehicle/user-cars")
    fun cars(): Single<List<CarResp>>
}
