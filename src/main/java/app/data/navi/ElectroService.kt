/*
 * Declares the remote operations for electric charging: station lookup and filtering, passes
 * identified by passId, payments, bookings and reviews, bookmarks, recent searches, banners,
 * notices and code verification. Every member is a suspend function, so callers must run it from a
 * coroutine; the interface holds no state and sets no call order of its own. Station queries come
 * in two shapes: getStations pages results around one GeoPoint within a distance, while
 * getStationsV2 pages results inside a box given by its top-left and bottom-right corners.
 */
package app.data.navi

import app.electro.model.BookmarkEvbeLio
import app.electro.model.BrivaVik
import app.electro.model.ElectroNearStationCountResp
import app.electro.model.ElectroNotice
import app.electro.model.ElectroPayment
import app.electro.model.ElectroWidget
import app.electro.model.EventBanner
import app.electro.model.EventTopBanner
import app.electro.model.RecentSearchEvbeLio
import app.electro.model.SearchFilter
import app.electro.model2.BookmarkEvbeLioResp
import app.electro.model2.ElectroBookingDetailResp
import app.electro.model2.BriteRioDetailResp
import app.electro.model2.BriteRioPaymentChangeRequest
import app.electro.model2.BriteRioRegisterRequest
import app.electro.model2.BriteRioResp
import app.electro.model2.ElectroPrePayResp
import app.electro.model2.ElectroPutPrePayRequest
import app.electro.model2.ElectroReviewRequest
import app.electro.model2.ElectroReviewRequestResp
import app.electro.model2.EvbeLioResp
import app.electro.model2.ElectroVerifyResultResp
import model.EvbeLioSearchFilterResp as StationSearchFilterResp
import app.charging.UserInfo as ChargingInfo
import app.config.server.GeoPoint
import app.webview.popup.FrontPopup

interface ElectroService {

    /**
     * The result is nullable, so callers must handle the case where no popup comes back.
     */
    suspend fun getElectroFrontPopup(): FrontPopup?

    suspend fun getBriteRioStations(): List<EvbeLioResp>

    /**
     * The result is nullable; callers must handle a null user info.
     */
    suspend fun getUserInfo(): ChargingInfo?

    suspend fun putPrePay(electroPutPrePayRequest: ElectroPutPrePayRequest): ElectroPrePayResp

    suspend fun deleteBriteRio(passId: Int)

    suspend fun getBriteRioList(): List<BriteRioDetailResp>

    suspend fun postBriteRioRegister(briteRioRegisterRequest: BriteRioRegisterRequest): BriteRioResp

    suspend fun changeBriteRioPayment(passId: Int, request: BriteRioPaymentChangeRequest)

    suspend fun changePaymentMethod(electroPayment: ElectroPayment)

    suspend fun payUnpaidList(electroPayment: ElectroPayment)

    suspend fun getStationSearchFilter(): StationSearchFilterResp

    /**
     * Takes a nullable car, unlike getStationSearchFilter, which takes no argument, and returns a
     * SearchFilter rather than the raw filter response.
     */
    suspend fun getGeneratedStationSearchFilter(car: BrivaVik?): SearchFilter

    suspend fun getStations(
        pageNo: Int,
        pageSize: Int,
        wgs84: GeoPoint,
        chargerType: String,
        stationType: String,
        distance: Int,
        naviPay: String,
        business: String
    ): List<EvbeLioResp>

    suspend fun getStationsV2(
        topLeftLat: Double,
        topLeftLng: Double,
        bottomRightLat: Double,
        bottomRightLng: Double,
        pageNo: Int,
        pageSize: Int,
        chargerType: String,
        stationType: String,
        distance: Int,
        naviPay: String,
        business: String): List<EvbeLioResp>

    /**
     * Returns a count of stations within the distance of the lat/lng point rather than the
     * stations themselves.
     */
    suspend fun getNearStationCount(
        distance: Int,
        lat: Double,
        lng: Double): ElectroNearStationCountResp

    suspend fun getElectroBookingDetail(booingId: Int): ElectroBookingDetailResp

    suspend fun postElectroReview(request: ElectroReviewRequest): ElectroReviewRequestResp

    suspend fun getElectroEventTopBanners(): List<EventTopBanner>

    suspend fun getElectroEventBanners(): List<EventBanner>

    suspend fun getElectroWidget(): ElectroWidget

    suspend fun getElectroNotices(): List<ElectroNotice>

    /**
     * The delete calls return the resulting list as BookmarkEvbeLioResp, while the update calls
     * return it as BookmarkEvbeLio.
     */
    suspend fun deleteBookmarkEvbeLio(id: Int): List<BookmarkEvbeLioResp>

    suspend fun updateBookmarkEvbeLio(id: Int): List<BookmarkEvbeLio>

    suspend fun deleteBookmarkElectroStations(stationIds: List<Int>): List<BookmarkEvbeLioResp>

    suspend fun updateBookmarkElectroStations(ids: List<Int>): List<BookmarkEvbeLio>

    suspend fun getBookmarkElectroStations(): List<BookmarkEvbeLio>

    suspend fun deleteRecentSearchElectroStationsByIds(ids: List<Int>)

    suspend fun saveRecentSearchEvbeLio(station: RecentSearchEvbeLio)

    suspend fun getRecentSearchElectroStations(): List<RecentSearchEvbeLio>

    /**
     * Takes a nullable id, and updateElectroBookmarkStationWork does the same, so callers may pass
     * null here.
     */
    suspend fun updateElectroBookmarkStationHome(id: Int?)

    suspend fun updateElectroBookmarkStationWork(id : Int?)

    suspend fun getVerifyResultByCode(code: String): ElectroVerifyResultResp
}
