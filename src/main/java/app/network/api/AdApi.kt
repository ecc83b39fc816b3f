/*
 * Declares Retrofit endpoints that fetch ad banners for the home screen, an in-use notice area,
 * the navigation screen and the map. Each call sends one HTTP GET and turns the response into its
 * declared type.
 */
package app.network.api

import api.response.HomeBannerResp
import api.response.MapFloatingBannerResp
import api.response.MoreInUseNoticeBannerResp
import api.response.NaviBannerResp
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AdApi {

    // 홈화면 광고 배너
    @GET("/api/v1/ad/home-banner")
    suspend fun getHomeBanner(
        @Query("x") katecX: Int,
        @Query("y") katecY: Int,
        @Query("indoorOption") indoorOption: Boolean
    ): HomeBannerResp

    /**
     * Retrofit sends each element of verticalCodes as its own verticalCode query parameter, so an
     * empty list sends none.
     */
    @GET("/api/v1/ad/view-banner")
    suspend fun getMoreInUseNoticeBanner(
        @Query("verticalCode") verticalCodes: List<String>,
        @Query("allFlag") isAllBanner: Boolean
    ): MoreInUseNoticeBannerResp

    // 내비게이션 화면 배너
    @GET("/api/v1/ad/navi-banner/{screenCode}")
    suspend fun getJalviZoBanner(
        @Path("screenCode") productCode: String
    ): NaviBannerResp?

    // 맵화면 플로팅 배너
    @GET("/api/v1/ad/floating-banners")
    suspend fun mapFloatingBanners(
        @Query("x") x: Int,
        @Query("y") y: Int,
        @Query("indoorOption") indoorOption: Boolean
    ): List<MapFloatingBannerResp>

}
