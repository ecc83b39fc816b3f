/*
 * Wraps ElectroApiService so callers reach the electric-vehicle charging endpoints with fixed
 * arguments filled in: the "WGS84" coordinate-system string for bookmark, nearby-count and station
 * queries, a service-type string for payment and booking calls, and fixed banner keys. Each method
 * is a suspend one-line delegation that returns whatever the matching service call returns, with
 * no caching, retries or mutable state. The only state is the injected api and one constant, so
 * calls can be made in any order from any coroutine.
 */
package app.electro.repository2

import app.config.server.GeoPoint
import app.electro.model2.ElectroBookmarkRequest
import app.electro.model2.BriteRioDeleteRequest
import app.electro.model2.BriteRioPaymentChangeRequest
import app.electro.model2.BriteRioRegisterRequest
import app.electro.model2.ElectroPaymentRequest
import app.electro.model2.ElectroPutPrePayRequest
import app.electro.model2.ElectroReviewRequest
import app.electro.model2.EvbeLioBookmarkRequest
import app.network.api2.ElectroApiService

class ElectroRepository(
    val api: ElectroApiService,
) {

    /**
     * Sent as the first argument by payUnpaidList, changePaymentMethod and
     * getElectroBookingDetail; the banner calls use a separate lowercase "car_electro" key
     * instead.
     */
    private val serviceType = "CAR_ELECTRO"

    /**
     * 전기차 - 즐겨찾기
     */
    suspend fun getBookmarkElectroStations() = api.getBookmarkElectroStations("WGS84")
    suspend fun deleteBookmarkEvbeLio(id: Int) = api.deleteBookmarkEvbeLio(id, "WGS84")
    suspend fun updateBookmarkEvbeLio(id: Int) = api.updateBookmarkEvbeLio(id, "WGS84")

    /**
     * Additions wrap the ids with the coordinate system in a request body, whereas
     * deleteBookmarkElectroStations passes the list and the coordinate string as separate
     * arguments.
     */
    suspend fun updateBookmarkElectroStations(ids: List<Int>) =
        api.updateBookmarkElectroStations(ElectroBookmarkRequest("WGS84", ids))
    suspend fun deleteBookmarkElectroStations(ids: List<Int>) = api.deleteBookmarkElectroStations(ids, "WGS84")

    /**
     * The id may be null and is placed into the request unchanged; updateEvbeLioBookmarkWork
     * builds the same request shape for the work slot.
     */
    suspend fun updateEvbeLioBookmarkHome(id: Int?) =
        api.updateEvbeLioBookmarkHome(EvbeLioBookmarkRequest("WGS84", id))
    suspend fun updateEvbeLioBookmarkWork(id: Int?) =
        api.updateEvbeLioBookmarkWork(EvbeLioBookmarkRequest("WGS84", id))


    /**
     * 전기차 - 패스
     */
    suspend fun deleteBriteRio(passId: Int) = api.deleteBriteRio(
        passId = passId,
        request = BriteRioDeleteRequest(charging_pass = BriteRioDeleteRequest.Reason())
    )

    suspend fun getBriteRioStations() = api.getBriteRioStations()
    suspend fun changeBriteRioPayment(passId: Int, request: BriteRioPaymentChangeRequest) = api.changeBriteRioPayment(passId, request)
    suspend fun postBriteRioRegister(briteRioRegisterRequest: BriteRioRegisterRequest) = api.postBriteRioRegister(briteRioRegisterRequest)
    suspend fun getBriteRioList() = api.getBriteRioList()


    /**
     * 전기차 - 결제&정산&충전예약
     */
    suspend fun payUnpaidList(electroPaymentRequest: ElectroPaymentRequest) = api.payUnpaidList(serviceType, electroPaymentRequest)
    suspend fun getUserInfo() = api.getUserInfo()
    suspend fun changePaymentMethod(electroPaymentRequest: ElectroPaymentRequest) = api.changePaymentMethod(serviceType, electroPaymentRequest)
    /**
     * Unlike the other payment calls here, this one sends no service type.
     */
    suspend fun putPrePay(electroPutPrePayRequest: ElectroPutPrePayRequest) = api.putPrepay(electroPutPrePayRequest)
    suspend fun getElectroBookingDetail(bookingId: Int) = api.getElectroBookingDetail(serviceType, bookingId)

    /**
     * 전기차 - 기타
     */
    suspend fun getStationSearchFilter() = api.getStationSearchFilter()
    suspend fun getElectroEventBanners() = api.getElectroEventBanners("car_electro")
    /**
     * Uses the same category key as getElectroEventBanners plus a fixed "bg" argument.
     */
    suspend fun getElectroEventTopBanners() = api.getElectroEventTopBanners("car_electro", "bg")
    suspend fun getElectroWidget() = api.getElectroWidget()
    /**
     * Forwards distance first, then the coordinate-system string, then latitude before longitude.
     */
    suspend fun getNearStationCount(distance: Int, lat: Double, lng: Double) =
        api.getNearStationCount(distance, "WGS84", lat, lng)
    suspend fun getNotices() = api.getElectroNotices()
    suspend fun getElectroFrontPopup() = api.getElectroFrontPopup()
    /**
     * Unpacks the GeoPoint so longitude goes before latitude, after two "WGS84" strings; a point
     * at latitude 37.5, longitude 127.0 is sent as 127.0 then 37.5. Filters and distance pass
     * through unchanged.
     */
    suspend fun getStations(pageNo: Int, pageSize: Int,
                            wgs84: GeoPoint,
                            chargerType: String,
                            queries: String,
                            distance: Int,
                            naviPay: String,
                            business: String,
    ) = api.getStations(
        "WGS84", "WGS84",
        pageNo, pageSize,
        wgs84.longitude,
        wgs84.latitude,
        chargerType, queries,
        distance, naviPay, business
    )

    /**
     * Queries by a bounding box given as top-left and bottom-right corners, each latitude then
     * longitude, followed by the same two coordinate-system strings and filters as getStations;
     * corner order is not checked.
     */
    suspend fun getStationsV2(
        topLeftLat: Double,
        topLeftLng: Double,
        bottomRightLat: Double,
        bottomRightLng: Double,
        pageNo: Int,
        pageSize: Int,
        chargerType: String,
        queries: String,
        distance: Int,
        naviPay: String,
        business: String,
    ) = api.getStationsV2(
        topLeftLat,
        topLeftLng,
        bottomRightLat,
        bottomRightLng,
        "WGS84",
        "WGS84",
        pageNo,
        pageSize,
        chargerType,
        queries,
        distance,
        naviPay,
        business
    )
        /**
     * 전기차 - 리뷰
     */
    suspend fun postElectroReview(request: ElectroReviewRequest) = api.postElectroReview(request)

    /**
     * 전기차 - QR 코드
     */
    suspend fun getVerifyResultByCode(code: String) = api.getVerifyResultByCode(code)


    companion object

}
