/*
 * Implements ElectroService by passing each call to one of three collaborators: the remote
 * ElectroRepository, the local RecentSearchElectroRepository, or ElectroPreferences. Most methods
 * forward their arguments to remote. Some convert the response to a domain type with the imported
 * mapper extensions or mapper objects, and others return the response type unchanged. Recent
 * searches go only to the local store, with RecentSearchStationMapper converting in both
 * directions. getGeneratedStationSearchFilter is the one place that combines sources: it merges
 * the remote default filter with the user's saved preference values. The class keeps no state
 * beyond its three constructor dependencies, so calls need no particular order.
 */
package app.electro.repository

import app.electro.model.BookmarkEvbeLio
import app.electro.model.BrivaVik
import app.electro.model.ElectroNotice
import app.electro.model.ElectroNearStationCountResp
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
import app.data.navi.ElectroService
import app.electro.db.RecentSearchElectroRepository
import app.electro.mapper.toDomain
import app.electro.mapper.EventBannerMapper
import app.electro.mapper.EventTopBannerMapper
import app.electro.mapper.RecentSearchStationMapper
import app.electro.repository2.ElectroRepository
import app.mapper3.toDomain
import app.mapper3.toDomainModel
import app.mapper3.toElectroPaymentRequest
import app.mapper3.toSearchFilter
import app.popup.mapper.toDomain
import app.webview.popup.FrontPopup
import electro.preferences.ElectroPreferences

