/*
 * Connects the drive-guidance flows from many injected sources to the screen. It fills the shared
 * NaviTemplateData (guidanceInfo) and calls UI callbacks as data arrives. collectGuideFlows first
 * stores the callbacks in fields and, in the Route phase, seeds guidanceInfo from the current
 * drive info. It then launches one Dispatchers.Default coroutine per source, so guidanceInfo is
 * written from many coroutines at once. The fields routeArrival/eta and route are each set by more
 * than one collector, so the latest emission wins. The sound SDK stays connected until the
 * launching scope is cancelled, which also releases both players.
 */
package app.drive

import android.annotation.SuppressLint
import android.location.Location
import app.audio2.SoundPlayer
import app.autodrive.BlockGuideUseCase
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.GetGuideStateUseCase
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.StopDriveUseCase
import app.guidance.GpsStateFlowProvider
import app.guidance.GpsStatusUseCase
import app.guidance.GuidanceFlowProvider
import app.guidance.GuidancePairFlowProvider
import app.guidance.GuidanceSummaryProvider
import app.guidance.DriveGuideFlow
import app.guidance.CitsSignalFlow
import app.guidance.HighwayRgFilter
import app.guidance.HighwayServiceAreaFlow
import app.guidance.HipassCodeFlow
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.NextRouteInfoFlowProvider
import app.guidance.OilStationFinder
import app.guidance.RouteGuideFlow
import app.guidance.RouteGuideStream
import app.guidance.RouteGuideUseCase
import app.guidance.RouteGuidanceFlow
import app.guidance.SafetyAroundProvider
import app.guidance.SafetyGuideProvider
import app.guidance.cits.CitsGuide
import app.guidance.cits.TrafficSignalType
import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.OutOfRouteFlowProvider
import app.guidance.route.RouteChangeStateUseCase
import app.guidance.route.RouteChangedFlowProvider
import app.guidance.route.RouteErrorFlowProvider
import app.guidance.route.RouteUnChangedUseCase
import app.guidance.route.RouteUpdateUseCase
import app.guidance.model.MultiRouteInfo
import app.guidance.model.RoadEvent
import app.guide.model.NavigationPhase
import app.map.marker3.CarIconInfo
import app.map.marker3.HighwayInfoData
import app.map.marker3.RouteProgressData
import app.map.marker3.TrafficLightData
import app.navi.route.NPRouteInfoProvider
import app.navigation.model.GuideSign
import app.navigation.model.MapState
import app.navigation.model.NavSpeed
import app.navigation.model.SafetySign
import app.navigation6.GpsTimerData
import app.poi.model.PoiSearch
import app.route2.RouteChange2
import app.template.NaviTemplateData
import com.brisavik.navi.drive.sdk.domain.model.NPError
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowCombine
import kotlinx.coroutines.launch
import org.koin.core.component.get

/**
 * Suppresses the MissingPermission lint warning for every member of this class.
 */
@SuppressLint("MissingPermission")
class DriveController : BaseViewModel() {

    //길리던스 정보
    val guidanceInfo = NaviTemplateData()

    /**
     * Written only by startCountdown, which assigns a fresh Timer on each call that has a
     * non-negative time; nothing in this class reads it before that.
     */
    private lateinit var timer: Timer

    /**
     * Null until collectGuideFlows stores createTrafficPin; updatePinIfMoved calls it with ?., so
     * an earlier call changes the data but draws no pin.
     */
    private var createTrafficPinCallback: ((CitsGuide.CitsData, TrafficSignalType) -> Unit)? = null

    /**
     * Holds the showTrafficPin callback once collectGuideFlows has run.
     */
    private var onMutedChanged: ((Boolean) -> Unit)? = null

    /**
     * Holds updateTrafficLight, stored before any collector is launched.
     */
    private var onGuideEventListener: ((TrafficLightData) -> Unit)? = null
    private var guideEndedCallback: (() -> Unit)? = null
    /**
     * Holds the isNetworkConnected callback under this name; it stays null until collectGuideFlows
     * runs.
     */
    private var isActiveProvider: (() -> Boolean)? = null
    private var carIconInfoUpdater: ((CarIconInfo) -> Unit)? = null
    /**
     * Takes an error plus yes and no handlers; the RouteError collector always passes empty
     * lambdas for both handlers.
     */
    private var errorPopUp: ((NPError, () -> Unit, () -> Unit) -> Unit)? = null
    /**
     * Invoked only with non-empty station lists; see the oil-station collector.
     */
    private var oilStationUpdater: ((List<PoiSearch>) -> Unit)? = null
    private var routeProgressBarUpdater: ((RouteProgressData, Boolean) -> Unit)? = null

