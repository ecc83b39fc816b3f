/*
 * Builds the full-route screen's tab and route-card state, and the map data for the selected card.
 * Fifteen MutableStateFlows hold the inputs that fetchRoutes, fetchLocation, setType and the
 * selection methods write. combine15 feeds them into buildSummaryState to produce data, which is
 * RouteTabData only on DriveFullRoute with a first tab, route and location present. Tab and card
 * taps run in one selectJob, and each new tap cancels the previous one. An other-route fetch first
 * shows loading cards and then the result cards. Map flows are derived from the selected card, and
 * one-shot results go out as RouteEvent values through a shared flow.
 */
package app.blackbox

import app.common3.NaviEngine
import app.drive.model.DriveUIModel
import app.drive.theme2.getUserSettingAvoidDisplayName
import app.drive.theme2.toDisplayName
import app.drive.usecase.RouteTabBuilder
import app.drive.usecase.getTitleForPreferRoute
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.guide.model.filterSubAvoid
import app.lab.CarType
import app.map.marker2.PlaceMarker
import app.navi.route.NaviState
import app.navi.settings4.NaviSettingManager
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import app.route2.NpRoute
import app.route2.RoadInfo
import app.route2.RouteMapper
import app.route2.RouteSummary
import app.route2.appendAvoidSet
import app.route2.getRecommendedRouteOptionList
import app.route2.getRouteOptionList
import app.route2.getUserSettingRouteOptionList
import app.route9.Route
import app.routes.RouteTabState
import app.routes.RouteTabState.EmptyRouteTabState
import app.routes.RouteTabState.RouteTabData.RouteItem.LoadingItem
import fullroute.FirstAvoidItem
import fullroute.SecondAvoidItem
import fullroute.SelectableOption
import fullroute.toDisplayName as toFullRouteDisplayName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlinx.coroutines.flow.FlowCollector

/**
 * viewModelScope owns every launched job and the stateIn sharing. Koin's get() supplies the second
 * dependency of RouteGuideFetcher.
 */
