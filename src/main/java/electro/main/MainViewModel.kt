/*
 * Backs the electric-charging main screen. It keeps an ordered map of screen sections, refills
 * each section from its own use case or payment/location service, and exposes the map's values as
 * a list for the screen to render. Each refresh starts separate coroutines per section, so
 * sections update independently in whatever order their fetches finish. One-off user actions and
 * load results go out as wrapped events on actionEvent, while the chosen car is kept in
 * selectedCar.
 */
package electro.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import vertical.api.handleApi
import app.bootstrap.AppHolder
import car.CarInfo
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import app.common2.Result2
import brivavik.convert.toBrivaVik
import brivavik.convert.toBrivaVikList
import app.util2.toKatec
import app.coupon.VerticalCoupon
import app.livedata.Event2 as Event
import app.livedata.update
import app.livedata.updateEvent
import app.logging.ElectroLogger
import app.charger2.ScreenState
import app.charger2.toItemModel
import mapper.toVerifyResult
import app.electro.model.BrivaVik
import app.electro.model.ElectroVerifyResult
import app.preference.PreferenceRepositoryWrapper
import app.belvivia.toMainBookmarkItemModel
import app.belvivia.toMainRecentSearchStationModel
import electro.tracking.ScreenTracker.ElectroScreen
import electro.tracking.ScreenTracker.ElectroScreenEvent
import app.electro.usecase.GetBookmarkElectroStationsUseCase
import app.electro.usecase.GetElectroEventBannersUseCase
import usecase.GetElectroEventTopBannersUseCase
import usecase.GetNearStationCountUseCase
import app.electro.usecase.GetRecentSearchStationsUseCase
import app.electro.usecase.GetVerifyResultByCodeUseCase
import java.util.SortedMap
import kotlinx.coroutines.launch

/**
 * The use cases and preference wrapper are passed in. Payment, location and car data are read
 * directly from AppHolder.delegate.
 */