    /**
     * Compares with the stored data through equals, so an unchanged signal neither rewrites
     * citsData nor calls the pin callback again. For a new signal it stores it first and then
     * passes it with its own signalType.
     */
    private fun updatePinIfMoved(cits: CitsGuide.CitsData) {
        val currentData = guidanceInfo.citsGuide.citsData
        if (cits != currentData) {
            guidanceInfo.citsGuide.citsData = cits
            createTrafficPinCallback?.invoke(cits, cits.signalType)
        }
    }

    /**
     * A negative time clears colorAndTime and starts no timer. Otherwise the pair is stored, and a
     * CountDown task runs at once and then every 1000 ms. For example, (color, 4500) runs the task
     * at 0, 1000, 2000 ms and so on, until something cancels the timer.
     */
    private fun startCountdown(color: Int, timeMillis: Int) {
        if (timeMillis < 0) {
            guidanceInfo.citsGuide.colorAndTime = null
            return
        }

        guidanceInfo.citsGuide.colorAndTime = Pair(color, timeMillis)
        timer = Timer()
        val task = CountDown(timeMillis, color, guidanceInfo.citsGuide)
        timer.scheduleAtFixedRate(task, 0, 1000)
    }


    /**
     * Each dependency is resolved through Koin's get() when the controller is constructed;
     * collectGuideFlows invokes them to get the flows it collects.
     */
    private val locationUpdater: StartDriveWithTripUseCase = get()
    private val destinationStore: RerouteUseCase = get()
    private val driveEventLogger: RouteGuideFlow = get()
    private val highwayInfoFeed: GuidanceFlowProvider = get()
    private val approachYugoSource: BlockGuideUseCase = get()
    private val driveSignSource: NextRouteInfoFlowProvider = get()
    private val gpsFilter: HipassCodeFlow = get()
    private val citsUseCase: CitsSignalFlow = get()
    private val bearingSource: HighwayRgFilter = get()
    private val highwayFlowSource: HighwayServiceAreaFlow = get()
    private val laneUseCase: RouteGuideUseCase = get()
    private val pathMatcher: SafetyAroundProvider = get()
    private val connectionSource: OilStationFinder = get()
    private val accessibilityHelper: RouteChangeStateUseCase = get()
    private val carSource: RouteErrorFlowProvider = get()
    private val etaCalculator: StopDriveUseCase = get()
    private val addViaUseCase: AddViaUseCase = get()
    private val destinationStore2: GpsStateFlowProvider = get()
    private val guideStartedUseCase: GuideStartedFlowProvider = get()
    private val alertSettings: GuideEndedFlowProvider = get()
    private val outOfRouteFlow: OutOfRouteFlowProvider = get()
    private val jcFeed: RouteChangedFlowProvider = get()
    private val keyStore: GpsStatusUseCase = get()
    private val hazardTracker: RouteUnChangedUseCase = get()
    private val cameraPositionSource: RouteGuideStream = get()
    private val etaSource: MapScaleController = get()
    private val guideEventSource: StartGuidanceUseCase = get()
    private val compassSource: SafetyGuideProvider = get()
    private val eventLog: RouteGuidanceFlow = get()
    private val driveModeSource: GetGuideStateUseCase = get()
    private val bottomUseCase: DriveGuideFlow = get()
    private val cameraSource: GetDriveInfoUseCase = get()
    private val guidanceSummary: GuidanceSummaryProvider = get()
    private val mapUseCase: MapScaleController2 = get()
    private val arrivalSource: GuidancePairFlowProvider = get()
    private val releaseGuideUseCase: ReleaseGuideUseCase = get()
    /**
     * Connected and released only by the sound coroutine in collectGuideFlows.
     */
    private val soundPlayer: SoundPlayer = get()
    /**
     * Replaced on each GuideArrival, with the previous player released first; it is set to null
     * again when the sound coroutine is cancelled.
     */
    private var arrivalPlayer: SoundPlayer? = null
    /**
     * Its route updates go to RouteUpdateCollector, which owns the updateMapRoute callback.
     */
    private val didUpdateRouteUseCase: RouteUpdateUseCase = get()

