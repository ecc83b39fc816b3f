/*
 * Holds the search and place state for the map screen during guidance: the search result list, the
 * selected-place sheet, the map re-search button and the markers drawn on the map. Screen modes
 * arrive through setType and drive a collector in init that clears route points, closes panels or
 * resets the selected marker. Camera moves enter through the request functions, wait out a 300 ms
 * debounce and, while the search button state is not Empty, fetch oil, parking or restaurant
 * places in the visible area and merge them into the markers. Route points from setRoute are
 * re-measured from the current position by updateRoutePoiWithCurrentPosition. List, sheet and
 * marker selection are kept in step through _markerSelectedState and setPoiMarkers.
 */
package app.blackbox

import app.common3.NaviEngine
import app.cruise.CruiseIngAction.CruiseIngAroundPlaceMarker
import app.cruise.CruiseIngAction.PlacePinSelect as PlacePin
import app.cruise.DirectionIngEvent.AroundPlaceMarker
import app.cruise.DirectionIngEvent.PlacePinSelect
import app.cruise.DirectionIngEvent.PoiOnRoute
import app.cruise.DriveGuideLogger
import app.cruise.NavigationPage
import app.drive.common.throttleFirst
import app.drive.model.DriveUIModel
import app.drive.model.isDefault
import app.drive.model.isPanning
import app.drive.model.isSearch
import app.geo.NPCoordKatec
import app.lab.FuelType
import app.map.MapCameraState
import app.map.marker.toPoiMarkerItem
import app.map.marker2.PlaceMarker.PoiMarkerBase
import app.navi.settings4.NaviSettingManager
import app.navigation.model.MapState
import app.navigation.state.SearchState as NavSearchState
import app.poi.detail.AroundInfoLoader
import app.poi.detail.BeehiveIdManager
import app.poi.detail.DistanceUpdater
import app.poi.detail.PoiByIdFetcher
import app.poi.detail.PoiCategorySearch
import app.poi.detail.PoiDetailLoader
import app.poi.detail.PoiRouteSorter
import app.poi.detail.PoiSearcher
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.poi.model.PoiFilterType
import app.poi.model.PoiOilPrice
import app.route2.NpRoute
import app.search.state.Availability
import app.search.state.PoiSearchState
import app.search.state.SearchItem
import app.search.state.SearchListOption
import app.search.state.SearchState
import app.search.state.ToastEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.route2.NppPoi
import app.route2.toPoi
import app.search.state.PoiSearchState.SearchSourceGroup
import app.search.state.PoiSearchState.SelectSource
import app.search.state.SearchListOption.SortType.Distance
import app.search.state.SearchListOption.SortType.Price

/**
 * The opt-in covers the debounce calls in init, which kotlinx.coroutines marks as a preview API.
 * Every coroutine started here runs in the injected viewModelScope.
 */