internal class MainViewModel(
    private val getElectroEventBanners: GetElectroEventBannersUseCase,
    private val getElectroEventTopBanners: GetElectroEventTopBannersUseCase,
    private val getNearStationCount: GetNearStationCountUseCase,
    private val getBookmarkElectroStations: GetBookmarkElectroStationsUseCase,
    private val getRecentSearchElectroStations: GetRecentSearchStationsUseCase,
    private val getVerifyResultByCode: GetVerifyResultByCodeUseCase,
    private val preferenceManager: PreferenceRepositoryWrapper,
) : BaseElectroViewModel() {

    companion object {}

    /**
     * Events for the screen. They go out through updateEvent and are wrapped in Event, so each one
     * is meant to be handled once.
     */
    sealed class ViewEvent {
        class LocationSelected(val name: String?, val address: String, val x: Int, val y: Int) : ViewEvent()
        class StationClick(val stationId: Int) : ViewEvent()
        class VerifyResultLoaded(val verifyResult: ElectroVerifyResult) : ViewEvent()
        class CouponsLoaded(val coupons: List<VerticalCoupon>) : ViewEvent()
        class ErrorMessage(val errorMessage: String?) : ViewEvent()
        object HowToUseClick : ViewEvent()
        object BookmarkEditClick : ViewEvent()
        object EmptyToolTip : ViewEvent()
        object EmptyCarList : ViewEvent()
        object SearchClick : ViewEvent()
    }

    val actionEvent: LiveData<Event<ViewEvent>> = MutableLiveData()
    /**
     * Keys are enum section types, so the map iterates in the enum's declaration order, and that
     * order becomes the order of rows on screen. These entries are the contents shown before any
     * load replaces them.
     */
    private val sectionTypeToContents: SortedMap<ScreenState.SectionType, ScreenState> =
        sortedMapOf(
            ScreenState.SectionType.HOW_TO_USE to ScreenState.Offline,
            ScreenState.SectionType.SEARCH to ScreenState.Error,
            ScreenState.SectionType.TOP_BANNER_AND_COUPON_POINT to ScreenState.Initial,
            ScreenState.SectionType.NEAR_CHARGER to ScreenState.Empty,
            ScreenState.SectionType.BANNER to ScreenState.HowToUse,
            ScreenState.SectionType.BOOKMARK_HEADER to ScreenState.BookmarkHeader(false),
            ScreenState.SectionType.BOOKMARK to ScreenState.Placeholder,
            ScreenState.SectionType.RECENT_SEARCH_STATION_HEADER to ScreenState.RecentSearchStationHeader(false),
            ScreenState.SectionType.RECENT_SEARCH_STATION to ScreenState.Loading
        )
    /**
     * Holds the whole section map. updateSectionData replaces it with a fresh copy instead of
     * changing it in place.
     */
    private var _sectionType: LiveData<SortedMap<ScreenState.SectionType, ScreenState>> =
        MutableLiveData(sectionTypeToContents)
    /**
     * Sections whose state is Idle are dropped from the rendered list. For example, fetchBanners
     * returns Idle when there are no banners, and the banner row then disappears.
     */
    val mainContentsOld: LiveData<List<ScreenState>> = _sectionType.map { sortedMap ->
        sortedMap.values.filter { it !is ScreenState.Idle }
    }
    /**
     * Set by loadCarInfo from stored car info, or by updateMySelectedCar when the user picks a
     * car. It stays unset when no selected car is found.
     */
    val selectedCar: LiveData<BrivaVik?> = MutableLiveData()

    /**
     * Fetches coupons again on each click, rather than reusing those held in the top banner
     * section, and sends them as CouponsLoaded.
     */
    fun clickCouponAndPoint() {
        viewModelScope.launch {
            val fetchCoupons = fetchCoupons()
            updateEvent(actionEvent, ViewEvent.CouponsLoaded(fetchCoupons))
        }
    }

    private suspend fun fetchCoupons(): List<VerticalCoupon> {
        val coupons = AppHolder.delegate.payment.getCouponList("CAR_ELECTRO", null, false)
        return coupons.also {
            ElectroLogger.w("fetchCoupons() coupons.size:${it.size}")
        }
    }

    /**
     * A null user-info result becomes 0, so the top section always has a number to show.
     */
    private suspend fun fetchTpoint(): Long {
        val tpoint = AppHolder.delegate.payment.getTpointUserInfo("CAR_ELECTRO")
        ElectroLogger.i("getTpoint : $tpoint")
        return tpoint?.totalAvailableAmount ?: 0
    }

    /**
     * On the first load, the section is reset to its placeholder before the fetch. On later
     * refreshes, the old contents stay visible until the new result replaces them.
     */
    private fun loadTopBanner(isFirstLoading: Boolean) = viewModelScope.launch {
        if (isFirstLoading) {
            updateSectionData(ScreenState.SectionType.TOP_BANNER_AND_COUPON_POINT to ScreenState.Initial)
        }
        updateSectionData(ScreenState.SectionType.TOP_BANNER_AND_COUPON_POINT to fetchTopBannerContents())
    }

    /**
     * Coupons, points and banners are fetched one after another. Any banner failure or empty list
     * becomes an empty TopBanner, so coupons and points still appear.
     */
    private suspend fun fetchTopBannerContents(): ScreenState {
        val fetchCoupons = fetchCoupons()
        val tpoint = fetchTpoint()

        val getElectroEventTopBannersRes = getElectroEventTopBanners()
        val topBannerState = if (getElectroEventTopBannersRes is Result2.Success && getElectroEventTopBannersRes.result.isNotEmpty()) {
            ScreenState.TopBanner(getElectroEventTopBannersRes.result.map { it.toItemModel() })
        } else {
            ScreenState.TopBanner(emptyList())
        }

        return ScreenState.TopBannerAndCouponTpoint(
            topBanner = topBannerState,
            coupons = fetchCoupons,
            tpointAmount = tpoint
        )
    }

    fun clickHowToUse() {
        updateEvent(actionEvent, ViewEvent.HowToUseClick)
    }

    fun clickRecentSearchStation(stationId: Int) {
        updateEvent(actionEvent, ViewEvent.StationClick(stationId))
        electroTracker.sendEventMeta(ElectroScreen.MAIN, ElectroScreenEvent.CLICK_MAIN_RECENT)
    }

    fun clickBookmarksEdit() {
        updateEvent(actionEvent, ViewEvent.BookmarkEditClick)
        electroTracker.sendEventMeta(ElectroScreen.MAIN, ElectroScreenEvent.CLICK_MAIN_FAVORITE_EDIT)
    }

    fun clickBookmarkEmpty() {
        updateEvent(actionEvent, ViewEvent.BookmarkEditClick)
        electroTracker.sendEventMeta(ElectroScreen.MAIN, ElectroScreenEvent.CLICK_MAIN_FAVORITE_EDIT)
    }

    fun clickSearch() {
        updateEvent(actionEvent, ViewEvent.SearchClick)
        electroTracker.sendEventMeta(ElectroScreen.MAIN, ElectroScreenEvent.CLICK_MAIN_SEARCH)
    }

    /**
     * A failed reverse geocode sends an empty address string. The name is always null for this
     * source.
     */
    fun clickNearCharger(item: ScreenState.NearCharger) = viewModelScope.launch {
        val locationName = AppHolder.delegate.location.reverseGeocode(item.x, item.y)?.fullAddress
        updateEvent(actionEvent, ViewEvent.LocationSelected(null, locationName ?: "", item.x, item.y))
        electroTracker.sendEventMeta(ElectroScreen.MAIN, ElectroScreenEvent.CLICK_MAIN_CURRENT_LOCATION)
    }

    fun clickBookmarkItem(stationId: Int) {
        updateEvent(actionEvent, ViewEvent.StationClick(stationId))
        electroTracker.sendEventMeta(ElectroScreen.MAIN, ElectroScreenEvent.CLICK_MAIN_FAVORITE)
    }

    /**
     * loadCarInfo suspends and completes first. refresh then only launches its loaders and returns
     * without waiting for them.
     */
    fun loadData(isFirstLoading: Boolean) = viewModelScope.launch {
        loadCarInfo()
        refresh(isFirstLoading)
    }

    /**
     * Each loader runs in its own coroutine, so a slow or failing section does not hold up the
     * others.
     */
    private fun refresh(isFirstLoading: Boolean) {
        loadTopBanner(isFirstLoading)
        loadBanners(isFirstLoading)
        loadNearCharger()
        loadBookmarkAndRecentSearch(isFirstLoading)
    }

    private suspend fun loadCarInfo() {
        val carInfoList = AppHolder.delegate.carInfo.getCarInfoList().toBrivaVikList()
        val selectedCarInfoId = AppHolder.delegate.carInfo.getSelectedCarInfo()?.id
        // Matches on the stored selected id. If several cars share that id, the last one in the
        // list is used.
        val selectedCar = carInfoList.findLast { it.id == selectedCarInfoId }

        if (selectedCar != null) {
            selectedCar.let {
                update(this.selectedCar, it)
            }
        } else {
            // EmptyCarList is sent every time no selected car is found.
            updateEvent(actionEvent, ViewEvent.EmptyCarList)
            // The tooltip event is sent once; the persisted flag suppresses it on every later
            // load.
            if (!preferenceManager.myCarSelectEmptyToolTipShown) {
                updateEvent(actionEvent, ViewEvent.EmptyToolTip)
                preferenceManager.myCarSelectEmptyToolTipShown = true
            }
        }
    }

    private fun loadBanners(isFirstLoading: Boolean) = viewModelScope.launch {
        if (isFirstLoading) {
            updateSectionData(ScreenState.SectionType.BANNER to ScreenState.HowToUse)
        }
        updateSectionData(ScreenState.SectionType.BANNER to fetchBanners())
    }

    /**
     * Both an empty result and a failure give Idle, which removes the banner row from the rendered
     * list.
     */
    private suspend fun fetchBanners(): ScreenState {
        getElectroEventBanners().let {
            if (it is Result2.Success) {
                return if (it.result.isEmpty()) {
                    ScreenState.Idle
                } else {
                    ScreenState.Banner(banners = it.result.map { it.toItemModel() })
                }
            } else {
                return ScreenState.Idle
            }
        }
    }

    /**
     * Bookmarks and recent searches are fetched one after the other. All four affected sections
     * are then written in a single update, so headers and contents change together.
     */
    private fun loadBookmarkAndRecentSearch(isFirstLoading: Boolean) = viewModelScope.launch {
        if (isFirstLoading) {
            updateSectionData(
                ScreenState.SectionType.BOOKMARK to ScreenState.Placeholder,
                ScreenState.SectionType.RECENT_SEARCH_STATION to ScreenState.Loading
            )
        }

        val bookmarks = fetchBookmarks()
        val recentSearch = fetchRecentSearchStations()
        // Each header flag is false only for the "nothing stored" state (Search2 or Refresh). A
        // failed fetch keeps the flag true.
        updateSectionData(
            ScreenState.SectionType.BOOKMARK_HEADER to ScreenState.BookmarkHeader(bookmarks !is ScreenState.Search2),
            ScreenState.SectionType.BOOKMARK to bookmarks,
            ScreenState.SectionType.RECENT_SEARCH_STATION_HEADER to ScreenState.RecentSearchStationHeader(recentSearch !is ScreenState.Refresh),
            ScreenState.SectionType.RECENT_SEARCH_STATION to recentSearch
        )
    }

    /**
     * No bookmarks gives Search2, and a failed call gives Placeholder.
     */
    private suspend fun fetchBookmarks(): ScreenState {
        getBookmarkElectroStations().let {
            if (it is Result2.Success) {
                val total = it.result.size
                return if (total == 0) {
                    ScreenState.Search2
                } else {
                    // Only the first 10 bookmarks are shown, but each item gets the full count and
                    // its index. For example, 15 bookmarks give 10 items with total 15 and indexes
                    // 0 to 9.
                    val itemModels = it.result.take(10).mapIndexed { index, station ->
                        station.toMainBookmarkItemModel(total, index)
                    }
                    ScreenState.Bookmark(itemModels)
                }
            } else {
                return ScreenState.Placeholder
            }
        }
    }

    /**
     * Unlike the other loaders, this one resets its section to Empty on every refresh, not only
     * the first.
     */
    private fun loadNearCharger() = viewModelScope.launch {
        updateSectionData(ScreenState.SectionType.NEAR_CHARGER to ScreenState.Empty)
        updateSectionData(ScreenState.SectionType.NEAR_CHARGER to fetchNearRecentSearchStation())
    }

    private suspend fun fetchNearRecentSearchStation(): ScreenState {
        // Without a current GPS point, the section stays Empty and no count is requested.
        val gpsTC = AppHolder.delegate.location.currentGpsPoint() ?: return ScreenState.Empty
        val katecPoint = gpsTC.toKatec()
        val address = AppHolder.delegate.location.reverseGeocode(katecPoint.x, katecPoint.y)
        val dongName = address?.dong
        // The GPS point is converted to KATEC, and its integer x and y are used for both the
        // reverse geocode and the count request. A missing address only leaves the area name null.
        val response = getNearStationCount(1000, katecPoint.x.toDouble(), katecPoint.y.toDouble())
        return if (response is Result2.Success) {
            response.result.toMainRecentSearchStationModel(dongName, katecPoint.x, katecPoint.y)
        } else ScreenState.Empty
    }

    /**
     * Empty history gives Refresh, and a failed call gives Loading.
     */
    private suspend fun fetchRecentSearchStations(): ScreenState {
        val response = getRecentSearchElectroStations()
        if (response is Result2.Success) {
            return when (response.result.isEmpty()) {
                true -> ScreenState.Refresh
                false -> {
                    response.result.toMainRecentSearchStationModel(response.result.size)
                }
            }
        } else {
            return ScreenState.Loading
        }
    }

    /**
     * The current map is copied with toSortedMap, the given pairs are overwritten, and the copy is
     * posted. Posting a new instance lets the derived list recompute. If the LiveData has no
     * value, nothing happens.
     */
    private fun updateSectionData(vararg sectionNamesWithData: Pair<ScreenState.SectionType, ScreenState>) {
        _sectionType.value?.let { sectionTypeToContents ->
            val sortedMap = sectionTypeToContents.toSortedMap()
            sectionNamesWithData.forEach { (sectionName, data) ->
                sortedMap[sectionName] = data
            }
            update(_sectionType, sortedMap)
        }
    }

    /**
     * The picked car is converted and stored directly, without checking it against the stored car
     * list.
     */
    fun updateMySelectedCar(car: CarInfo) = viewModelScope.launch {
        update(selectedCar, car.toBrivaVik())
    }

    /**
     * Holds the code being verified, so repeated detections of the same string are ignored while
     * its request is running. It is cleared when the request finishes, so the same code can be
     * verified again afterwards.
     */
    private var lastVerifyCode: String? = null
    fun getVerifyResultByCode(detectedString: String) {
        ElectroLogger.i("getVerifyResultByCode detectedString:$detectedString lastVerifyCode:$lastVerifyCode")
        if (lastVerifyCode == detectedString) {
            return
        }
        lastVerifyCode = detectedString

        // The progress indicator wraps the request. hideProgress and the reset of lastVerifyCode
        // run after handleApi returns, whichever callback ran.
        viewModelScope.launch {
            showProgress()
            getVerifyResultByCode.invoke(detectedString).handleApi(
                onSuccess = { code ->
                    updateEvent(actionEvent, ViewEvent.VerifyResultLoaded(code.toVerifyResult()))
                }, onApiError = { exception ->
                    val errMsg = if (exception is VerticalApiException.ServerErrException && exception.errorCode == "5001") {
                        // The server message is forwarded only for a ServerErrException with that
                        // one error code. Every other API error, and every non-API error, sends a
                        // null message.
                        exception.message
                    } else {
                        null
                    }
                    updateEvent(actionEvent, ViewEvent.ErrorMessage(errMsg))
                    true
                }, onError = {
                    updateEvent(actionEvent, ViewEvent.ErrorMessage(null))
                    true
                })
            lastVerifyCode = null
            hideProgress()
        }
    }
}