    /**
     * Stores the callbacks, seeds the template for the Route phase and then launches every
     * collector. Each call overwrites the stored callbacks and launches a further set of
     * coroutines, so collectors from earlier calls keep running beside the new ones.
     */
    fun collectGuideFlows(
        updateTemplate: () -> Unit,
        updateMapState: (MapState, GpsTimerData?) -> Unit,
        updateSpeed: (NavSpeed) -> Unit,
        updateMapRoute: (
            routeProgressData: NPRouteInfoProvider?,
            multiRouteInfo: MultiRouteInfo?
        ) -> Unit,
        updateDriveSign: (List<GuideSign>) -> Unit,
        updateSafetySign: (List<SafetySign>) -> Unit,
        updateCarIconInfo: (CarIconInfo) -> Unit,
        updateTrafficLight: (TrafficLightData) -> Unit,
        updateRouteProgressBar: (RouteProgressData, Boolean) -> Unit,
        updateOilStationOnRoute: (List<PoiSearch>) -> Unit,
        showApproachYugoPopup: (list: RoadEvent, remainDistance: Int) -> Unit,
        updateHighwayInfo: (list: List<HighwayInfoData>) -> Unit,
        createTrafficPin: (data: CitsGuide.CitsData, signalType: TrafficSignalType) -> Unit,
        showTrafficPin: (Boolean) -> Unit,
        onRouteChange: (RouteChange2) -> Unit,
        showRouteUnChangedToast: () -> Unit,
        guideStarted: () -> Unit,
        guideEnded: () -> Unit,
        showOutOfRouteToast: () -> Unit,
        showErrorPopUp: (error: NPError, onClickYes: () -> Unit, onClickNo: () -> Unit) -> Unit,
        isNetworkConnected: () -> Boolean,
    ) {

        // The callback fields are assigned before any launch, so collectors that read them through
        // ?. find them already set.
        onGuideEventListener = updateTrafficLight

        createTrafficPinCallback = createTrafficPin

        onMutedChanged = showTrafficPin

        carIconInfoUpdater = updateCarIconInfo

        routeProgressBarUpdater = updateRouteProgressBar

        oilStationUpdater = updateOilStationOnRoute

        errorPopUp = showErrorPopUp

        guideEndedCallback = guideEnded

        isActiveProvider = isNetworkConnected

        // getOrNull yields null when the drive-info call failed; destination then becomes null and
        // the CITS block is skipped.
        val owner = cameraSource().getOrNull()

        // Only the Route phase seeds destination and the signal countdown and refreshes the
        // template here; other phases wait for the flows.
        if (driveModeSource() == NavigationPhase.Route) {
            guidanceInfo.destination = owner?.trip?.goal
            owner?.cits?.apply {
                // Uses only the first signal; an empty citsList leaves the pin and panel as they are.
                citsList.firstOrNull()?.let { updatePinIfMoved(it); setCitsData(it) }
                // Time elapsed since the signal data's startTime, used to shorten the remaining
                // signal time.
                val average = System.currentTimeMillis() - startTime
                // Example: remainTime 30000 with 12000 ms elapsed gives 18000. With 35000 ms
                // elapsed it gives -5000, and startCountdown then clears colorAndTime instead of
                // starting a timer.
                val countDownTime = remainTime - average.toInt()
                startCountdown(trafRemainTimeStrColorValue, countDownTime)
            }

            // Refreshes the template once with the seeded destination and signal data.
            updateTemplate()
        }


        launch(Dispatchers.Default) {
            // Each emitted Pair holds a result from the MapScaleController2 flow and one from the
            // GPS-state flow.
            val flow = flowCombine(
                mapUseCase(),
                destinationStore2(),
                ::Pair
            )
            // Branch order matters: the guarded Success branch must come before the plain one, or
            // the bearing would never reach GpsTimerData.
            flow.collect{ (routeResult, locationResult) ->
                when (routeResult) {
                    is RouteResult.Success if locationResult is LocationResult.Success -> {
                        // Success with a successful location fix passes the fix's bearing in
                        // GpsTimerData.
                        updateMapState(
                            MapState.ROUTE_START,
                            GpsTimerData(routeResult.distance, routeResult.time, routeResult.tolls, routeResult.trafficForecastNextDestination, locationResult.bearing)
                        )
                    }
                    is RouteResult.Success -> {
                        // Success without a location fix sends the same timer data with a null
                        // bearing.
                        updateMapState(
                            MapState.ROUTE_START,
                            GpsTimerData(routeResult.distance, routeResult.time, routeResult.tolls, routeResult.trafficForecastNextDestination, null)
                        )
                    }

                    is RouteResult.Failure -> {
                        // Every listed code, and the else branch, sends NETWORK_FAIL with no timer
                        // data, so any failure code gives the same map state.
                        when (routeResult.errorCode) {
                            1007 -> {
                                updateMapState(
                                    MapState.NETWORK_FAIL,
                                    null
                                )
                            }

                            NPResult.GUIDE_REALTIME_NOT_UPDATE_ERROR,
                                 NPResult.GUIDE_REPORT_COUNT_OVERFLOW_ERROR,
                                 NPResult.GUIDE_SNAPSHOT_INTERNAL_ERROR -> {
                                updateMapState(
                                    MapState.NETWORK_FAIL,
                                    null
                                )
                            }

                            NPResult.GUIDE_GET_REAL_TIME_ROUTE_FAIL_ERROR -> {
                                updateMapState(
                                    MapState.NETWORK_FAIL,
                                    null
                                )
                            }

                            NPResult.GUIDE_LOCATION_NULL_VALUE_ERROR -> {
                                updateMapState(
                                    MapState.NETWORK_FAIL,
                                    null
                                )
                            }

                            NPResult.GUIDE_REALTIME_FAIL_ERROR -> {
                                updateMapState(
                                    MapState.NETWORK_FAIL,
                                    null
                                )
                            }

                            else ->{
                                updateMapState(
                                    MapState.NETWORK_FAIL,
                                    null
                                )
                            }
                        }
                    }

                    else->{
                        // Any other result type shows the route-start state without timer data.
                        updateMapState(
                            MapState.ROUTE_START,
                            null
                        )
                    }
                }
            }
        }

        launch(Dispatchers.Default) {
            // Same mapping as the collector above, but for MapScaleController. There is no Failure
            // branch here, so a failure lands in else and sends ROUTE_START with null instead of
            // NETWORK_FAIL.
            val flow = flowCombine(
                etaSource(),
                destinationStore2(),
                ::Pair
            )
            flow.collect {(routeResult,locationResult) ->
                when (routeResult) {
                    is RouteResult.Success->{
                        if(locationResult is LocationResult.Success) {
                            updateMapState(
                                MapState.ROUTE_START,
                                GpsTimerData(
                                    routeResult.distance,
                                    routeResult.time,
                                    routeResult.tolls,
                                    routeResult.trafficForecastNextDestination,
                                    locationResult.bearing
                                )
                            )
                        }else {
                            updateMapState(
                                MapState.ROUTE_START,
                                GpsTimerData(
                                    routeResult.distance,
                                    routeResult.time,
                                    routeResult.tolls,
                                    routeResult.trafficForecastNextDestination,
                                    null
                                )
                            )

                        }

                    }
                    else -> {
                        updateMapState(
                            MapState.ROUTE_START,
                            null
                        )
                    }
                }
            }
        }

        launch(Dispatchers.Default) {
            // Each speed update is sent on as current and max speed.
            keyStore.flow().collect {
                updateSpeed(NavSpeed(it.currentSpeed, it.maxSpeed))
            }
        }

        launch(Dispatchers.Default) {
            // The Route, NavProgress and RoutePlanTimer variants copy the same four guide fields
            // under different source names, along with destination. Custom leaves guidanceInfo
            // unchanged.
            guidanceSummary.flow().collect() {
                when(it) {
                    is DriveContent.Route ->{
                        guidanceInfo.guide.apply {
                            remainingDistanceNextDestination =
                                it.remainingDistanceToNext
                            eta = it.eta
                            this.pass = it.pass
                            this.fail = it.fail
                        }
                        guidanceInfo.destination = it.destination
                    }
                    is DriveContent.Custom ->{}
                    is DriveContent.NavProgress ->{
                        guidanceInfo.guide.apply {
                            remainingDistanceNextDestination =
                                it.distanceToNext
                            eta = it.eta
                            this.pass = it.passTime
                            this.fail = it.failTime
                        }
                        guidanceInfo.destination = it.destination
                    }
                    is DriveContent.RoutePlanTimer ->{
                        guidanceInfo.guide.apply {
                            remainingDistanceNextDestination =
                                it.distanceToNext
                            eta = it.eta
                            this.pass= it.passTime
                            this.fail = it.failTime
                        }
                        guidanceInfo.destination = it.destination
                    }
                }
            }
        }

        launch(Dispatchers.Default) {
            // Copies the six direction flags onto the guide as named, e.g. sharpLeft is taken from
            // leftUTurnEnabled.
            driveSignSource().collect{
                guidanceInfo.guide.apply {
                    this.straight = it.forwardEnabled
                    this.slightLeft = it.leaningLeftEnabled
                    this.slightRight = it.leaningRightEnabled
                    this.uTurn = it.uTurnEnabled
                    this.sharpLeft = it.leftUTurnEnabled
                    this.sharpRight = it.rightUTurnEnabled
                }
            }
        }

        launch(Dispatchers.Default) {
            // Rewrites the bottom guide texts for each arrival and waypoint state; other states
            // leave them as they are.
            bottomUseCase().collect {
                when (it) {
                    //길안내 종료
                    is GuideArrival ->{
                        // Arrival blanks every ETA and distance text and sets a fixed destination
                        // message.
                        guidanceInfo.guide.apply {
                            etaText = ""
                            etaTextSub = ""
                            time = ""
                            distanceNearDestination = ""
                            distanceBetweenDestination = ""
                            destinationName = "경로 안내를 종료합니다"
                        }
                        // The earlier arrival player is released before a new one is made, so at
                        // most one is held here. The new player's constructor callback plays the
                        // arrival sound only when its Boolean argument is true.
                        arrivalPlayer?.release()
                        arrivalPlayer = SoundPlayer(context = App.instance.applicationContext) {
                            if(it){
                                playArriveDestination()
                            }
                        }
                    }
                    is GuideArrivalNearDestination ->{
                        // Near the destination, only the two distance texts are updated and the
                        // name is blanked.
                        guidanceInfo.guide.apply {
                            this.distanceNearDestination = it.nearDistanceToNext
                            this.distanceBetweenDestination = it.approachDistanceToNext
                            this.destinationName = ""
                        }
                    }
                    //경유지 도착
                    is GuideArrivalNextDestination ->{
                        // On reaching a waypoint, fixed labels fill the ETA and time fields and
                        // etaTextSub shows the current pass number.
                        guidanceInfo.guide.apply {
                            this.etaText = "도착"
                            this.etaTextSub = it.currentPassNum
                            this.time = "경유"
                            this.distanceNearDestination = "지점"
                            this.distanceBetweenDestination = ""
                        }
                    }
                    //경유지 출발
                    is GuideLeaveDestination ->{
                        guidanceInfo.guide.apply {
                            // Example: currentPassNum 2 and totalPassCount 5 give "2 / 5" followed
                            // by the fixed suffix.
                            this.time = "${it.currentPassNum} / ${it.totalPassCount} 경유지"
                            this.destinationName = "출발합니다"
                            this.etaText = ""
                            this.etaTextSub = ""
                            this.distanceNearDestination = ""
                            this.distanceBetweenDestination = ""
                        }
                    }
                    //목적지 정보
                    is GuideOnDestination -> {
                        guidanceInfo.guide.apply {
                            this.etaText = it.currentArriveTime
                            this.etaTextSub = it.currentGoalName
                            // Example: distance 12.3 and eta 15 give "12.3km  15" followed by the
                            // suffix, with two spaces between the parts.
                            this.time = "${it.currentGoalDistance}km  ${it.currentGoalEta}분"
                            this.distanceNearDestination = it.nearDistanceToGoal
                            this.distanceBetweenDestination = it.approachDistanceToGoal
                            this.destinationName = ""
                        }
                    }
                    else ->{}
                }
            }
        }

        launch(Dispatchers.Default){
            // The same bottom flow, paired with the GPS-state flow, is handed to
            // SignLocationCollector together with this coroutine's scope and the controller.
            flowCombine(bottomUseCase(),destinationStore2(),::Pair).collect(SignLocationCollector(this, this@DriveController))
        }

        launch(Dispatchers.Default){
            laneUseCase().collect {
                // Replaces the whole top section on each emission.
                guidanceInfo.top = it
            }
        }

        launch(Dispatchers.Default){
            gpsFilter().collect{
                // Goes through the stored carIconInfoUpdater field rather than the parameter, so
                // it is a no-op while that field is null.
                carIconInfoUpdater?.invoke(CarIconInfo(
                    it.speedMeterPerSecond,
                    it.bearing
                ))
            }
        }

        launch(Dispatchers.Default){
            // Holds only the most recent list; each emission is passed on whole.
            var list : List<HighwayInfoData>
            highwayFlowSource().collect {
                list = it
                updateHighwayInfo(list)
            }
        }

        launch(Dispatchers.Default){
            bearingSource().collect{
                // Both values must be present; otherwise the previous phone and servicePlace stay
                // on screen.
                if( it.phoneDistance != null &&
                    it.servicePlace != null ){

                    guidanceInfo.phone = it.phoneDistance
                    guidanceInfo.servicePlace = it.servicePlace
                }
            }
        }

        launch(Dispatchers.Default){
            // Server, no-internet and out-of-route errors open the popup with no-op yes and no
            // handlers; any other error type is ignored.
            cameraPositionSource().collect {
                when(it){
                    is RouteError.ServerError ->{
                        errorPopUp?.invoke(it.error, {}, {})
                    }

                    is RouteError.NoInternetError ->{
                        val nPError : NPError = it.error
                        errorPopUp?.invoke(nPError, {}, {})
                    }

                    is RouteError.OutOfRouteError ->{
                        val nPError : NPError = it.error
                        errorPopUp?.invoke(nPError, {}, {})
                    }
                    else ->{

                    }
                }
            }
        }

        launch(Dispatchers.Default){

            arrivalSource().collect{
                // The pair's first value becomes routeArrival and its second the ETA. The
                // guidance-summary collector also writes eta, so whichever emits last wins.
                guidanceInfo.routeArrival = it.first
                guidanceInfo.guide.eta = it.second
            }

        }


        launch(Dispatchers.Default){
            highwayInfoFeed().collect{
                // Builds an Android Location from the fix, converting speed to Float and casting
                // time to Long, and wraps it as a successful location result.
                val location = LocationResult.Success(


                    Location("").apply {
                        this.latitude = it.latitude
                        this.longitude = it.longitude
                        this.bearing = it.bearing
                        this.speed = it.speed.toFloat()
                        this.time = it.time as Long
                    }
                )


                guidanceInfo.guide.guidanceLocation = location
                // The template is refreshed after every location update.
                updateTemplate()
            }
        }



        launch(Dispatchers.Default){
            driveEventLogger().collect{
                when(it){
                    is GuidanceEventData -> {
                        guidanceInfo.guide.apply {

                            this.gsAlratTitle  = it.infoTitle

                            this.gsAlratText = it.infoText

                            this.gsAlratSssid = it.spotId

                            this.gsAlratOutPutType = it.outPutType

                            this.gsAlratType = it.gsInfoType

                            this.gsAlratCateType = it.gsCateType

                            this.gsAlratSubType = it.gsSubType

                            this.gsAlratPriority = it.infoPriority

                        }
                        updateTemplate()

                    }
                    else ->{

                    }
                }

            }
        }

        launch(Dispatchers.Default) {
            compassSource.flow().collect {
                // Drive signs are passed on as emitted, without filtering.
                updateDriveSign(
                    it
                )
            }
        }

        launch(Dispatchers.Default) {
            pathMatcher.flow().collect {
                // Safety signs are passed on as emitted, without filtering.
                updateSafetySign(
                    it
                )
            }
        }

        launch(Dispatchers.Default) {
            // Traffic-signal updates go to GuidanceCitCollector, which receives the controller.
            citsUseCase().collect(GuidanceCitCollector(this@DriveController))
        }

        launch(Dispatchers.Default) {
            // Drive-info events go to DriveInfoCollector, which receives the controller.
            eventLog().collect(DriveInfoCollector(this@DriveController))
        }
        launch(Dispatchers.Default){
            // Route updates go to RouteUpdateCollector, which receives updateMapRoute directly
            // rather than through a field.
            didUpdateRouteUseCase().collect(
                RouteUpdateCollector(
                    this@DriveController,
                    updateMapRoute = updateMapRoute
                )
            )

        }

        launch(Dispatchers.Default){
            guideStartedUseCase().collect {
                // Calls guideStarted once for every emission, whatever value it carries.
                guideStarted()
            }
        }

        launch(Dispatchers.Default){
            alertSettings().collect {
                // Only a true value ends guidance; route is set to -1 before the callback runs.
                if(it) {
                    guidanceInfo.route = -1
                    guideEnded()
                }
            }
        }

        launch(Dispatchers.Default){
            outOfRouteFlow().collect {

                if(it){
                    // route 1 is shared with the changed-route case of the unchanged-route
                    // collector.
                    guidanceInfo.route = 1
                    showOutOfRouteToast()
                }
            }
        }
        launch(Dispatchers.Default) {
            jcFeed().collect { routeChange ->
                guidanceInfo.routeChangeData = routeChange

                // Only a real change shows the traffic pin; an unchanged result does not hide it
                // here.
                if (routeChange.isChanged) showTrafficPin(true)

                onRouteChange(routeChange)
            }
        }

        launch(Dispatchers.Default){

            hazardTracker().collect {
                // true means the route stayed the same: route 0, the pin is hidden and a toast is
                // shown. false sets route 1 without a toast.
                if(it){
                    //경로는 변동 없음
                    guidanceInfo.route = 0
                    showTrafficPin(false)
                    showRouteUnChangedToast()

                }else{
                    guidanceInfo.route = 1
                }
            }
        }

        launch(Dispatchers.Default){
            accessibilityHelper().collect{
            }
        }


        // 경로 에러
        launch(Dispatchers.Default){
            carSource().collect {
            }
        }

        launch(Dispatchers.Default) {
            // Connects the sound SDK and suspends until the scope is cancelled. The finally block
            // then releases both players and clears arrivalPlayer, so sound lives exactly as long
            // as the scope.
            try {
                soundPlayer.connectSdk()
                awaitCancellation()
            } finally {
                soundPlayer.release()
                arrivalPlayer?.release()
                arrivalPlayer = null
            }
        }

        launch(Dispatchers.Default){
            connectionSource()
                .collect {
                    // Empty lists are skipped, so the map keeps the stations from the last
                    // non-empty result.
                    if (it.isNotEmpty()) {
                        oilStationUpdater?.invoke(it)
                    }
                }
        }


        launch(Dispatchers.Default) {
            // The predicate is a Boolean: whether the first POI differs from the one saved in shared
            // preferences, with title, position and label compared as one concatenated string. It
            // is true when the result is not a Success or has no data. Emissions for which it is
            // false are dropped.
            approachYugoSource.invoke().filter {
                val list = (it as? SearchResult.Success)?.data
                // An empty or null data list falls through to true.
                list?.firstOrNull()?.let {
                    val sharedPrefs =  SharedPrefUtil(App.instance.applicationContext)
                    val title = sharedPrefs.poiTitle
                    val position = sharedPrefs.poiPosition
                    val label = sharedPrefs.poiLabel
                    it.title + it.position + it.label != title + position + label
                }?:true
            }.collectLatest {
                val list = (it as? SearchResult.Success)?.data
                list?.firstOrNull()?.let { poiData ->

                    val sharedPrefs =  SharedPrefUtil(App.instance.applicationContext)
                    sharedPrefs.poiTitle = poiData.title
                    sharedPrefs.poiPosition = poiData.position
                    sharedPrefs.poiLabel = poiData.label

                    // The distance is truncated by toInt, e.g. 350.7 becomes 350.
                    showApproachYugoPopup(
                        RoadEvent(
                            title = poiData.title,
                            type = poiData.labelType,
                        ),
                        poiData.distance.toInt()
                    )
                }

            }
        }


    }

    companion object


}
