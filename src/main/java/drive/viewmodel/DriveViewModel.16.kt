package drive.viewmodel

import androidx.compose.ui.geometry.Size
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.blackbox.BlackBoxViewModel
import app.blackbox.DriveBottomSheetViewModel
import app.blackbox.DriveEvent
import app.blackbox.DriveSettingViewModel
import app.blackbox.EmergencyPanelViewModel
import app.blackbox.GoalRegistViewModel
import app.blackbox.GuideBaseViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.MapViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.RouteGuidanceViewModel
import app.blackbox.RouteResultViewModel
import app.blackbox.RouteToastViewModel
import app.blackbox.SearchViewModel
import app.blackbox.SearchViewModel2
import app.blackbox.TrafficStateViewModel
import app.bottomsheet.SheetValue
import app.cruise.CruiseEndEvent
import app.cruise.CruiseEndEvent2
import app.cruise.CruiseIngAction
import app.cruise.CruisePage
import app.cruise.DirectionIngEvent
import app.cruise.DriveEndPage
import app.cruise.DriveStartSettings
import app.cruise.NavigationPage
import app.common3.NaviEngine
import app.drive.model.DisplayMode
import app.drive.model.DriveUIModel
import app.drive.theme2.ResultEmitter
import app.drive.theme2.toTiaraName
import app.drive.theme2.toTiaraOptionName
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.RouteTabBuilder
import app.drive.usecase.StopDriveUseCase
import app.geom.FloatPoint
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.image.UiMode
import app.guidance.model.RoadEvent
import app.guidance.GpsStatusUseCase
import app.guide.model.MapSeasonTheme
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.navi.settings4.NaviSettingManager
import app.navigation.state.ActiveState
import app.navigation.state.SearchState
import app.plugin.model.UserDriveTheme
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.route2.toNPPoi
import app.theme.ThemeType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DriveViewModel : ViewModel(), v61.a_2, DefaultLifecycleObserver {

    private lateinit var stateHolder: GetDriveInfoUseCase

    private lateinit var carInfo: NaviSettingManager

    private lateinit var bottomSheetController: MapScaleController2

    private lateinit var routeCalculator: MapScaleController

    private lateinit var driveEventHandler: GpsStatusUseCase

    private lateinit var cameraState: StopDriveUseCase

    lateinit var navigationState: NaviEngine

    private lateinit var routeTitleProvider: RouteTabBuilder

    lateinit var driveState: MutableStateFlow<DriveUIModel.Type2>

    private lateinit var driveState2: StateFlow<DriveUIModel.Type2>

    lateinit var themeState: MutableStateFlow<ThemeType>

    private lateinit var dataLoader: RouteGuidanceViewModel

    lateinit var bottomContent: DriveBottomSheetViewModel

    lateinit var cardSelector: RouteResultViewModel

    private lateinit var blackBoxController: BlackBoxViewModel

    lateinit var searchCategoryController: SearchViewModel

    private lateinit var markerSelector: SearchViewModel2

    private lateinit var markerPresenter: TrafficStateViewModel

    lateinit var toastController: RouteToastViewModel

    private lateinit var adviceViewModel: GoalRegistViewModel

    lateinit var parkingController: IndoorViewModel

    lateinit var emergencyController2: EmergencyPanelViewModel

    lateinit var dialogPresenter: OppositeGuideViewModel

    lateinit var dataInitializer: DriveSettingViewModel

    lateinit var mapController: MapViewModel

    lateinit var mapLayers: List<GuideBaseViewModel>

    private lateinit var driveSessionRunner: ResultEmitter

    private var cameraJob: Job? = null

    private lateinit var mutableScreenState: MutableStateFlow<UiMode>

    private var screenSize: Size = Size.Zero

    /**
     * Stored only through setDestoryFromFinishDrive.
     */
    private var destroyFromFinishDrive = false

    internal var elapsedTime: Long = 0L

    /**
     * Epoch millis before which camera moves must not follow the user location. It is only
     * extended in setMapAnchor.
     */
    private var cameraLockUntil: Long = 0L

    private var driveStartTime: Long = 0L

    fun showSearchTypeList(show: Boolean) {
        markerSelector.showSearchTypeList(show)
    }

    fun showSortTypeList(show: Boolean) {
        markerSelector.showSortTypeList(show)
    }

    fun showFilterTypeList(show: Boolean) {
        markerSelector.showFilterTypeList(show)
    }

    fun sendEndPageView() {
        if (driveState.value is DriveUIModel.Type2.Drive) {
            val driveInfo = stateHolder.getDriveInfo()
            driveInfo?.trip?.also {
                val elapsedTime = it.elapsedTime()
                val elapsedDist = it.elapsedDist()
                // Totals for the trip are the remaining amount plus the elapsed amount. For
                // example, 20 min left after 40 min driven reports 60 min. This local elapsedTime
                // shadows the property.
                val remainTime = it.remainTime() + elapsedTime
                val remainDist = it.remainDist() + elapsedDist
                getAnalytics().sendPageView(
                    DriveEndPage.DriveEndInfo(
                        itl = remainDist,
                        itll = elapsedDist,
                        l = remainTime,
                        ll = elapsedTime
                    )
                )
            }
        } else {
            // Whole seconds since driveStartTime, truncated by integer division. For example, 90
            // 500 ms gives 90.
            val driveTime =
                (System.currentTimeMillis() - driveStartTime) / 1000
            getAnalytics().sendPageView(
                CruiseEndEvent.DrivingInfoEvent(driveTime = driveTime.toInt())
            )
        }
    }

    fun sendEndActionSafetyPageView() {
        // Resolution is 0 × 0 until setScreenSize has been called, since screenSize starts as
        // Size.Zero.
        getAnalytics().sendPageView(
            CruiseEndEvent.ResolutionEvent(
                dot = screenSize.width.toInt(),
                dott = screenSize.height.toInt()
            )
        )
        getAnalytics().sendPageView(
            CruiseEndEvent.ScreenOrientationEvent(
                isPortraitMode = mutableScreenState.value.isPortrait
            )
        )
    }

    fun sendNaviPageView(avoidSet: Set<RouteAvoidType>?, priority: RoutePriority?) {
        viewModelScope.launch {
            // The event is sent 500 ms after the call, so theme, drive state, route and screen
            // values are read at that later moment, not at call time.
            delay(500L)

            val iconName = when {
                themeState.value is ThemeType.Theme -> {
                    "theme"
                }

                // Only a non-default car with a known icon name reports its own name. Every other
                // case falls back to the fixed default label.
                carInfo.getCarDlcId() != "car_default" -> {
                    carInfo.getCarIconName() ?: "기본자차아이콘"
                }

                else -> "기본자차아이콘"
            }

            if (driveState.value is DriveUIModel.Type2.Drive) {
                // If neither the arguments nor the current route supply an avoid set and a
                // priority, the launch returns and no page view of either kind is sent.
                val drivingPathOption = NavigationPage.DriveGuideEvent.DrivingPathOption(
                    (avoidSet ?: navigationState.currentRoute?.avoidSet)?.filterMainAvoid()
                    ?: return@launch,
                    priority ?: navigationState.currentRoute?.priority ?: return@launch
                )
                val drivingStartIcon = NavigationPage.DriveGuideEvent.DrivingStartIcon(
                    iconName,
                )
                val drivingTruck = NavigationPage.DriveGuideEvent.DrivingTruck(
                    isTruckMode = carInfo.isTruckOn(),
                )
                val drivingScreen = NavigationPage.DriveGuideEvent.DrivingScreen(
                    isPortraitMode = mutableScreenState.value.isPortrait,
                    dot = screenSize.width.toInt(),
                    dott = screenSize.height.toInt()
                )

                val routeOption =
                    navigationState.currentRoute?.let { route ->
                        val userOption =
                            cardSelector.isSelectedUserOption()
                        // A user-selected option reports its avoid set as the priority name.
                        // Otherwise the priority is reported as real-time.
                        val routePriority = if (userOption) {
                            toTiaraOptionName(
                                route.avoidSet.filterMainAvoid(),
                                userOption
                            )
                        } else {
                            "실시간"
                        }
                        val routeName = toTiaraName(
                            routeTitleProvider.getTitleForPrimaryRoute(
                                route,
                                userOption.not()
                            )
                        )
                        NavigationPage.DriveGuideEvent.RouteOption(routePriority, routeName)
                    } ?: run {
                        NavigationPage.DriveGuideEvent.RouteOption(
                            "실시간",
                            "내비추천"
                        )
                    }

                getAnalytics().sendPageView(
                    pageName = NavigationPage.DriveGuideEvent(
                        path = DriveStartSettings.guideStartPage,
                        type = DriveStartSettings.guideStartType,
                        drivingPathOption = drivingPathOption,
                        drivingStartIcon = drivingStartIcon,
                        drivingTruck = drivingTruck,
                        drivingScreen = drivingScreen,
                        routeOption = routeOption
                    )
                )
            } else {
                getAnalytics().sendPageView(
                    pageName = CruisePage.SafetyGuide(
                        path = DriveStartSettings.safetyStartPage,
                        drivingStartIcon = CruisePage.SafetyGuide.DrivingStartIcon(
                            iconName
                        )
                    )
                )
            }
        }
    }

    internal fun startDriveBySelectItemForFullRoute() {
        cardSelector.startDriveBySelectItem()
    }

    internal fun setStateType(type: DriveUIModel.Type2, showTime: Long = 0) {
        viewModelScope.launch {
            // Any pending timed switch is stopped first so it cannot overwrite the state requested
            // here.
            driveSessionRunner.stop()
            // A positive showTime hands the switch to driveSessionRunner. Zero or a negative value
            // sets driveState immediately. Either way the change happens inside a coroutine, after
            // this call returns.
            if (showTime > 0) {
                driveSessionRunner.start(type, showTime)
            } else {
                driveState.value = type
            }
        }
    }

    fun showAnotherRoute() {
        // The full-route view is opened before the alternative routes are fetched.
        fullRoute()
        cardSelector.fetch()
    }

    fun setTraffic() {
        // Throws ClassCastException if markerPresenter.data does not currently hold an
        // ActiveState. The new value is the inverse of the current one.
        val newValue = (markerPresenter.data.value as ActiveState).isActive.not()

        // 실제 네비게이션 모드에 따라 다른 이벤트 전송
        if (driveState2.value is DriveUIModel.Type2.Drive) {
            // 주행중 화면
            getAnalytics().sendClickEvent(
                DirectionIngEvent.TrafficInfoToggle(
                    navigationMode = newValue
                )
            )
        } else {
            // 안전속도 화면
            getAnalytics().sendClickEvent(
                CruiseIngAction.TrafficInfoToggle(
                    navigationMode = newValue
                )
            )
        }

        // Map and marker layers receive the same value so the traffic overlay and the toggle stay
        // in step.
        mapController.setTraffic(newValue)
        markerPresenter.setTraffic(newValue)
    }

    fun setSoundMinimumMode(value: Boolean) {
        dataInitializer.setSoundMinimumMode(value)
    }

    fun setScreenSize(size: Size) {
        screenSize = size
    }

    fun setUseDucking(value: Boolean) {
        dataInitializer.setUseDucking(value)
    }

    fun setRouteTraffic(value: Boolean) {
        dataInitializer.setRouteTraffic(value)
    }

    fun setDriveAutoRotate(value: Boolean) {
        dataInitializer.setDriveAutoRotate(value)
    }

    fun setDriveCCTV(value: Boolean) {
        dataInitializer.setDriveCCTV(value)
    }

    fun setDeviceSoundVolume(volume: Float) {
        dataInitializer.setDeviceSoundVolume(volume)
    }

    fun setRouteSoundVolume(volume: Float) {
        dataInitializer.setRouteSoundVolume(volume)
    }

    fun setNightMode(mode: DisplayMode) {
        dataInitializer.setNightMode(mode)
    }

    fun setIndoorMapFloor(floor: String) {
        parkingController.selectFloor(floor)
    }

    fun timeOutEmergency() {
        emergencyController2.timeOut()
    }

    fun toggleDriveHud() {
        setStateType(DriveUIModel.Type2.Drive.DriveHud)
        // The runner is stopped here directly as well, without waiting for the coroutine launched
        // by setStateType.
        driveSessionRunner.stop()
    }

    fun setUIMode(uiMode: UiMode) {
        // The new mode is stored before the layers are told, so every layer receives the same
        // orientation.
        mutableScreenState.value = uiMode
        mapLayers.forEach {
            it.setOrientation(uiMode.isPortrait)
        }
    }

    fun toggleBlackBoxBtn() {
        blackBoxController.toggleBlackBoxBtn()
    }

    fun setCurrentBottomSheetState(driveBottomSheetValue: SheetValue) {
        bottomContent.setCurrentBottomSheetValue(driveBottomSheetValue)
    }

    fun setFocusRgIndex(index: Int) {
        dataLoader.setRgFocusIndex(index)
    }

    /**
     * Returns the launched Job, so a caller can wait for or cancel the theme update.
     */
    fun setDriveThemeType(themeType: ThemeType, status: UserDriveTheme.DriveStatus?) =
        viewModelScope.launch {
            themeStateLambda(status, themeType)
        }

    fun setDestoryFromFinishDrive(flag: Boolean) {
        destroyFromFinishDrive = flag
    }

    fun setVisitJordiTheme() {
        dataInitializer.setVisitJordiTheme()
        bottomContent.fetchNew(isCharging = false)
    }

    fun showChangeGoalDialog(poiDetail: PoiDetail) {
        val currentGoals = navigationState.trip?.vias
        // Any PoiDetail other than charging, parking or restaurant is reported as GAS.
        val category = when (poiDetail) {
            is PoiDetailElectronic -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.CHARGING
            is PoiDetailParking -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.PARKING
            is PoiDetailRestaurant -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.RESTAURANT

            else -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.GAS
        }

        dialogPresenter.showChangeGoalDialog(
            poi = poiDetail.poi.toNPPoi(),
            vias = currentGoals,
            onConfirm = {
                getAnalytics().sendClickEvent(
                    DirectionIngEvent.ChangeDestinStopover(
                        stopoverCategory = category,
                        stopoverAction = if (it)
                            DirectionIngEvent.ChangeDestinStopover.StopoverAction.CONFIRM
                        else
                            DirectionIngEvent.ChangeDestinStopover.StopoverAction.NOT_INCLUDED
                    )
                )
            },
            onRemove = {
                getAnalytics().sendClickEvent(
                    DirectionIngEvent.ChangeDestinStopover(
                        stopoverCategory = category,
                        stopoverAction = DirectionIngEvent.ChangeDestinStopover.StopoverAction.CANCEL
                    )
                )
            },
        )
    }

    fun showYugoDialog(yugoEvent: RoadEvent) {
        // distance is null when there is no location guide or location.
        val distance = navigationState.locationGuide?.location?.distToLocation(yugoEvent.location)

        dialogPresenter.showYugoDialog(
            yugoEvent = yugoEvent,
            distance = distance
        )
    }

    fun showSeasonalDialog(seasonalType: MapSeasonTheme) {
        dialogPresenter.showSeasonalDialog(seasonalType = seasonalType)
    }

    fun showFinishWithChargerVerticalDialog(verticalId: String) {
        dialogPresenter.showFinishWithChargerVerticalDialog(verticalId)
    }

    fun showToast(driveToastMessage: DriveEvent) {
        toastController.showToast(driveToastMessage)
    }

    fun stopTrip() {
        cameraState()
    }

    fun showRemoveBeehiveDialogForCheckInPopup() {
        // Without a cached trip the dialog is not shown at all.
        val filteredDest = adviceViewModel.getCachedTrip() ?: return

        dialogPresenter.showRemoveBeehiveDialog(
            poi = filteredDest.goal,
            onConfirm = {
                getAnalytics().sendClickEvent(
                    CruiseEndEvent2.MyPlaceDelete(true)
                )

                adviceViewModel.removeGoal()
            },
            onRemove = {
                getAnalytics().sendClickEvent(
                    CruiseEndEvent2.MyPlaceDelete(false)
                )
            }
        )
    }

    fun setMapAnchor(anchor: FloatPoint?, isAnimate: Boolean, durationMillis: Long) {
        viewModelScope.launch {
            val targetAnimation =
                (mapController.getMapUiState().value).invoke()?.mapLocation?.targetAnimation

            val pos = targetAnimation?.pos
            val mapScale = targetAnimation?.scale
            val angle = targetAnimation?.angle
            val pitch = targetAnimation?.pitch

            // A camera move that comes within durationMillis of elapsedTime extends the lock to
            // now + durationMillis. For example, with elapsedTime 200 ms ago and a duration of 500
            // ms, the lock runs until 500 ms from now.
            if (System.currentTimeMillis() - elapsedTime < durationMillis) {
                cameraLockUntil = System.currentTimeMillis() + durationMillis
            }

            //카메라 조작 lock 시간 이후 일 경우에만 lastloc 으로 이동
            val withLastLoc =
                System.currentTimeMillis() - cameraLockUntil > 0L

            // While the lock holds, any earlier lock job is cancelled before a new one starts, so
            // only one loadingFlagLambda wait is active. The job is a child of this coroutine.
            if (withLastLoc.not()) {
                cameraJob?.cancel()
                cameraJob = launch {
                    loadingFlagLambda(durationMillis)
                }
            }

            // withUserLocation is true only once the lock has expired. Until then the camera keeps
            // the anchor and target rather than following the last location.
            mapController.moveCamera(
                pos = pos,
                scale = mapScale,
                angle = angle,
                pitch = pitch,
                withUserLocation = withLastLoc,
                anchor = anchor,
                isAnimate = isAnimate,
                duration = durationMillis
            )
        }
    }

    fun showSearchRefresh() {
        markerSelector.showSearchRefresh()
    }

    fun showSearchCategoryBtn() {
        searchCategoryController.showSearchCategoryBtn(
            (searchCategoryController.data.value as SearchState).selectedSearchType,
        )
    }

    fun setIndoorPlaceInfo() {
        parkingController.setIndoorPlaceInfo()
    }

}
