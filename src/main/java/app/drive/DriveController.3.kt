/*
 * Runs one navigation session for the drive screen. requestRoute asks routeInteractor for routes,
 * caches the resulting DriveInfo in driveInfoCache and then starts the guidance engine through
 * guidanceManager. The collector objects and factories turn guidance flow results (CITS signals,
 * turn-by-turn progress, route updates, guide start and end, deviations, route changes) into
 * updates of the shared driveStateData, guidanceInfo and guideStats. autoFlowState records the
 * guiding flag, drive phase and reason, and changes only through setGuidanceState and
 * updateAutoFlowState. Ending paths such as endGuidance and the guide-end collector call
 * requestRoute again, so every end starts a new route search.
 */
package app.drive

import android.annotation.SuppressLint
import app.guidance.RouteLocator
import app.guidance.RouteProgressInfo
import app.guidance.model.MultiRouteInfo
import app.guide.model.DriveSafetyType
import app.map.marker3.RouteProgressData
import app.metrics.PerformanceMetrics
import app.navi.route.AppResult
import app.navi.route.NPRouteInfoProvider
import app.navi.route.createNPRouteInfoProvider
import app.navi.route.isFailure
import app.navi.route.isSuccess
import app.navigation.model.MapState
import app.navigation.model.NPCits
import app.navigation6.GpsTimerData
import app.route2.DriveInfo
import app.route2.DidUpdateRoute
import app.route2.Guidance
import app.route2.InitRealmWork
import app.route2.NPTrip
import app.route2.RouteOption
import app.route2.toNPTrip
import app.solbelio.data.GuideStats
import app.solbelio.data.NaviFinish
import events.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Guidance 플로우를 구독하고 UI에 필요한 액션을 트리거하는 주행 도메인 컨트롤러.
 *
 * - 경로 업데이트, 진행률, 교통, 도착 등 네비게이션 핵심 이벤트 처리
 * - 카운트다운/재검색 로직 관리
 *
 * @param scope 이 클래스 내부 코루틴에 사용하는 스코프
 * @param guidanceManager Guidance 엔진 래핑 매니저
 * @param routeInteractor 목적지 설정 등 경로 관련 도메인 호출
 * @param mapInteractor 지도 제어 작업
 * @param roadInfoInteractor 도로/교통 정보 접근
 * @param navigator 화면 라우팅 제어
 * @param isActive 현재 액티브 상태 제공 람다
 * @param isWarnning 경고 상태 제공 람다
 * @param isDrivePosSearch 검색 창에서 주행지점 검색 여부 람다
 */