class RouteResultViewModel(
    private val viewModelScope: CoroutineScope,
    private val routeWithSummaryUseCase: RouteTabBuilder,
    private val sdkRepository: NaviEngine,
    private val settingBridge: NaviSettingManager,
) : GuideBaseViewModel(), KoinComponent {

    //Event
    sealed class RouteEvent {
        /**
         * Every selection path emits this first. ChangeRoute and RerouteWithOption are only ever
         * emitted right after it.
         */
        data object ChangeToDefault : RouteEvent()
        data object ChangeRoute : RouteEvent()
        /**
         * Carries the other route's whole avoidSet, sub avoids included, together with its
         * priority.
         */
        data class RerouteWithOption(
            val avoidSet: Set<RouteAvoidType>,
            val priority: RoutePriority
        ) : RouteEvent()

        /**
         * Emitted after ChangeToDefault when an other-route fetch fails, naming the tab that
         * failed.
         */
        data class ShowToast(val toast: DriveEvent) : RouteEvent()
    }

    //유저 선호 > 추천경로 탭 둘중 하나위 선택여부
    private var selectedUserOption = false

    //탭/카드 선택 작업
    private var selectJob: Job? = null

    /**
     * Stays null until the first setType; while null, buildSummaryState returns
     * EmptyRouteTabState.
     */
    private val screenType = MutableStateFlow<DriveUIModel.Type2?>(null)

    //Screen with FullRouteTab(DriveFullRoute,DriveSectionInfo)의 이전상태의 스크린타입
    //DriveFullRoute<>DriveSectionInfo 이동하면 상태유지
    private val previousScreenType = MutableStateFlow<DriveUIModel.Type2?>(null)

    //안내 경로 여부 탭(1차 탭)
    private val recommendedTab = MutableStateFlow<FirstAvoidItem?>(null)

    //유저 선호 경로 탭(2차 탭)
    internal val userOptionTab = MutableStateFlow<SecondAvoidItem?>(null)

    //안내중인 첫번째 경로
    private val selectedRoute = MutableStateFlow<NpRoute?>(null)

    //selectedRoute의 RoadInfo data
    private val curRoadList = MutableStateFlow<List<RoadInfo>>(emptyList())

    //selectedRoute 경로에서의 나의위치
    private val currentLocation = MutableStateFlow<NPLocation?>(null)

    //노출된 선택루트에서 2p루트(내비추천,대안경로)의 경로
    private val secondRoute = MutableStateFlow<NpRoute?>(null)

    //2p루트의 RoadInfoList data
    private val secondRoadList = MutableStateFlow<List<RoadInfo>>(emptyList())

    //secondRoute경로에서의 나의위치
    private val secondLocation = MutableStateFlow<NPLocation?>(null)

    //다른 경로 조회 완료후 표시되는 일반경로 카드
    private val otherRoutes = MutableStateFlow<List<RouteSummary>>(emptyList())

    //otherRoute들의 나의위치
    private val otherLocations = MutableStateFlow<List<NPLocation>>(emptyList())

    //다른경로 로딩체크
    private val loadingCount = MutableStateFlow(0)

    //경로 더보기 카드 표시 여부
    private val showAddCard = MutableStateFlow(false)

    //카드에서 선택된 경로
    internal val pendingRoute = MutableStateFlow<NpRoute?>(null)

    /**
     * fetch returns a Result holding RouteSummary items; callers check isSuccess before
     * getOrThrow.
     */
    internal val routeFetcher =
        RouteGuideFetcher(
            sdkRepository,
            get(),
            routeWithSummaryUseCase,
        )

    /**
     * Any change in one of the fifteen inputs rebuilds the state. distinctUntilChanged drops equal
     * states, flowOn moves the building to Dispatchers.Default, and stateIn stops upstream 5 s
     * after the last collector.
     */
    internal val data: StateFlow<RouteTabState> = combine15(
        screenType, previousScreenType,
        recommendedTab, userOptionTab,
        selectedRoute, curRoadList, currentLocation,
        secondRoute, secondRoadList, secondLocation,
        otherRoutes, otherLocations, pendingRoute,
        loadingCount, showAddCard
    ) {
        _screenType,
        _previousScreenType,
        _recommendedTab, _userOptionTab,
        _selectedRoute, selectedRouteRoadList, selectedRouteLocation,
        _2pRoute, _2pRouteRoadList, _2pRouteLocation,
        _otherRoutes, _otherRouteLocations, _pendingRoute,
        _loadingCount,
        _showAddCard ->
        buildSummaryState(
            type = _screenType,
            firstTab = _recommendedTab,
            secondTab = _userOptionTab,
            curRoute = _selectedRoute,
            curRouteRoadList = selectedRouteRoadList,
            curLocation = selectedRouteLocation,
            multiRoute = _2pRoute,
            multiRouteRoadList = _2pRouteRoadList,
            multiLocation = _2pRouteLocation,
            otherRoutes = _otherRoutes,
            otherLocations = _otherRouteLocations,
            selectedRoute = _pendingRoute,
            showLoadingCount = _loadingCount,
            showAdd = _showAddCard
        )
    }.distinctUntilChanged().flowOn(Dispatchers.Default).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        EmptyRouteTabState
    )

    /**
     * No replay and no buffer: emit suspends until every current collector takes the event, and an
     * event emitted with no collector is lost.
     */
    private val events = MutableSharedFlow<RouteEvent>()
    val event = events.asSharedFlow()

    //선택되는 아이템 이벤트.
    //아이템이 선택되면 아래아이템들이 선택영역에는 하나의 이벤트로 묶여 지도 이동과 그리기를 위해 선택된 아이템에 경로들이 정의.
    private val selectedItemFlow =
        data.map { state ->
            val tabData = state as? RouteTabState.RouteTabData ?: return@map null
            // Gives null when nothing is selected or the selection has no content form, which
            // clears the map flows that follow.
            val item = tabData.getSelectedItem()?.toContent() ?: return@map null
            // indexOf uses equality, so a duplicate card reports its first position. The index
            // decides the companion route in routesForMap.
            tabData.items.indexOf(item) to item
        }.distinctUntilChanged()
    /**
     * Reads data.value when a new selection or screen type arrives, rather than a snapshot taken
     * with the selection.
     */
    private val routesForMap = combine(
        selectedItemFlow,
        screenType
    ) { it, type ->
        if (it == null) return@combine null

        val pair = it
        val index = pair.first
        val item = pair.second
        val dataState = data.value
        if (dataState !is RouteTabState.RouteTabData) return@combine null

        if (type != DriveUIModel.Type2.Drive.DriveFullRoute && type != DriveUIModel.Type2.Drive.DriveSectionInfo)
            return@combine null

        val selectedRoute = item.route
        // Index 0 pairs with item 1; every other index pairs with item 0. Example: selecting index
        // 2 gives the list [route 2, route 0], with the selected route first.
        val second = if (index == 0) 1 else 0
        val secondRoute = dataState.items.getOrNull(second)?.toContent()?.route
        // If the companion slot is missing or has no content form, only the selected route is
        // drawn.
        if (secondRoute != null) return@combine listOf(selectedRoute, secondRoute)
        return@combine listOf(selectedRoute)
    }
        .distinctUntilChanged()
    fun getRoutesForMap(): Flow<List<NpRoute>?> {
        return routesForMap
    }

    /**
     * Emits the location stored on the selected card, which was computed against that card's
     * route.
     */
    private val locationForMap = combine(
        selectedItemFlow,
        screenType
    ) { it, type ->
        if (it == null) return@combine null

        val pair = it
        val item = pair.second
        val dataState = data.value
        if (dataState !is RouteTabState.RouteTabData) return@combine null

        if (type != DriveUIModel.Type2.Drive.DriveFullRoute && type != DriveUIModel.Type2.Drive.DriveSectionInfo)
            return@combine null
        return@combine item.location
    }
        .distinctUntilChanged()
    fun getLocationForMap(): Flow<NPLocation?> {
        return locationForMap
    }

    /**
     * Emits an empty list instead of null, so collectors always get a list. NearbyPlacesBuilder
     * turns the selected index/card pair and the screen type into road markers.
     */
    private val roadDataForMap = combine(
        selectedItemFlow,
        screenType
    ) { it, type ->
        if (it == null) return@combine emptyList()

        if (type != DriveUIModel.Type2.Drive.DriveFullRoute && type != DriveUIModel.Type2.Drive.DriveSectionInfo)
            return@combine emptyList()
        NearbyPlacesBuilder()(it, type)
    }
        .distinctUntilChanged()

    fun getRoadDataForMap(): Flow<List<PlaceMarker.RoadMarker>> {
        return roadDataForMap
    }

    init {
        //FullRoute 진입시 탭을 새로 만들고, FullRoute/SectionInfo를 벗어나면 상태를 초기화
        screenType.combine(previousScreenType) { type, previousType ->
            if (type == DriveUIModel.Type2.Drive.DriveSectionInfo && previousType == DriveUIModel.Type2.Drive.DriveFullRoute)
                // Moving between DriveFullRoute and DriveSectionInfo, in either direction, keeps
                // the tabs and other-route cards.
                return@combine
            if (type == DriveUIModel.Type2.Drive.DriveFullRoute && previousType == DriveUIModel.Type2.Drive.DriveSectionInfo)
                return@combine
            // Entering DriveFullRoute from any other screen rebuilds the tabs from the current
            // route and shows only the more-card.
            if (type == DriveUIModel.Type2.Drive.DriveFullRoute) {
                refreshTabs()
                showEmptyState()
            } else {
                // Any other screen, including the initial null pair, cancels the selection and
                // clears the tab and other-route state. selectedRoute, the locations and the road
                // lists are kept.
                cancelSelectJob()
                recommendedTab.value = null
                userOptionTab.value = null
                otherRoutes.value = emptyList()
                otherLocations.value = emptyList()
                pendingRoute.value = null
                loadingCount.value = 0
                showAddCard.value = false
            }
        }.launchIn(viewModelScope)
    }

    fun getData(): StateFlow<RouteTabState> = data

    fun fetch(
    ) {
        // Waits up to 1000 ms for data to become RouteTabData and does nothing on timeout.
        // Otherwise it acts like a tap on the more-card, starting an other-route search for the
        // current tab.
        viewModelScope.launch {
            withTimeoutOrNull(1000) {
                data.first { it is RouteTabState.RouteTabData }
            } ?: return@launch

            selectCard(RouteTabState.RouteTabData.RouteItem.MoreItem)
        }
    }

    fun fetchRoutes(routes: List<NpRoute>) {
        // Compared before the new routes are stored. A pending card choice survives as long as the
        // main avoids and priorities of the first two routes stay the same.
        if (isRoutesChanged(routes)) {
            pendingRoute.value = null
        }
        val selected = routes.getOrNull(0)
        // An empty list clears only the guided route; secondRoute keeps its previous value.
        if (selected == null) {
            selectedRoute.value = null
            return
        }

        selectedRoute.value = selected

        val _2p = routes.getOrNull(1)
        if (_2p == null) {
            secondRoute.value = null
            return
        }

        secondRoute.value = _2p
    }

    fun fetchLocation(guideLocation: GuideLocation) {
        // Both locations are stored on every call, while road lists are only recomputed on the
        // full-route and section screens.
        currentLocation.value = guideLocation.location
        secondLocation.value = guideLocation.locationSecondary
        if (screenType.value !is DriveUIModel.Type2.Drive.DriveFullRoute && screenType.value !is DriveUIModel.Type2.Drive.DriveSectionInfo) return

        val location = currentLocation.value
        val location2p = secondLocation.value
        val route = selectedRoute.value
        val route2p = secondRoute.value
        // A missing route or location gives an empty road list instead of keeping the old one.
        curRoadList.value = if (location != null && route != null) {
            routeWithSummaryUseCase.getRoadList(route, location)
        } else {
            emptyList()
        }

        secondRoadList.value = if (location2p != null && route2p != null) {
            routeWithSummaryUseCase.getRoadList(route2p, location2p)
        } else {
            emptyList()
        }
    }

    /**
     * Example: FullRoute then SectionInfo leaves previous = FullRoute, so init keeps the tabs. A
     * repeated setType with the same type leaves previous unchanged.
     */
    override fun setType(type: DriveUIModel.Type2) {
        // 화면 타입이 바뀐 경우에만 이전 값을 갱신합니다
        if (type != screenType.value) {
            previousScreenType.value = if (screenType.value != null) screenType.value else null
        }

        screenType.value = type
    }

    override fun setOrientation(isPortrait: Boolean) {
    }

    /**
     * handleItemSelection sets this from the tab that is selected when a card is acted on.
     * refreshTabs and isRouteShownInTab read it.
     */
    fun setSelectedUserOption(isUserOption: Boolean) {
        selectedUserOption = isUserOption
    }

    fun isSelectedUserOption(): Boolean {
        return selectedUserOption
    }

    fun startDriveBySelectItem() {
        // Uses the card that is currently selected; a selection with no content form does nothing.
        viewModelScope.launch {
            val dataState = data.value
            if (dataState !is RouteTabState.RouteTabData) return@launch
            val selectedItem = dataState.getSelectedItem() ?: return@launch
            val item = selectedItem.toContent() ?: return@launch
            handleItemSelection(item)
        }
    }

    /**
     *  Tab change↓
     */

    private fun refreshTabs(
        isSelectRecommendTab: Boolean? = null,
    ) {
        // Without a guided route the tabs are left as they are.
        val route = selectedRoute.value ?: return
        // Only the main avoids define tab membership. Sub avoids are appended to every option list
        // so that fetched alternatives keep them.
        val routeMainAvoidSet = route.avoidSet.filterMainAvoid()
        val routeSubAvoidSet = route.avoidSet.filterSubAvoid()

        // A second tab is only built while user-option mode is on.
        val userTab: SecondAvoidItem? = if (isSelectedUserOption()) {

            // In B2B mode the options come from the route's own main avoids; otherwise they come
            // from the vehicle-specific user settings.
            val optionList = if (NaviState.isTypeB2B()){
                routeMainAvoidSet.getRouteOptionList().appendAvoidSet(routeSubAvoidSet)
            }else {
                getUserSettingRouteOptionList(
                    isBike = (settingBridge.getCarType() == CarType.CarType_Bike),
                    isTruck = settingBridge.isTruckOn,
                    checkEnable = true
                )?.appendAvoidSet(routeSubAvoidSet)
            }

            if (optionList.isNullOrEmpty()) null
            else {
                // An explicit choice wins: a FirstAvoidItem tap passes true, so the user tab is
                // unselected. With no choice, the user tab is selected only if one option matches
                // the route's main avoids and priority exactly.
                val userTabSelected = if (isSelectRecommendTab != null) {
                    !isSelectRecommendTab
                } else {
                    optionList.any {
                        it.avoidSet == routeMainAvoidSet &&
                                it.priority == route.priority
                    }
                }

                // 탭 지정 없이 현재 경로와 일치하는 옵션이 없으면 2차 탭을 만들지 않는다
                if (isSelectRecommendTab == null && !userTabSelected) null
                else SecondAvoidItem(
                    displayName = optionList.flatMap { it.avoidSet }.toSet()
                        .getUserSettingAvoidDisplayName()!!,
                    isSelected = userTabSelected,
                    optionList = optionList,
                    false,
                )
            }

        } else {
            null
        }

        // Bike is checked before truck, so a bike with the truck flag on gets the bike title.
        val recommendedRouteRolTitle = when {
            settingBridge.getCarType() == CarType.CarType_Bike -> "이륜차"
            settingBridge.isTruckOn -> "화물차"
            else -> "실시간"
        }
        val optionRol = getRecommendedRouteOptionList(
            isBike = settingBridge.getCarType() == CarType.CarType_Bike,
            isTruck = settingBridge.isTruckOn,
            requirePreferRoute = false
        )
            .appendAvoidSet(routeSubAvoidSet)
        // The first tab is selected whenever the second tab is absent or unselected, so exactly
        // one tab is selected.
        val firstTabSelected = userTab?.isSelected != true

        recommendedTab.value = FirstAvoidItem(
            displayName = recommendedRouteRolTitle,
            isSelected = firstTabSelected,
            optionList = optionRol
        )
        userOptionTab.value = userTab
    }

    internal suspend fun emitChangeToDefault() = events.emit(RouteEvent.ChangeToDefault)

    private suspend fun emitChangeRoute() {
        // Consumers always see the reset before the route change.
        emitChangeToDefault()
        events.emit(RouteEvent.ChangeRoute)
    }

    private suspend fun emitRerouteWithOption(avoidSet: Set<RouteAvoidType>, priority: RoutePriority) {
        emitChangeToDefault()
        events.emit(RouteEvent.RerouteWithOption(avoidSet, priority))
    }

    internal suspend fun emitToast(toastMessage: DriveEvent) {
        events.emit(RouteEvent.ShowToast(toastMessage))
    }

    // 2차 탭이 선택되어 있으면 2차 탭, 아니면 1차 탭
    internal fun getCurrentTab(): SelectableOption? {
        // Returns null only when the first tab is null, which is the case before refreshTabs and
        // after a reset, and the second tab is not selected.
        return userOptionTab.value?.let { userTab ->
            if (userTab.isSelected)
                userTab
            else
                recommendedTab.value
        } ?: recommendedTab.value
    }

    internal fun getGuideRoutes(): List<NpRoute> {
        // Read fresh from the engine on every call.
        return sdkRepository.routesOnGuide
    }

    fun selectTab(item: SelectableOption) {

        // Tapping the tab that is already selected does nothing; a guided route is also required.
        if (item.isSelected) return
        val route = selectedRoute.value ?: return
        cancelSelectJob()
        // Tabs are rebuilt with the explicit choice before the job starts, so getCurrentTab inside
        // it sees the new selection.
        refreshTabs(item is FirstAvoidItem)
        pendingRoute.value = null
        selectJob = viewModelScope.launch {
            val selectTab =
                getCurrentTab() ?: run { emitChangeToDefault(); return@launch }
            //items선언
            val guideRoutes =
                if (route.isRouteShownInTab(
                        selectedTab = selectTab,
                        hasUserTab = userOptionTab.value != null
                    )
                ) getGuideRoutes()
                else emptyList()
            // Shows one placeholder per option. Example: a tab with 3 options shows 3 loading
            // cards until results arrive.
            showLoadingCards(selectTab.optionList.size)
            val result = routeFetcher.fetch(
                visibleRouteOnGuideList = guideRoutes,
                selectedTab = selectTab
            )

            // On failure, ChangeToDefault is emitted and then a toast naming the tab, with a fixed
            // title when the tab has no display name.
            if (result.isSuccess) {
                val newRoutes = result.getOrThrow()
                showOtherRoutes(newRoutes)
            } else {
                emitChangeToDefault()
                val tab = selectTab.toFullRouteDisplayName() ?: "실시간"
                emitToast(DriveEvent.FailFullRouteEvent(tab))
            }
        }
    }

    /**
     * Tab change↑
     */

    /*
     로딩카드 등록
     */
    internal fun showLoadingCards(count: Int) {
        // Hides the more-card and clears old results. buildSummaryState shows count placeholders
        // only while no other-route cards exist.
        showAddCard.value = false
        otherLocations.value = emptyList()
        otherRoutes.value = emptyList()
        loadingCount.value = count
    }

    private fun showEmptyState() {
        // Only the more-card shows; nothing is loading.
        showAddCard.value = true
        otherLocations.value = emptyList()
        otherRoutes.value = emptyList()
        loadingCount.value = 0
    }

    internal fun showOtherRoutes(otherRoutes: List<RouteSummary>) {
        // Needs the current location; without it the loading state stays as it is.
        val location = currentLocation.value ?: return
        // Produces one location per summary, in the same order, which matches the size check in
        // buildOtherRouteItems. Example: 3 summaries give 3 locations.
        val remainLocations = otherRoutes.map {
            it.route.locationOnRoute(location)
        }

        showAddCard.value = false
        this.otherLocations.value = remainLocations
        this.otherRoutes.value = otherRoutes
        loadingCount.value = 0
    }

    /*
       경로 선택 인터렉션
    */
    private fun cancelSelectJob()=
        selectJob?.cancel().also { selectJob = null }

    private fun buildSummaryState(
        type: DriveUIModel.Type2?,
        firstTab: FirstAvoidItem?,
        secondTab: SecondAvoidItem?,
        curRoute: NpRoute?,
        curRouteRoadList: List<RoadInfo>,
        curLocation: NPLocation?,
        multiRoute: NpRoute?,
        multiRouteRoadList: List<RoadInfo>,
        multiLocation: NPLocation?,
        otherRoutes: List<RouteSummary>,
        otherLocations: List<NPLocation>,
        selectedRoute: NpRoute?,
        showLoadingCount: Int,
        showAdd: Boolean
    ): RouteTabState {
        //FullRoute일때만 리턴이 아니면 빈값(default)
        if (type == null) return EmptyRouteTabState
        if (firstTab == null) return EmptyRouteTabState
        if (curRoute == null) return EmptyRouteTabState
        if (curLocation == null) return EmptyRouteTabState
        // DriveSectionInfo also yields the empty state here; items are only built for
        // DriveFullRoute.
        if (type != DriveUIModel.Type2.Drive.DriveFullRoute) return EmptyRouteTabState

        val selectedTab = if (secondTab?.isSelected == true) secondTab
        else firstTab

        // The multi-route card is shown only together with the current route card.
        val curRouteVisible = curRoute.isRouteShownInTab(selectedTab, secondTab != null)
        val curRouteItem = if (curRouteVisible) {
            buildCurRouteItem(
                route = curRoute,
                roadList = curRouteRoadList,
                location = curLocation,
                selectedTab = selectedTab,
                selectedRoute = selectedRoute,
            )
        } else null

        val multiRouteItem = if (!curRouteVisible) null
        else buildMultiRouteItem(
            primaryRoute = curRoute,
            route = multiRoute,
            roadList = multiRouteRoadList,
            location = multiLocation,
            selectedRoute = selectedRoute
        )

        // When neither primary card is shown, the first other card is selected by default.
        val otherItems = buildOtherRouteItems(
            routeSummaries = otherRoutes,
            locations = otherLocations,
            selectedRoute = selectedRoute,
            isVisiblePrimaryMultiRoute = curRouteItem != null || multiRouteItem != null
        )

        // Example: a loading count of 3 with no results gives three LoadingItems; once any result
        // exists, no placeholders are shown.
        val loadingItems = if (otherItems.isNotEmpty()) emptyList()
        else List(showLoadingCount) { RouteTabState.RouteTabData.RouteItem.LoadingItem }

        val addItem = if (otherItems.isEmpty() && showAdd) RouteTabState.RouteTabData.RouteItem.MoreItem
        else null

        // Order: current, multi, others, loading, more. The current card sits at index 0 when
        // visible, which routesForMap and fetchMultiRoute rely on.
        val items = buildList {
            curRouteItem?.let { add(it) }
            multiRouteItem?.let { add(it) }
            addAll(otherItems)
            addAll(loadingItems)
            addItem?.let { add(it) }
        }
        return RouteTabState.RouteTabData(
            recommendedTab = firstTab,
            userSettingTab = secondTab,
            items = items
        )
    }

    private fun NpRoute.isRouteShownInTab(
        selectedTab: SelectableOption,
        hasUserTab: Boolean
    ): Boolean {
        val routeAvoidSet = avoidSet
        val priority = this.priority

        val mainRouteAvoidSet = routeAvoidSet.filterMainAvoid()
        // In user-option mode only the second tab shows the guided route. Otherwise the route
        // shows when an option matches its main avoids and priority, when it is a preferred route
        // under the first tab, or whenever there is no second tab.
        return if (isSelectedUserOption()) {
            // 유저 선호 옵션 선택 시: 2차 탭이 선택된 경우에만 표시
            selectedTab is SecondAvoidItem
        } else {
            // 그 외: 탭 옵션과 경로가 일치하거나, 선호경로가 1차 탭에 있거나, 2차 탭이 없으면 표시
            val matchesAvoidSet = selectedTab.optionList.any { mainOption ->
                mainOption.avoidSet.filterMainAvoid() == mainRouteAvoidSet &&
                        mainOption.priority == priority
            }
            matchesAvoidSet ||
                    (this.priority == RoutePriority.RoutePriorityPrefer && selectedTab is FirstAvoidItem) ||
                    !hasUserTab
        }
    }

    private fun isRoutesChanged(newRoutes: List<NpRoute>): Boolean {
        val route1 = selectedRoute.value
        val route2 = secondRoute.value
        val newRoute1 = newRoutes.getOrNull(0)
        val newRoute2 = newRoutes.getOrNull(1)
        // A route appearing or disappearing counts as a change. Routes with the same main avoids
        // and priorities count as unchanged, even if the paths differ.
        return route1?.avoidSet?.filterMainAvoid() != newRoute1?.avoidSet?.filterMainAvoid() ||
                route1?.priority != newRoute1?.priority ||
                route2?.avoidSet?.filterMainAvoid() != newRoute2?.avoidSet?.filterMainAvoid() ||
                route2?.priority != newRoute2?.priority
    }

    private fun buildOtherRouteItems(
        routeSummaries: List<RouteSummary>,
        locations: List<NPLocation>,
        selectedRoute: NpRoute?,
        isVisiblePrimaryMultiRoute: Boolean,
    ): List<RouteTabState.RouteTabData.RouteItem.ContentItem> {
        if (routeSummaries.isEmpty()) return emptyList()
        if (locations.isEmpty()) return emptyList()
        // Mismatched lists give no cards, so the placeholder and more-card logic treats the result
        // as empty.
        if (routeSummaries.size != locations.size) return emptyList()
        return routeSummaries.mapIndexed { index, summary ->
            val route = summary.route
            val location = locations[index]
            val title = summary.title
            RouteTabState.RouteTabData.RouteItem.ContentItem(
                type = RouteTabState.RouteTabData.RouteItem.RouteType.OTHER_ROUTE,
                title =
                    when (title) {
                        is RouteSummary.RouteTitle.FastestRouteTitle ->
                            "빠른길"

                        is RouteSummary.RouteTitle.LowestFareRouteTitle,
                        is RouteSummary.RouteTitle.FreeRoadRouteTitle,
                        ->
                            if (route.remainCostFromLocation(location) > 0)
                                // Lowest-fare and free-road summaries are relabelled by the
                                // remaining cost from the location: a positive cost gets the
                                // lowest-fare title, zero gets the free-road title.
                                RouteSummary.RouteTitle.LowestFareRouteTitle.toDisplayName()
                            else
                                RouteSummary.RouteTitle.FreeRoadRouteTitle.toDisplayName()

                        else ->
                            summary.title.toDisplayName()
                    },
                distance = route.remainDistFromLocation(location),
                time = route.remainTimeFromLocation(location),
                cost = route.remainCostFromLocation(location),
                tags = emptyList(),
                selected =
                    if (isVisiblePrimaryMultiRoute) {
                        // With a primary card visible, an other card is selected only when it is
                        // the pending route.
                        selectedRoute == summary.route
                    } else {
                        (selectedRoute == summary.route) || (selectedRoute == null && index == 0)
                    },
                roadList = summary.roadList,
                route = summary.route,
                location = location
            )
        }
    }

    private fun buildCurRouteItem(
        route: NpRoute,
        roadList: List<RoadInfo>,
        location: NPLocation,
        selectedTab: SelectableOption,
        selectedRoute: NpRoute?
    ): RouteTabState.RouteTabData.RouteItem.ContentItem {
        val type = RouteTabState.RouteTabData.RouteItem.RouteType.CUR_ROUTE
        // The title depends on whether the first tab is the selected tab.
        val primaryRouteTitle = routeWithSummaryUseCase.getTitleForPrimaryRoute(route, selectedTab is FirstAvoidItem)
        val title = when (primaryRouteTitle) {
            is RouteSummary.RouteTitle.FastestRouteTitle ->
                "빠른길"

            is RouteSummary.RouteTitle.LowestFareRouteTitle,
            is RouteSummary.RouteTitle.FreeRoadRouteTitle,
            ->
                if (route.remainCostFromLocation(location) > 0)
                    RouteSummary.RouteTitle.LowestFareRouteTitle.toDisplayName()
                else
                    RouteSummary.RouteTitle.FreeRoadRouteTitle.toDisplayName()

            else ->
                primaryRouteTitle.toDisplayName()
        }
        // Distance, time and cost are the remaining amounts from the current location, not the
        // route totals.
        val distance = route.remainDistFromLocation(location)
        val time = route.remainTimeFromLocation(location)
        val price = route.remainCostFromLocation(location)
        val trafficStatus = emptyList<String>()
        // Selected by default when nothing is pending.
        val selected = selectedRoute == null || selectedRoute == route

        return RouteTabState.RouteTabData.RouteItem.ContentItem(
            type,
            title,
            distance,
            time,
            price,
            trafficStatus,
            selected,
            roadList,
            route,
            location
        )
    }

    private fun buildMultiRouteItem(
        primaryRoute: NpRoute,
        route: NpRoute?,
        roadList: List<RoadInfo>,
        location: NPLocation?,
        selectedRoute: NpRoute?,
    ): RouteTabState.RouteTabData.RouteItem.ContentItem? {
        // Both the second route and its location are required; missing either drops the card.
        if (route == null) return null
        if (location == null) return null

        val type = RouteTabState.RouteTabData.RouteItem.RouteType.MULTI_ROUTE
        // A preferred current route with a recommended second route gets the recommended title. A
        // preferred second route gets its preference title; everything else gets the
        // alternative-route title.
        val title =
            if (primaryRoute.priority == RoutePriority.RoutePriorityPrefer && route.priority == RoutePriority.RoutePriorityRecommend) "내비추천"
            else if (route.priority == RoutePriority.RoutePriorityPrefer) getTitleForPreferRoute(route)
                .toDisplayName() else "대안경로"
        val distance = route.remainDistFromLocation(location)
        val time = route.remainTimeFromLocation(location)
        val price = route.remainCostFromLocation(location)
        val trafficStatus = emptyList<String>()
        // Never selected by default, only when it is the pending route.
        val selected = selectedRoute == route

        return RouteTabState.RouteTabData.RouteItem.ContentItem(
            type,
            title,
            distance,
            time,
            price,
            trafficStatus,
            selected,
            roadList,
            route,
            location
        )
    }

    private suspend fun handleItemSelection(selectItem: RouteTabState.RouteTabData.RouteItem.ContentItem) {
        val tabData = data.value as? RouteTabState.RouteTabData
        // Stores which tab was active when the card was used, so the next refreshTabs and
        // visibility check follow that mode.
        val isUserOptionSelected = tabData?.let { it.getSelectedTab() is SecondAvoidItem } ?: false
        isUserOptionSelected.let { setSelectedUserOption(isUserOptionSelected) }

        // Current card: reset only. Multi card: reset, then a route change. Other card: reset,
        // then a reroute with that route's avoids and priority.
        when (selectItem.type) {
            RouteTabState.RouteTabData.RouteItem.RouteType.CUR_ROUTE -> {
                emitChangeToDefault()
            }

            RouteTabState.RouteTabData.RouteItem.RouteType.MULTI_ROUTE -> {
                emitChangeRoute()
            }

            RouteTabState.RouteTabData.RouteItem.RouteType.OTHER_ROUTE -> {
                emitRerouteWithOption(selectItem.route.avoidSet, selectItem.route.priority)
            }

            else -> {}
        }
    }

    fun selectCardByMap(selectRoute: Route) {
        // Maps the tapped map route to an NpRoute and looks up its card; nothing happens without
        // tab data or a matching card.
        val dataState = data.value as? RouteTabState.RouteTabData ?: return
        val item = dataState.getSelectedItem(RouteMapper.toNPRoute(selectRoute)) ?: return
        selectCard(item)
    }

    fun selectCard(item: RouteTabState.RouteTabData.RouteItem) {
        // A guided route is required; any earlier selection job is cancelled first.
        val route = this.selectedRoute.value ?: return

        cancelSelectJob()
        selectJob = viewModelScope.launch {
            when (item) {
                is RouteTabState.RouteTabData.RouteItem.MoreItem -> {
                    // Runs the same fetch as selectTab but keeps the current tabs as they are.
                    val selectTab = this@RouteResultViewModel.getCurrentTab() ?: run {
                        emitChangeToDefault()
                        return@launch
                    }
                    //items선언
                    val guideRoutes =
                        if (route.isRouteShownInTab(
                                selectedTab = selectTab,
                                hasUserTab = userOptionTab.value != null
                            )
                        ) getGuideRoutes()
                        else emptyList()
                    showLoadingCards(selectTab.optionList.size)

                    val routes = routeFetcher.fetch(visibleRouteOnGuideList = guideRoutes, selectedTab = selectTab)
                    if (routes.isSuccess) {
                        val newRoutes = routes.getOrThrow()
                        showOtherRoutes(newRoutes)
                    } else {
                        emitChangeToDefault()
                        val tab = selectTab.toFullRouteDisplayName() ?: "실시간"
                        emitToast(DriveEvent.FailFullRouteEvent(tab))
                    }
                }

                is LoadingItem -> Unit

                is RouteTabState.RouteTabData.RouteItem.ContentItem -> {
                    // Marks the card as pending so it becomes the selected card, and the map flows
                    // follow it.
                    pendingRoute.value = item.route
                    emitChangeToDefault()
                }
            }
        }
    }

    fun fetchMultiRoute(){
        viewModelScope.launch {
            // Waits up to 1000 ms for tab data and gives up on timeout.
            val tabData =
                withTimeoutOrNull(1000) {
                    data.first { it is RouteTabState.RouteTabData }
                } as? RouteTabState.RouteTabData ?: return@launch
            // Proceeds only if the selection at index 1 is a MULTI_ROUTE content card, which
            // buildSummaryState places right after the current card.
            val multiRouteItem = tabData.selectItemWithIndex(1).getSelectedItem()
            if (multiRouteItem !is RouteTabState.RouteTabData.RouteItem.ContentItem) return@launch
            if (multiRouteItem.type != RouteTabState.RouteTabData.RouteItem.RouteType.MULTI_ROUTE) return@launch
            //멀티루트가 선택된 경우에만 selectCard작업 진행
            selectCard(multiRouteItem)
        }
    }


  /**
   * Turns each array of combined values into a RouteTabState by passing it through
   * buildSummaryState.
   */
  class MappedGuideFlow(
    private val flow: Flow<Array<Any?>>,
    private val viewModel: RouteResultViewModel
  ): Flow<RouteTabState> {
    override suspend fun collect(collector: FlowCollector<RouteTabState>) {
      flow.collect(
        MappedGuideCollector(
          collector = collector,
          viewModel = viewModel
        )
      )
    }
  }

  class MappedGuideCollector(
    private val collector: FlowCollector<RouteTabState>,
    private val viewModel: RouteResultViewModel
  ): FlowCollector<Array<Any?>> {
    /**
     * The array uses the same positions as the combine15 inputs: 0 is the screen type, 2 and 3 are
     * the tabs, 4 to 14 are the remaining inputs in declaration order.
     */
    override suspend fun emit(value: Array<Any?>) {
      // The previous mode is read from the combined values but not passed on.
      val previousMode = value[1] as DriveUIModel.Type2?
      collector.emit(
        viewModel.buildSummaryState(
          type = value[0] as DriveUIModel.Type2?,
          firstTab = value[2] as FirstAvoidItem?,
          secondTab = value[3] as SecondAvoidItem?,
          curRoute = value[4] as NpRoute?,
          curRouteRoadList = value[5] as List<RoadInfo> ?: emptyList(),
          curLocation = value[6] as NPLocation?,
          multiRoute  = value[7] as NpRoute?,
          multiRouteRoadList  = value[8] as List<RoadInfo> ?: emptyList(),
          multiLocation  = value[9] as NPLocation?,
          otherRoutes = value[10] as List<RouteSummary>,
          otherLocations = value[11] as List<NPLocation>,
          selectedRoute = value[12] as NpRoute?,
          showLoadingCount = value[13] as Int,
          showAdd = value[14] as Boolean,
        )
      )
    }
  }

   /**
    * Emits the selected card with its index for each state, or null.
    */
   class SelectedItemFlow(private val flow: Flow<RouteTabState>) : Flow<Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>?> {
     override suspend fun collect(collector: FlowCollector<Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>?>) {
       flow.collect(SelectedItemCollector(collector))
     }
   }

  class SelectedItemCollector(private val collector: FlowCollector<Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>?>) : FlowCollector<RouteTabState> {
    override suspend fun emit(value: RouteTabState) {
      collector.emit(
        buildSelectedItem(value = value)
      )
    }

    /**
     * Returns a pair only when both the content card and its index exist; any other state gives
     * null.
     */
    fun buildSelectedItem(value: RouteTabState): Pair<Int, RouteTabState.RouteTabData.RouteItem.ContentItem>? {
      return when(value) {
        is RouteTabState.RouteTabData -> {
          val contentItem = value.getSelectedItem()?.toContent()
          val selectedItemIndex = value.getSelectedItemIndex()
          when {
            contentItem != null && selectedItemIndex != null -> {
              selectedItemIndex to contentItem
            }
            else -> null
          }
        }
        else -> null
      }
    }
  }
}
