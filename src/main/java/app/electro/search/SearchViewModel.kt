/*
 * Drives a map-based charging station search screen. It keeps one SearchState in
 * commonUiStateFlow, fills it with stations found inside the current map camera rectangle, and
 * sends one-off UI effects through actionEvents, which it shares with the banner and keyword
 * helpers. Most writes change the state only when invoking it yields content, so initData must
 * first replace the Empty state with Success. setMapCameraState must also supply a valid camera
 * before any station search can return results. A BackstackManager holds the current destination,
 * which decides how back presses and result scrolling behave, and uiState merges the common state,
 * both helpers' states and the backstack for the view.
 */
package app.electro.search

import androidx.lifecycle.viewModelScope
import app.actions.ElectroHomeViewModel
import app.actions.SearchViewModel as SearchKeywordManager
import app.bootstrap.AppHolder
import app.checkpoint.HomeState
import app.checkpoint.ScreenState
import app.checkpoint.SearchDestination
import app.checkpoint.PageType as SearchPageType
import app.checkpoint.SearchState
import app.checkpoint.SearchTriggerModel as StationScreenState
import app.checkpoint.ElectroMainStation as StationUiModel
import app.checkpoint.UiEffect
import app.checkpoint.getFocusedIndex
import app.checkpoint.toStationScreenState
import app.common2.Result2
import app.config.server.GeoPoint
import app.design.R as DesignR
import app.design.typography.neutral2
import app.electro.R
import app.electro.mapper.toEvbeLio
import app.electro.model.PlaceCategory as BookmarkType
import app.electro.model.BrivaVik
import app.electro.model.ElectroNotice
import app.electro.model.SearchFilter
import app.electro.model.getSelectedItem
import app.electro.model.getSelectedItemsNameForBusiness
import app.electro.model.getSelectedItemsNameForChargerTypes
import app.electro.model.getSelectedItemsNameShort
import electro.preferences.ElectroPreferences
import app.electro.search.mapper.toUiModel
import mapper.toVerifyResult
import app.dalsalix.toUiModel
import app.electro.usecase.BookmarkEvbeLioUseCase
import app.electro.usecase.BoundsChargerSearch
import app.electro.usecase.GetBookmarkElectroStationsUseCase
import app.electro.usecase.GetElectroEventBannersUseCase
import app.electro.usecase.GetElectroFrontPopupUseCase
import mapper.PopupMapper
import app.electro.usecase.GetElectroNoticesUseCase
import app.electro.usecase.GetBriteRioStationsUseCase
import app.electro.usecase.GetBriteRioUseCase
import app.electro.usecase.GetRecentSearchStationsUseCase
import app.electro.usecase.GetUserInfoUseCase
import app.electro.usecase.GetVerifyResultByCodeUseCase
import app.electro.usecase.StationFilterUseCase
import app.electro.usecase.UpdateBookmarkStationUseCase
import app.electro.usecase.UpdateElectroBookmarkStationUseCase
import app.logging.ElectroLogger
import app.navi.search.SearchLocationUseCase
import app.context.ContextManager
import app.search.SearchLocation
import app.search.SearchResult2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import brivavik.convert.toBrivaVikList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import map.model.MapCameraState
import search.ui.SearchFilter as FilterButton
import search.ui.SearchFilterType
import vertical.api.handleApi

