/*
 * Retrofit endpoints for the home screen: pins inside a map box, and favorite suggestions for a
 * typed query.
 */
package app.network.api

import api.response.HomeFavoriteSuggestResp
import api.response.HomePinResp
import retrofit2.http.GET
import retrofit2.http.Query

interface HomePlaceApi {

    /**
     * The box is given by its left-top and right-bottom corners plus its center, each as latitude
     * and longitude.
     */
    @GET("/api/v1/home/pin")
    suspend fun homePin(
        @Query("left_top_lat") leftTopLat: Double,
        @Query("left_top_lng") leftTopLng: Double,
        @Query("right_bottom_lat") rightBottomLat: Double,
        @Query("right_bottom_lng") rightBottomLng: Double,
        @Query("center_lat") centerLat: Double,
        @Query("center_lng") centerLng: Double
    ): HomePinResp

    @GET("/api/v1/home/favorite/suggest")
    suspend fun homeFavoriteSuggest(@Query("query") query: String): List<HomeFavoriteSuggestResp>
}
