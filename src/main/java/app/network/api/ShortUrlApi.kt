/*
 * Retrofit endpoints for a trend search around a point and for shortening a route share URL.
 */
package app.network.api

import api.response.ShortUrlResp
import api.response.TrendResp
import app.navigation.param.ShortUrlParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ShortUrlApi {
    /**
     * If the caller omits categories and types, fixed comma-separated strings are sent. A null
     * radius is left out of the query.
     */
    @GET("/proxy/sandslash/api/v1/advice/trend")
    suspend fun search(
        @Query("x") x: Int,
        @Query("y") y: Int,
        @Query("radius") radius: Int? = null,
        @Query("categories") categories: String = "31,30",
        @Query("types") types: String = "accumulated,popular,revisit,saved,surge,long_distance,local_popular"
    ): TrendResp

    /**
     * 경로 짧은 공유 url 요청
     */
    @POST("/proxy/sandslash/api/v1/util/minimize-url")
    suspend fun getShortUrl(@Body param: ShortUrlParam): ShortUrlResp
}