internal class DriveController(
    private val scope: CoroutineScope,
    private val guidanceManager: GuidanceManager,
    private val routeInteractor: RouteInteractor,
    private val mapInteractor: MapInteractor,
    private val roadInfoInteractor: RoadInfoInteractor,
    private val navigator: AppNavigator,
    private val isActive: () -> Boolean,
    private val isWarnning: () -> Boolean,
    private val isDrivePosSearch: () -> Boolean
) {
    private val logTag = UniTAG("DRIVE")
    /**
     * Written only by a successful requestRoute and null until then. startGuidanceInternal
     * force-unwraps it, and the progress, station, camera and guide-stat code reads it.
     */
    var driveInfoCache: DriveInfo? = null
    private val driveStateData = DriveStateData(locationPin = DriveLocationPin())
    private var guideStats = GuideStats()
    private val guidanceInfo = GuidanceInfo()
    /**
     * Guide header from the previous progress update. updateRouteProgress compares it with the new
     * header to get guidePrevVal; while it is null that value is 0.
     */
    private var lastUpdRst1: String? = null
    /**
     * Only one countdown runs at a time, because startCountdown cancels this job before it
     * launches a new one.
     */
    private var countdownJob: Job? = null
    private var arrivalManager: ArriveManager? = ArriveManager()
    private val autoFlowState = MutableStateFlow(AutoFlowState())
    private var uniqueId = 0
    private val autoTracker = Tracker.getInstance().auto
    private val routeLocator = RouteLocator()
    /**
     * False until the first guide-start emission and set true there. It picks the default reason
     * in setGuidanceState: "first_route_ready" before that point and "guide_waiting" after it.
     */
    private var routeDeviated = false
    /**
     * Tri-state alert answer: null means no response yet, true means accepted, false means
     * dismissed without an answer.
     */
    private var alertAccepted: Boolean? = null

    fun setUniqueId(id: Int) { uniqueId = id }

    private fun recordLog(msg: String) {
        // Any exception thrown by logging is swallowed, so a logging failure never reaches the
        // caller.
        try { TSLog.d(msg, uniqueID = uniqueId, tag = logTag) } catch (_: Exception) {}
    }

    /**
     * A null throwable logs "ERROR| UNKNOWN". Otherwise the class simple name and message are
     * logged, e.g. "ERROR| IOException(timeout)".
     */
    private fun reportError(throwable: Throwable?) {
        if (throwable == null) {
            recordLog("ERROR| UNKNOWN")
            return
        }
        recordLog("ERROR| ${throwable::class.java.simpleName}(${throwable.message})")
    }

    /**
     * Each default reads the current value, so callers pass only the fields that change;
     * updateAutoFlowState(reason = "x") keeps isGuiding and drivePhase as they are.
     */
    private fun updateAutoFlowState(
        isGuiding: Boolean = autoFlowState.value.isGuiding,
        drivePhase: DrivePhase = autoFlowState.value.drivePhase,
        reason: String = autoFlowState.value.reason
    ) {
        autoFlowState.update { prev ->
            if (prev.isGuiding == isGuiding && prev.drivePhase == drivePhase && prev.reason == reason) return@update prev
            AutoFlowState(
                isGuiding = isGuiding,
                drivePhase = drivePhase,
                reason = reason
            )
        }
    }

    /** 도착 상태 초기화 */
    internal fun resetArrival() {
        // Swapping in a fresh instance drops all earlier arrival state. endGuidance and the
        // route-changed and route-unchanged collectors call this.
        arrivalManager = ArriveManager()
    }

    /** 수락 시 응답을 기록하고 [onAccept]를 호출하며, 응답 없이 닫히면 거절로 기록한다. */
    private fun alertCallbacks(onAccept: () -> Unit): Pair<() -> Unit, () -> Unit> = Pair(
        { alertAccepted = true; onAccept() },
        { if (alertAccepted == null) alertAccepted = false }
    )

    // -------------------- Drive info / route ------------------------
    @SuppressLint("RestrictedApi")
    private fun requestRoute() {
        // Guidance is marked off before the search, so autoFlowState shows GUIDE_IDLE while routes
        // are being looked up.
        setGuidanceState(false)
        if (navigator.currentDestination?.id == R.id.guideBottomSheetFragment) {
            navigator.popBackStack()
        }
        // The mode stays STANDBY during the search. It becomes ERR on failure, and
        // startGuidanceInternal sets Safety when the engine starts.
        setNaviMode(DriveSafetyType.STANDBY)
        scope.launch {
            // Seeds the location from a default pin. The DriveInfo below copies it back from
            // guidanceInfo and sets it again.
            guidanceInfo.setLocation(DriveLocationPin().toCarLatLng())

            // 경로탐색: mapInteractor/roadInfoInteractor 재사용
            val multiResult = routeInteractor.requestMultiRoutes(
                speed = 0,
                mapLat = mapInteractor.getSelectedLatitude(),
                mapLon = mapInteractor.getSelectedLongitude(),
                dest = roadInfoInteractor.getDestination()
            ).firstOrNull()

            // 경로탐색 성공 시 DriveInfo 생성
            val waypoints = routeInteractor.getOrderedWaypoints(emitEmpty = false).firstOrNull().orEmpty()
            // Both lookups take only the first emission. A null multi-route result gives an empty
            // route list and leads to the failure path.
            val routes = multiResult?.routes.orEmpty()

            // An empty route list skips engine start: the failure is logged, the mode becomes ERR
            // and guidance is marked off.
            if (routes.isNotEmpty()) {
                // Distance and duration come from roadInfoList at selectedIndex; getOrNull gives
                // null for both if that index is out of range.
                val driveInfo = DriveInfo(
                    location = guidanceInfo.getLocation(),
                    routes = routes,
                    waypoints = waypoints
                )
                // 기존 Guidance 데이터 업데이트
                guidanceInfo.setDriveInfo(
                    distance = multiResult?.multiRouteInfo?.roadInfoList
                        ?.getOrNull(multiResult.selectedIndex)?.distance,
                    duration = multiResult?.multiRouteInfo?.roadInfoList
                        ?.getOrNull(multiResult.selectedIndex)?.duration,
                    driveInfoBase = driveInfo
                )
                guidanceInfo.setLocation(driveInfo.location)
                // The cache has to be set before startGuidanceInternal runs, because that method
                // force-unwraps driveInfoCache.
                driveInfoCache = driveInfo
                recordLog("DriveInfo| success")
                setGuidanceState(true)

                // Guidance 엔진 시작/업데이트
                startGuidanceInternal()
                // Returning here keeps the success path out of the failure logging below.
                return@launch
            }

            recordLog("startGuidanceInternal| failure duration=${multiResult?.multiRouteInfo?.roadInfoList?.getOrNull(multiResult.selectedIndex)?.duration}, routes=${routes.size}, point=${waypoints.size}")
            setNaviMode(DriveSafetyType.ERR)
            setGuidanceState(false)
        }
    }

    /**
     * If the controller is inactive or the engine is already initialized, only fetchNpcit runs and
     * the navi mode is left unchanged. Otherwise the engine starts with three callbacks: the guide
     * callback does nothing, near posts a NearEventData only when both name and number are
     * non-null, and cit redraws the camera at the current location, falling back to 0.0, 0.0 when
     * no location is known.
     */
    private suspend fun startGuidanceInternal() {
        if (!isActive.invoke() || guidanceManager.isGuidanceInitialized()) {
            guidanceManager.fetchNpcit()
            return
        }

        guidanceManager.startGuidance(
            di = driveInfoCache!!,
            guide = { _, _, _ ->

            },
            near = { distance, name, number ->
                if (name != null && number != null) {
                    EventBus.post(
                        NearEventData(
                            nearName = name,
                            nearDist = distance,
                            nearNumber = number.toInt()
                        )
                    )
                }
            },
            cit = {
                val loc = guidanceManager.getCurrentLocation()
                drawCameraState(loc?.latitude ?: 0.0, loc?.longitude ?: 0.0)
            }
        )

        // Runs only on the start path, after startGuidance returns.
        setNaviMode(DriveSafetyType.Safety)
        setGuidanceState(true)
    }

    /**
     * Order of teardown: STANDBY, log, reason "guide_ended_cancel", hide arrival and gas UI, reset
     * arrival, clear CITS, mark guidance off, then requestRoute to search again.
     */
    @SuppressLint("RestrictedApi")
    private fun endGuidance() { setNaviMode(DriveSafetyType.STANDBY); recordLog("GUIDE_ENDED| cancelled"); updateAutoFlowState(reason = "guide_ended_cancel"); setVisible(false); resetArrival(); setCitsData(null); setGuidanceState(false); requestRoute() }

    /**
     * Without a current location it returns before logging. The camera update runs in its own
     * coroutine, and visibleCameraState stops guidance before drawing.
     */
    @SuppressLint("RestrictedApi")
    private fun onDriveEnd() {
        val loc = guidanceManager.getCurrentLocation() ?: return
        scope.launch { visibleCameraState(loc.latitude, loc.longitude) }
        recordLog("GUIDE_ENDED| completed")
    }

    /**
     * stopGuidance is reached twice: directly here, and inside the launched visibleCameraState.
     */
    @SuppressLint("RestrictedApi")
    private fun onForceCancel() { scope.launch { visibleCameraState() }; guidanceManager.stopGuidance(); navigator.popBackStack(); recordLog("GUIDE_ENDED| force_cancel") }

    /**
     * GUIDE_STOP is posted before the engine stops and the back stack is popped.
     */
    @SuppressLint("RestrictedApi")
    private fun finishDrive() { EventBus.post(GuideState.GUIDE_STOP); guidanceManager.stopGuidance(); navigator.popBackStack(); recordLog("GUIDE_STOP| user_requested") }

    // -------------------- Updates / collectors ------------------------
    private val citsCollector = object : FlowCollector<Result<NPCits>> {
        // Only the first CITS entry moves the pin and becomes the shown data. The countdown
        // restarts with remainTime on every success, even when citsList is empty.
        override suspend fun emit(value: Result<NPCits>) {
            value.onSuccess {
                it.citsList.firstOrNull()?.let { cits -> updatePinIfMoved(cits); setCitsData(cits) }
                startCountdown(it.trafRemainTimeStrColorValue, it.remainTime.toLong())
            }.onFailure { e -> reportError(e) }
        }
    }

    /**
     * combine emits each time either flow emits, pairing the latest values. Nothing is emitted
     * until both flows have emitted at least once.
     */
    private fun combineMapState(
        mapStateFlow: Flow<Result<MapState>>,
        timerFlow: Flow<GpsTimerData>
    ): Flow<Pair<Result<MapState>, GpsTimerData>> =
        combine(mapStateFlow, timerFlow) { result, timer -> result to timer }

    private fun tbtCollectorX(onMapState: (MapState, GpsTimerData) -> Unit) =
        object : FlowCollector<Pair<Result<MapState>, GpsTimerData>> {
            override suspend fun emit(value: Pair<Result<MapState>, GpsTimerData>) {
                val result = value.first
                val timer = value.second
                // On success the map callback runs first, then nearby stations are refreshed for
                // the map position.
                result.onSuccess { map -> onMapState(map, timer); updateStationsForLocation(map) }
                    .onFailure { e -> reportError(e) }
            }
        }

    /**
     * Failed progress results are ignored without logging. Successful ones are always passed with
     * isInterrupted = true.
     */
    private val tbtCollector = object : FlowCollector<Result<RouteProgressInfo>> {
        override suspend fun emit(value: Result<RouteProgressInfo>) {
            value.onSuccess { info ->
                updateRouteProgress(RouteProgressData(info, routeLocator(driveInfoCache?.location)), true)
            }
        }
    }

    /**
     * A route info provider is built only when the engine trip exists and converts. Priority and
     * avoid options are read from routes[0]. The callback gets a null provider otherwise, and it
     * always receives multiRouteInfo.
     */
    private fun routeUpdateCollector(onRoutesUpdated: (NPRouteInfoProvider?, MultiRouteInfo?) -> Unit) =
        object : FlowCollector<AppResult<DidUpdateRoute>> {
            override suspend fun emit(value: AppResult<DidUpdateRoute>) {
                if (value.isSuccess()) {
                    value as AppResult.Success
                    recordLog("driveStateData.didUpdateRoutes")
                    val sdkTrip = value.value.guidance.knGuidance.trip
                    val trip = sdkTrip?.let { toNPTrip(it) }
                    val routeInfo = if (sdkTrip != null && trip != null) {
                        val priority = value.value.routes[0].priority
                        val avoidOptions = value.value.routes[0].avoid
                        createNPRouteInfoProvider(trip, value.value.routes, RouteOption(priority, avoidOptions))
                    } else null
                    onRoutesUpdated(routeInfo, value.value.multiRouteInfo)
                }
                // isSuccess and isFailure are checked separately, so each emission takes at most
                // the branch that matches its type.
                if (value.isFailure()) reportError((value as AppResult.Failure).throwable)
            }
        }

    /**
     * On start the metric is stopped and the callback runs. Then the remaining time, distance and
     * cost of the cached trip are stored as the guide baseline (0 when unknown), and the deviation
     * and retry counters are reset.
     */
    private fun guideStartCollector(onGuideStarted: () -> Unit) = object : FlowCollector<Result<Guidance>> {
        override suspend fun emit(value: Result<Guidance>) {
            value.onSuccess {
                recordLog("driveStateData.guideStarted")
                PerformanceMetrics.metricStop("metric_aa_route_preview_to_drive")
                onGuideStarted()
                guideStats.gTime = driveInfoCache?.trip?.remainTime() ?: 0
                guideStats.gDist = driveInfoCache?.trip?.remainDist() ?: 0
                guideStats.gFare = driveInfoCache?.trip?.remainCost() ?: 0
                guideStats.baCnt = 0
                guideStats.retryCnt = 0
                // After this, setGuidanceState(true) defaults to reason "guide_waiting".
                routeDeviated = true
            }.onFailure { e -> reportError(e) }
        }
    }

    /**
     * requestRoute sets STANDBY at once and launches its search, then Safety is set right after
     * it. The launched search later changes the mode again, to ERR or Safety.
     */
    private fun guideEndCollector(onGuideEnded: () -> Unit) = object : FlowCollector<Result<Guidance>> {
        override suspend fun emit(value: Result<Guidance>) {
            value.onSuccess {
                recordLog("driveStateData.guideEnded")
                onGuideEnded()
                onDriveEnd()
                requestRoute()
                setNaviMode(DriveSafetyType.Safety)
                val trip = it.knGuidance.trip?.let { sdk -> toNPTrip(sdk) }
                if (trip != null) {
                    guidanceInfo.naviFinish = NaviFinish(trip.goal.location.name, trip.elapsedDist(), trip.elapsedTime(), trip.elapsedCost())
                    EventBus.post(GuideState.GUIDE_ENDED)
                    autoTracker.sendPageView(AutoScreen.CRUISE_ING, mapOf("cruising_start_type" to "도착 후 전환"))
                }
                // The delay suspends this emit for 20 seconds, so naviFinish stays visible that
                // long. The next emission of this flow is handled only after that.
                delay(20000L); guidanceInfo.naviFinish = null
            }.onFailure { e -> reportError(e) }
        }
    }

    /**
     * Only terminate, drive-stop and cancel-route events are handled; all other events are
     * ignored.
     */
    private val driveEventCollector = object : FlowCollector<app.drive.common.DriveEvent> {
        override suspend fun emit(value: app.drive.common.DriveEvent) {
            when (value) {
                app.drive.common.DriveEvent.EVENT_TERMINATE -> onForceCancel()
                app.drive.common.DriveEvent.EVENT_DRIVE_STOP -> finishDrive()
                app.drive.common.DriveEvent.EVENT_CANCEL_ROUTE -> endGuidance()
                else -> {}
            }
        }
    }

    /**
     * Each successful deviation emission adds one to baCnt before the callback runs.
     */
    private fun outOfRouteCollector(onOutOfRoute: () -> Unit) = object : FlowCollector<Result<Guidance>> {
        override suspend fun emit(value: Result<Guidance>) {
            value.onSuccess {
                recordLog("driveStateData.outOfRoute")
                guideStats.baCnt++
                onOutOfRoute()
            }.onFailure { e -> reportError(e) }
        }
    }

    /**
     * The arrival UI, arrival state and CITS data are cleared and guidance is marked off before
     * the new route is handed to the callback.
     */
    private fun routeChangedCollector(
        onGuidanceStateChanged: (Boolean) -> Unit,
        onRouteChanged: (InitRealmWork) -> Unit
    ) = object : FlowCollector<Result<InitRealmWork>> {
        override suspend fun emit(value: Result<InitRealmWork>) {
            value.onSuccess {
                recordLog("driveStateData.routeChanged")
                setVisible(false); resetArrival(); setCitsData(null)
                onGuidanceStateChanged(false)
                onRouteChanged(it)
            }.onFailure { e -> reportError(e) }
        }
    }

    private fun routeUnchangedCollector(
        onGuidanceStateChanged: (Boolean) -> Unit,
        onRouteUnchanged: () -> Unit
    ) = object : FlowCollector<Result<Guidance>> {
        override suspend fun emit(value: Result<Guidance>) {
            value.onSuccess {
                recordLog("driveStateData.routeUnChanged")
                setVisible(false); resetArrival(); setCitsData(null)
                onGuidanceStateChanged(false)
                onRouteUnchanged()
            }.onFailure { e -> reportError(e) }
        }
    }

    /**
     * Each successful route-change check adds one to retryCnt.
     */
    private val checkChangeRouteCollector = object : FlowCollector<Result<Guidance>> {
        override suspend fun emit(value: Result<Guidance>) {
            value.onSuccess { recordLog("driveStateData.checkRouteChange"); guideStats.retryCnt++ }.onFailure { e -> reportError(e) }
        }
    }

    // -------------------- Helpers ------------------------
    private fun updatePinIfMoved(data: CitsData) {
        // The pin's y and x are compared with the data's latitude and longitude; equal pairs leave
        // the pin untouched.
        val pin = driveStateData.locationPin
        val prev = pin?.y to pin?.x
        val new = data.latLng?.latitude to data.latLng?.longitude
        // A missing coordinate becomes 0.0, and the zoom is taken from the CITS data.
        if (prev != new) driveStateData.locationPin = DriveLocationPin(new.first?.toDouble() ?: 0.0, new.second?.toDouble() ?: 0.0, data.getCameraZoom())
    }

    /**
     * isWarnning is set true even when null is passed to clear the data.
     */
    private fun setCitsData(data: CitsData?) { driveStateData.isWarnning = true; driveStateData.citsData = data }

    /**
     * The arrival guide and gas-station flags are always set together to the same value.
     */
    private fun setVisible(visible: Boolean) { driveStateData.arriveGuide = visible; driveStateData.existGasStations = visible; isWarnning.invoke() }

    /**
     * The text is shown at once, or empty when null. A timer of 0 or less only shows the text.
     * Otherwise the job waits timer seconds (5 means five 1-second delays) and then restarts with
     * the same values, unless a drive-position search is open or the controller is inactive.
     */
    private fun startCountdown(text: String?, timer: Long) {
        countdownJob?.cancel()
        countdownJob = scope.launch {
            guidanceInfo.setTrafRemainTimeStr(text ?: "")
            if (timer <= 0) return@launch
            var remaining = timer.toInt()
            while (remaining > 0) { remaining--; delay(1000L) }
            if (isDrivePosSearch.invoke() || !isActive.invoke()) return@launch
            startCountdown(text, timer)
        }
    }

    private fun updateRouteProgress(data: RouteProgressData, isInterrupted: Boolean) {
        // guidePrevVal is computed against the previous header before the new header is stored; on
        // the first update it is 0.
        val prev = lastUpdRst1?.biDifference(getGuideHeader(data))?.toInt() ?: 0
        lastUpdRst1 = getGuideHeader(data)
        // The header is saved even when no DriveInfo is cached, but the guide data is updated only
        // when one exists.
        val driveInfo = driveInfoCache ?: return
        val charger = driveInfo.chargerList.getOrNull(data.guide.index)
        // A missing charger at the guide index gives an empty withChgText. anmDegree is 90 minus
        // the guide degree (30 gives 60), and a speed limit of 60 becomes "60km/h".
        driveStateData.guideStatData = GuideStatData(isPerBaControl = true, anmDegree = 90 - data.guide.degree, isInerr = isInterrupted, isAR = data.guide.isIgRd, guidePrevVal = prev, coachTime = data.guide.coachTime, withOutTrafTxt = data.guide.withoutTraffic, coch = data.guide.coachInfo, anchor = data.guide.anchorInfo, king = data.guide.kingInfo, cits = data.guide.citsIcon, withChgTxt = charger?.updateChargerData(data.guide.withoutTraffic, data.guide.coachTime)?.withChgText ?: "", distTxt = data.guide.distText, speedText = "${data.guide.speedLimit}km/h", tbtBitmap = data.guide.iconCurrent, tbtNextBitmap = data.guide.iconNext, trafTxt = data.guide.tbtTraffic, imgBmp = data.guide.imageBitmap)
        guidanceInfo.isImageVisible.value = data.guide.imageBitmap != null
    }

    /**
     * Does nothing while no DriveInfo is cached. Otherwise it recomputes the station lists for the
     * map position and copies all four lists into guidanceInfo.
     */
    private fun updateStationsForLocation(map: MapState) {
        driveInfoCache?.apply {
            setStations(map.latitude, map.longitude)
            guidanceInfo.setKatecGasStation(katecOilStationList); guidanceInfo.setSkOilStation(skOilStationList); guidanceInfo.setEmgChgStList(arrayList); guidanceInfo.setEvChgStList(evNearList)
        }
    }

    /**
     * Entering keeps the current drivePhase; leaving forces GUIDE_IDLE. The default reason follows
     * routeDeviated when entering and is "guide_idle" when leaving.
     */
    private fun setGuidanceState(
        isEntering: Boolean,
        reason: String = if (isEntering) {
            if (!routeDeviated) "first_route_ready" else "guide_waiting"
        } else {
            "guide_idle"
        }
    ) {
        updateAutoFlowState(
            isGuiding = isEntering,
            drivePhase = if (isEntering) autoFlowState.value.drivePhase else DrivePhase.GUIDE_IDLE,
            reason = reason
        )
    }

    private fun setNaviMode(type: DriveSafetyType) { guidanceInfo.setNaviMode(type) }

    /**
     * Guidance is stopped before the camera is redrawn.
     */
    private suspend fun visibleCameraState(lat: Double? = null, lon: Double? = null, drawMode: Boolean = false) { guidanceManager.stopGuidance(); drawCameraState(lat, lon) }

    /**
     * Zoom data is built only when both coordinates are non-null, and its isVisible drives
     * setVisible (false otherwise). The trip array is empty when there is no current location or
     * no cached DriveInfo.
     */
    private suspend fun drawCameraState(lat: Double?, lon: Double?) { val zoomCal: ZoomCalculateData? = if (lat != null && lon != null) ZoomCalculateData(lat, lon) else null; setVisible(zoomCal?.isVisible ?: false); val tripArr = guidanceManager.getCurrentLocation()?.let { driveInfoCache?.getTrip(0, it) } ?: arrayOf<NPTrip>(); guidanceManager.setRouteData(tripArr, data = driveInfoCache?.trip, zoomCalculateData = zoomCal) }
}
