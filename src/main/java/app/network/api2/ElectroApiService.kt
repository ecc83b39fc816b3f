/*
 * Declares the Retrofit endpoints for the electric-vehicle charging features: passes, station
 * search, payment, bookmarks, bookings, prepay, notices, verification, user data, reviews, popups
 * and banners. Every method is a suspend function, so it must be called from a coroutine. It
 * either returns the decoded body or throws, for example on a non-2xx status. Methods with no
 * return type simply complete on success. Every path starts with "/", so it resolves from the root
 * of the base URL, not below any path the base URL holds. Only the review call goes through a
 * /proxy gateway path.
 */
package app.network.api2

import app.electro.model2.BookmarkEvbeLioResp
import app.electro.model2.ElectroBookingDetailResp
import app.electro.model2.ElectroBookmarkRequest
import app.electro.model2.ElectroNearStationCountRespModel
import app.electro.model2.ElectroNoticeResp
import app.electro.model2.BriteRioDeleteRequest
import app.electro.model2.BriteRioDetailResp
import app.electro.model2.BriteRioPaymentChangeRequest
import app.electro.model2.BriteRioRegisterRequest
import app.electro.model2.BriteRioResp
import app.electro.model2.ElectroPaymentRequest
import app.electro.model2.ElectroPrePayResp
import app.electro.model2.ElectroPutPrePayRequest
import app.electro.model2.ElectroReviewRequest
import app.electro.model2.ElectroReviewRequestResp
import app.electro.model2.EvbeLioBookmarkRequest
import app.electro.model2.EvbeLioResp
import app.electro.model2.ElectroVerifyResultResp
import app.electro.model2.ElectroWidgetResp
import app.electro.model2.EventBannerModel
import app.electro.model2.EventTopBannerModel
import model.EvbeLioSearchFilterResp as StationSearchFilterResp
import app.electro.model2.UserInfoResp
import app.popup2.FrontPopupResp
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ElectroApiService {
    // SUBS

    @GET("/api/v1/electro/charging/pass/live")
    suspend fun getBriteRioStations(): List<EvbeLioResp>


    /**
     * Returns pass details, whereas the pass/live call above returns EvbeLioResp items.
     */
    @GET("/api/v1/electro/charging/pass/list")
    suspend fun getBriteRioList(): List<BriteRioDetailResp>

    /**
     * Unsubscribing is a PUT on the pass path, not a DELETE, so the body can carry
     * BriteRioDeleteRequest. Nothing is returned, so success means no exception was thrown.
     */
    @PUT("/api/v1/electro/charging/pass/{id}/unsubscribe")
    suspend fun deleteBriteRio(
        @Path("id") passId: Int,
        @Body request: BriteRioDeleteRequest
    )

    //    전기차 패스 결제정보 변경
    @PUT("/api/v1/electro/charging/pass/{id}")
    suspend fun changeBriteRioPayment(
        @Path("id") passId: Int,
        @Body request: BriteRioPaymentChangeRequest
    )

    /**
     * Registers a new pass by POST to the collection path. The created pass comes back as
     * BriteRioResp.
     */
    @POST("/api/v1/electro/charging/pass")
    suspend fun postBriteRioRegister(
        @Body briteRioRegisterRequest: BriteRioRegisterRequest
    ): BriteRioResp


    // ELECTRO

    @GET("/api/v1/electro/stations")
    suspend fun getStations(
        @Query("input_coord_system") inputCoordSystem: String,
        @Query("output_coord_system") outputCoordSystem: String,
        @Query("page_no") pageNo: Int,
        @Query("page_size") pageSize: Int,
        @Query("x") lng: Double,
        @Query("y") lat: Double,
        @Query("chger_type") chargerType: String,
        @Query("public") publicItem: String,
        @Query("distance") distance: Int,
        @Query("navipay_yn") naviPay: String,
        @Query("busi_list") business: String,
    ): List<EvbeLioResp>


    // 거점 API (v2 전용, 지도 bounds 기반)
    @GET("/api/v2/electro/meta-stations")
    suspend fun getStationsV2(
        @Query("top_left_lati") topLeftLat: Double,
        @Query("top_left_longi") topLeftLng: Double,
        @Query("bottom_right_lati") bottomRightLat: Double,
        @Query("bottom_right_longi") bottomRightLng: Double,
        @Query("input_coord_system") inputCoordSystem: String,
        @Query("output_coord_system") outputCoordSystem: String,
        @Query("page_no") pageNo: Int,
        @Query("page_size") pageSize: Int,
        @Query("chger_type") chargerType: String,
        @Query("public") publicItem: String,
        @Query("distance") distance: Int,
        @Query("navipay_yn") naviPay: String,
        @Query("busi_list") business: String,
    ): List<EvbeLioResp>

    //    포인트 좌표로 주변의 충전소 카운트 정보 가져옴
    @GET("/api/v1/electro/stations/count")
    suspend fun getNearStationCount(
        @Query("distance") distance: Int,
        @Query("input_coord_system") inputCoordSystem: String,
        @Query("x") lat: Double,
        @Query("y") lng: Double
    ): ElectroNearStationCountRespModel

    //    전기차 충전 결제정보 변경 및 등록
    @PUT("/api/v1/calls/{product_code}/payment")
    suspend fun changePaymentMethod(
        @Path("product_code") productCode: String,
        @Body electroPaymentRequest: ElectroPaymentRequest
    )

    //    전기차 미결제 내역 결제
    @POST("/api/v1/calls/{product_code}/unpaid")
    suspend fun payUnpaidList(
        @Path("product_code") productCode: String,
        @Body electroPaymentRequest: ElectroPaymentRequest
    )

    //    전기차 검색필터
    @GET("/api/v1/electro/search-filter")
    suspend fun getStationSearchFilter(): StationSearchFilterResp

    //    전기차 충전소 북마크 조회
    @GET("/api/v1/electro/bookmarks")
    suspend fun getBookmarkElectroStations(
        @Query("output_coord_system") outputCoordSystem: String,
    ): List<BookmarkEvbeLioResp>

    //    전기차 충전소 북마크 삭제
    @DELETE("/api/v1/electro/bookmarks/{id}")
    suspend fun deleteBookmarkEvbeLio(
        @Path("id") id: Int,
        @Query("output_coord_system") outputCoordSystem: String,
    ): List<BookmarkEvbeLioResp>

    //    전기차 충전소 북마크 등록
    @POST("/api/v1/electro/bookmarks/{id}")
    suspend fun updateBookmarkEvbeLio(
        @Path("id") id: Int,
        @Query("output_coord_system") outputCoordSystem: String,
    ): List<BookmarkEvbeLioResp>

    //    전기차 충전소 북마크 삭제
    @DELETE("/api/v1/electro/bookmarks")
    suspend fun deleteBookmarkElectroStations(
        @Query("ids") ids: List<Int>,
        @Query("output_coord_system") outputCoordSystem: String,
    ): List<BookmarkEvbeLioResp>

    //    전기차 충전소 북마크 등록
    @POST("/api/v1/electro/bookmarks")
    suspend fun updateBookmarkElectroStations(
        @Body electroBookmarkRequest: ElectroBookmarkRequest
    ): List<BookmarkEvbeLioResp>

    /**
     * Fills both path segments, the product code and the booking id, and encodes each value. A
     * product code containing a slash is therefore sent as one encoded segment, not two. This call
     * shares the /api/v1/calls/{product_code} prefix with the payment-change and unpaid calls.
     */
    @GET("/api/v1/calls/{product_code}/{id}")
    suspend fun getElectroBookingDetail(
        @Path("product_code") productCode: String,
        @Path("id") bookingId: Int
    ): ElectroBookingDetailResp

    /**
     * Sends the prepay request as a PUT body and returns the response decoded as
     * ElectroPrePayResp.
     */
    @PUT("/api/v1/electro/prepay")
    suspend fun putPrepay(
        @Body electroPutPrePayRequest: ElectroPutPrePayRequest
    ): ElectroPrePayResp

    /**
     * Takes no arguments and returns the notices as a list decoded from the response body.
     */
    @GET("/api/v1/electro/notices")
    suspend fun getElectroNotices(): List<ElectroNoticeResp>

    /**
     * Sends code as the only query parameter, URL-encoded by Retrofit, and returns the
     * verification result for that code.
     */
    @GET("/api/v1/electro/verify")
    suspend fun getVerifyResultByCode(
        @Query("code") code: String,
    ): ElectroVerifyResultResp

    /**
     * Takes no arguments, so nothing in this signature chooses which user's info is returned.
     */
    @GET("/api/v1/electro/user")
    suspend fun getUserInfo(): UserInfoResp

    /**
     * Takes no arguments and returns all widget data in one ElectroWidgetResp.
     */
    @GET("/api/v1/electro/widget")
    suspend fun getElectroWidget(): ElectroWidgetResp




    // Bookmark WORK
    @POST("/api/v1/electro/bookmarks/work")
    suspend fun updateEvbeLioBookmarkWork(
        @Body request: EvbeLioBookmarkRequest
    )

    // Bookmark HOME
    @POST("/api/v1/electro/bookmarks/home")
    suspend fun updateEvbeLioBookmarkHome(
        @Body request: EvbeLioBookmarkRequest
    )



    // REVIEW
    @POST("/proxy/electro/api/gateway/v1/reviews")
    suspend fun postElectroReview(
        @Body request: ElectroReviewRequest
    ): ElectroReviewRequestResp




    // POPUP
    @GET("/api/v1/front-popup/ELECTRO")
    suspend fun getElectroFrontPopup(): FrontPopupResp



    // AD
    @GET("/api/v1/ad/{app_name}/event-banners")
    suspend fun getElectroEventBanners(
        @Path("app_name") appName: String
    ): List<EventBannerModel>

    /**
     * Uses the same app_name path segment as getElectroEventBanners, and also sends a kind query
     * value.
     */
    @GET("/api/v1/ad/{app_name}/home-top-banners")
    suspend fun getElectroEventTopBanners(
        @Path("app_name") appName: String,
        @Query("kind") kind: String
    ): List<EventTopBannerModel>
}
