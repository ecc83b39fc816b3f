/*
 * Declares Retrofit suspend calls for EV charging: bookmarked chargers, prepaying a charge,
 * stopping a charge, and station reviews with their summary. Unlike the @Url-based interfaces,
 * each path is fixed in its annotation, and some go under /api/v1/electro while others go through
 * /proxy/electro/api/gateway/v1.
 */
package api.retrofit

import app.evbelio.BookmarkEvbeLioResp
import app.evbelio.ElectroRechargeRequest
import app.evbelio.ElectroRechargeResp
import app.evbelio.ElectroReviewRequest
import app.evbelio.ElectroReviewRequestResp
import app.evbelio.EvbeLioReviewResp
import app.evbelio.EvbeLioReviewSummaryResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The fixed paths start with "/", so Retrofit resolves them from the root of the configured base
 * URL.
 */
interface EvbeLioApi {

    /**충전기 즐겨 찾기 목록 조회*/
    @GET("/api/v1/electro/bookmarks")
    suspend fun getBookmarkElectroStations(
        @Query("output_coord_system") outputCoordSystem: String
    ): List<BookmarkEvbeLioResp>

    /**충전 요금 선결제*/
    @PUT("/api/v1/electro/prepay")
    suspend fun putReCharge(
        @Body request: ElectroRechargeRequest
    ): ElectroRechargeResp

    /**충전 상태 중지*/
    @PUT("/api/v1/electro/picks/{id}/stop")
    suspend fun putChargingStop(
        @Path("id") id: String
    )

    /**리뷰 평가 통계*/
    @GET("/proxy/electro/api/gateway/v1/reviews/summary")
    suspend fun getEvbeLioReviewSummary(@Query(value = "meta_station_id")meta_station_id:Int): EvbeLioReviewSummaryResp

    /**충전소 리뷰*/
    @GET("/proxy/electro/api/gateway/v1/reviews")
    suspend fun getEvbeLioReviews(
        @Query(value = "meta_station_id") meta_station_id: Int,
        @Query(value = "last_id") last_id: Int,
        @Query("size") size: Int = 10
    ): List<EvbeLioReviewResp>

    /**
     * Posts to the same path as getEvbeLioReviews but with POST and a JSON body, so the HTTP
     * method alone tells the two calls apart.
     */
    @POST("/proxy/electro/api/gateway/v1/reviews")
    suspend fun postEvbeLioReviews(
        @Body request: ElectroReviewRequest
    ):ElectroReviewRequestResp
}