class SearchViewModel(
    private val getUserInfo: GetUserInfoUseCase,
    internal val getElectroNotices: GetElectroNoticesUseCase,
    private val getStationsUseCase: BoundsChargerSearch,
    private val getSearchFilterUseCase: StationFilterUseCase,
    private val getLocationSearch: SearchLocationUseCase,
    // 주소 즐겨찾기
    private val updateEvbeLioBookmarkHomeWork: UpdateElectroBookmarkStationUseCase,
    private val updateBookmarkEvbeLio: BookmarkEvbeLioUseCase,
    private val deleteBookmarkEvbeLio: UpdateBookmarkStationUseCase,

    private val getElectroEventBanners: GetElectroEventBannersUseCase,
    private val getBookmarkElectroStations: GetBookmarkElectroStationsUseCase,
    private val getRecentSearchElectroStations: GetRecentSearchStationsUseCase,
    internal val electroPreference: ElectroPreferences,
    internal val contextManager: ContextManager,
    private val getVerifyResultByCode: GetVerifyResultByCodeUseCase,
    private val getElectroFrontPopup: GetElectroFrontPopupUseCase,
    private val getBriteRioStations: GetBriteRioStationsUseCase,
    private val getBriteRioUseCase: GetBriteRioUseCase,
): BaseElectroViewModel() {

    // initData 처리가 완료되었는지 여부
    var isInitialized: Boolean = false
        /**
         * Set to true only inside initData, after the Success state is written and the screen type
         * is pushed; an early return there leaves it false.
         */
        private set
    /**
     * Written only by setMapCameraState. While it is null, getRectPosition returns null, so every
     * station search yields an empty list, and that empty list replaces the shown stations.
     */
    internal var mapCameraState: MapCameraState? = null
    /**
     * True for the first second after construction (see startPressGuard); handBackPressed ignores
     * every press while it is set.
     */
    private var backPressGuarded: Boolean = false
    /**
     * Starts at ReloadDestination. Its current value decides whether a back press resets the
     * search or pops, and whether scrollToSearchResultIndex acts; an Exit event from it ends the
     * screen.
     */
    val backstackManager = BackstackManager(SearchDestination.ReloadDestination)

    // region Events (공통)
    internal val actionEvents: MutableSharedFlow<UiEffect> = MutableSharedFlow()
    /**
     * The banner and keyword helpers emit into the same MutableSharedFlow. It is built with no
     * replay, so an effect emitted while nobody collects is dropped rather than kept for a later
     * collector.
     */
    val actionEvent: SharedFlow<UiEffect> = actionEvents.asSharedFlow()
    // endregion


    // region Common ui state
    internal val commonUiStateFlow: MutableStateFlow<SearchState> = MutableStateFlow(SearchState.Empty)
    /**
     * Read-only view of the single mutable state; every write in this class goes through
     * commonUiStateFlow.
     */
    val commonUiState: StateFlow<SearchState> = commonUiStateFlow.asStateFlow()

    /**
     * 상태 플로우
     */
    private val screenStateFlow: Flow<StationScreenState> = commonUiState.mapNotNull { it.toStationScreenState() }


    // 지도 카메라가 사용자에 의해 움직였는지 알림.
    internal val mapCameraMovedByUserFlow = MutableSharedFlow<Boolean>()
    /**
     * Searches started by code (searchWithResult, searchByCurrentPos) emit false here before they
     * query; setMapCameraMovedByUser emits the view's own value.
     */
    val mapCameraMovedByUser: SharedFlow<Boolean> = mapCameraMovedByUserFlow.asSharedFlow()

    /**
     * Runs on the ViewModel's scope and posts into the shared actionEvents; screenTypeSetter lets
     * it push destinations onto this backstack, so its navigation shows up in uiState and
     * back-press handling.
     */
    internal val bannerManager = ElectroHomeViewModel(
        scope = viewModelScope,
        actionEvents = actionEvents,
        getUserInfo = getUserInfo,
        getElectroEventBanners = getElectroEventBanners,
        getBookmarkElectroStations = getBookmarkElectroStations,
        getRecentSearchElectroStations = getRecentSearchElectroStations,
        screenTypeSetter = { backstackManager.push(it) },
        getBriteRioStations = getBriteRioStations,
        getBriteRioUseCase = getBriteRioUseCase
    )

    /**
     * This must be declared after bannerManager, because it binds
     * bannerManager::fetchHomeBookmarkAndRecentDestination at construction time.
     */
    private val searchKeywordManager = SearchKeywordManager(
        scope = viewModelScope,
        actionEvent = actionEvents,
        triggerFlow = screenStateFlow,
        updateEvbeLioBookmarkHomeWork = updateEvbeLioBookmarkHomeWork,
        updateBookmarkEvbeLio = updateBookmarkEvbeLio,
        deleteBookmarkEvbeLio = deleteBookmarkEvbeLio,
        fetchBookmarks = bannerManager::fetchHomeBookmarkAndRecentDestination,
        clickStation = { id -> clickStation(id) },
        clearSearchScreen = { resetSearchState() },
        updateStationBookmark = { id, isBookmarked -> updateStationBookmark(id, isBookmarked) },
        contextManager = contextManager
    )

    /**
     * Recomputed whenever any of the four sources emits, using a fresh CombineStateFunction each
     * time. WhileSubscribed(5000) keeps the upstream collection alive for 5 s after the last
     * collector leaves, and Idle is shown until the first combined value arrives.
     */
    val uiState: StateFlow<ScreenState> =
        combine(
            commonUiState,
            bannerManager.state,
            searchKeywordManager.state,
            backstackManager.backstackFlow
        ) { common, bannerState, searchState, backstack ->
            CombineStateFunction()(common, bannerState, searchState, backstack)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ScreenState.Idle)

    // 홈 바텀 시트의 상태를 관리. 기본값 STATE_HALF_EXPANDED(6).
    private val homeBottomSheetStateFlow = MutableStateFlow(BottomSheetBehavior.STATE_HALF_EXPANDED)
    /**
     * Last scroll direction reported by the view, starting as "up". Together with the
     * half-expanded default sheet state, this makes the QR button visible at start; it is visible
     * only while the sheet is not STATE_HIDDEN and the last scroll was up.
     */
    private val homeBottomSheetScrollFlow = MutableStateFlow(true)

    // QR 버튼 표시 여부
    val isQrButtonVisible: Flow<Boolean> = combine(
        homeBottomSheetStateFlow,
        homeBottomSheetScrollFlow
    ) { state, isScrollUp ->
        state != BottomSheetBehavior.STATE_HIDDEN
                && isScrollUp
    }


    /**
     * 검색 키워드
     */
    val searchKeyword: StateFlow<String?> = combine(
        commonUiState.map { it()?.searchLocation?.name },
        backstackManager.backstackFlow
    ) { keyword, _ ->
        keyword
    }
    .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Wraps searchByCurrentPos so rapid user requests start one search. searchByCurrentPos
     * launches its own job and returns at once, so the throttle job lasts only its 500 ms delay. A
     * second call 300 ms after the first is dropped, and one at 600 ms starts a new search. The
     * Boolean argument is not used.
     */
    private val searchByPosThrottle = throttleFirst<Boolean>(500, scope = viewModelScope) {
        searchByCurrentPos()
    }

    /**
     * Runs once per instance: it opens the back-press guard window and collects backstack events
     * for the ViewModel's lifetime.
     */
    init {
        startPressGuard()
        backstackManager.backstackEvent
            .onEach { event ->
                if (event is BackstackManager.BackstackEvent.Exit) {
                    // An Exit from the backstack, meaning nothing left to pop, becomes a Finish
                    // effect for the screen.
                    actionEvents.emit(UiEffect.Finish)
                }
            }
            .launchIn(viewModelScope)
    }


    /**
     * Stores the new location and sets isSearchLoading; on a state without content the write is
     * skipped.
     */
    private fun updateSearchLocation(searchLocation: SearchLocation) {
        commonUiStateFlow.update { state ->
            state()?.copy(
                searchLocation = searchLocation,
                isSearchLoading = true
            ) ?: state
        }
    }

    /**
     * Replaces the station with stationId at the same index, so list order and scroll position
     * stay. It also sets bookmarkCategory to DEFAULT and stores the new isBookmarked flag.
     */
    internal fun updateStationBookmark(
        stationId: Int,
        isBookmarked: Boolean
    ) {
        commonUiStateFlow.update { state ->
            val content = state() ?: return@update state
            // update is inline, so this plain return, and the one on the next line, leaves
            // updateStationBookmark entirely. When there is no list or no station with that id,
            // nothing is written.
            val list = commonUiStateFlow.value()?.stations?.toMutableList() ?: return
            val item = list.find { it.station.id == stationId } ?: return

            // The find above succeeded, so this index is never -1.
            val index = list.indexOfFirst { it.station.id == stationId }
            list.removeAt(index)
            list.add(
                index, item.copy(
                    station = item.station.copy(bookmarkCategory = BookmarkType.DEFAULT),
                    isBookmarked = isBookmarked
                )
            )
            // A new immutable list is built, so the StateFlow sees a value different from the old
            // one and emits it.
            content.copy(stations = list.toList())
        }
    }

    /**
     * Blocks back presses for one second after the ViewModel is created, so a press that arrives
     * during the opening transition is ignored.
     */
    private fun startPressGuard() {
        backPressGuarded = true
        viewModelScope.launch {
            delay(1000) // 1초 동안 잠시 잠금
            backPressGuarded = false
        }

    }


    /**
     * Clears only the keyword name, keeping the coordinates, and returns the page type to DEFAULT.
     * The ClearDestination push happens even when the state has no content.
     */
    internal fun resetSearchState() {
        commonUiStateFlow.update { state ->
            state()?.let { content ->
                content.copy(
                    searchLocation = content.searchLocation.copy(name = null),
                    searchPageType = SearchPageType.DEFAULT
                )
            } ?: state
        }
        backstackManager.push(SearchDestination.ClearDestination)
    }
    // endregion

    private fun refreshStations(): Job = viewModelScope.launch {
        // Used after a home or work bookmark change. It re-searches with the current filter, car
        // and the default page type, so no station gets auto-focused.
        try {
            commonUiStateFlow.update { state ->
                val content = state() ?: return@update state
                // update may rerun its block if another write lands while the search suspends, and
                // then the search is repeated for the newer state.
                content.copy(stations = searchStations(content.searchFilter, content.selectedCar))
            }
        } catch (e: Exception) {
            // Any failure, including an Error result rethrown by searchStations, shows the API
            // error and leaves the state as it was.
            showApiError()
        }
    }

    internal suspend fun getSelectedCarId(): String? =
        AppHolder.delegate.carInfo.getSelectedCarInfo()?.id

    internal suspend fun getElectroNotices(): List<ElectroNotice> {
        // An error yields an empty list, so the notices in the state are still replaced, with no items.
        return when (val result = getElectroNotices.invoke()) {
            is Result2.Success -> result.result
            is Result2.Error -> emptyList()
        }
    }

    /**
     * 지도 영역을 검색 범위로 변환. 영역이 2500m 이상이면 중심 기준으로 축소한다.
     */
    private fun getRectPosition(isInit: Boolean): Pair<GeoPoint, GeoPoint>? {
        // No camera yet means no rectangle, and searchStations then answers with an empty list.
        val cameraState = mapCameraState ?: return null
        if (cameraState.inValidRect()) return null
        // first is the south-west corner (bottom latitude, left longitude) and second is the
        // north-east corner, as the reads below show.
        var rectPoint = cameraState.mapRectPoint
        val top = rectPoint.second.latitude
        val left = rectPoint.first.longitude
        val bottom = rectPoint.first.latitude
        val right = rectPoint.second.longitude
        // Measures the diagonal from the top-left to the bottom-right corner, so the 2500 m limit
        // applies to the diagonal, not to a side.
        val distance = getDistance(top, left, bottom, right)
        ElectroLogger.w("getRectPosition distance:$distance")
        if (distance < 2500.0) {
            // Small view on a first load: only the south edge moves, to 2.5 times its distance
            // from the vertical center. With top 37.51 and bottom 37.49, the center is 37.50 and
            // the new bottom is 37.475; the top stays put.
            if (isInit) {
                val afterBottom = expandFromCenter(bottom, (top + bottom) / 2.0)
                ElectroLogger.w("bottom -> afterBottom: $bottom->$afterBottom")
                rectPoint = Pair(GeoPoint(afterBottom, left), GeoPoint(top, right))
            }
        } else {
            // Large view: each edge is pulled toward the center by the ratio 2500 / distance,
            // keeping the center fixed.
            val centerLatitude = (top + bottom) / 2.0
            val centerLongitude = (left + right) / 2.0
            // With a 5000 m diagonal the ratio is 0.5, so a top of 37.52 around a center of 37.50
            // becomes 37.51; all four edges scale the same way, giving a diagonal of about 2500 m.
            val afterTop = shrinkToDistance(2500.0, top, centerLatitude, distance)
            val afterLeft = shrinkToDistance(2500.0, left, centerLongitude, distance)
            val afterBottom = shrinkToDistance(2500.0, bottom, centerLatitude, distance)
            val afterRight = shrinkToDistance(2500.0, right, centerLongitude, distance)
            ElectroLogger.w("top -> afterTop: $top->$afterTop")
            ElectroLogger.w("left -> afterLeft: $left->$afterLeft")
            ElectroLogger.w("bottom -> afterBottom: $bottom->$afterBottom")
            ElectroLogger.w("right -> afterRight: $right->$afterRight")
            ElectroLogger.w("getRectPosition afterDistance:" + getDistance(afterTop, afterLeft, afterBottom, afterRight))
            // Rebuilt in the same south-west, north-east order that searchStations reads.
            rectPoint = Pair(GeoPoint(afterBottom, afterLeft), GeoPoint(afterTop, afterRight))
        }
        return rectPoint
    }

    /**
     * Builds the UI filter for the car from the use case result. An Error result is thrown, and
     * initData and refreshSelectedCar catch it and show the API error.
     */
    internal suspend fun getSelectedCarInfo(selectedCar: BrivaVik): SearchFilter {
        return when (val result = getSearchFilterUseCase.invoke(selectedCar = selectedCar)) {
            is Result2.Success -> {
                 result.result.toUiModel(selectedCar)
            }
            is Result2.Error -> {
                throw result.throwable
            }
        }
    }

    internal fun createSearchLocation(wgs84: GeoPoint, keyword: String? = null): SearchLocation =
        SearchLocation(keyword, null, wgs84)

    /**
     * The car list is read again on each call; if several cars share the id, the last one wins,
     * and no match gives null.
     */
    private suspend fun getSelectedCar(selectedCarId: String?): BrivaVik? =
        AppHolder.delegate.carInfo.getCarInfoList()
            .toBrivaVikList()
            .lastOrNull { it.id == selectedCarId }

    private suspend fun searchStations(
        filter: SearchFilter,
        selectedCar: BrivaVik?,
        focusedIndex: Int = -1,
        isInit: Boolean = false,
        searchPageType: SearchPageType = SearchPageType.DEFAULT,
    ): List<StationUiModel> {
        // Starts from the stations already in the state, not from the filter arguments, so results
        // are merged into what is shown.
        val stations = commonUiStateFlow.value()?.stations ?: emptyList()
        // With the default -1, getOrNull gives null, and no new station is marked focused.
        val focusedStation = stations.getOrNull(focusedIndex)
        // An empty list is returned rather than thrown, so callers overwrite the shown stations
        // with nothing.
        val rectPosition = getRectPosition(isInit) ?: return emptyList()
        val top = rectPosition.second.latitude
        val bottom = rectPosition.first.latitude
        val left = rectPosition.first.longitude
        val right = rectPosition.second.longitude
        // Each single-choice group uses the selected item's key, or the group's default when
        // nothing is selected.
        val publicKey = filter.selectedPublic?.key ?: filter.public.default
        val distanceKey = filter.selectedDistance?.key ?: filter.distance.default
        val naviPayKey = filter.selectedNaviPay?.key ?: filter.naviPay.default

        // distanceKey.toInt() throws for a non-numeric key; every caller in this class catches
        // Exception around the search.
        val result = getStationsUseCase(
            top,
            left,
            bottom,
            right,
            chargerType = filter.chargerTypes.items.getSelectedItemsNameForChargerTypes(selectedCar),
            s = publicKey,
            distance = distanceKey.toInt(),
            naviPay = naviPayKey,
            business = filter.business.items.getSelectedItemsNameForBusiness(selectedCar),
        )
        return when (result) {
            is Result2.Success -> {
                // Stations already shown but missing from this result stay in the list. With the
                // current list [A, B] and a result of C at 100 m and A at 300 m, sorting gives C,
                // A. C is appended and A is updated at index 0, so the list becomes [A, B, C].
                val newStations = stations.toMutableList()
                result.result
                    .map { resp -> resp.toEvbeLio().toUiModel(isFocused = focusedStation?.station?.id == resp.id) }
                    .sortedBy { it.station.distance }
                    .toMutableList()
                    .forEach { item ->
                        // 기존 목록에 있으면 위치를 유지한 채 정보만 갱신
                        val index = newStations.indexOfFirst { it.station.id == item.station.id }
                        if (index == -1) {
                            newStations.add(item)
                        } else {
                            // The old item keeps its focus and other UI fields; only the station
                            // data and bookmark flag come from the new result.
                            val oldItem = newStations[index]
                            newStations.removeAt(index)
                            newStations.add(index, oldItem.copy(station = item.station, isBookmarked = item.isBookmarked))
                        }
                    }
                // 검색 결과 화면에서 포커스가 없으면 첫 항목에 포커스
                if (newStations.isNotEmpty() && searchPageType != SearchPageType.DEFAULT && newStations.getFocusedIndex() == -1) {
                    // Applies only on result pages, never on DEFAULT. The first list entry gets
                    // focus, which may be an older station rather than the nearest one.
                    val firstItem = newStations.first().copy(focused = true)
                    newStations.removeAt(0)
                    newStations.add(0, firstItem)
                }
                newStations
            }
            is Result2.Error -> throw result.throwable
        }
    }

    /**
     * Suspends on nothing itself. It returns four buttons in a fixed order: public, pay, charger
     * types, then business. Distance has no button, and only the first carries the filter icon; a
     * null filter gives no buttons.
     */
    private suspend fun getFilterButtons(searchFilter: SearchFilter?): List<FilterButton> {
        return if (searchFilter == null) {
            emptyList()
        } else {
            listOf(
                FilterButton(
                    R.drawable.navi_ic_16_filter_black,
                    searchFilter.public.items.getSelectedItemsNameShort(),
                    neutral2,
                    false,
                    null,
                    DesignR.drawable.navi_ic_16_arrow_down,
                    null,
                    true,
                    object : SearchFilterType {}
                ),
                FilterButton(
                    null,
                    searchFilter.naviPay.items.getSelectedItemsNameShort(),
                    neutral2,
                    false,
                    null,
                    DesignR.drawable.navi_ic_16_arrow_down,
                    null,
                    true,
                    object : SearchFilterType {}
                ),
                FilterButton(
                    null,
                    searchFilter.chargerTypes.items.getSelectedItemsNameShort(),
                    neutral2,
                    false,
                    null,
                    DesignR.drawable.navi_ic_16_arrow_down,
                    null,
                    true,
                    object : SearchFilterType {}
                ),
                FilterButton(
                    null,
                    searchFilter.business.items.getSelectedItemsNameShort(),
                    neutral2,
                    false,
                    null,
                    DesignR.drawable.navi_ic_16_arrow_down,
                    null,
                    true,
                    object : SearchFilterType {}
                ),
            )
        }
    }

    /**
     * Runs as its own job, so processSearch does not wait for notices; they are written only when
     * the state has content.
     */
    private fun launchLoadNotices(): Job = viewModelScope.launch {
        val notices = getElectroNotices()
        commonUiStateFlow.update { state -> state()?.copy(notices = notices) ?: state }
    }

    /**
     * The screen type becomes the current destination; initData calls this only after the Success
     * state is in place.
     */
    internal fun initScreenType(screenType: SearchDestination) {
        ElectroLogger.w("initScreenType screenType:$screenType")
        backstackManager.push(screenType)
    }

    /**
     * 키워드를 이용한 검색 로직
     *
     * @param searchLocation 사용자가 입력한 검색 결과 및 좌표
     * @param block 실제 검색을 수행할 suspend 함수
     */
    internal suspend fun processSearch(searchLocation: SearchLocation, block: suspend () -> Unit) {
        // Order matters: DismissDestination is pushed first, so a back press during or after the
        // search resets it. The location and loading flag are set before block runs.
        try {
            ElectroLogger.w("processSearch searchLocation:$searchLocation")
            backstackManager.push(SearchDestination.DismissDestination)
            updateSearchLocation(searchLocation)
            block()
            // Notices are reloaded whether the search succeeds or fails.
            launchLoadNotices()
        } catch (e: Exception) {
            showApiError()
            launchLoadNotices()
            // On failure the search screen is cleared through the backstack after the error is
            // shown.
            backstackManager.push(SearchDestination.ClearDestination)
        }
    }

    /**
     * Errors from the station search are not caught here; they reach processSearch's catch.
     */
    internal suspend fun searchWithResult(searchResult: SearchResult2, searchFilter: SearchFilter? = null) {
        // The emit waits until current collectors receive it, so the view learns that the camera
        // move is not the user's before the search writes.
        mapCameraMovedByUserFlow.emit(false)

        // 전달된 필터가 없으면 현재 필터를 유지
        commonUiStateFlow.update { state ->
            val content = state() ?: return@update state
            // The first update writes the filter, location and page type, so the second update
            // reads them back as content.
            val filter = searchFilter ?: content.searchFilter
            content.copy(
                searchFilter = filter,
                uiSearchFilters = getFilterButtons(filter),
                searchLocation = searchResult.searchLocation,
                searchPageType = searchResult.pageType
            )
        }

        // The page type from the result is passed on, so result pages get their first station
        // focused when none is.
        commonUiStateFlow.update { state ->
            val content = state() ?: return@update state
            content.copy(
                stations = searchStations(
                    content.searchFilter,
                    content.selectedCar,
                    searchPageType = searchResult.pageType
                )
            )
        }
    }

    /**
     * A single-choice group with no selected item leaves its previous preference untouched. The
     * charger type and business lists are always overwritten, even with an empty list.
     */
    internal fun saveSearchFilter(filter: SearchFilter) {
        filter.public.items.getSelectedItem()?.let {
            electroPreference.searchFilterPublic = it.key
        }
        filter.distance.items.getSelectedItem()?.let {
            electroPreference.searchFilterDistance = it.key
        }
        filter.naviPay.items.getSelectedItem()?.let {
            electroPreference.searchFilterNaviPay = it.key
        }
        electroPreference.searchFilterChargerTypes = (
            filter.chargerTypes.items.filter { it.selected }.map { it.key }
        )
        electroPreference.searchFilterBusiness = (
            filter.business.items.filter { it.selected }.map { it.key }
        )
    }

    /**
     * Keeps the current page type, so on result pages the first station may gain focus.
     */
    private fun searchByCurrentPos(): Job = viewModelScope.launch {
        mapCameraMovedByUserFlow.emit(false)
        try {
            commonUiStateFlow.update { state ->
                val content = state() ?: return@update state
                content.copy(
                    stations = searchStations(
                        content.searchFilter,
                        content.selectedCar,
                        searchPageType = content.searchPageType
                    )
                )
            }
        } catch (e: Exception) {
            showApiError()
        }
    }

    /**
     * Used on resume without a new search. Without a car nothing changes, and a filter failure
     * shows the error; the station list is not re-searched here.
     */
    private fun refreshSelectedCar(): Job = viewModelScope.launch {
        val selectedCar = getSelectedCar(getSelectedCarId()) ?: return@launch
        val searchFilter = try { getSelectedCarInfo(selectedCar) } catch (e: Exception) { showApiError(); return@launch }
        commonUiStateFlow.update { state ->
            state()?.copy(
                selectedCar = selectedCar,
                searchFilter = searchFilter,
                uiSearchFilters = getFilterButtons(searchFilter)
            ) ?: state
        }
    }

    private fun refreshFilterButtons() {
        // The filter is read before launching, so the buttons reflect the filter at call time even
        // if it changes before the launch runs.
        val content = commonUiState.value() ?: return
        viewModelScope.launch {
            val buttons = getFilterButtons(content.searchFilter)
            commonUiStateFlow.update { state ->
                state()?.copy(uiSearchFilters = buttons) ?: state
            }
        }
    }

    private fun showFrontPopup() {
        viewModelScope.launch {
            // The preference read runs on the IO dispatcher; once "no more" has been chosen, the
            // popup use case is not called at all.
            val isHidden = withContext(Dispatchers.IO) {
                electroPreference.frontPopupNoMore
            }
            if (isHidden) return@launch
            val result = getElectroFrontPopup()
            // A successful null popup emits nothing. clickNoMore writes the preference that the
            // check above reads on later calls.
            result.handleApi(
                { popup ->
                    if (popup != null) actionEvents.emit(
                        UiEffect.ShowFrontPopup(
                            PopupMapper.toUI(popup),
                            clickNoMore = { electroPreference.frontPopupNoMore = true },
                            clickClose = {},
                            clickItem = {},
                            backPressed = {},
                        )
                    )
                },
                { true },
                { true }
            )
        }
    }

    /**
     * The flag is true only for REGISTER_HOME, so every other page type goes as false. On success
     * the stations are refreshed in a separate job that is not awaited.
     */
    fun bookmarkHomeWork(id: Int, type: SearchPageType): Job = viewModelScope.launch {
        when (updateEvbeLioBookmarkHomeWork(id, type == SearchPageType.REGISTER_HOME)) {
            is Result2.Success -> refreshStations()
            is Result2.Error -> showApiError()
        }
    }

    /**
     * Unfocuses every station but keeps the list and its order.
     */
    fun clearFocusStation() {
        commonUiStateFlow.update { state ->
            val content = state() ?: return@update state
            content.copy(stations = content.stations.map { it.copy(focused = false) })
        }
    }

    /**
     * Toggles by the state the view reports: expanded hides the banner and collapsed expands it.
     */
    fun clickBannerView(isExpanded: Boolean) {
        if (isExpanded) {
            bannerManager.hideBannerView()
        } else {
            bannerManager.expandBannerView()
        }
    }

    /**
     * Pushes DismissDestination first, so back presses now reset the search.
     */
    fun clickStation(stationId: Int, needToScroll: Boolean = true) {
        backstackManager.push(SearchDestination.DismissDestination)
        var focusedIndex = -1
        var focusedPosition = GeoPoint(0.0, 0.0)
        // The focused index and position are captured inside the update block, since the list is
        // rebuilt there.
        commonUiStateFlow.update { state ->
            val content = state() ?: return@update state
            content.copy(
                stations = content.stations.mapIndexed { index, item ->
                    val isFocused = item.station.id == stationId
                    if (isFocused) {
                        focusedIndex = index
                        focusedPosition = item.station.wgs84
                    }
                    item.copy(focused = isFocused)
                }
            )
        }
        // With no station matching stationId, every item is unfocused and no FocusStation effect
        // is sent.
        if (focusedIndex != -1) {
            viewModelScope.launch {
                actionEvents.emit(UiEffect.FocusStation(focusedIndex, focusedPosition, needToScroll))
            }
        }
    }

    fun expandBannerView() {
        bannerManager.expandBannerView()
    }

    /**
     * isInit makes a small view extend its south edge before searching. The DEFAULT page type
     * means nothing is auto-focused.
     */
    fun fetchStationsWhenCurrentLocationClick(): Job = viewModelScope.launch {
        try {
            commonUiStateFlow.update { state ->
                val content = state() ?: return@update state
                content.copy(stations = searchStations(content.searchFilter, content.selectedCar, isInit = true))
            }
        } catch (e: Exception) {
            showApiError()
        }
    }

    /**
     * Presses during the guard window are dropped before anything is logged or launched.
     */
    fun handBackPressed() {
        if (backPressGuarded) return
        ElectroLogger.w("backstackManager.backstackFlow.value:${backstackManager.backstackFlow.value}")
        viewModelScope.launch {
            // While a search result is shown, back clears the search (which pushes
            // ClearDestination) instead of popping the backstack.
            if (backstackManager.backstackFlow.value == SearchDestination.DismissDestination) {
                resetSearchState()
            } else {
                backstackManager.pop()
            }
        }
    }

    fun handleOnResume(searchResultByUser: SearchResult2?): Job = viewModelScope.launch {
        // The home sheet's contents load on the first resume that finds them not loaded, whatever the page and the car.
        if (bannerManager.state.value is HomeState.Empty) launch { bannerManager.fetchContents() }
        // A search made by the user elsewhere runs through the same path as
        // searchBySearchLocation; otherwise only the selected car and its filter are reloaded.
        if (searchResultByUser != null) {
            processSearch(searchResultByUser.searchLocation) {
                searchWithResult(searchResultByUser)
            }
        } else {
            refreshSelectedCar()
        }
    }

    fun hideBannerView() {
        bannerManager.hideBannerView()
    }

    fun initData(screenType: SearchDestination, currPos: GeoPoint, keyword: String?): Job =
        viewModelScope.launch {
            // Without a selected car, or when the filter lookup fails, the state stays Empty and
            // isInitialized stays false.
            val selectedCar = getSelectedCar(getSelectedCarId()) ?: return@launch
            val searchFilter = try { getSelectedCarInfo(selectedCar) } catch (e: Exception) { showApiError(); return@launch }
            // Assigns the whole state instead of updating it, so stations and notices from an
            // earlier state are dropped.
            commonUiStateFlow.value = SearchState.Success(
                selectedCar = selectedCar,
                searchFilter = searchFilter,
                uiSearchFilters = getFilterButtons(searchFilter),
                searchLocation = createSearchLocation(currPos, keyword),
                showFilterDialog = ShowFilterDialogReference(this@SearchViewModel),
            )
            // Pushed only after the Success state exists, so the combined uiState sees content
            // together with the destination.
            initScreenType(screenType)
            isInitialized = true
            // The stations around the camera are searched as for a first load (south edge extended).
            fetchStationsWhenCurrentLocationClick()
            // Starts right after the station fetch job is launched, without waiting for it.
            showFrontPopup()
        }

    /**
     * With no content nothing is emitted; otherwise the dialog gets the current car and filter.
     */
    fun showFilterDialog() {
        val content = commonUiState.value() ?: return
        viewModelScope.launch { actionEvents.emit(UiEffect.ShowFilterDialog(content.selectedCar, content.searchFilter)) }
    }

    /**
     * A successful lookup is mapped and sent as an effect; an Error shows the API error.
     */
    fun processBarcode(barcode: String): Job = viewModelScope.launch {
        when (val result = getVerifyResultByCode(barcode)) {
            is Result2.Success -> actionEvents.emit(UiEffect.VerifyResultReceived(result.result.toVerifyResult()))
            is Result2.Error -> showApiError()
        }
    }

    /**
     * Acts only while a search result is shown and the index is in range. With 3 stations, index 3
     * is ignored. needToScroll is false because the view is already at that position.
     */
    fun scrollToSearchResultIndex(index: Int) {
        val uiState = commonUiStateFlow.value() ?: return
        val stations = uiState.stations
        if (backstackManager.backstackFlow.value == SearchDestination.DismissDestination && index in 0 until stations.size) {
            clickStation(uiState.stations[index].station.id, needToScroll = false)
        }
    }

    /**
     * All user map-search requests go through the throttle; the true argument is ignored by its
     * action.
     */
    fun searchByPosByUser() {
        searchByPosThrottle(true)
    }

    fun searchBySearchLocation(searchResult: SearchResult2): Job = viewModelScope.launch {
        processSearch(searchResult.searchLocation) {
            searchWithResult(searchResult)
        }
    }

    fun setHomeBottomSheetScroll(scrollUp: Boolean) {
        homeBottomSheetScrollFlow.value = scrollUp
    }

    /**
     * Takes a BottomSheetBehavior state constant; STATE_HIDDEN turns the QR button off.
     */
    fun setHomeBottomSheetState(newState: Int) {
        homeBottomSheetStateFlow.value = newState
    }

    /**
     * Emits from a new coroutine, so callers need not suspend.
     */
    fun setMapCameraMovedByUser(isMoved: Boolean) {
        viewModelScope.launch {
            mapCameraMovedByUserFlow.emit(isMoved)
        }
    }

    fun setMapCameraState(mapCameraState: MapCameraState) {
        this.mapCameraState = mapCameraState
    }

    /**
     * 첫 호출만 실행하고 skip 동안 이후 호출은 무시한다.
     */
    fun <T> throttleFirst(
        skip: Long = 500L,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.Default,
        action: suspend (T) -> Unit,
    ): (T) -> Unit {
        // Each function returned by throttleFirst captures its own job, so separate throttles do
        // not block each other.
        var throttleJob: Job? = null
        return { param: T ->
            if (throttleJob?.isCompleted != false) {
                // A call starts a job only when none exists or the previous one has completed;
                // while one is active the call is dropped.
                throttleJob = scope.launch(dispatcher) {
                    action(param)
                    // The delay keeps the job active, so the drop window is the action's running
                    // time plus skip.
                    delay(skip)
                }
            }
        }
    }

    /**
     * Preferences are saved before the search, so after a failure they hold the new filter while
     * the state keeps the old one.
     */
    fun updateSearchFilterAndStations(filter: SearchFilter): Job = viewModelScope.launch {
        saveSearchFilter(filter)
        try {
            commonUiStateFlow.update { state ->
                val content = state() ?: return@update state
                content.copy(
                    searchFilter = filter,
                    uiSearchFilters = getFilterButtons(filter),
                    stations = searchStations(filter, content.selectedCar, searchPageType = content.searchPageType)
                )
            }
        } catch (e: Exception) {
            showApiError()
        }
    }

}

// 중심 기준으로 2.5배 확장한 좌표
private fun expandFromCenter(value: Double, center: Double): Double =
    (value - center) * 2.5 + center

// 하버사인 공식으로 두 좌표 사이의 거리(m)
private fun getDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    // Latitude and longitude differences are converted to radians for the haversine terms below.
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val two = 2.0
    // Two points 0.01° of latitude apart on the same meridian give an angle of about 1.745e-4 rad,
    // which the final factor turns into about 1112 m.
    return two * Math.asin(
        Math.sqrt(
            Math.pow(Math.sin(dLat / two), 2.0)
                    + Math.pow(Math.sin(dLon / two), 2.0) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
        )
    ) * 6.3728E06
}

// 중심 기준으로 maxDistance / distance 비율만큼 축소한 좌표
private fun shrinkToDistance(maxDistance: Double, value: Double, center: Double, distance: Double): Double =
    (value - center) * (maxDistance / distance) + center