class ElectroRepositoryImpl(
    private val remote: ElectroRepository,
    private val local: RecentSearchElectroRepository,
    private val pref: ElectroPreferences
) : ElectroService {

    override suspend fun getUserInfo(): ChargingInfo {
        return remote.getUserInfo().toDomain()
    }

    override suspend fun getStationSearchFilter(): StationSearchFilterResp {
        return remote.getStationSearchFilter()
    }

    override suspend fun getElectroBookingDetail(bookingId: Int): ElectroBookingDetailResp {
        return remote.getElectroBookingDetail(bookingId)
    }

    override suspend fun getVerifyResultByCode(code: String): ElectroVerifyResultResp {
        return remote.getVerifyResultByCode(code)
    }

    override suspend fun getBriteRioStations(): List<EvbeLioResp> {
        return remote.getBriteRioStations()
    }

    override suspend fun getBriteRioList(): List<BriteRioDetailResp> {
        return remote.getBriteRioList()
    }

    override suspend fun getBookmarkElectroStations(): List<BookmarkEvbeLio> {
        return remote.getBookmarkElectroStations().map { it.toDomainModel() }
    }

    /**
     * Returns the bookmark list that remote sends back after the update, converted item by item to
     * the domain type.
     */
    override suspend fun updateBookmarkEvbeLio(id: Int): List<BookmarkEvbeLio> {
        return remote.updateBookmarkEvbeLio(id).map { it.toDomainModel() }
    }

    override suspend fun updateBookmarkElectroStations(ids: List<Int>): List<BookmarkEvbeLio> {
        return remote.updateBookmarkElectroStations(ids).map { it.toDomainModel() }
    }

    /**
     * Unlike the update methods, the delete methods return the remote BookmarkEvbeLioResp list
     * without mapping it.
     */
    override suspend fun deleteBookmarkEvbeLio(id: Int): List<BookmarkEvbeLioResp> {
        return remote.deleteBookmarkEvbeLio(id)
    }

    override suspend fun deleteBookmarkElectroStations(stationIds: List<Int>): List<BookmarkEvbeLioResp> {
        return remote.deleteBookmarkElectroStations(stationIds)
    }

    /**
     * The id is nullable and is forwarded as is, including null, to the Home variant of the remote
     * call; the Work method below does the same.
     */
    override suspend fun updateElectroBookmarkStationHome(id: Int?) {
        return remote.updateEvbeLioBookmarkHome(id)
    }

    override suspend fun updateElectroBookmarkStationWork(id: Int?) {
        return remote.updateEvbeLioBookmarkWork(id)
    }

    override suspend fun getElectroNotices(): List<ElectroNotice> {
        return remote.getNotices().map { it.toDomain() }
    }

    override suspend fun deleteBriteRio(passId: Int) {
        return remote.deleteBriteRio(passId)
    }

    override suspend fun changePaymentMethod(electroPayment: ElectroPayment) {
        // The domain payment becomes a request through toElectroPaymentRequest; payUnpaidList uses
        // the same conversion.
        return remote.changePaymentMethod(electroPayment.toElectroPaymentRequest())
    }

    override suspend fun getNearStationCount(
        distance: Int,
        lat: Double,
        lng: Double
    ): ElectroNearStationCountResp {
        return remote.getNearStationCount(
            distance,
            lat,
            lng,
        ).toDomainModel()
    }

    override suspend fun payUnpaidList(electroPayment: ElectroPayment) {
        return remote.payUnpaidList(electroPayment.toElectroPaymentRequest())
    }

    override suspend fun postElectroReview(request: ElectroReviewRequest): ElectroReviewRequestResp {
        return remote.postElectroReview(request)
    }

    override suspend fun getElectroEventTopBanners(): List<EventTopBanner> {
        // Banners are mapped through mapper objects rather than extension functions. Each remote
        // item becomes one EventTopBanner, and the order is kept.
        return remote.getElectroEventTopBanners()
            .map { EventTopBannerMapper.toDomainModel(it) }
    }

    override suspend fun getElectroEventBanners(): List<EventBanner> {
        return remote.getElectroEventBanners()
            .map { EventBannerMapper.toDomainModel(it) }
    }

    override suspend fun postBriteRioRegister(briteRioRegisterRequest: BriteRioRegisterRequest): BriteRioResp {
        return remote.postBriteRioRegister(briteRioRegisterRequest)
    }

    override suspend fun changeBriteRioPayment(
        passId: Int,
        request: BriteRioPaymentChangeRequest
    ) {
        return remote.changeBriteRioPayment(passId, request)
    }

    override suspend fun putPrePay(electroPutPrePayRequest: ElectroPutPrePayRequest): ElectroPrePayResp {
        return remote.putPrePay(electroPutPrePayRequest)
    }

    override suspend fun getStations(
        pageNo: Int,
        pageSize: Int,
        wgs84: GeoPoint,
        chargerType: String,
        publicItem: String,
        distance: Int,
        naviPay: String,
        business: String
    ): List<EvbeLioResp> {
        // Named arguments make the one renaming explicit: publicItem is sent to remote as queries.
        // All other parameters keep their names.
        return remote.getStations(
            pageNo = pageNo,
            pageSize = pageSize,
            wgs84 = wgs84,
            chargerType = chargerType,
            queries = publicItem,
            distance = distance,
            naviPay = naviPay,
            business = business,
        )
    }

    override suspend fun getStationsV2(
        topLeftLat: Double,
        topLeftLng: Double,
        bottomRightLat: Double,
        bottomRightLng: Double,
        pageNo: Int,
        pageSize: Int,
        chargerType: String,
        publicItem: String,
        distance: Int,
        naviPay: String,
        business: String
    ): List<EvbeLioResp> {
        // Searches the rectangle given by its top-left and bottom-right corners instead of a
        // single wgs84 point. As in getStations, publicItem is passed as queries.
        return remote.getStationsV2(
            topLeftLat = topLeftLat,
            topLeftLng = topLeftLng,
            bottomRightLat = bottomRightLat,
            bottomRightLng = bottomRightLng,
            pageNo = pageNo,
            pageSize = pageSize,
            chargerType = chargerType,
            queries = publicItem,
            distance = distance,
            naviPay = naviPay,
            business = business,
        )
    }

    override suspend fun getRecentSearchElectroStations(): List<RecentSearchEvbeLio> {
        // Reads from the local store only, with no remote call, and converts each stored row with
        // RecentSearchStationMapper.
        return local.getRecentSearchElectroStations()
            .map { RecentSearchStationMapper.toDomainModel(it) }
    }

    override suspend fun saveRecentSearchEvbeLio(station: RecentSearchEvbeLio) {
        // The domain station is converted to its data model before the local store saves it.
        local.saveRecentSearchEvbeLio(RecentSearchStationMapper.toDataModel(station))
    }

    override suspend fun deleteRecentSearchElectroStationsByIds(ids: List<Int>) {
        local.deleteRecentSearchElectroStationsByIds(ids)
    }

    override suspend fun getGeneratedStationSearchFilter(car: BrivaVik?): SearchFilter {
        // Fetches the server filter on every call through getStationSearchFilter, so each
        // generated filter costs one remote request.
        val defaultFilter = getStationSearchFilter()

        // Saved filter values fall back to the server defaults when unset ("none"/empty)
        // or when the "my car" option is chosen but the car has no matching data.
        val savedChargerTypes = pref.searchFilterChargerTypes
        // Examples: saved [] gives [server default]. Saved ["mycar_profile"] gives [server
        // default] when car is null or has no connectors, and stays ["mycar_profile"] otherwise.
        // Saved ["A","B"] is kept. "mycar_profile" is checked only when it is the sole entry;
        // mixed with other values, the list is kept unchanged.
        val searchChargerTypes = if (savedChargerTypes.isEmpty()) {
            listOf(defaultFilter.chger_type.default)
        } else if (
            savedChargerTypes.size == 1 && savedChargerTypes[0] == "mycar_profile"
        ) {
            val myCarConnectorList = car?.connectorList
            if (myCarConnectorList.isNullOrEmpty()) {
                listOf(defaultFilter.chger_type.default)
            } else {
                savedChargerTypes
            }
        } else savedChargerTypes

        val savedBusinessList = pref.searchFilterBusiness
        // Same rule as charger types, using the marker "mycar_busi" and the car's
        // stationOperatorList. An empty saved list, or the lone marker with no operator data,
        // falls back to the single server default.
        val searchBusinessList = if (savedBusinessList.isEmpty()) {
            listOf(defaultFilter.busi_list.default)
        } else if (savedBusinessList.size == 1 && savedBusinessList[0] == "mycar_busi") {
            val myCarStationOperatorList = car?.stationOperatorList
            if (myCarStationOperatorList.isNullOrEmpty()) {
                listOf(defaultFilter.busi_list.default)
            } else {
                savedBusinessList
            }
        } else savedBusinessList

        val savedPublicItem = pref.searchFilterPublic
        // Single-value settings fall back only when the stored string is exactly "none". Any other
        // stored value is used as it is; distance and navi pay below follow the same rule.
        val searchPublicItem = if (savedPublicItem == "none") {
            defaultFilter.public.default
        } else savedPublicItem

        val savedDistance = pref.searchFilterDistance
        val searchDistance = if (savedDistance == "none") {
            defaultFilter.distance.default
        } else savedDistance

        val savedNaviPay = pref.searchFilterNaviPay
        val searchNaviPay = if (savedNaviPay == "none") {
            defaultFilter.navipay_yn.default
        } else savedNaviPay

        // The resolved values are passed as the default arguments of toSearchFilter on the server
        // filter, so the user's saved choices take their place in the result.
        return defaultFilter.toSearchFilter(
            defaultChargerTypeList = searchChargerTypes,
            defaultPublic = searchPublicItem,
            defaultDistance = searchDistance,
            defaultNaviPay = searchNaviPay,
            defaultBusinessList = searchBusinessList,
        )
    }

    /**
     * The widget from remote is mapped to its domain model.
     */
    override suspend fun getElectroWidget(): ElectroWidget {
        return remote.getElectroWidget().toDomainModel()
    }

    override suspend fun getElectroFrontPopup(): FrontPopup {
        val popup = remote.getElectroFrontPopup()
        return popup.toDomain()
    }

}
