/*
 * Runs turn-by-turn and safety-driving guidance on a car screen. It does this by handing listener
 * lambdas to the injected drive controller and sending each callback to the map renderer, the
 * template builder, notifications or alerts. Most map updates are posted with
 * Dispatchers.Main.immediate and dropped unless this screen or one of a few overlay screens is on
 * top and the navigation session is resumed. The shared driveService.naviMode decides between
 * Drive and Safety behaviour. It can change at runtime through handleDrivingResult and
 * switchToSafetyMode. The order is: init wires the template buttons and observers, onCreate starts
 * guidance, onStart installs the surface listener that redraws the map, onPause strips drawn
 * objects, and onDestroy tears the drive session down.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Template
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.NavigationManagerCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import app.auto.service.AutoNotificationHelper
import app.car.alert.ApproachPopupImpl
import app.car.alert.DestinationAlert
import app.car.alert.DestinationViaAlert
import app.car.alert.NPErrorAlert
import app.car.alert.OilStationAlert
import app.car.alert.RouteChangePopup
import app.car.alert.ViaAlert
import app.car.di.PresentationQualifiers
import app.car.highway.CarIconInfoOverlay.CarIconInfoType
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapEventListener
import app.carmap.render.MapSurfaceListener
import app.jalvalin.DisplayFormatter
import app.jalvalin.TelecomCarrierHelper
import app.jalvalin.showCarToast
import app.jalvalin.toDisplayName
import app.car.screens.NavigationTemplateBuilder
import app.drive.DriveController
import app.drive.common.DriveEventBus
import app.solbelio.data.PoiModel
import app.geom.FloatPoint
import app.geom.IntPoint
import app.guidance.image.RgImage
import app.guidance.image.RgImage.Companion.nextHudRgImage
import app.guidance.image.RgImage.Companion.rgImage
import app.util2.DeviceUtils
import app.guidance.model.MultiRouteInfo
import app.guidance.model.RoadEvent
import app.guide.model.DriveSafetyType
import app.guide.model.RouteChangeReason
import app.guide.model.RoutePriority
import app.line.MapMarker
import app.logging2.AppLogger
import app.map.marker3.CarIconInfo
import app.map.marker3.HighwayInfoData
import app.map.marker3.MapItem
import app.map.marker3.MarkerItem
import app.map.marker3.RouteProgressData
import app.map.marker3.TrafficLightData
import app.map3.toPriceFormat2
import app.navi.res.StringRes
import app.navi.route.NPRouteInfoProvider
import app.navi.route.NaviState
import app.navi.route.createNPRouteInfoProvider
import app.navigation.model.GuideSign
import app.navigation.model.MapState
import app.navigation.model.NavSpeed
import app.navigation.model.SafetySign
import app.navigation.model2.AutoPlatform
import app.navigation.model2.Destination2
import app.navigation6.GpsTimerData
import app.navigation8.NavigationSession
import app.poi.model.PoiSearch
import app.route2.RouteChange2
import app.route2.RouteOption
import app.route9.Route
import app.template.DriveMode
import app.cits.CitsGuide
import app.cits.TrafficSignalType
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.state.DrivingResult
import navigation.state.SettingsResult
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import poi.mapping.PoiMapper

/**
 * The naviMode argument is only the starting mode: initGuide copies it into driveService, and
 * later checks read driveService.naviMode, which can change while the screen lives.
 * isContinuallyDrive is passed to the controller once, in onCreate.
 */
