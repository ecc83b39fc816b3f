/*
 * Retrofit endpoints for travel-time data. They post an EtaParam body for an ETA, fetch route
 * place details by drkey, and post a simple prediction request.
 */
package app.network.api

import api.response.EtaResp
import api.response.RoutePoiResp
import api.response.SimplePredictionResp
import app.navigation.param.EtaParam
import app.navigation.param.SimplePredictionParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface EtaApi {
    @POST("/api/v2/eta")
    suspend fun getEta(
        @Body etaParam: EtaParam
    ): EtaResp

    // 내비 경로 Poi 상세 정보
    @GET("/api/v1/search/route")
    suspend fun getRoutePlaceDetailInfos(
        @Query("drkey") drkey: String
    ): RoutePoiResp

    /**
     * Sends SimplePredictionParams as the request body rather than as query parameters.
     */
    @POST("/api/v2/prediction-simple")
    suspend fun predictionSimple(
        @Body params: SimplePredictionParams
    ): SimplePredictionResp
}