@OptIn(FlowPreview::class)
class SearchViewModel2(
    private val viewModelScope: CoroutineScope,
    private val searchBtnUIModel: StateFlow<NavSearchState>,
    private val getPoiDetailFromIdUseCase: PoiByIdFetcher,
    private val getPoiDetailFromPositionUseCase: PoiDetailLoader,
    private val getPoiDetailFromAroundUseCase: PoiCategorySearch,
    private val getPoiDetailFromRouteUseCase: AroundInfoLoader,
    private val getPoiDetailFromAroundDestinationUseCase: PoiSearcher,
    internal val updatePoiDetailTagUseCase: PoiRouteSorter,
    private val updatePoiDetailDistanceFromCurrentUseCase: DistanceUpdater,
    internal val settingBridge: NaviSettingManager,
    internal val sdkRepository: NaviEngine,
    private val driveLogger: DriveGuideLogger,

    internal val beehiveUseCase: BeehiveIdManager,
) : GuideBaseViewModel() {

    /**
     * A shared flow with no replay, so a collector that subscribes late misses earlier toast
     * events; event is its read-only view.
     */
    internal val eventFlow = MutableSharedFlow<ToastEvent>()
    val event = eventFlow.asSharedFlow()

    // 검색 리스트 상태
    private val _searchListState = MutableStateFlow<SearchState>(SearchState.Empty)
    /**
     * Empty while no list is shown; Loaded carries the items, the option that produced them and
     * the connector types read from settings at load time.
     */
    val searchListData = _searchListState.asStateFlow()


    // 지도 재검색 상태
    private val _refreshListState = MutableStateFlow<Availability>(Availability.Inactive)
    /**
     * Inactive hides the map re-search button; showSearchRefresh sets Active(true), and
     * hideSearchRefresh and entering a search mode set it back.
     */
    val searchRefreshData = _refreshListState.asStateFlow()

    // 주변 포인 표시
    private val _poiAroundState = MutableStateFlow<List<PoiMarkerBase.PoiDetailMarker>>(listOf())
    /**
     * Markers drawn on the map. setRoute, setPoiMarkers, refreshPoiMarkers and mergeSearchResults
     * replace the whole list; the selection and visibility helpers patch it in place.
     */
    val poiDetailMarkerList = _poiAroundState.asStateFlow()

    // 경로상 poi 상세정보
    private val _poiDetailListState = MutableStateFlow<List<PoiDetail>>(listOf())

    /**
     * Route points with distances from the current position and tags applied. Only
     * updateRoutePoiWithCurrentPosition fills it, so searchOilOnRoute and mergeSearchResults see
     * an empty list until that has run.
     */
    private val _poiListState = MutableStateFlow<List<PoiDetail>>(listOf())

    // 선택한 Poi
    private val _poiSearchState = MutableStateFlow<PoiSearchState>(PoiSearchState.DismissAction)
    /**
     * Exposes the mutable flow itself, not a read-only view, so writes through searchInfoState, as
     * in fetchAroundDestination, and through _poiSearchState change the same state.
     */
    val searchInfoState = _poiSearchState

    private val _aroundListState = MutableStateFlow<List<PoiDetail>>(listOf())

    // Marker Click 상태
    private val _markerSelectedState = MutableStateFlow<PoiDetail?>(null)
    /**
     * A Boolean flow that is true while any place is selected; it has no current value of its own
     * and runs the map for each collector.
     */
    val poiDetailMarkerSelected = _markerSelectedState.map { it != null }

    // 뷰 모드
    private val _typeState = MutableStateFlow<DriveUIModel.Type2?>(null)
    /**
     * _typeState stays null until setType is first called, and the init collector skips null. The
     * three camera flows have no replay or buffer, so emit suspends until the collectors started
     * in init take the value.
     */
    private val _zoomState = MutableSharedFlow<MapCameraState>()
    private val _trafficState = MutableSharedFlow<MapCameraState>()
    private val _destnationState = MutableSharedFlow<MapCameraState>()

    /**
     * Built by throttleFirst with a 3000 ms window in viewModelScope. It feeds the same flow as
     * requestSearchOilAround, so throttled calls still pass the 300 ms debounce in init; the two
     * emitters below follow the same pattern for parking and restaurants.
     */
    private val emitZoomState: (MapCameraState) -> Unit = throttleFirst(
        delayMillis = 3000L, scope = viewModelScope
    ) {
        requestSearchOilAround(it)
    }

    private val emitTrafficState: (MapCameraState) -> Unit = throttleFirst(
        delayMillis = 3000L, scope = viewModelScope
    ) {
        requestSearchParkingAround(it)
    }

    private val emitDestinationState: (MapCameraState) -> Unit = throttleFirst(
        delayMillis = 3000L, scope = viewModelScope
    ) {
        requestSearchRestaurantAround(it)
    }

    // 검색 조건을 문자열로 매핑하는 map
    private val sortOptionMap = mutableMapOf<String, SearchListOption.SortType>()

    init {
        // Leaving any Drive mode clears the route points through setRoute(null) before the mode
        // cases run. A default mode reached that way therefore rebuilds its markers from an empty
        // route list.
        _typeState.onEach {
            if (it == null) {
                return@onEach
            }

            if (it !is DriveUIModel.Type2.Drive) {
                setRoute(null)
            }

            when {
                it.isDefault() -> {
                    hideSearchList()
                    hideSearchInfoSheet()
                    // When the search button state is not Empty, around-place markers stay and
                    // only the selection is cleared. When it is Empty, the markers are rebuilt
                    // from route points alone, which drops any search results.
                    if (searchBtnUIModel.value !is NavSearchState.Empty) {
                        updateSelectMarker(null)
                    } else {
                        refreshPoiMarkers()
                    }
                }

                it.isSearch() -> {
                    // The sheet closes but the marker selection stays, so the item chosen in the
                    // list stays highlighted on the map.
                    hideSearchInfoSheet(false)
                    hideSearchRefresh()
                }

                it is DriveUIModel.Type2.Drive.DriveFullRoute || it is DriveUIModel.Type2.Drive.DriveSectionInfo -> {
                    // 전체 경로, 구간 정보

                    updateSelectMarker(null)
                }
            }
        }.launchIn(viewModelScope)

        // Only the last camera state in a 300 ms burst reaches the search, and only while the
        // search button state is not Empty. Each fetch checks that state again when its result
        // arrives.
        _zoomState.debounce(300).onEach {
            if (searchBtnUIModel.value !is NavSearchState.Empty) {
                searchOilAround(it)
            }
        }.launchIn(viewModelScope)

        _trafficState.debounce(300).onEach {
            if (searchBtnUIModel.value !is NavSearchState.Empty) {
                searchParkingAround(it)
            }
        }.launchIn(viewModelScope)

        _destnationState.debounce(300).onEach {
            if (searchBtnUIModel.value !is NavSearchState.Empty) {
                searchRestaurantAround(it)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Rebuilds the markers from the route points alone, all unselected, with visibility taken from
     * shouldShowMarker.
     */
    private fun refreshPoiMarkers(
    ) {
        _markerSelectedState.value = null
        val list = _poiDetailListState.value

        _poiAroundState.value = list.map {
            it.toPoiMarkerItem(false, shouldShowMarker(_typeState.value, it))
        }
    }

    /**
     * 마커 선택 취소
     */
    private fun resetMarkerSelection() {
        // Unlike updateSelectMarker(null), this leaves each marker's visible flag as it is and
        // only drops the selected flag.
        _markerSelectedState.value = null
        _poiAroundState.update { list ->
            list.map {
                it.copy(selected = false)
            }
        }
    }

    /**
     * Example: category 20 with ParkingAroundGoal gives "20_" followed by that type's hash code,
     * so the same pair always finds the same saved sort.
     */
    private fun sortKey(category: Int, type: SearchListOption.SearchType): String {
        return "${category}_${type.hashCode()}"
    }

    // 10: 주유소, 11: LPG 충전소, 12: 전기차 충전소, 20: 주차장, 30: 음식점
    private fun categoryOf(poiDetail: PoiDetail): Int {
        // A fuel station counts as LPG (11) if any of its price entries has the LPG fuel type, and
        // as 10 otherwise. Every type not matched below, restaurants included, falls to 30.
        return if (poiDetail is FuelStation) {
            if (poiDetail.priceList.any { it.fuelType == PoiOilPrice.FuelType.LPG }) 11 else 10
        } else {
            when (poiDetail) {
                is PoiDetailElectronic -> 12
                is PoiDetailParking -> 20
                else -> 30
            }
        }
    }

    // 전체 경로/구간 정보 화면이거나, 경로 검색이 아닌 검색 중에는 경로상 poi 마커를 숨긴다
    private fun shouldShowMarker(type: DriveUIModel.Type2?, poiDetail: PoiDetail): Boolean {
        // Example: in a search mode with a Loaded Around list, an on-route place gives hideOnRoute
        // true and is hidden. The same place stays visible with a Route list or with a null mode.
        // Full route and section info modes hide every place, whatever the list.
        val searchList = _searchListState.value
        val isRouteSearch = searchList is SearchState.Loaded &&
            searchList.searchListOption.type == SearchListOption.SearchType.Route
        val hideOnRoute = type != null && type.isSearch() && !isRouteSearch && poiDetail.isOnRoute
        return type != DriveUIModel.Type2.Drive.DriveFullRoute &&
            type != DriveUIModel.Type2.Drive.DriveSectionInfo &&
            !hideOnRoute
    }

    private fun searchAroundList(
        radius: Int = 3000,
        poiDetail: PoiDetail? = null,
        currPos: NPCoordKatec? = null,
        searchListOption: SearchListOption
    ) {
        // Runs in its own coroutine, so the caller returns before results arrive. The radius
        // defaults to 3000. setPoiMarkers takes the selection from the returned items, so the
        // highlighted marker follows whichever item the use case marked.
        viewModelScope.launch {
            val searchList = getPoiDetailFromAroundUseCase(radius, poiDetail, currPos, searchListOption)
            setPoiMarkers(searchList)
            _searchListState.value = SearchState.Loaded(
                searchList = searchList,
                searchListOption = searchListOption,
                connectorTypes = settingBridge.connectorTypeList
            )
        }
    }

    /*
    * 목적지 주변 검색
    * */
    private fun startAroundGoalSearch(
        goal: NppPoi,
        radius: Int = 500,
        poiDetail: PoiDetail?,
        searchListOption: SearchListOption
    ) {
        // Launches a new coroutine on every call. A retry started from fetchPoiMarkers therefore
        // runs on its own, and no caller waits for the result.
        viewModelScope.launch {
            // Searches parking around the goal, widening the radius while nothing is found.
            fetchPoiMarkers(goal, radius, poiDetail, searchListOption)
        }
    }

    private fun updateSearchList(
        poiDetail: PoiDetail?,
        searchListOption: SearchListOption
    ) {
        // Built only from route points. Without a known location their distances stay as they
        // were. Points with a negative distance are then dropped, the rest sorted by
        // SortOptionComparator and wrapped as items, with a Destination button in Safety mode and
        // Via otherwise.
        val currLocation = sdkRepository.locationGuide?.location
        val searchList = _poiDetailListState.value.map { poi ->
            currLocation?.let { location ->
                updatePoiDetailDistanceFromCurrentUseCase.invoke(poi, location)
            } ?: poi
        }

        val items = searchList.filter {
            it.distanceFromCurrent >= 0
        }.sortedWith(SortOptionComparator(searchListOption)).map {
            SearchItem(
                selected = poiDetail?.poi?.poiId == it.poi.poiId,
                poiDetail = it,
                btnType = when (_typeState.value) {
                    is DriveUIModel.Type2.Safety -> SearchItem.ButtonType.Destination
                    else -> SearchItem.ButtonType.Via
                }
            )
        }.let { list ->
            when {
                // 선택한 항목이 없는 경우 첫번째 항목 선택
                list.find { it.selected } == null -> {
                    // If no item matches the given place, the first item becomes selected, so a
                    // list that is not empty always has a highlighted marker; an empty list stays
                    // empty.
                    list.mapIndexed { index, item ->
                        item.copy(
                            selected = (index == 0)
                        )
                    }
                }

                else -> {
                    list
                }
            }
        }.also { list ->
            setPoiMarkers(list)
        }

        // Connector types are read once per load and stored with the list.
        val connectorTypeList = settingBridge.connectorTypeList

        _searchListState.value = SearchState.Loaded(
            searchList = items,
            searchListOption = searchListOption,
            connectorTypes = connectorTypeList
        )
    }

    /*
    * poi 클릭 로그 전송
    * */
    private fun sendPoiClickEvent(poiDetail: PoiDetail) {
        // Clicks on on-route places are logged as route events only for chargers and fuel
        // stations. Other on-route types get no info, so nothing is sent.
        if (poiDetail.isOnRoute) {
            val isEv = (poiDetail is PoiDetailElectronic)
            var info: PoiOnRoute.Info? = null
            val category =
                if (isEv) PoiOnRoute.Category.CHARGING
                else PoiOnRoute.Category.GAS

            when {
                isEv -> {
                    // A charger with the TPARKING_ELECTRONIC tag is logged as CHARGING_T, and any
                    // other charger as CHARGING_NORMAL.
                    info =
                        if ((poiDetail as PoiDetailElectronic).tagList.contains(PoiFilterType.TPARKING_ELECTRONIC)) {

                            PoiOnRoute.Info.CHARGING_T
                        } else {
                            PoiOnRoute.Info.CHARGING_NORMAL
                        }
                }

                poiDetail is FuelStation -> {
                    info =
                        if (poiDetail.tagList.contains(PoiFilterType.LOWEST_PRICE)) {
                            PoiOnRoute.Info.GAS_LOW
                        } else {
                            PoiOnRoute.Info.GAS_NORMAL
                        }
                }

                else -> {

                }
            }

            info?.let {
                driveLogger.sendClickEvent(
                    PoiOnRoute(category = category, info = it)
                )
            }
        } else {
            // Clicks on places off the route are logged only in Drive or Safety mode, each with
            // its own event type. Any other mode, or a null mode, sends nothing.
            if (_typeState.value is DriveUIModel.Type2.Drive) {

                val isEv = (poiDetail is PoiDetailElectronic)
                val category =
                    when {
                        poiDetail is PoiDetailElectronic -> AroundPlaceMarker.Category.CHARGING
                        poiDetail is PoiDetailParking -> AroundPlaceMarker.Category.PARKING
                        poiDetail is PoiDetailRestaurant -> AroundPlaceMarker.Category.RESTAURANT
                        poiDetail is FuelStation -> AroundPlaceMarker.Category.GAS
                        else -> null
                    }
                var info: AroundPlaceMarker.Info? = null

                when {
                    isEv -> {
                        info =
                            if ((poiDetail as PoiDetailElectronic).tagList.contains(PoiFilterType.TPARKING_ELECTRONIC)) {
                                AroundPlaceMarker.Info.CHARGING_T

                            } else {
                                AroundPlaceMarker.Info.CHARGING_NORMAL
                            }
                    }

                    // Parking counts as T parking if it carries either the TPARKING_TICKET or the
                    // TPARKING_PASS tag.
                    poiDetail is PoiDetailParking -> {
                        info =
                            if (poiDetail.tagList.contains(PoiFilterType.TPARKING_TICKET)  || poiDetail.tagList.contains(PoiFilterType.TPARKING_PASS)) {
                                AroundPlaceMarker.Info.PARKING_T
                            } else {
                                AroundPlaceMarker.Info.PARKING_NORMAL
                            }
                    }

                    poiDetail is PoiDetailRestaurant -> {
                        info =
                            AroundPlaceMarker.Info.RESTAURANT_NORMAL
                    }

                    poiDetail is FuelStation -> {
                        info =
                            if (poiDetail.tagList.contains(PoiFilterType.LOWEST_PRICE)) {
                                AroundPlaceMarker.Info.GAS_LOW
                            } else {
                                AroundPlaceMarker.Info.GAS_NORMAL
                            }
                    }

                    else -> {

                    }
                }

                // Both category and info must be known; a place of an unlisted type leaves both
                // null and is not logged.
                if (category != null && info != null) {
                    driveLogger.sendClickEvent(
                        AroundPlaceMarker(
                            category = category,
                            info = info
                        )
                    )
                }
            } else if (_typeState.value is DriveUIModel.Type2.Safety) {
                val isEv = (poiDetail is PoiDetailElectronic)
                val category =
                    when {
                        poiDetail is PoiDetailElectronic -> CruiseIngAroundPlaceMarker.AroundPlaceMarkerCategory.CHARGING
                        poiDetail is PoiDetailParking -> CruiseIngAroundPlaceMarker.AroundPlaceMarkerCategory.PARKING
                        poiDetail is PoiDetailRestaurant -> CruiseIngAroundPlaceMarker.AroundPlaceMarkerCategory.RESTAURANT
                        poiDetail is FuelStation -> CruiseIngAroundPlaceMarker.AroundPlaceMarkerCategory.GAS
                        else -> null
                    }
                var info: CruiseIngAroundPlaceMarker.AroundPlaceMarkerInfo? = null

                when {
                    isEv -> {
                        info =
                            if ((poiDetail as PoiDetailElectronic).tagList.contains(PoiFilterType.TPARKING_ELECTRONIC)) {

                                CruiseIngAroundPlaceMarker.AroundPlaceMarkerInfo.CHARGING_T
                            } else {
                                CruiseIngAroundPlaceMarker.AroundPlaceMarkerInfo.CHARGING_NORMAL
                            }
                    }

                    poiDetail is PoiDetailParking -> {
                        info =
                            if (poiDetail.tagList.contains(PoiFilterType.TPARKING_TICKET) || poiDetail.tagList.contains(PoiFilterType.TPARKING_PASS)) {
                                CruiseIngAroundPlaceMarker.AroundPlaceMarkerInfo.PARKING_T
                            } else {
                                CruiseIngAroundPlaceMarker.AroundPlaceMarkerInfo.PARKING_NORMAL
                            }
                    }

                    poiDetail is PoiDetailRestaurant -> {
                        info =
                            CruiseIngAroundPlaceMarker.AroundPlaceMarkerInfo.RESTAURANT_NORMAL
                    }

                    poiDetail is FuelStation -> {
                        info =
                            if (poiDetail.tagList.contains(PoiFilterType.LOWEST_PRICE)) {
                                CruiseIngAroundPlaceMarker.AroundPlaceMarkerInfo.GAS_LOW
                            } else {
                                CruiseIngAroundPlaceMarker.AroundPlaceMarkerInfo.GAS_NORMAL
                            }
                    }

                    else -> {

                    }
                }

                if (category != null && info != null) {
                    driveLogger.sendClickEvent(
                        CruiseIngAroundPlaceMarker(
                            category = category,
                            info = info
                        )
                    )
                }
            }
        }
    }

    /**
     * 주변 포인트 마커 추가
     */
    private fun mergeSearchResults(
        searchResults: List<PoiDetail>,
    ) {
        // Ignores the previous marker list and rebuilds it from route points with a non-negative
        // distance, then the selected place, then the new results. distinctBy keeps the first
        // entry per poiId, so a route point wins over a result with the same id, and entries with
        // a null poiId all share one fallback key, so only the first survives. Example: route
        // A(1), selected B(2), results [B, C(3), A] give markers A, B, C with B selected.
        _poiAroundState.update {
            (_poiListState.value.filter {
                it.distanceFromCurrent >= 0
            }.toMutableList().apply {
                // 선택한 poi 포함
                _markerSelectedState.value?.let { add(it) }
                addAll(searchResults)
            }.distinctBy {
                it.poi.poiId ?: ""
            }.map {
                it.toPoiMarkerItem(
                    it.poi.poiId == _markerSelectedState.value?.poi?.poiId, shouldShowMarker(_typeState.value, it)
                )
            })
        }
    }

    /**
     * Makes the list the whole marker set. The first selected item becomes the marker selection,
     * or none when no item is selected or the list is empty, and each marker copies its item's
     * selected flag.
     */
    internal fun setPoiMarkers(list: List<SearchItem>) {
        _markerSelectedState.value = list.find { it.selected }?.poiDetail
        _poiAroundState.value = list.map {
            it.poiDetail.toPoiMarkerItem(it.selected, shouldShowMarker(_typeState.value, it.poiDetail))
        }
    }

    /**
     * Each call launches its own coroutine and hands this view model to the action object, which
     * is invoked at once.
     */
    fun deleteBeehive(poiDetail: PoiDetail) {
        viewModelScope.launch {
            RemoveBeehiveAction(poiDetail, this@SearchViewModel2)()
        }
    }

    fun registerBeehive(poiDetail: PoiDetail) {
        viewModelScope.launch {
            RegisterBeehiveAction(poiDetail, this@SearchViewModel2)()
        }
    }

    /**
     * Drops every marker that is not on the route and recomputes visibility for the rest; selected
     * flags stay as they are.
     */
    fun removeAroundMarkers() {
        _poiAroundState.update { list ->
            list.filter {
                it.poiDetail.isOnRoute
            }.map {
                it.copy(visible = shouldShowMarker(_typeState.value, it.poiDetail))
            }
        }
    }

    /**
     * Only queues the camera state. The search itself runs after the 300 ms debounce in init.
     */
    suspend fun requestSearchOilAround(mapCameraState: MapCameraState) {
        _zoomState.emit(mapCameraState)
    }

    /**
     * Entry point for callers without a coroutine; calls go through throttleFirst with its 3000 ms
     * window before reaching requestSearchOilAround.
     */
    fun requestSearchOilAroundThrottle(mapCameraState: MapCameraState) {
        emitZoomState(mapCameraState)
    }

    suspend fun requestSearchParkingAround(mapCameraState: MapCameraState) {
        _trafficState.emit(mapCameraState)
    }

    fun requestSearchParkingAroundThrottle(mapCameraState: MapCameraState) {
        emitTrafficState(mapCameraState)
    }

    suspend fun requestSearchRestaurantAround(mapCameraState: MapCameraState) {
        _destnationState.emit(mapCameraState)
    }

    fun requestSearchRestaurantAroundThrottle(mapCameraState: MapCameraState) {
        emitDestinationState(mapCameraState)
    }

    /**
     * Overwrites any earlier sort for this option's category and type. setSearchList and
     * setSearchListByParking read it and use Distance when nothing was saved.
     */
    fun saveSearchSort(option: SearchListOption) {
        sortOptionMap[sortKey(option.category, option.type)] = option.sort
    }

    suspend fun searchOilAround(cameraState: MapCameraState) {
        // The category follows the fuel setting: Electric 12, LPG 11, any other value 10.
        // onSuccess is inline, so the return inside it leaves this function and drops results that
        // arrive after the search button state went back to Empty. A failure is only printed, and
        // the markers stay as they were.
        val category = when (settingBridge.fuelType) {
            FuelType.Electric -> 12
            FuelType.LPG -> 11
            else -> 10
        }
        getPoiDetailFromAroundUseCase(
            category.toString(),
            cameraState.katec,
            cameraState.screenKatecMin,
            cameraState.screenKatecMax
        ).onSuccess {
            if (searchBtnUIModel.value is NavSearchState.Empty) {
                return
            }
            mergeSearchResults(it)
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun searchOilOnRoute() {
        viewModelScope.launch {
            // A fuel station qualifies with a LOWEST_PRICE, LOWEST_PRICE_IN20 or NEAREST tag. A
            // charger qualifies with an ELECTRIC_CHARGER_TOTAL, ELECTRIC_RAPID_AVAILABLE or
            // NEAREST tag. No other type qualifies, and every match also needs a non-negative
            // distance.
            val list = _poiListState.value.filter { poiDetail ->
                val tagged = when (poiDetail) {
                    is FuelStation -> poiDetail.tagList.contains(PoiFilterType.LOWEST_PRICE) ||
                        poiDetail.tagList.contains(PoiFilterType.LOWEST_PRICE_IN20) ||
                        poiDetail.tagList.contains(PoiFilterType.NEAREST)

                    is PoiDetailElectronic -> poiDetail.tagList.contains(PoiFilterType.ELECTRIC_CHARGER_TOTAL) ||
                        poiDetail.tagList.contains(PoiFilterType.ELECTRIC_RAPID_AVAILABLE) ||
                        poiDetail.tagList.contains(PoiFilterType.NEAREST)

                    else -> false
                }
                tagged && poiDetail.distanceFromCurrent >= 0
            }

            // With matches, the first is selected on the map and all of them appear in the sheet
            // from ON_ROUTE. With none, the sheet shows a source group for the configured fuel
            // kind, and unlisted fuel types show as gasoline. The page-view log differs between
            // the two cases.
            if (list.isNotEmpty()) {
                updateSelectMarker(list[0])
                _poiSearchState.value = PoiSearchState.PoiListAction(
                    list,
                    from = PoiSearchState.SelectSource.ON_ROUTE
                )
                driveLogger.sendPageView(
                    NavigationPage.AroundPlaceRecommend(
                        if (settingBridge.fuelType == FuelType.Electric) NavigationPage.AroundPlaceRecommend.AroundPlaceRecommendType.CHARGING_STATION
                        else NavigationPage.AroundPlaceRecommend.AroundPlaceRecommendType.GAS_STATION
                    )
                )
            } else {
                val fuelKind = when (settingBridge.fuelType) {
                    FuelType.Gasoline -> PoiSearchState.SearchSourceGroup.FuelType.GASOLINE
                    FuelType.Diesel -> PoiSearchState.SearchSourceGroup.FuelType.DIESEL
                    FuelType.PremiumGasoline -> PoiSearchState.SearchSourceGroup.FuelType.PREMIUM
                    FuelType.LPG -> PoiSearchState.SearchSourceGroup.FuelType.LPG
                    FuelType.Electric -> PoiSearchState.SearchSourceGroup.FuelType.ELECTRONIC
                    else -> PoiSearchState.SearchSourceGroup.FuelType.GASOLINE
                }
                _poiSearchState.value = PoiSearchState.SearchSourceGroup(
                    fuelKind,
                    PoiSearchState.SelectSource.ON_ROUTE
                )
                driveLogger.sendPageView(
                    NavigationPage.AroundPlaceRecommend(
                        if (settingBridge.fuelType == FuelType.Electric) NavigationPage.AroundPlaceRecommend.AroundPlaceRecommendType.CHARGING_STATION_NEAR
                        else NavigationPage.AroundPlaceRecommend.AroundPlaceRecommendType.GAS_STATION_NEAR
                    )
                )
            }
        }
    }

    /**
     * Same flow as searchOilAround with the fixed category "20", which is parking in categoryOf's
     * table.
     */
    suspend fun searchParkingAround(cameraState: MapCameraState) {
        getPoiDetailFromAroundUseCase(
            "20",
            cameraState.katec,
            cameraState.screenKatecMin,
            cameraState.screenKatecMax
        ).onSuccess {
            if (searchBtnUIModel.value is NavSearchState.Empty) {
                return
            }
            mergeSearchResults(it)
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Runs fetchAroundDestination in a new coroutine, so the caller returns at once.
     */
    fun searchParkingAroundGoal(goal: NppPoi) {
        viewModelScope.launch {
            fetchAroundDestination(goal)
        }
    }

    /**
     * Same flow as searchOilAround with the fixed category "30", restaurants in categoryOf's
     * table.
     */
    suspend fun searchRestaurantAround(cameraState: MapCameraState) {
        getPoiDetailFromAroundUseCase(
            "30",
            cameraState.katec,
            cameraState.screenKatecMin,
            cameraState.screenKatecMax
        ).onSuccess {
            if (searchBtnUIModel.value is NavSearchState.Empty) {
                return
            }
            mergeSearchResults(it)
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun selectMarker(poiDetail: PoiDetail) {
        // A full selection happens only in a default or panning mode. In a search mode the tap
        // only moves the list selection and leaves markers and sheet alone; any other mode, or no
        // mode yet, ignores the tap.
        if (_typeState.value?.let { it.isDefault() } != true && _typeState.value?.let { it.isPanning() } != true) {
            if (_typeState.value?.let { it.isSearch() } == true) {
                selectSearchItem(poiDetail)
            }
            return
        }
        // The marker is highlighted first, then a one-item sheet from SELECT_MARKER opens, then
        // the click is logged.
        updateSelectMarker(poiDetail)
        _poiSearchState.value = PoiSearchState.PoiListAction(
            listOf(poiDetail),
            from = PoiSearchState.SelectSource.SELECT_MARKER
        )
        sendPoiClickEvent(poiDetail)
    }

    fun selectPoi(poiId: String, currPos: NPCoordKatec? = null) {
        // The selection is cleared and Loading shown before the lookup starts, so the sheet holds
        // no earlier place while it waits. An empty result and a failure both fall back to a
        // position event with currPos, which may be null. The pin click is logged after the
        // lookup, whatever its outcome, in Drive or Safety mode only.
        viewModelScope.launch {
            _markerSelectedState.value = null
            _poiSearchState.value = PoiSearchState.Loading
            getPoiDetailFromIdUseCase.invoke(poiId, currPos, false)
                .onSuccess {
                    _poiSearchState.update { _ ->
                        if (it.isNotEmpty()) {
                            PoiSearchState.PoiListAction(
                                it,
                                from = PoiSearchState.SelectSource.SELECT_POI
                            )
                        } else {
                            // poi 상세정보 표시하던 것을 위치정보 표시로 변경
                            PoiSearchState.PositionSelectionEvent(
                                currPos,
                                PoiSearchState.SelectSource.SELECT_POI
                            )
                        }
                    }
                }.onFailure {
                    _poiSearchState.update { _ ->
                        // poi 상세정보 표시하던 것을 위치정보 표시로 변경
                        PoiSearchState.PositionSelectionEvent(
                            currPos,
                            PoiSearchState.SelectSource.SELECT_POI
                        )
                    }
                }

            if (_typeState.value is DriveUIModel.Type2.Drive) {
                driveLogger.sendClickEvent(PlacePinSelect)
            } else if(_typeState.value is DriveUIModel.Type2.Safety) {
                driveLogger.sendClickEvent(PlacePin)
            }
        }
    }

    /*
    * 지도를 클릭해서 주소 정보가 있는 경우 표시 없는 경우 위치 등록 가능 상태로 변경
    * */
    fun selectPos(pos: NPCoordKatec) {
        // Works like selectPoi, but looks the place up by map position, and the fallback event
        // always carries the tapped position.
        viewModelScope.launch {
            _markerSelectedState.value = null
            _poiSearchState.value = PoiSearchState.Loading
            getPoiDetailFromPositionUseCase.invoke(pos).onSuccess {
                _poiSearchState.update { _ ->
                    if (it.isNotEmpty()) {
                        PoiSearchState.PoiListAction(
                            it,
                            from = PoiSearchState.SelectSource.SELECT_POS
                        )
                    } else {
                        PoiSearchState.PositionSelectionEvent(
                            pos,
                            PoiSearchState.SelectSource.SELECT_POS
                        )
                    }
                }
            }.onFailure {
                this@SearchViewModel2._poiSearchState.update { _ ->
                    PoiSearchState.PositionSelectionEvent(
                        pos,
                        PoiSearchState.SelectSource.SELECT_POS
                    )
                }
            }
            if (_typeState.value is DriveUIModel.Type2.Drive) {
                driveLogger.sendClickEvent(PlacePinSelect)
            } else if(_typeState.value is DriveUIModel.Type2.Safety) {
                driveLogger.sendClickEvent(PlacePin)
            }
        }
    }

    /**
     * Sets the selected place without changing any marker's selected flag. selectIndex moves only
     * when the sheet holds a PoiListAction; any other sheet state stays as it is.
     */
    fun selectSearchInfoItem(index: Int, poiDetail: PoiDetail) {
        _markerSelectedState.value = poiDetail
        _poiSearchState.update { state ->
            if (state is PoiSearchState.PoiListAction) {
                state.copy(selectIndex = index)
            } else {
                state
            }
        }
    }

    /**
     * Marks the item with the same poiId as selected and clears all others. Nothing changes unless
     * a list is Loaded, and markers are not updated here.
     */
    fun selectSearchItem(poiDetail: PoiDetail) {
        _searchListState.update { state ->
            if (state is SearchState.Loaded) {
                SearchState.Loaded(
                    searchList = state.searchList.map {
                        it.copy(selected = poiDetail.poi.poiId == it.poiDetail.poi.poiId)
                    },
                    searchListOption = state.searchListOption,
                    connectorTypes = state.connectorTypes
                )
            } else {
                state
            }
        }
    }

    override fun setOrientation(isPortrait: Boolean) {

    }

    /**
     * A null route clears the route points and every marker, around-search ones included.
     * Otherwise the route points are loaded and become the whole marker set, and a marker stays
     * selected if its id matches the current selection.
     */
    suspend fun setRoute(route: NpRoute?) {
        if (route == null) {
            _poiDetailListState.value = listOf()
            _poiAroundState.value = listOf()
        } else {
            _poiDetailListState.value = getPoiDetailFromRouteUseCase.invoke(
                route
            )
            _poiAroundState.value = _poiDetailListState.value.map {
                it.toPoiMarkerItem(
                    it.poi.poiId == _markerSelectedState.value?.poi?.poiId, shouldShowMarker(_typeState.value, it)
                )
            }
        }
    }

    /**
     * Picks the loader by search type inside a new coroutine. ParkingAroundGoal does nothing
     * without a trip goal, and other types are ignored. Route lists are rebuilt with no preferred
     * item, so their first item becomes selected.
     */
    fun setSearchList(option: SearchListOption, currPos: NPCoordKatec) {
        viewModelScope.launch {
            when (option.type) {
                SearchListOption.SearchType.Route -> updateSearchList(null, option)
                SearchListOption.SearchType.ParkingAroundGoal -> sdkRepository.trip?.goal?.let {
                    startAroundGoalSearch(it, poiDetail = null, searchListOption = option)
                }

                SearchListOption.SearchType.Around -> searchAroundList(currPos = currPos, searchListOption = option)
                else -> Unit
            }
        }
    }

    /**
     * Opens the parking-around-goal list with the saved sort for category 20, or Distance when
     * none is saved; without a trip goal nothing happens.
     */
    fun setSearchListByParking() {
        val type = SearchListOption.SearchType.ParkingAroundGoal
        val option = SearchListOption(
            20,
            type,
            SearchListOption.FilterType.All,
            sortOptionMap[sortKey(20, type)] ?: SearchListOption.SortType.Distance
        )
        sdkRepository.trip?.goal?.let {
            startAroundGoalSearch(it, poiDetail = null, searchListOption = option)
        }
    }

    /**
     * 화면 타입을 변경한다
     */
    override fun setType(type: DriveUIModel.Type2) {
        // The collector in init handles each new mode. As a StateFlow, setting a mode equal to the
        // current one does not run it again.
        _typeState.value = type
    }

    fun showFilterTypeList(show: Boolean) {
        // At most one of the three dropdowns is open: showing one closes the other two, and
        // passing false closes all three. Only a Loaded list changes; the two functions below
        // follow the same rule.
        _searchListState.update { state ->
            if (state is SearchState.Loaded) {
                state.copy(showSearchTypeList = false, showFilterTypeList = show, showSortTypeList = false)
            } else {
                state
            }
        }
    }

    fun showSearchTypeList(show: Boolean) {
        _searchListState.update { state ->
            if (state is SearchState.Loaded) {
                state.copy(showSearchTypeList = show, showFilterTypeList = false, showSortTypeList = false)
            } else {
                state
            }
        }
    }

    fun showSortTypeList(show: Boolean) {
        _searchListState.update { state ->
            if (state is SearchState.Loaded) {
                state.copy(showSearchTypeList = false, showFilterTypeList = false, showSortTypeList = show)
            } else {
                state
            }
        }
    }

    fun updateRoutePoiWithCurrentPosition(map: MapState) {
        // The location comes from the map state, or else from the guide; with neither, nothing is
        // updated.
        val location = map.location ?: sdkRepository.locationGuide?.location ?: return

        // Always starts from the points setRoute loaded, not from the last tagged result, then
        // re-measures and re-tags them.
        _poiListState.update {
            updatePoiDetailTagUseCase(
                _poiDetailListState.value.map { updatePoiDetailDistanceFromCurrentUseCase(it, location) }
            )
        }

        // Markers are re-measured only in Drive mode. Any marker, route or search result, is
        // dropped if its distance is negative or equals Int.MAX_VALUE.
        if (_typeState.value is DriveUIModel.Type2.Drive) {
            _poiAroundState.update { list ->
                updatePoiDetailTagUseCase(
                    list.map { it.poiDetail }.map { updatePoiDetailDistanceFromCurrentUseCase(it, location) }
                ).filter {
                    it.distanceFromCurrent >= 0 && it.distanceFromCurrent < Int.MAX_VALUE
                }.map {
                    it.toPoiMarkerItem(
                        it.poi.poiId == _markerSelectedState.value?.poi?.poiId, shouldShowMarker(_typeState.value, it)
                    )
                }
            }
        }

        _poiSearchState.update { state ->
            if (state is PoiSearchState.PoiListAction) {
                state.copy(
                    poiDetailList = state.poiDetailList.map { updatePoiDetailDistanceFromCurrentUseCase(it, location) }
                )
            } else {
                state
            }
        }

        // Re-measured details are sorted by distance only for the Distance sort. Other sorts give
        // every item 0, and because sortedBy is stable the order from the tag use case stays. Each
        // detail goes back into its old item by poiId, so selection and button type survive;
        // details whose id was not in the list are dropped.
        _searchListState.update { state ->
            if (state is SearchState.Loaded) {
                val itemMap = state.searchList.associateBy { it.poiDetail.poi.poiId }
                state.copy(
                    searchList = updatePoiDetailTagUseCase(
                        state.searchList.map { it.poiDetail }.map { updatePoiDetailDistanceFromCurrentUseCase(it, location) }
                    ).sortedBy {
                        if (state.searchListOption.sort == SearchListOption.SortType.Distance) it.distanceFromCurrent else 0
                    }.mapNotNull { poiDetail ->
                        itemMap[poiDetail.poi.poiId]?.copy(poiDetail = poiDetail)
                    }
                )
            } else {
                state
            }
        }
    }

    /**
     * Null clears the selection. Visibility is recomputed for every marker in the same pass, so
     * the current mode also applies to markers already on the map.
     */
    fun updateSelectMarker(poiDetail: PoiDetail?) {
        _markerSelectedState.value = poiDetail
        _poiAroundState.update { list ->
            list.map {
                it.copy(
                    visible = shouldShowMarker(_typeState.value, it.poiDetail),
                    selected = it.poiDetail.poi.poiId == poiDetail?.poi?.poiId
                )
            }
        }
    }

    fun setSearchList(poiDetail: PoiDetail, from: PoiSearchState.SelectSource, pos: NPCoordKatec? = null) {
        val category = categoryOf(poiDetail)
        // Fuel stations and chargers use the route list only when opened from ON_ROUTE. Parking
        // uses the around-goal list only from AROUND_DESTINATION. Everything else searches around
        // a position. Example: a parking place from AROUND_DESTINATION gives category 20, type
        // ParkingAroundGoal and the sort saved under that key, or Distance.
        val type = when {
            poiDetail is FuelStation || poiDetail is PoiDetailElectronic -> {
                if (from == PoiSearchState.SelectSource.ON_ROUTE) SearchListOption.SearchType.Route
                else SearchListOption.SearchType.Around
            }

            poiDetail is PoiDetailParking -> {
                if (from == PoiSearchState.SelectSource.AROUND_DESTINATION) SearchListOption.SearchType.ParkingAroundGoal
                else SearchListOption.SearchType.Around
            }

            else -> SearchListOption.SearchType.Around
        }
        val sort = sortOptionMap[sortKey(category, type)] ?: SearchListOption.SortType.Distance
        val option = SearchListOption(category, type, SearchListOption.FilterType.All, sort)

        when (option.type) {
            SearchListOption.SearchType.Route -> updateSearchList(poiDetail, option)
            SearchListOption.SearchType.ParkingAroundGoal -> {
                // Without a trip goal the function returns and the list state stays unchanged.
                val goal = sdkRepository.trip?.goal ?: return
                startAroundGoalSearch(goal, poiDetail = poiDetail, searchListOption = option)
            }

            SearchListOption.SearchType.Around -> {
                // Falls back to the GPS-matched position from the guide, which may still be null.
                val currPos = pos ?: sdkRepository.locationGuide?.gpsMatched?.pos
                searchAroundList(poiDetail = poiDetail, currPos = currPos, searchListOption = option)
            }

            else -> Unit
        }
    }

    /**
     * Searches around with the default radius of 3000 and no place or position.
     */
    fun setSearchList(option: SearchListOption) {
        searchAroundList(searchListOption = option)
    }

    /**
     *  검색 상세 바텀시트 닫기
     */
    fun hideSearchInfoSheet(needToClearMarker: Boolean = true) {
        // With the default true, the marker selection and every selected flag are cleared too; the
        // sheet always closes.
        if (needToClearMarker) {
            resetMarkerSelection()
        }
        _poiSearchState.value = PoiSearchState.DismissAction
    }

    /**
     * 검색리스트 닫기
     */
    fun hideSearchList() {
        _searchListState.value = SearchState.Empty
    }

    /**
     * 지도 재검색 버튼 닫기
     */
    fun hideSearchRefresh() {
        _refreshListState.value = Availability.Inactive
    }

    /**
     * 지도 재검색 버튼 열기
     */
    fun showSearchRefresh() {
        _refreshListState.value = Availability.Active(true)
    }

    companion object {}


  /**
   * Searches parking ("20") around the goal's position within the given radius and publishes a
   * Loaded list with matching markers.
   */
  private suspend fun fetchPoiMarkers(
    dest: NppPoi,
    distance: Int,
    item: PoiDetail?,
    searchOption: SearchListOption,
  ) {
    val pos = dest.toPoi().pos
    val result = getPoiDetailFromAroundDestinationUseCase("20", pos, distance)
    if (result.isSuccess) {
      val data = result.getOrThrow()
      // Example: a first call with 500 finds nothing, so a new search starts at 1000. If that also
      // finds nothing, 1000 is above 500, so an empty Loaded list is published and the search
      // stops. The retry runs in its own coroutine, so this call ends without publishing anything.
      if (data.isEmpty() && distance <= 500) {
        // Nothing found yet: retry with a radius widened by 500
        startAroundGoalSearch(dest, distance + 500, item, searchOption)
      } else {
        // Sorted by distance from the destination; the comparator's type requires these to be
        // parking details. With the TParking filter only entries with a pass, ticket or lot tag
        // remain. The given item is preselected if present, otherwise the first entry.
        val sortedList = data.sortedWith(SortByDistance()).filter { item ->
          if (searchOption.filter == SearchListOption.FilterType.TParking) {
            item.tagList.any { filter -> filter == PoiFilterType.TPARKING_PASS || filter == PoiFilterType.TPARKING_TICKET || filter == PoiFilterType.TPARKING_LOT }
          } else {
            true
          }
        }.map { SearchItem(selected = item?.poi?.poiId == it.poi.poiId, poiDetail = it, btnType = SearchItem.ButtonType.Destination) }
          .let { list ->
            list.firstOrNull { it.selected }?.let { list } ?: list.mapIndexed { index, searchItem ->
              searchItem.copy(selected = index == 0)
            }
          }
        setPoiMarkers(sortedList)
        _searchListState.value = SearchState.Loaded(
          searchList = sortedList,
          searchListOption = searchOption,
          connectorTypes = settingBridge.connectorTypeList
        )
      }
    }
    // A failure publishes an empty list and clears the markers, so no earlier results remain
    // shown.
    if (result.exceptionOrNull() != null) {
      setPoiMarkers(emptyList())
      _searchListState.value = SearchState.Loaded(
        searchList = emptyList(),
        searchListOption = searchOption,
        connectorTypes = settingBridge.connectorTypeList
      )
    }
  }

  /**
   * Unlike fetchPoiMarkers, searches only once at radius 500 and merges the results into the
   * existing markers instead of replacing them.
   */
  private suspend fun fetchAroundDestination(dest: NppPoi) {
    val pos = dest.toPoi().pos
    val result = getPoiDetailFromAroundDestinationUseCase("20", pos, 500)
    if (result.isSuccess) {
      val data = result.getOrThrow()
      mergeSearchResults(data)
      // Places tagged NEAREST, LOWEST_PRICE_BY_WALK_FIRST or LOWEST_PRICE_BY_WALK_SECOND fill the
      // sheet, and the first is selected. With none, the sheet shows the parking source group.
      val topList = data.filter { it.tagList.any { it == PoiFilterType.NEAREST || it == PoiFilterType.LOWEST_PRICE_BY_WALK_FIRST || it == PoiFilterType.LOWEST_PRICE_BY_WALK_SECOND } }
      if (topList.isNotEmpty()) {
        updateSelectMarker(topList.first())
        searchInfoState.value = PoiSearchState.PoiListAction(poiDetailList = topList, from = SelectSource.AROUND_DESTINATION)
      } else {
        searchInfoState.value = PoiSearchState.SearchSourceGroup(type = SearchSourceGroup.FuelType.PARKING, from = SelectSource.AROUND_DESTINATION)
      }
    }
    // On failure the sheet falls back to a position event with no position, and the markers stay
    // as they were.
    if (result.exceptionOrNull() != null) {
      searchInfoState.value = PoiSearchState.PositionSelectionEvent(pos = null, from = SelectSource.AROUND_DESTINATION)
    }
  }

  /**
   * Same dispatch as setSearchList(option, currPos) but in the caller's context. The Route branch
   * updates state before returning, while Around and ParkingAroundGoal start their own coroutines.
   */
  private fun dispatchSearchType(
    it: SearchListOption,
    currentPos: NPCoordKatec
  ) {
    when (it.type) {
      SearchListOption.SearchType.Around -> searchAroundList(poiDetail = null, currPos = currentPos, searchListOption = it)
      SearchListOption.SearchType.Route -> updateSearchList(poiDetail = null, searchListOption = it)
      SearchListOption.SearchType.ParkingAroundGoal -> sdkRepository.trip?.goal?.let { goal ->
        startAroundGoalSearch(goal, poiDetail = null, searchListOption = it)
      }
      else -> Unit
    }
  }

  /**
   * Compares distance from the current position for Distance, and for Price the price of a fuel
   * station's first selected entry. Example: a station whose selected price is 1650 sorts before
   * one with no selected entry (Int.MAX_VALUE). Any non-station scores 0 and sorts before both.
   * Other sorts score every item 0.
   */
  private class SortOptionComparator(private val searchOption: SearchListOption) : Comparator<PoiDetail> {
    override fun compare(
      first: PoiDetail,
      second: PoiDetail
    ): Int {
      return compareValues(
        when (searchOption.sort) {
          Distance -> first.distanceFromCurrent
          Price -> if (first is FuelStation) first.priceList.firstOrNull { it.selected }?.price ?: Int.MAX_VALUE else 0
          else -> 0
        },
        when (searchOption.sort) {
          Distance -> second.distanceFromCurrent
          Price -> if (second is FuelStation) second.priceList.firstOrNull { it.selected }?.price ?: Int.MAX_VALUE else 0
          else -> 0
        }
      )
    }
  }

  /**
   * Like SortOptionComparator, but reads its option from a search state. For Distance on a
   * ParkingAroundGoal list every item scores 0, which keeps the given order.
   */
  private class SearchListComparator(private val searchState: SearchState) : Comparator<PoiDetail> {
    override fun compare(
      first: PoiDetail,
      second: PoiDetail
    ): Int {
      return compareValues(
        when (searchState.searchListOption.sort) {
          Distance -> if (searchState.searchListOption.type == SearchListOption.SearchType.ParkingAroundGoal) 0 else first.distanceFromCurrent
          Price -> if (first is FuelStation) first.priceList.firstOrNull { it.selected }?.price ?: Int.MAX_VALUE else 0
          else -> 0
        },
        when (searchState.searchListOption.sort) {
          Distance -> if (searchState.searchListOption.type == SearchListOption.SearchType.ParkingAroundGoal) 0 else second.distanceFromCurrent
          Price -> if (second is FuelStation) second.priceList.firstOrNull { it.selected }?.price ?: Int.MAX_VALUE else 0
          else -> 0
        }
      )
    }
  }

  /**
   * Orders parking by distance from the destination, nearest first.
   */
  private class SortByDistance: Comparator<PoiDetailParking> {
    override fun compare(first: PoiDetailParking, second: PoiDetailParking): Int {
      return compareValues(first.distanceFromDestination, second.distanceFromDestination)
    }
  }
}