class NaviScreen(carContext: CarContext,
                 private val naviMode: DriveSafetyType = DriveSafetyType.Drive,
                 private val isContinuallyDrive: Boolean = false
) : BaseScreen(carContext) {
    /**
     * Shared with templateBuilder and used to report navigationStarted/navigationEnded to the host
     * and to receive its auto-drive and stop callbacks.
     */
    private val navigationManager: NavigationManager = carContext.getCarService(NavigationManager::class.java)

    /**
     * The controller is built with this carContext and is added as a lifecycle observer in init
     * and removed in onDestroy, so it follows this screen's lifecycle events.
     */
    internal val driveService: DriveController by inject { parametersOf(carContext) }

    //region Components
    internal val mapView: CarMapRenderer by inject()
    /**
     * Receives this screen's click handlers in init and builds the template from
     * driveService.templateData in onGetTemplate.
     */
    private val templateBuilder: NavigationTemplateBuilder = NavigationTemplateBuilder(carContext, navigationManager)
    private val analytics: AutoAnalytics by inject()

    /**
     * Picks which settings screen qualifier onClickSettings2 resolves; the when over it covers
     * both AA and AAOS.
     */
    private val settingType: AutoPlatform by inject()
    //endregion

    private val pageType: AutoAnalytics.AutoScreen
        get() =
            if(driveService.templateData.naviMode == DriveSafetyType.Drive)
                /**
                 * The getter is evaluated on each access, so the zoom and pan analytics events
                 * report the mode that is current at click time, not the mode at construction.
                 */
                AutoAnalytics.AutoScreen.DIRECTION_ING
            else
                AutoAnalytics.AutoScreen.CRUISE_ING

    companion object {
        /**
         * Passed to setMarker in init.
         */
        const val MARKER = "NaviScreen"
    }

    //region Utils
    /**
     * 최초 지도 설정
     */
    private fun refreshMap() {
        // Does nothing until the render surface exists; onSurfaceAvailable calls this again once
        // it does, and onResume calls it on each return to the screen.
        if (mapView.isInitSurface()) {
            updateMapMode()

            // The car anchor is re-applied first so that the location moves below are placed
            // against the current visible area.
            mapView.setCarAnchor()
            // The controller's route list, trip and multi-route info are read once here, so the
            // route drawing below uses one consistent snapshot.
            with(driveService) {
                val routeList = routeList
                val currentTrip = currentTrip
                val multiRouteInfo = getMultiRouteInfo()

                // With an empty route list no route is drawn, as in safety mode. The route option
                // is taken from the first route's priority and avoid settings, and the provider is
                // null when there is no current trip.
                if (routeList.isNotEmpty()) {
                    val routeInfoProvider = currentTrip?.createNPRouteInfoProvider(routeList, RouteOption(routeList[0].priority, routeList[0].avoid))
                    mapView.updateMapRoute(routeInfoProvider, multiRouteInfo)
                }

                // Safety pins are redrawn on every refresh because onPause removes custom objects
                // from the map.
                val safetySigns = safetySignList
                mapView.updateSafetyPin(safetySigns)

                // When the cache has no map position, the map stays where the renderer left it
                // until the next location callback.
                val mapPosition = driveInfoCache?.map
                if (mapPosition != null) {
                    this@NaviScreen.launch {
                        // 잠시 기다린 뒤 캐시된 위치로 지도와 차량 아이콘을 옮긴다.
                        delay(250)
                        // GPS timer data is read again after the delay, so a value cached during
                        // the wait is used. When none is cached it falls back to both flags false.
                        val gpsTimerData = driveService.driveInfoCache?.gpsTimerData ?: GpsTimerData(false, false)
                        mapView.updateMapLocation(mapPosition, gpsTimerData)
                        mapView.updateCarIconWithAngle(mapPosition)
                    }
                }
                // Redraws the on-route oil station markers from the data the renderer holds, which
                // updateOilStations keeps current even while the screen is hidden.
                this@NaviScreen.launch(Dispatchers.Main.immediate) {
                    mapView.updateOilStationOnRouteMarker()
                }

                // Only the first CITS entry, if any, gets a traffic pin on refresh.
                driveInfoCache?.cits?.citsList?.getOrNull(0)?.let {
                    driveService.createCitsTrafficPin(it)
                }

            }
            // The map event listener is set on each refresh, so marker and POI taps reach this
            // screen again after the surface is recreated.
            setupMapEventListener()
        }
    }

    /**
     * Screens for which background map updates still go through while NaviScreen is not itself
     * resumed. The update methods below accept isResumed or one of these on top.
     */
    private fun isRefreshableScreen(topScreen: Screen): Boolean {
        return topScreen is SearchScreen || topScreen is CarSettingScreen ||
                topScreen is MapSettingScreen || topScreen is MenuScreen
    }

    /**
     * Tracks this screen's own lifecycle; isSessionResumed tracks the whole navigation session,
     * and both must hold before most map drawing runs.
     */
    private val isResumed get() = lifecycle.currentState == Lifecycle.State.RESUMED
    private val isSessionResumed get() = NavigationSession.sessionLifecycle == Lifecycle.State.RESUMED

    /**
     * Throttle timestamp for guide notifications. init sets it to the construction time, so the
     * first notification can go out at the earliest 2.5 seconds after the screen is created.
     */
    private var lastAnnounceMillis = 0L
    /**
     * The timestamp advances whenever more than 2.5 s have passed, even if distance is 0. Example:
     * last at 10_000 ms, a call at 11_000 returns false and keeps 10_000; a call at 12_600 sees
     * 2_600 > 2_500, stores 12_600 and returns true if distance is non-zero.
     */
    private fun shouldShowGuideAlert(isHighway: Boolean, distance: Int): Boolean {
        val now = System.currentTimeMillis()
        val isTimeValid = if(now - lastAnnounceMillis > 2_500L) {
            lastAnnounceMillis = now
            true
        } else {
            false
        }
        return distance != 0 && isTimeValid
    }

    /**
     * Opens a route preview in driving mode for an external scheme request; its DrivingResult goes
     * through handleDrivingResult, which may restart guidance.
     */
    fun startRoutePreviewFromScheme(destination: Destination2) {
        screenManager.pushForResult(RoutePreviewScreen(carContext, destination, isDriving = true, startType = "지오스킴호출")) {
            handleRoutePreviewResult(it)
        }
    }

    /**
     * Same result path as the preview, but starting from a search with the given text.
     */
    fun startSearchResultFromScheme(searchText: String) {
        screenManager.pushForResult(SearchResultScreen(carContext, searchText, isDriving = true)) {
            handleRoutePreviewResult(it)
        }
    }

    /**
     * Collects in the controller's coroutine scope rather than this screen's, and gives the
     * collector a reference to this screen.
     */
    private fun observeSessionFlow() {
        driveService.launch {
            DriveEventBus.flow().collect(AppForegroundCollector(this@NaviScreen))
        }
    }

    /**
     * The host is told navigation ended only in Drive mode, since safety mode never reported a
     * start through this path. Any exception from the call is caught and ignored, so teardown
     * continues.
     */
    private fun notifyNavigationEnded() {
        if (driveService.naviMode == DriveSafetyType.Drive) {
            try {
                navigationManager.navigationEnded()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Any exception from navigationStarted is caught and ignored, so the mode switch that follows
     * still runs.
     */
    private fun notifyNavigationStarted() {
        try {
            navigationManager.navigationStarted()
        } catch (e: Exception) {
        }
    }

    /**
     * Renderer mode mirrors the controller's current mode; any mode other than Drive maps to
     * Safety.
     */
    private fun updateMapMode() {
        mapView.setMode(if (driveService.naviMode == DriveSafetyType.Drive) DrivingMode.Drive else DrivingMode.Safety)
    }
    //endregion

    //region UPDATE UI - Update UI on Main Thread
    //region UPDATE UI - Map
    internal fun updateMapLocation2(mapState: MapState, gpsTimerData: GpsTimerData) {
        // Main.immediate runs the block at once if already on the main thread and posts it
        // otherwise. The visibility check is done inside the block, so it reflects the state when
        // the block runs.
        launch(Dispatchers.Main.immediate) {
            val isResumedScreen = isResumed || isRefreshableScreen(screenManager.top)
            if (isResumedScreen && isSessionResumed) {
                mapView.updateMapLocation(mapState, gpsTimerData)
            }
        }
    }

    /**
     * Each route update also stops the over-speed effect; onResume restarts it when the renderer
     * still reports over-speed.
     */
    internal fun updateRoute(routeInfo: NPRouteInfoProvider?, multiRouteInfo: MultiRouteInfo?) {
        launch(Dispatchers.Main.immediate) {
            val isResumedScreen = isResumed || isRefreshableScreen(screenManager.top)
            if (isResumedScreen && isSessionResumed) {
                mapView.updateMapRoute(routeInfo, multiRouteInfo)
                mapView.stopOverSpeed()
            }
        }
    }
    //endregion

    internal fun updateHighwayInfo(highwayInfoList: List<HighwayInfoData>?) {
        // Unlike the location updates, highway info is drawn only when this screen itself is
        // resumed, not under an overlay screen or when only the session is resumed.
        launch(Dispatchers.Main.immediate) {
            if (isResumed) mapView.updateHighwayInfo(highwayInfoList)
        }
    }

    //region Update UI - On Screen(Header, Guide, Template)
    internal fun onGuideUpdated() {
        // The template is rebuilt only while resumed; in Drive mode the guide notification and the
        // host's trip data are refreshed whether or not the screen is visible.
        if (isResumed) invalidate()
        if (driveService.naviMode == DriveSafetyType.Drive) {
            updateGuideNotification()
        }
        if (driveService.naviMode == DriveSafetyType.Drive) {
            templateBuilder.updateTrip(driveService.templateData)
        }
    }

    /**
     * Builds the notification from the controller's current guidance info; calls within 2.5 s of
     * the last accepted one, or with a remaining distance of 0, are skipped.
     */
    private fun updateGuideNotification() {
        with(driveService.guideNotificationInfo) {
            if (shouldShowGuideAlert(false, currentRgRemainDistance)) {
                val rgImage = currentRgIndex.rgImage().value
                val nextHudRgImage = currentRgIndex.nextHudRgImage().value
                // Remaining distance is formatted for display, and both the current and the next
                // HUD guidance images are resolved from currentRgIndex before the notification is
                // replaced under NAVI_NOTIFICATION_ID.
                AutoNotificationHelper.updateNotification(carContext, AutoNotificationHelper.NAVI_NOTIFICATION_ID, AutoNotificationHelper.guideNotification(carContext, false, true, DisplayFormatter.toRouteDistance(currentRgRemainDistance), currentRgName, rgImage, nextHudRgImage))
            }
        }
    }
    //endregion

    //region Update UI - Map
    private fun makeCarIconInfoAddress(address: String?): String = if (address.isNullOrBlank()) carContext.getString(StringRes.car_address_none) else address

    /**
     * Chooses the label text from item.showType. ADDRESS falls back to a "no address" string when
     * blank, ROAD and DESTINATION use item fields, two types use fixed strings, and EMPTY sends an
     * empty string.
     */
    internal fun updateCarIconInfo(item: CarIconInfo) {
        launch(Dispatchers.Main.immediate) {
            val isResumedScreen = isResumed || isRefreshableScreen(screenManager.top)
            if (isResumedScreen && isSessionResumed) {
                mapView.updateCarIconInfo(
                    carIconInfoType = item.showType,
                    info = when (item.showType) {
                        CarIconInfoType.ADDRESS -> makeCarIconInfoAddress(item.address)
                        CarIconInfoType.ROAD -> item.roadName
                        CarIconInfoType.DESTINATION -> item.destination
                        CarIconInfoType.INSURANCE_DRIVE -> carContext.getString(StringRes.car_insurance_in)
                        CarIconInfoType.INVALID_GPS -> carContext.getString(StringRes.car_gps_not_valid)
                        CarIconInfoType.EMPTY -> ""
                    }
                )
            }
        }
    }
    //endregion

    //region Update UI - Information on Screen(Drive Signs, Safety Signs, Speed)
    internal fun updateSpeed2(navSpeed: NavSpeed) {
        // The speed is drawn only when the screen (or an overlay screen) and the session are both
        // resumed; otherwise the value is dropped, not queued.
        launch(Dispatchers.Main.immediate) {
            if (isResumed || isRefreshableScreen(screenManager.top)) {
                if(isSessionResumed) mapView.updateSpeed(navSpeed)
            }
        }
    }
    /**
     * In Drive mode only the first sign is used, both as the drive sign and for over-speed
     * checking. In Safety mode the whole list goes to both. A null list gives a null first sign
     * and null lists to the renderer.
     */
    internal fun updateSignsAndSpeed(signs: List<GuideSign>?) {
        launch(Dispatchers.Main.immediate) {
            if (isResumed || isRefreshableScreen(screenManager.top)) {
                if(isSessionResumed) {
                    if(driveService.templateData.naviMode == DriveSafetyType.Drive) {
                        mapView.updateDriveSign(signs?.getOrNull(0))
                        // The coroutine scope is passed in, presumably so the renderer can run
                        // over-speed work inside it.
                        mapView.updateOverSpeed(signs?.take(1), this)
                    } else {
                        mapView.updateSafetySign(signs)
                        mapView.updateOverSpeed(signs, this)
                    }
                }
            }
        }
    }
    /**
     * Pins are dropped while hidden; refreshMap redraws them from the controller's safetySignList.
     */
    internal fun updateSafetyPins(safetySigns: List<SafetySign>) {
        launch(Dispatchers.Main.immediate) {
            if (isResumed || isRefreshableScreen(screenManager.top)) {
                if(isSessionResumed) mapView.updateSafetyPin(safetySigns)
            }
        }
    }
    //endregion

    //region Update UI - Traffic
    internal fun updateTrafficLight2(trafficData: TrafficLightData) {
        // This call is made directly, not launched, so it runs on the calling thread, and only
        // while this screen is resumed.
        if (isResumed) mapView.updateTrafficLight(trafficData)
    }
    //endregion

    //region Map marker
    // 주유소 마커 전용
    internal fun updateOilStations(oilStations: List<PoiSearch>) {
        // The marker data is stored in every branch so that a later refreshMap can draw it; the
        // markers are redrawn immediately only when the screen is visible and the session resumed.
        launch(Dispatchers.Main.immediate) {
            if (isResumed || isRefreshableScreen(screenManager.top)) {
                if (isSessionResumed) {
                    mapView.updateOilStationOnRouteMarkerData(oilStations)
                    mapView.updateOilStationOnRouteMarker()
                } else {
                    mapView.updateOilStationOnRouteMarkerData(oilStations)
                }
            } else {
                mapView.updateOilStationOnRouteMarkerData(oilStations)
            }
        }
    }
    /**
     * Progress bar updates are dropped while not resumed; isRouteUpdate is passed through
     * unchanged.
     */
    internal fun updateRouteProgress(routeProgressData: RouteProgressData, isRouteUpdate: Boolean) {
        if (isResumed) mapView.updateRouteProgressBar(routeProgressData, isRouteUpdate)
    }
    /**
     * A pin is created only while resumed; refreshMap re-creates the first cached CITS pin when
     * the screen returns.
     */
    internal fun createCitsPin(citsData: CitsGuide.CitsData?, trafficSignalType: TrafficSignalType) {
        if (isResumed) mapView.createTrafficPin(citsData, trafficSignalType)
    }

    //endregion

    //region Tap & Move to POI Action
    internal var selectedMarkerId: String? = null
    /**
     * Shared by onMarkerSelected and onPOISelected; each cancels the previous job, so only the
     * latest tap's flow continues.
     */
    private var selectionJob: Job? = null

    /**
     * 주유소 마커 선택 처리
     */
    fun onMarkerSelected(markerItem: MapItem) {
        // The previous selection flow is cancelled before any checks, so even an ignored tap stops
        // a pending selection.
        selectionJob?.cancel()
        // Only POI markers open the oil station alert; other marker items are ignored.
        val item = markerItem as? MarkerItem.PoiBaseMarkerItem.PoiMarker ?: return

        // Tapping the marker that is already selected does nothing.
        if (mapView.getSelectedMarker()?.id == item.id) return

        // When a dialog is already open, the tapped id is stored and the flow waits 500 ms before
        // continuing. When the open dialog is dismissed, dismissCallback re-selects the stored
        // marker.
        selectionJob = launch {
            if (mapView.isShowDialog()) {
                selectedMarkerId = item.id     // 대화상자가 열려 있으면 나중에 해당 주유소를 선택
                delay(500)
            }
            mapView.setSelectedMarker(item)
            mapView.updateOilStationOnRouteMarker()
            mapView.setIsShowDialog(true)

            // The tapped POI is converted to a Destination2 so that it can be used as a via point.
            val destination: Destination2 = item.poiSearch.toNPPOI().let { npPOI -> PoiMapper.toDestination(npPOI) }
            val typeAttribute = item.poiSearch.poiPlace.typeAttribute
            val price = driveService.gerOilPrice(typeAttribute?.fuelStationInfo)
            // A non-positive price is treated as missing, so the alert gets a null price string.
            // For example, 0 becomes null and shows no price.
            val priceStr = if (price <= 0) null else price
            val oilPriceStr = priceStr?.toPriceFormat2()
            // Clears the dialog flag on the main thread. If another marker was tapped while this
            // alert was open, the pending id is cleared first, the marker is looked up, and the
            // selection is re-run for it. An id that no longer maps to a POI marker ends the
            // callback.
            val dismissCallback: () -> Unit = {
                launch(Dispatchers.Main.immediate) {
                    mapView.setIsShowDialog(false)
                    selectedMarkerId?.let { selectedId ->
                        // mapView.selectedMarker와 "선택됨" 마커는 다름
                        selectedMarkerId = null
                        val found = mapView.findMarkerFromId(selectedId) as? MarkerItem.PoiBaseMarkerItem.PoiMarker ?: return@launch
                        onMarkerSelected(found)
                    }
                }
            }
            // With a via already on the route, confirming reroutes with this station as the via.
            // On success the drive notification is refreshed; failures go to the controller's
            // error handler.
            if (driveService.isAlreadyAddedVia) {
                OilStationAlert(carContext, true, oilPriceStr).setMarker(item)
                    .setOnPositiveButtonClick {
                        driveService.reRouteWithVia(
                            selectedVia = destination,
                            onNewRoutesAfter = { showDriveStartNotification() },
                            onFailAfter = { driveService.handleError(it) },
                            saveHistory = true,
                            callback = {}
                        )
                    }
                    .setOnAlertDismiss { dismissCallback() }
                    .show()
            } else {
                // With no via yet, confirming appends the station as a via in a new coroutine. The
                // alert's dismiss path still clears the dialog flag.
                OilStationAlert(carContext, false, oilPriceStr).setMarker(item)
                    .setOnPositiveButtonClick {
                        launch { driveService.addViaWithAwait(destination) }
                    }
                    .setOnAlertDismiss { dismissCallback() }
                    .show()
            }
        }
    }

    /**
     * Map POI taps are ignored while any dialog is shown. Unlike marker taps, nothing is queued.
     */
    fun onPOISelected(poiId: Long, coordinate: FloatPoint) {
        selectionJob?.cancel()
        selectionJob = launch {
            if (mapView.isShowDialog()) {
                return@launch
            }
            // The flag is set before the detail request so that a second tap during loading is
            // ignored. It is reset if the detail comes back null.
            mapView.setIsShowDialog(true)
            val npPOI: PoiModel = driveService.getPoiDetail(poiId.toString(), false) ?: run {
                mapView.setIsShowDialog(false)
                return@launch
            }
            val destination: Destination2 = PoiMapper.toDestination(npPOI)

            val dismissCallback: () -> Unit = { mapView.setIsShowDialog(false) }
            // In any mode except Safety the alert offers the POI as a destination or a via. In
            // Safety mode it offers only a route preview.
            if (driveService.naviMode != DriveSafetyType.Safety) {
                if (driveService.isAlreadyAddedVia) {
                    DestinationViaAlert(carContext, true).setDestination(destination)
                        .setOnPositiveButtonClick {
                            driveService.reRouteWithVia(
                                selectedVia = destination,
                                onNewRoutesAfter = { showDriveStartNotification() },
                                onFailAfter = { driveService.handleError(it) },
                                saveHistory = true,
                                callback = {}
                            )
                        }
                        .setOnAlertDismiss { dismissCallback() }
                        .show()
                    // The toast appears together with the alert when a via is already set.
                    carContext.showCarToast(carContext.getString(StringRes.car_already_exist_via_toast_msg))
                } else {
                    // Here positive replaces the destination, and negative adds the POI as a via.
                    DestinationViaAlert(carContext, false).setDestination(destination)
                        .setOnPositiveButtonClick { changeDestination(destination) }
                        .setOnNegativeButtonClick { launch { driveService.addViaWithAwait(destination) } }
                        .setOnAlertDismiss { dismissCallback() }
                        .show()
                }
            } else {
                // The insurance transaction id is copied before the preview is pushed, so
                // handleInsuranceSearchResult can end that transaction and start the new one.
                val transId = driveService.getCarInsuranceDataUseCase()?.copy()?.transId
                DestinationAlert(carContext).setDestination(destination)
                    .setOnPositiveButtonClick {
                        screenManager.pushForResult(RoutePreviewScreen(carContext, PoiMapper.toDestination(npPOI))) {
                            handleInsuranceSearchResult(it, transId)
                        }
                    }
                    .setOnAlertDismiss { dismissCallback() }
                    .show()
            }
            // The selected-POI marker is added after the alert has been requested, using the
            // destination's id and name and the tapped coordinate.
            mapView.addPOISelectedMarker(destination.poiId, destination.poiName, coordinate)
        }
    }
    //endregion

    //region Popup & Alerts
    internal fun showYugoPopup(event: RoadEvent?, remainDistance: Int) {
        // Runs only when both the screen and the session are resumed. The dialog registered under
        // 4444 is dismissed before a new popup for a non-null event. A null event only dismisses
        // it.
        launch(Dispatchers.Main.immediate) {
            if (isResumed && isSessionResumed) {
                if (event != null) {
                    templateBuilder.dismissAlertDialog(4444)
                    ApproachPopupImpl(carContext).setYugoEvent(event).setRemainDistance(remainDistance).show()
                    analytics.sendPageView(AutoAnalytics.AutoScreen.APPROACH_YUGO_POPUP, AutoAnalytics.getApproachYugoPopupMeta())
                } else {
                    templateBuilder.dismissAlertDialog(4444)
                }
            }
        }
    }

    /**
     * The negative button is set only when a handler is supplied, so the alert can show as
     * single-button.
     */
    internal fun showNPErrorDialog(npError: NPError, onClickPositive: () -> Unit, onClickNegative: (() -> Unit)?) {
        val alert = NPErrorAlert(carContext).setNPError(npError).setOnPositiveButtonClick(onClickPositive)
        onClickNegative?.let {
            alert.setOnNegativeButtonClick(it)
        }
        alert.show()
    }

    /**
     * The toast is shown only while resumed.
     */
    internal fun showOutOfRouteToast() {
        if (isResumed) carContext.showCarToast(StringRes.car_route_out_of_route)
    }

    /**
     * Toggles the traffic pin only while resumed; onPause hides it unconditionally.
     */
    internal fun showTrafficPin2(isVisible: Boolean) {
        if (isResumed) mapView.showTrafficPin(isVisible)
    }
    //endregion

    //region Navigation(Guide) Action & Screen Nav.
    /**
     * Shows a popup or a toast depending on the reason of the route change.
     */
    internal fun onRouteChanged(routeChange: RouteChange2) {
        // Route changes that arrive while not resumed are dropped without any popup or toast.
        if (isResumed) {
            val oldRoute = routeChange.fromRoute
            val newRoute = routeChange.toRoute
            when (routeChange.changeReason) {
                // These reasons produce no user feedback here.
                RouteChangeReason.GuideRouteChangeReasonViaDeleted,
                RouteChangeReason.GuideRouteChangeReasonSecondaryRouteSelected,
                RouteChangeReason.GuideRouteChangeReasonOutOfRoute -> {
                }

                // Adding a via shows a toast only when the previous route had the Prefer priority.
                RouteChangeReason.GuideRouteChangeReasonViaAdded -> {
                    if (oldRoute.priority == RoutePriority.RoutePriorityPrefer) {
                        carContext.showCarToast(StringRes.car_route_change_toast_msg_add_via)
                    }
                }

                else -> {
                    // Example: old Prefer and new Recommend give the special subtitle plus an
                    // extra toast. Any other pair gets the generic subtitle and no toast.
                    val isPreferToRecommend = oldRoute.priority == RoutePriority.RoutePriorityPrefer && newRoute.priority == RoutePriority.RoutePriorityRecommend
                    val subtitle =
                        if (isPreferToRecommend) carContext.getString(StringRes.car_route_change_popup_subtitle_prefer_to_recommend) else carContext.getString(StringRes.car_route_change_popup_subtitle)

                    RouteChangePopup(carContext).setRouteChange(routeChange).setSubTitle(subtitle).show()
                    if (isPreferToRecommend) carContext.showCarToast(StringRes.car_route_change_toast_msg_guide_recommend)
                }
            }
        }
    }

    /**
     * Any result that is not a DrivingResult becomes null and is ignored by handleDrivingResult.
     */
    private fun handleRoutePreviewResult(result: Any?) {
        handleDrivingResult(result as? DrivingResult)
    }

    /**
     * For a Prefer route, the toast names the route option title; otherwise a fixed "route
     * unchanged" message is shown.
     */
    internal fun showRouteKeptToast() {
        if (isResumed) {
            val currentRoute = driveService.currentRoute
            if (currentRoute?.priority == RoutePriority.RoutePriorityPrefer) {
                carContext.showCarToast("${driveService.getRouteOptionTitle(driveService.currentRoute).toDisplayName()}로 계속 안내합니다.")
            } else {
                carContext.showCarToast(StringRes.car_route_unchanged_toast_msg)
            }
        }
    }
    //endregion

    //region Navigation AUTO Service
    private fun initGuide() {
        // The mode is set first so that the notification and the guide setup see the requested
        // mode.
        driveService.setNaviMode(naviMode)
        showDriveStartNotification()
        with(driveService) {
            // Each controller callback is routed to the matching update method of this screen.
            // These methods handle their own threading and visibility checks.
            initializeGuide(
                tmplUpdateListener = {
                    this@NaviScreen.onGuideUpdated()
                },
                mapLocationListener = { mapState, gpsTimerData ->
                    updateMapLocation2(mapState, gpsTimerData)
                },
                speedListener = {
                    updateSpeed2(it)
                },
                mapRouteListener = { routeInfo, multiRouteInfo ->
                    updateRoute(routeInfo, multiRouteInfo)
                },
                driveSignListener = {
                    updateSignsAndSpeed(it)
                },
                safetySignListener = {
                    updateSafetyPins(it)
                },
                carIconInfoListener = {
                    updateCarIconInfo(it)
                },
                trafficLightListener = {
                    updateTrafficLight2(it)
                },
                routeProgressListener = { routeProgressData, isRouteUpdate ->
                    updateRouteProgress(routeProgressData, isRouteUpdate)
                },
                oilStationListener = { points ->
                    updateOilStations(points)
                },
                yugoListener = { event, remainDistance -> showYugoPopup(event, remainDistance) },
                highwayInfoListener = { updateHighwayInfo(it) },
                trafficPinListener = { trafficData, trafficSignalType -> createCitsPin(trafficData, trafficSignalType) },
                trafficPinShowListener = {
                    showTrafficPin2(it)
                },
                routeEventListener = {
                    onRouteChanged(it)
                },
                routeUnchangedListener = {
                    showRouteKeptToast()
                },
                startDriveCallback = {
                    onDriveStarted()
                },
                finishDriveCallback = { switchToSafetyMode() },
                offRouteToastListener = { showOutOfRouteToast() },
                npErrorListener = { npError, onClickPositive, onClickNegative -> showNPErrorDialog(npError, onClickPositive, onClickNegative) },
                isNetworkConnected = { DeviceUtils.isNetworkConnected(carContext) }
            )
        }
        // Network manager setup receives whether the device carrier matches the check in
        // TelecomCarrierHelper.isLGU.
        driveService.initializeNWManager(TelecomCarrierHelper.isLGU(carContext))
        // Driving starts only after all listeners are registered, so no early updates are lost.
        driveService.startDrive()
        // The notification is refreshed once the insurance drive callback fires, since its title
        // depends on the insurance state.
        driveService.startInsuranceDrive {
            showDriveStartNotification()
        }
    }

    /**
     * Invoked from the controller's start-drive callback to refresh the notification text.
     */
    internal fun onDriveStarted() {
        showDriveStartNotification()
    }

    /**
     * Ends the host session and the controller's drive before clearing the renderer's objects,
     * caches and selection, then pops back to the root screen.
     */
    private fun finishDriveSession() {
        notifyNavigationEnded()
        driveService.finishDrive()
        with(mapView) {
            stopOverSpeed()
            removeAllCustomObject()
            removeAllCanvas()
            removeGuideProgressBarDataCache()
            removeOilStationOnRouteMarkerMapDataCache()
            setSelectedMarker(null)
            removeOilStationOnRouteMarkerListDataCache()
            removeDestinationLine()
        }
        screenManager.popToRoot()
    }

    /**
     * 안전운행 모드로 전환
     */
    internal fun switchToSafetyMode() {
        // Turns the running drive into safety mode in place. It ends the host navigation, rebuilds
        // the drive info cache, switches the controller and renderer to Safety, removes every
        // route-specific layer and cache, and replaces the guide notification with the safety-mode
        // one.
        launch(Dispatchers.Main.immediate) {
            notifyNavigationEnded()
            with(driveService) {
                resetDriveInfoCache()
                setDriveInfoCache()
                setNaviMode(DriveSafetyType.Safety)
            }

            with(mapView) {
                setMode(DrivingMode.Safety)
                removeAllCustomObject()
                removeAllRoute()
                stopOverSpeed()
                removeDestinationLine()
                removeTrafficLight()
                removeHighwayInfoDrawer()
                removeGuideProgressBar()
                removeGuideProgressBarDataCache()
                removeOilStationOnRouteMarkerMapDataCache()
                setSelectedMarker(null)
                removeOilStationOnRouteMarkerListDataCache()
            }
            selectedMarkerId = null
            AutoNotificationHelper.cancelGuideNotification(carContext)
            showDriveStartNotification()
        }
        // Only when a connection transId exists is the insurance drive ended and restarted against
        // the current insurance transId.
        launch {
            val currentTransID = driveService.getConnectionState()?.transId ?: return@launch
            driveService.endAndStartInsuranceDrive(currentTransID, driveService.getCarInsuranceDataUseCase()?.transId) { showDriveStartNotification() }
        }

        // Handle business if BIZ drive
        launch { driveService.endPrineVikIfBiz { carContext.showCarToast(StringRes.car_business_end_drive_toast_msg) } }
    }
    //endregion

    //region Actions(Functions)
    //region Map Controller
    private fun scheduleSnapShot() {
        // Waits two seconds before taking the map snapshot; the result goes to MiniMapImageLoader.
        launch {
            delay(2_000)
            mapView.snapShot(MiniMapImageLoader(this@NaviScreen))
        }
    }

    /**
     * Route traffic mode and traffic are turned on only in panning mode. Outside panning only
     * route traffic mode is turned off; the traffic layer is left as it is.
     */
    fun setRouteTrafficMode() {
        if (mapView.isPanningMode) {
            mapView.setRouteTrafficMode(true)
            mapView.setTraffic(true)
        } else {
            mapView.setRouteTrafficMode(false)
        }
    }

    private fun setupSurfaceListener() {
        mapView.setSurfaceListener(
            object : MapSurfaceListener {
                // Any map interaction dismisses all open alert dialogs.
                override fun onClick(screenX: Float, screenY: Float) {
                    super.onClick(screenX, screenY)
                    templateBuilder.dismissAllAlertDialog()
                }

                override fun onScale() {
                    setRouteTrafficMode()
                    templateBuilder.dismissAllAlertDialog()
                }

                override fun onScroll() {
                    setRouteTrafficMode()
                    templateBuilder.dismissAllAlertDialog()
                }

                override fun onFling() {
                    setRouteTrafficMode()
                    templateBuilder.dismissAllAlertDialog()
                }

                // The map moves without the vehicle first. When panning ends it moves again with
                // the vehicle, so the car re-centres.
                override fun onPanningModeChanged(isPanningMode: Boolean) {
                    mapView.moveToCurrentLocation(withVehicle = false, isAnimate = true, resetScale = false)
                    if (!isPanningMode) {
                        mapView.moveToCurrentLocation(withVehicle = true, isAnimate = true, resetScale = false)
                    }
                }

                override fun onStableAreaChanged() {}

                // This is where the first map drawing happens once the surface becomes usable.
                override fun onSurfaceAvailable() {
                    refreshMap()
                }

                // After the visible area changes, the car anchor is reset, traffic is turned off
                // unless panning, and the route guidance view is re-aligned to the current
                // location in Drive mode.
                override fun onVisibleAreaChanged() {
                    mapView.setCarAnchor()
                    if (!mapView.isPanningMode) {
                        mapView.setTraffic(false)
                    }
                    refreshRouteGuide()
                    mapView.setRouteTrafficMode(false)
                }
            }
        )
    }
    //endregion

    //region Panel Action
    internal fun onClickSettings2() {
        // The settings screen is resolved from Koin by the platform qualifier and built with the
        // car context and the DriveMode matching the current navigation mode.
        AppLogger.recordLog("$className.onClickSettings()")
        val isDriving = driveService.naviMode == DriveSafetyType.Drive
        val qualifier = when (settingType) {
            AutoPlatform.AA -> PresentationQualifiers.settingScreenNamedQualifier
            AutoPlatform.AAOS -> PresentationQualifiers.automotiveSettingScreenNamedQualifier
        }
        val settingScreen = get<Screen>(qualifier) {
            parametersOf(
                carContext,
                if (isDriving) DriveMode.DRIVE else DriveMode.SAFETY_DRIVE
            )
        }
        // The returned value is passed to handleSettingsResult when the settings screen pops.
        screenManager.pushForResult(settingScreen, ::handleSettingsResult)
        if (isDriving) {
            analytics.sendEventMeta(AutoAnalytics.AutoScreen.DIRECTION_ING, AutoAnalytics.AutoScreenEvent.CLICK_SETTING)
        } else {
            analytics.sendEventMeta(AutoAnalytics.AutoScreen.CRUISE_ING, AutoAnalytics.AutoScreenEvent.CLICK_SAFETY_MAIN_SETTING)
        }
    }

    private fun handleSettingsResult(result: Any?) {
        applySettingsResult(result as? SettingsResult)
    }

    /**
     * A single result can carry a route option, a via, a destination and a snapshot flag; each
     * present part is applied in that order.
     */
    private fun applySettingsResult(settingsResult: SettingsResult?) {
        if (settingsResult == null) return
        // Rerouting with a new option is followed by re-aligning the route guide view.
        settingsResult.selectedRouteOption?.let {
            driveService.reRouteWithOption(it)
            refreshRouteGuide()
        }
        settingsResult.selectedVia?.let { selectedVia ->
            launch {
                // The via flow waits 200 ms before showing an alert.
                delay(200)
                // When a via already exists, an alert is shown offering to replace it through a
                // reroute, along with a toast, and the via is not added.
                if (driveService.isAlreadyAddedVia) {
                    ViaAlert(carContext, true).setVia(selectedVia)
                        .setOnPositiveButtonClick {
                            driveService.reRouteWithVia(
                                selectedVia = selectedVia,
                                onNewRoutesAfter = { showDriveStartNotification() },
                                onFailAfter = { driveService.handleError(it) },
                                saveHistory = true,
                                callback = {}
                            )
                        }
                        .show()
                    carContext.showCarToast(carContext.getString(StringRes.car_already_exist_via_toast_msg))
                    return@launch
                }
                // Otherwise the via is added first, then an alert is shown with the updated drive
                // info and routes. Positive reroutes with the via, and negative makes it the
                // destination instead.
                driveService.addViaWithAwait(selectedVia)
                ViaAlert(carContext, false).setDriveInfo(driveService.driveInfoCache)
                    .setRouteList(driveService.routeList)
                    .setOnPositiveButtonClick {
                        driveService.reRouteWithVia(
                            selectedVia = selectedVia,
                            onNewRoutesAfter = { showDriveStartNotification() },
                            onFailAfter = { driveService.handleError(it) },
                            saveHistory = true,
                            callback = {}
                        )
                    }
                    .setOnNegativeButtonClick { changeDestination(selectedVia) }
                    .show()
            }
        }
        settingsResult.selectedDestination?.let { changeDestination(it) }
        if(settingsResult.isSnapShot) scheduleSnapShot()
    }

    /**
     * Requests a new route from the controller for the current trip.
     */
    internal fun onClickResearchRoute2() {
        AppLogger.recordLog("$className.onClickResearchRoute()")
        driveService.reRoute()
        analytics.sendEventMeta(AutoAnalytics.AutoScreen.DIRECTION_ING, AutoAnalytics.AutoScreenEvent.CLICK_REFRESH_ROUTE)
    }

    internal fun onClickFullRoute2() {
        AppLogger.recordLog("$className.onClickFullRoute()")
        // RouteScreen's result is expected to be an Int route index.
        screenManager.pushForResult(RouteScreen(carContext)) { handleRouteIndexResult(it) }
        analytics.sendEventMeta(AutoAnalytics.AutoScreen.DIRECTION_ING, AutoAnalytics.AutoScreenEvent.CLICK_ROUTE_DETAIL)
    }

    internal fun onClickRecenter3() {
        AppLogger.recordLog("$className.onClickRecenter()")
        // Recentring moves the map with the vehicle, turns off route traffic mode, leaves panning
        // mode and clears the dialog flag.
        mapView.moveToCurrentLocation(withVehicle = true, isAnimate = true, resetScale = false)
        mapView.setRouteTrafficMode(false)
        analytics.sendEventMeta(AutoAnalytics.AutoScreen.DIRECTION_ING, AutoAnalytics.AutoScreenEvent.CLICK_CURRENT_POS)
        mapView.cancelPanningMode()
        mapView.setIsShowDialog(false)
    }

    private fun handleRouteIndexResult(result: Any?) {
        // A missing or non-Int result is mapped to -1, which applyRouteSelection ignores.
        applyRouteSelection((result as? Int) ?: -1)
    }

    /**
     * Index 1 selects the second guided route and calls changeRoute; any other index keeps the
     * first route and only shows toasts. Example: the first route is Prefer and the second is
     * Recommend. Index 1 shows the prefer-to-recommend toast and switches routes.
     */
    private fun applyRouteSelection(selectedRouteIndex: Int) {
        if (selectedRouteIndex == -1) return

        // routeOnGuide must hold at least one route, and at least two for index 1.
        val routeOnGuide = driveService.routeOnGuide
        val oldRouteOption = routeOnGuide[0].priority
        val selectedRouteOption =
            if (selectedRouteIndex == 1) {
                routeOnGuide[1].priority
            } else {
                routeOnGuide[0].priority
            }

        val isRouteChangedToPrefer  = selectedRouteOption == RoutePriority.RoutePriorityPrefer
        // The toast uses routeOnGuide[selectedRouteIndex]; with index 0 or 1 this matches the
        // route whose priority was checked.
        if (isRouteChangedToPrefer) carContext.showCarToast("${driveService.getRouteOptionTitle(routeOnGuide[selectedRouteIndex]).toDisplayName()}로 안내합니다.")

        val isRouteChangedFromPreferToRecommend = oldRouteOption == RoutePriority.RoutePriorityPrefer && selectedRouteOption == RoutePriority.RoutePriorityRecommend
        if (isRouteChangedFromPreferToRecommend) carContext.showCarToast(StringRes.car_route_change_popup_subtitle_prefer_to_recommend)
        if (selectedRouteIndex == 1) driveService.changeRoute()
    }

    /**
     * The insurance transId is captured before the search screen opens, so the result handler can
     * end that transaction if a new trip begins.
     */
    internal fun startSearchScreen3() {
        AppLogger.recordLog("$className.startSearchScreen()")
        launch {
            analytics.sendEventMeta(AutoAnalytics.AutoScreen.CRUISE_ING, AutoAnalytics.AutoScreenEvent.CLICK_SAFETY_MAIN_SEARCH)
            val currentTransId = driveService.getCarInsuranceDataUseCase()?.copy()?.transId
            screenManager.pushForResult(SearchScreen(carContext, driving = true)) {
                handleInsuranceSearchResult(it, currentTransId)
            }
        }
    }

    /**
     * Applies the driving result, then ends the previous insurance drive and starts one for the
     * new trip's transId, if the cache has one.
     */
    internal fun handleInsuranceSearchResult(result: Any?, prevTransId: String?) {
        handleDrivingResult(result as? DrivingResult)
        driveService.driveInfoCache?.trip?.transId?.let { nextTransId ->
            driveService.endAndStartInsuranceDrive(nextTransId, prevTransId) { showDriveStartNotification() }
        }
    }

    /**
     * The title depends on both mode and insurance state, giving four combinations. In Drive mode
     * the content names the trip goal, or uses an empty name when none is set. The values are read
     * when the coroutine runs.
     */
    internal fun showDriveStartNotification() {
        launch {
            val isInsuranceOn = driveService.getCarInsuranceDataUseCase()?.isTurnOnMelneNo ?: false
            val isDriving = driveService.naviMode == DriveSafetyType.Drive
            val title =
                if (isDriving) carContext.getString(if (isInsuranceOn) StringRes.car_noti_insurance_drive_title else StringRes.car_noti_drive_title)
                else carContext.getString(if (isInsuranceOn) StringRes.car_noti_insurance_safety_drive_title else StringRes.car_noti_safety_drive_title)
            val content =
                if (isDriving) carContext.getString(StringRes.car_noti_drive_content, driveService.currentTrip?.goal?.location?.name ?: "")
                else carContext.getString(StringRes.car_noti_safety_drive_content)
            showDriveNotification(title, content)
        }
    }

    /**
     * Uses the same notification id as MainScreen, so this updates the shared drive notification.
     */
    private fun showDriveNotification(title: String, content: String) {
        AutoNotificationHelper.updateNotification(carContext, MainScreen.AUTO_NOTIFICATION_ID, AutoNotificationHelper.createNotification(carContext, title, content))
    }

    internal fun onClickZoomIn3() {
        AppLogger.recordLog("$className.onClickZoomIn()")
        // Zoom switches the map into panning mode, applies the panning traffic settings, then
        // changes scale by +1.5.
        mapView.applyPanningMode()
        setRouteTrafficMode()
        mapView.setScaleOffset(1.5f)
        analytics.sendEventMeta(pageType, AutoAnalytics.AutoScreenEvent.CLICK_ZOOM_IN)
    }

    internal fun onClickZoomOut3() {
        AppLogger.recordLog("$className.onClickZoomOut()")
        // Same as zoom in, with a scale offset of -1.5.
        mapView.applyPanningMode()
        setRouteTrafficMode()
        mapView.setScaleOffset(-1.5f)
        analytics.sendEventMeta(pageType, AutoAnalytics.AutoScreenEvent.CLICK_ZOOM_OUT)
    }

    /**
     * Only logs and sends analytics; panning itself is left to the map.
     */
    internal fun onClickPanMode3(isInPanMode: Boolean) {
        AppLogger.recordLog("$className.onClickPanMode($isInPanMode)")
        analytics.sendEventMeta(pageType, AutoAnalytics.AutoScreenEvent.CLICK_PAN_MODE)
    }
    //endregion

    //region Map Controller
    private fun handleDrivingResult(drivingSearchResult: DrivingResult?) {
        // Only results that start directions or select a POI restart the drive. From Safety, the
        // host is notified and both sides switch to Drive. In Drive, the current trip and sound
        // are stopped first. Any non-null result refreshes the notification.
        drivingSearchResult?.let { result ->
            if (result.startDirection || result.isPOISelected) {
                if (driveService.naviMode == DriveSafetyType.Safety) {
                    notifyNavigationStarted()
                    mapView.setMode(DrivingMode.Drive)
                    driveService.setNaviMode(DriveSafetyType.Drive)
                    analytics.sendPageView(AutoAnalytics.AutoScreen.DIRECTION_ING, AutoAnalytics.getDrivingStartMeta("길안내주행화면", "안전운전모드", "내비추천경로"))
                } else {
                    driveService.stopTrip()
                    driveService.stopSound()
                }
                driveService.startDrive()
            }

            showDriveStartNotification()
        }
    }
    //endregion
    //endregion

    //region Presentation(Navigation) Lifecycle
    init {
        // The observers are registered here rather than in onCreate, so this screen and the
        // controller both receive onCreate.
        setMarker(MARKER)
        lifecycle.addObserver(this)
        lifecycle.addObserver(driveService)
        // Wires the template action buttons to this screen's handlers; the stop action marks a
        // user finish before finish() ends the screen.
        with(templateBuilder) {
            onClickSearchAction = ::startSearchScreen3
            onClickResearchRoute = ::onClickResearchRoute2
            onClickFullRoute = ::onClickFullRoute2
            onClickSettings = ::onClickSettings2
            onClickStopNavigation = {
                AppLogger.recordLog("$className.setOnClickStopNavigation()")
                analytics.sendEventMeta(if (driveService.naviMode == DriveSafetyType.Drive) AutoAnalytics.AutoScreen.DIRECTION_ING else AutoAnalytics.AutoScreen.CRUISE_ING, AutoAnalytics.AutoScreenEvent.CLICK_END_NAVI)
                driveService.setUserFinish(true)
                finish()
            }
            onClickRecenter = ::onClickRecenter3
            onClickZoomOut = ::onClickZoomOut3
            onClickZoomIn = ::onClickZoomIn3
            setOnClickPanMode(::onClickPanMode3)
        }
        // Starts the guide notification throttle window from construction time.
        lastAnnounceMillis = System.currentTimeMillis()
    }

    /**
     * Startup order: the host callback is set, Drive mode reports a start and saves the recent
     * destination, display settings are passed to the controller, guidance starts, and the session
     * flow is collected.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        NaviState.wasAppDrivingAndAutoNaviScreenNotStarted = false
        setupNavigationCallback()
        if (naviMode == DriveSafetyType.Drive) {
            notifyNavigationStarted()
            driveService.saveRecentDestination(false)
        }
        driveService.setGuideImageType(carContext.isDarkMode)
        driveService.setDensity(carContext.resources.displayMetrics.density)
        driveService.setContinuallyDrive(isContinuallyDrive)
        initGuide()
        observeSessionFlow()
    }

    /**
     * The surface listener is installed on each start; its onSurfaceAvailable triggers the first
     * refreshMap.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        setupSurfaceListener()
    }

    /**
     * Pausing removes route, canvas and custom drawing plus the oil station map cache, stops the
     * over-speed effect, turns traffic off and closes dialogs. onResume then rebuilds the view
     * through refreshMap.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        with(mapView) {
            removeSetCustomObject()
            removeOilStationOnRouteMarkerMapDataCache()
            removeAllRoute()
            removeAllCanvas()
            removeDestinationLine()
            stopOverSpeed()
            setTraffic(false)
            setIsShowDialog(false)
        }

        templateBuilder.dismissAllAlertDialog()
        mapView.showTrafficPin(false)
    }

    /**
     * Resuming shows the action strip, leaves panning mode and redraws. Over-speed animation
     * restarts only if the renderer still reports over-speed and is not panning.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mapView.setShowActionStrip(true)
        mapView.setPanningMode(false)

        refreshMap()
        if (mapView.isOverSpeed && !mapView.isPanningMode) {
            mapView.startOverSpeed(this)
        }
    }

    /**
     * Destruction ends the drive session, releases the network manager, resets the template data,
     * detaches both observers and cancels the guide notification.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        finishDriveSession()

        driveService.releaseNWManager()
        driveService.resetTemplateData()
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(driveService)
        AutoNotificationHelper.cancelGuideNotification(carContext)
    }

    /**
     * Each invalidate() rebuilds the template from the controller's current template data.
     */
    override fun onGetTemplate(): Template = templateBuilder.setTemplateData(driveService.templateData).build()
    //endregion

    private fun setupNavigationCallback() {
        // The host can turn on route simulation, which triggers a reroute, or stop navigation,
        // which finishes this screen.
        navigationManager.setNavigationManagerCallback(object : NavigationManagerCallback {
            override fun onAutoDriveEnabled() {
                carContext.showCarToast(carContext.getString(StringRes.car_simulation_desc))
                driveService.setUseRouteSimul()
                driveService.reRoute()
                AppLogger.recordLog("NaviScreen - onAutoDriveEnabled")
            }

            override fun onStopNavigation() {
                AppLogger.recordLog("NaviScreen - onStopNavigation")
                finish()
            }
        })
    }

    /**
     * Only Drive mode has a route guide to re-align.
     */
    private fun refreshRouteGuide() {
        if (driveService.naviMode == DriveSafetyType.Drive) {
            mapView.setRouteGuideWithCurrentLocation()
        }
    }

    private fun setupMapEventListener() {
        mapView.setMapEventListener(object : MapEventListener {
            // Map markers the renderer cannot map to an item are ignored.
            override fun markerOnSingleTapped(marker: MapMarker) {
                val markerItem = mapView.getMarkerItem(marker) ?: return
                this@NaviScreen.onMarkerSelected(markerItem)
            }

            override fun onPOISelected(poiId: Long, poiName: List<String>, coordinate: FloatPoint) {
                // POI taps are handled only while this screen is resumed; analytics are sent by
                // mode before the selection flow starts.
                if(isResumed) {
                    if (driveService.naviMode == DriveSafetyType.Drive) {
                        analytics.sendEventMeta(AutoAnalytics.AutoScreen.DIRECTION_ING, AutoAnalytics.AutoScreenEvent.CLICK_MAP_DIRECTION)
                    } else {
                        analytics.sendEventMeta(AutoAnalytics.AutoScreen.CRUISE_ING, AutoAnalytics.AutoScreenEvent.CLICK_MAP_CRUISE)
                    }
                    this@NaviScreen.onPOISelected(poiId, coordinate)
                }
            }

            override fun onRouteSelected(route: Route, index: Int) {}

            override fun onSingleTapped(screenPoint: IntPoint, coordinate: FloatPoint) {
            }
        })
    }

    /**
     * Updates the destination through the controller. On success the drive notification is
     * refreshed, errors go to the controller, and the third callback shows a business-drive toast.
     */
    internal fun changeDestination(selectedDestination: Destination2) {
        driveService.updateDestination(selectedDestination, { showDriveStartNotification() }, {
            driveService.handleError(it)
        }, { carContext.showCarToast(StringRes.car_business_drive_change_dest_msg) }, {})
    }
}
