/*
 * Runs one drive session: initializeGuide stores the screen's listeners in lateinit fields and
 * launches one collector per guidance flow on Dispatchers.Default, and the collector classes below
 * call back into the controller's internal methods for route progress, GPS upload, traffic pins,
 * bottom info, junction images and lanes. startDrive then picks route guidance or safety guidance
 * from guidanceInfo.naviMode, and finishDrive sends the cancel feedback, clears the cached drive
 * info and releases guidance. guidanceInfo, citsData, carIconInfo and the one-shot flags are
 * shared by the collectors and the public calls. initializeGuide has to run before any path that
 * invokes a lateinit callback, such as handleError, endGuide or updateRouteProgress.
 */
package app.drive

import app.auto.drive.AutoDriveStarter
import app.jalvalin.DmcServiceClient
import app.cits.CitsGuide
import app.cits.TrafficSignalType
import com.brisavik.navi.drive.sdk.domain.model.NPError
import app.route3.RouteFeedbackParams.DriveCost
import app.map.marker3.CarIconInfo
import app.map.marker3.RouteProgressData
import app.map.marker3.TrafficLightData
import app.report.ErrorReportRequestData.Coordinate
import app.audio2.SoundPlayer
import analytics4.AutoAnalytics
import app.autodrive.BlockGuideUseCase
import app.autodrive.PrineVikFinisher
import app.drive.usecase.CancelRouteUseCase
import app.autodrive.CarInsuranceCheckUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.autodrive.ErrorReportCreator
import app.autodrive.ErrorReportImageSaver
import app.drive.usecase.InitGuideUseCase
import app.autodrive.InsuranceDataUseCase
import app.autodrive.IsNetworkWifiUseCase
import app.dortatec.JcImageScaler
import app.guidance.OilStationFinder
import app.guidance.PoiSearchSorter
import app.autodrive.RecentDestinationSaver
import app.drive.usecase.ReleaseGuideUseCase
import app.guidance.RouteGuidanceFlow
import app.guidance.RouteLocator
import app.autodrive.RouteQueryService
import app.autodrive.SetCarInsuranceDataUseCase
import app.autodrive.StartDriveTrackingUseCase
import app.autodrive.TrackingDriveEnder
import app.autodrive.UpdateDestinationVisitDateUseCase
import app.autodrive.RouteFeedbackUseCase
import app.autodrive.DriveWaitUseCase
import app.autodrive.ErrorReportNotifier
import app.autodrive.PoiConfirmLoader
import app.solbelio.data.RouteFeedBackInfo
import app.autodrive.FuelTypeUseCase
import app.poi.detail.BeehiveIdManager
import app.autodrive.PrineVikReporter
import app.guidance.ChargerStationPicker
import app.guidance.CitsSignalFlow
import app.autodrive.ElapsedPairMapper
import app.guidance.GpsStatusUseCase
import app.drive.usecase.GuideImageUseCase
import app.guidance.GuidancePairFlowProvider
import app.guidance.HighwayServiceAreaFlow
import app.dortatec.HipassRenderer
import app.dortatec.LaneProvider
import app.guidance.LowestPriceMarker
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.route.RouteChangeStateUseCase
import app.guidance.route.RouteChangedFlowProvider
import app.guidance.RouteGuideStream
import app.drive.usecase.RouteTabBuilder
import app.guidance.route.RouteUnChangedUseCase
import app.guidance.SafetyAroundProvider
import app.guidance.SafetyGuideProvider
import app.autodrive.SoundContentsSexUseCase
import app.drive.usecase.AddViaUseCase
import app.guidance.DriveGuideFlow
import app.guidance.GuidanceSummaryProvider
import app.guidance.HighwayRgFilter
import app.guidance.HipassCodeFlow
import app.guidance.NextRouteInfoFlowProvider
import app.guidance.route.RouteErrorFlowProvider
import app.guidance.RouteGuideUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.GetGuideStateUseCase
import app.guidance.GpsStateFlowProvider
import app.guidance.GuidanceFlowProvider
import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.common3.NaviEngine
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.RerouteUseCase
import app.guidance.RouteGuideFlow
import app.guidance.route.RouteUpdateUseCase
import app.sdk.usecase.SetReferrerUseCase
import app.core.SettingsStore
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.StopDriveUseCase
import app.drive.usecase.UpdateDriveInfoUseCase
import app.autodrive.VoiceModeUseCase
import app.autodrive.ViewImageDisplayUseCase
import java.util.Timer
import java.util.TimerTask
import app.poi.model.PoiSearch
import app.drive.usecase.RerouteUseCase2
import app.guidance.route.OutOfRouteFlowProvider
import app.autodrive.RoutePoster
import app.solbelio.data.CheckInAd
import app.navigation6.GpsTimerData
import app.guidance.model.RoadEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import app.map3.toHighwayInfoData
import app.map.marker3.HighwayInfoData
import app.navigation.model.BottomInfo
import app.navigation.model.HighwayRgData
import app.navigation.model.HipassCodes
import app.navigation.model.NPCurrentRg
import app.navigation.model.NavSpeed
import app.navigation.model.NextRgInfo
import app.route2.DriveInfo
import route.DrivePreRoute
import app.route2.FullRoute
import route.RecoRoute
import app.route2.RouteOption
import route.Trip
import android.graphics.Point
import app.guidance.model.GuideRoute
import app.navi.route.GuideSignFilter
import app.navigation.model.LaneGroup
import app.navigation.model.GuideSign
import app.navigation.model.LocatedJcImage
import app.navigation.model.SafetySign
import app.navigation6.GuideLocation
import app.route2.DidUpdateRoute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import app.solbelio.data.PoiModel
import app.navigation.model.MapState
import app.route2.NppPoi
import app.autodrive.TrackingFlag
import app.car3.SimulNavigator
import app.location5.GetCurrentAddressUseCase
import app.drive.usecase.SetDriveInfoUseCase
import app.drive.usecase.ResetDriveInfoUseCase
import app.guide.model.RoutePriority
import app.navigation.model2.Destination2
import app.template.NaviTemplateData
import app.guide.model.DriveSafetyType
import app.guide.model.NavigationPhase
import app.error.createUnknownError
import poi.mapping.toNPPoi
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import app.auto.service.NotificationModel
import app.error.ErrorCode
import app.guidance.model.MultiRouteInfo
import app.guide.model.CarFuelType
import app.guide.model.RouteAvoidType
import app.guide.model.RouteRequestState
import app.guide.model.merge
import app.guide.model.toAvoidSet
import app.navi.route.NPRouteInfoProvider
import app.parking9.FuelStationInfo
import app.route2.NpRoute
import app.route2.RouteChange2
import app.navi.route.AppResult
import app.navi.route.createNPRouteInfoProvider
import android.graphics.Bitmap
import app.guide.model.VoiceGenderType
import javax.inject.Inject
import kotlinx.coroutines.SupervisorJob
import android.annotation.SuppressLint
import android.location.Location
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import org.koin.core.component.get
import org.koin.core.component.inject
import app.audio2.SoundPlayer.SoundType.DriveSound
import app.drive.common.DriveEventBus
import app.logging2.AppLogger
import app.navi.route.CoordinateConverter
import app.navi.route.NaviSettings
import app.route3.RouteFeedbackParams
import app.solbelio.data.MelneNoDriveData
import app.solbelio.data.SignedTurnOnVerifyState
import app.guide.SignalState
import app.route2.NPTrip
import app.car.highway.CarIconInfoOverlay
import app.dortatec.CarInfoRotator
import app.jalvalin.tickerFlow
import app.guide.model.SignalColor
import app.navigation.model.NPCits
import kotlin.time.Duration.Companion.seconds

// Drive-session state: callbacks, flags, timers and the use cases and sources the drive flow uses.
class DriveController(
    internal val nwManager: DmcServiceClient,
    private val autoDriveStarter: AutoDriveStarter,
    private val viewImageDisplayUseCase: ViewImageDisplayUseCase,
    internal val feedbackReporter: RouteFeedbackUseCase,
    private val routePoster: RoutePoster,
    private val isNetworkWifiUseCase: IsNetworkWifiUseCase,
    private val getRouteUseCase: RouteQueryService,
    internal val errorReportSaveDataUseCase: ErrorReportCreator,
    private val errorReportImageSaver: ErrorReportImageSaver,
    internal val updateDestinationVisitDateUseCase: UpdateDestinationVisitDateUseCase,
    private val insuranceDataSource: InsuranceDataUseCase,
    private val setCarInsuranceDataUseCase: SetCarInsuranceDataUseCase,
    internal val startDriveTrackingUseCase: StartDriveTrackingUseCase,
    private val endCarInsuranceDriveUseCase: TrackingDriveEnder,
    private val checkInsuranceStateUseCase: CarInsuranceCheckUseCase,
    private val prineVikUseCase: ConnectionStateUseCase,
    private val initGuideUseCase: InitGuideUseCase,
    private val releaseGuideUseCase: ReleaseGuideUseCase,
    private val driveModeSource: GetGuideStateUseCase,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
    private val updateDriveInfoUseCase: UpdateDriveInfoUseCase,
    private val didUpdateRouteUseCase: RouteUpdateUseCase,
    private val rerouteUseCase2: RerouteUseCase2,
    private val rerouteUseCase: RerouteUseCase,
    private val startDriveWithTripUseCase: StartDriveWithTripUseCase,
    private val startGuidanceUseCase: StartGuidanceUseCase,
    private val stopDriveUseCase: StopDriveUseCase,
    private val addViaUseCase: AddViaUseCase,
    private val removeViaUseCase: RemoveViaUseCase,
    private val setReferrerUseCase: SetReferrerUseCase,
    private val routeGuideFlow: RouteGuideFlow,
    private val guidanceFlowProvider: GuidanceFlowProvider,
    private val gpsStateFlowProvider: GpsStateFlowProvider,
    private val guideStartedUseCase: GuideStartedFlowProvider,
    private val guideEndedFlowProvider: GuideEndedFlowProvider,
    private val outOfRouteFlowProvider: OutOfRouteFlowProvider,
    private val routeChangedFlowProvider: RouteChangedFlowProvider,
    private val routeUnChangedUseCase: RouteUnChangedUseCase,
    private val routeChangeStateUseCase: RouteChangeStateUseCase,
    private val routeErrorFlowProvider: RouteErrorFlowProvider,
    private val currentRgUseCase: GuidanceSummaryProvider,
    private val nextRouteInfoFlowProvider: NextRouteInfoFlowProvider,
    private val bottomUseCase: DriveGuideFlow,
    private val routeGuideUseCase: RouteGuideUseCase,
    private val hipassCodeFlow: HipassCodeFlow,
    private val highwayRgFilter: HighwayRgFilter,
    internal val highwayFlowSource: HighwayServiceAreaFlow,
    private val mapUseCase: MapScaleController2,
    private val mapScaleController: MapScaleController,
    private val gpsStatusUseCase: GpsStatusUseCase,
    private val routeGuideStream: RouteGuideStream,
    private val safetyGuideProvider: SafetyGuideProvider,
    private val safetyAroundProvider: SafetyAroundProvider,
    private val voiceGenderProvider: SoundContentsSexUseCase,
    private val changeGuideImageUseCase: GuideImageUseCase,
    private val citsUseCase: CitsSignalFlow,
    private val getCalculateDriveCostUseCase: ElapsedPairMapper,
    private val laneProvider: LaneProvider,
    private val hipassFactory: HipassRenderer,
    private val jcImageFactory: JcImageScaler,
    private val getMinimumModeUseCase: VoiceModeUseCase,
    private val prineVikReporter: PrineVikReporter,
    private val cancelRouteUseCase: CancelRouteUseCase,
    private val awaitAddedViaUseCase: DriveWaitUseCase,
    private val getPoiDetailUseCase: PoiConfirmLoader,
    internal val errorReportNotifier: ErrorReportNotifier,
    internal val routeGuidanceFlow: RouteGuidanceFlow,
    internal val locationOnRouteUseCase: RouteLocator,
    private val naviEngine: NaviEngine,
    private val recentDestinationStore: RecentDestinationSaver,
    private val oilStationFinder: OilStationFinder,
    internal val onRouteStationFilter: PoiSearchSorter,
    private val searchLowPriceOnRouteUseCase: LowestPriceMarker,
    internal val electricStationFilter: ChargerStationPicker,
    private val fuelTypeProvider: FuelTypeUseCase,
    private val approachYugoSource: BlockGuideUseCase,
    private val routeSummaryUseCase: RouteTabBuilder,
    private val beehiveIdResolver: BeehiveIdManager,
    private val guidancePairFlowProvider: GuidancePairFlowProvider,
    private val prineVikEnder: PrineVikFinisher,
    private val autoTracker: AutoAnalytics,
    private val autoSettingRepository: SettingsStore,
    private val getCurrentAddressUseCase: GetCurrentAddressUseCase,
    private val resetDriveInfoUseCase: ResetDriveInfoUseCase,

) : BaseViewModel() {

    // Starts with every count at zero, so a value exists before any drive data has been recorded.
    private var guideStats =
        RouteFeedBackInfo()
    // Route progress that LocationUpdateCollector copies with each new location; while it is null,
    // updateRouteProgress receives null and nothing is forwarded.
    internal var currentState: RouteProgressData? = null
    // Last traffic light pushed to the screen; updateTrafficLight compares a new value against it
    // with equals and skips the callback when they match.
    private var currentGuide: TrafficLightData? = null
    // Stays null until updateCarIcon gets a known insurance type; the move from null to non-null
    // is what starts the icon rotation ticker, so it is never set back to null in this class.
    private var carIconInfo: CarIconInfo? = null
    // Traffic signal that the pin refers to; checkPinVisibility clears it to null once the
    // distance to it drops to zero or below, which ends pin handling until a new signal is set.
    internal var citsData: CitsGuide.CitsData? = null
    private var timer = Timer()
    // Set to true the first time the trip's elapsed distance passes 100, so onDriveStartDistance
    // sends the DRIVE_START feedback only once per controller.
    internal var isPaused = false
    // When false, startInsuranceDrive passes null instead of the stored turn-on flag to the
    // insurance check.
    private var continuallyDrive = false
    // Written by setUserFinish; when true, finishDrive asks for the route again instead of saving
    // the destination and sending the disconnect event.
    internal var isAutoReconnect = false
    internal var routeDeviated: Boolean? = null
    internal var currentLocation: Coordinate? = null

    internal val soundPlayer: SoundPlayer = SoundPlayer.getInstance()
    private var refreshCount = 0
    // Becomes TrafficLightData.isVisible; setVisible writes it and rebuilds the traffic light at
    // once.
    private var countdownRunning = false
    private var density = 0F

    private lateinit var onMutedChanged: (Boolean) -> Unit
    private lateinit var carIconInfoUpdater: (CarIconInfo) -> Unit
    private lateinit var errorPopUp: (NPError, onRetry: () -> Unit, onCancel: () -> Unit) -> Unit
    private lateinit var onRouteProgressUpdate: (RouteProgressData, updateBottom: Boolean) -> Unit
    private lateinit var isActiveProvider: () -> Boolean
    // Assigned only in initializeGuide; endGuide and the guide-ended flow invoke it, so calling
    // either before initializeGuide throws UninitializedPropertyAccessException.
    private lateinit var guideEndedCallback: () -> Unit
    // Drive cost pair sent with every route feedback; onDriveStart resets it to two empty costs,
    // and updateInsuranceRoute replaces it at the 100 m mark and on cancel.
    private var pendingSegments: Pair<DriveCost, DriveCost> = Pair(DriveCost(), DriveCost())
    private var guideList = listOf<PoiSearch>()
    // cancelGpsTimer cancels this task when it is set; while it is null the cancel is skipped.
    private var gpsTimerTask: TimerTask? = null
    private lateinit var onGuideEventListener: (TrafficLightData) -> Unit
    private lateinit var oilStationUpdater: (List<PoiSearch>) -> Unit

    private lateinit var createTrafficPinCallback: (CitsGuide.CitsData, TrafficSignalType) -> Unit

    private var isRerouting = false

    // One-shot latch for the check-in ad request; requestCheckinAd sets it, and it is never
    // cleared, so a failed post is not retried.
    private var isInsuranceRequested = false

    /**
     * Hands the screen's listeners to this controller and starts collecting the guidance flows.
     * Runs before startDrive, so every lateinit callback is assigned before the drive flow reads it.
     */
    fun initializeGuide(
        tmplUpdateListener: () -> Unit,
        mapLocationListener: (MapState, GpsTimerData) -> Unit,
        speedListener: (NavSpeed) -> Unit,
        mapRouteListener: (NPRouteInfoProvider?, MultiRouteInfo?) -> Unit,
        driveSignListener: (List<GuideSign>?) -> Unit,
        safetySignListener: (List<SafetySign>) -> Unit,
        carIconInfoListener: (CarIconInfo) -> Unit,
        trafficLightListener: (TrafficLightData) -> Unit,
        routeProgressListener: (RouteProgressData, Boolean) -> Unit,
        oilStationListener: (List<PoiSearch>) -> Unit,
        yugoListener: (RoadEvent, Int) -> Unit,
        highwayInfoListener: (List<HighwayInfoData>) -> Unit,
        trafficPinListener: (CitsGuide.CitsData, TrafficSignalType) -> Unit,
        trafficPinShowListener: (Boolean) -> Unit,
        routeEventListener: (RouteChange2) -> Unit,
        routeUnchangedListener: () -> Unit,
        startDriveCallback: () -> Unit,
        finishDriveCallback: () -> Unit,
        offRouteToastListener: () -> Unit,
        npErrorListener: (NPError, () -> Unit, (() -> Unit)?) -> Unit,
        isNetworkConnected: () -> Boolean,
    ) {
        // The guide is initialised before any collector is launched, so the flows below start from
        // an initialised guide.
        initGuideUseCase()
        // Callbacks are stored before the collectors launch, so a flow that emits at once already
        // finds them assigned.
        _updateTrafficLight = trafficLightListener
        _updateCarIconInfo = carIconInfoListener
        _updateRouteProgressBar = routeProgressListener
        _createTrafficPin = trafficPinListener
        _showTrafficPin = trafficPinShowListener
        guideEndedCallback = finishDriveCallback
        _showErrorPopUp = npErrorListener
        _isNetworkConnected = isNetworkConnected

        // Each GuideLocation updates route progress, uploads the GPS position, checks the 100 m
        // feedback and the insurance trigger, runs the template listener on the main thread and
        // then checks the traffic pin.
        launch(Dispatchers.Default) { guidanceFlowProvider().collect(LocationUpdateCollector(this@DriveController, tmplUpdateListener)) }
        // Runs the template listener on each successful route result and reports failures.
        launch(Dispatchers.Default) { routeGuideFlow().collect(ResultCallbackCollector(tmplUpdateListener, this@DriveController)) }
        launch(Dispatchers.Default) {
            // combine emits when either flow emits, pairing it with the latest value of the other,
            // and emits nothing until both have produced a value; BottomInfoCollector then gets
            // the bottom info with the newest GPS timer data.
            combine(bottomUseCase(), gpsStateFlowProvider()) { bottom, gpsTimer -> bottom to gpsTimer }
                .collect(BottomInfoCollector(this, this@DriveController))
        }
        // Junction images go through SingleResultCollector into guidanceInfo.jcImage.
        launch(Dispatchers.Default) { routeGuideStream().collect(SingleResultCollector(this@DriveController)) }
        // Lane groups go through DetailResultCollector into the lane bitmap and lane data.
        launch(Dispatchers.Default) { routeGuideUseCase().collect(DetailResultCollector(this@DriveController)) }
        // Guide signs are filtered by the freight car code before reaching the screen; a failure
        // sends null.
        launch(Dispatchers.Default) { safetyGuideProvider.flow().collect(FilteredSignListCollector(driveSignListener, this@DriveController)) }
        launch(Dispatchers.Default) {
            // A null list, which SignListCollector sends on failure, reaches the listener as an
            // empty list.
            safetyAroundProvider.flow().collect(SignListCollector({ safetySignListener(it.orEmpty()) }, this@DriveController))
        }
        // Each location and route pair triggers onDriveStart, which resets the drive costs and
        // sends the DRIVE_START_BTN feedback.
        launch(Dispatchers.Default) { guidancePairFlowProvider().collect(PairUpdateCollector(this@DriveController)) }
        // One mapper is shared by both map flows; it only pairs its two arguments unchanged.
        val routeResultMapper = RouteResultMapper()
        launch(Dispatchers.Default) {
            // Both map-state sources feed the same listener, so whichever one changes, together
            // with the latest GPS timer data, redraws the map.
            combine(mapUseCase(), gpsStateFlowProvider()) { result, gpsTimer -> routeResultMapper(result, gpsTimer) }
                .collect(RouteResultCollector(mapLocationListener, this@DriveController))
        }
        launch(Dispatchers.Default) {
            combine(mapScaleController(), gpsStateFlowProvider()) { result, gpsTimer -> routeResultMapper(result, gpsTimer) }
                .collect(RouteResultCollector(mapLocationListener, this@DriveController))
        }
        // Speed failures are dropped without a report.
        launch(Dispatchers.Default) { gpsStatusUseCase.flow().collect { result -> result.onSuccess(speedListener) } }
        launch(Dispatchers.Default) {
            didUpdateRouteUseCase().collect { result ->
                if (result is AppResult.Success) {
                    // Only AppResult.Success reaches the listener; the route info provider is null
                    // while the engine has no trip.
                    mapRouteListener(naviEngine.trip?.createNPRouteInfoProvider(result.value.routes), result.value.multiRouteInfo)
                }
            }
        }
        launch(Dispatchers.Default) { oilStationFinder().collect { result -> result.onSuccess(oilStationListener) } }
        launch(Dispatchers.Default) {
            // A failed result gives null and the listener is not called.
            approachYugoSource().collect { result -> result.getOrNull()?.let { (event, distance) -> yugoListener(event, distance) } }
        }
        launch(Dispatchers.Default) {
            // Each highway entry is converted with toHighwayInfoData before the list reaches the
            // listener.
            highwayFlowSource().collect { result -> result.onSuccess { list -> highwayInfoListener(list.map { it.toHighwayInfoData() }) } }
        }
        launch(Dispatchers.Default) { routeChangedFlowProvider().collect { result -> result.onSuccess(routeEventListener) } }
        launch(Dispatchers.Default) { routeUnChangedUseCase().collect { result -> result.onSuccess { routeUnchangedListener() } } }
        launch(Dispatchers.Default) { guideStartedUseCase().collect { result -> result.onSuccess { startDriveCallback() } } }
        // Goes through the guideEndedCallback field, the same callback endGuide invokes.
        launch(Dispatchers.Default) { guideEndedFlowProvider().collect { result -> result.onSuccess { guideEndedCallback() } } }
        launch(Dispatchers.Default) { outOfRouteFlowProvider().collect { result -> result.onSuccess { offRouteToastListener() } } }
        // Route errors arrive with routeUnchangedWithError false, so handleError drops C000 and
        // shows C001.
        launch(Dispatchers.Default) { routeErrorFlowProvider().collect { result -> result.onSuccess { error -> handleError(error) } } }
    }

    // Skips starting when the current phase already matches the mode, so a guide that is running
    // is not started twice. For example, mode Drive with phase Route does nothing, while mode
    // Safety with phase Route runs the safety check.
    fun startDrive() {
        if (guidanceInfo.naviMode == DriveSafetyType.Drive) {
            if (driveModeSource.invoke() != NavigationPhase.Route) {
                loadTripGoal()
            }
        } else {
            if (driveModeSource.invoke() != NavigationPhase.Safety) {
                runSafetyCheck()
            }
        }
    }


    // Reads the stored insurance data and checks the insurance state. Safety mode, missing data or
    // an empty transaction id go to handleInsuranceCheck2, which can fall back to the connection's
    // transaction id; everything else goes to handleInsuranceCheck, which uses the stored id.
    // onSuccess runs only when tracking starts.
    fun startInsuranceDrive(
        onSuccess: () -> Unit
    ) {
        launch {
            val melneNoDriveData = insuranceDataSource.invoke()
            // The stored turn-on flag is passed only for a continual drive; with continuallyDrive
            // false the check gets null even when data exists.
            val turnOnCarInsurance = melneNoDriveData?.takeIf { continuallyDrive }?.isTurnOnMelneNo
            val insuranceCheckResult = checkInsuranceStateUseCase.invoke(turnOnCarInsurance)

            // This branch guarantees handleInsuranceCheck gets non-null data with a non-empty
            // transId, which it relies on with its non-null assertion.
            if (naviMode == DriveSafetyType.Safety || melneNoDriveData == null || melneNoDriveData.transId.isNullOrEmpty()) {
                handleInsuranceCheck2(
                    insuranceCheckResult,
                    melneNoDriveData,
                    { onSuccess() },
                    { },
                )
            } else {
                handleInsuranceCheck(
                    insuranceCheckResult,
                    melneNoDriveData,
                    { onSuccess() },
                    { },
                )
            }
        }
    }


    // The value decides the finishDrive path: true requests the route again, false saves the
    // destination and sends the disconnect event.
    fun setUserFinish(
        userFinish: Boolean,
    ) {
        isAutoReconnect = userFinish
    }


    fun setDensity(
        autoDensity: Float,
    ) {
        this.density = autoDensity
    }


    fun stopSound() {
        soundPlayer.stop()
    }


    fun setNaviMode(
        naviMode: DriveSafetyType,
    ) {
        // The saved drive info and the local template copy are both updated, so the use cases and
        // the naviMode getter agree.
        updateDriveInfoUseCase.invoke(DriveInfo(mode = naviMode))
        guidanceInfo.naviMode = naviMode
    }


    fun stopTrip() {
        stopDriveUseCase.invoke()
    }


    fun setUseRouteSimul() {
        SimulNavigator.useRouteSimulWithMaxSpeed(30, true)
    }


    /**
     * テンプレート情報の初期化
     */
    fun resetTemplateData() {
        guidanceInfo.reset()
    }


    /**
     * 直近の目的地を保存する
     */
    fun saveRecentDestination(isDisconnected: Boolean) {
        // Without a goal in the cached drive info nothing is saved.
        val destinationNpPoi = getDriveInfoUseCase.invoke().getOrNull()?.trip?.goal ?: return
        recentDestinationStore.invoke(
            npPoi = destinationNpPoi,
            lastTime = if (isDisconnected) System.currentTimeMillis() else TrackingFlag.CRASH.value,
        )
    }


    fun setGuideImageType(
        isDarkMode: Boolean,
    ) {
        changeGuideImageUseCase.invoke(isDarkMode, false)
    }


    fun setContinuallyDrive(
        isContinuallyDrive: Boolean,
    ) {
        this.continuallyDrive = isContinuallyDrive
    }


    // Builds a route from the current address to the new destination. On success RouteStartAction
    // stops the old drive and starts the new one; on failure the NPException's error, or a new
    // unknown error, goes to onLoadNewRouteFail.
    fun updateDestination(
        destination: Destination2,
        onSuccessStartInsuranceDrive: () -> Unit,
        onLoadNewRouteFail: (NPError) -> Unit,
        onSuccessStartPrineVik: () -> Unit,
        onFailureStartPrineVik: () -> Unit
    ) {
        launch {
            // Falls back to an empty NppPoi when the current address cannot be read, so route
            // lookup is still attempted.
            val currentLocation = getCurrentAddressUseCase.invoke().getOrNull() ?: NppPoi()
            val destLocation = destination.toNPPoi()
            val routeResult = getRouteUseCase.invoke(currentLocation, destLocation, isDrive = true)
            // Only one of the two blocks below runs, because a Result is either a success or a
            // failure.
            routeResult.getOrNull()?.let {
                // RouteStartAction runs on the main thread, at once if the coroutine is already
                // there.
                withContext(Dispatchers.Main.immediate) {
                    RouteStartAction(
                        it,
                        onSuccessStartInsuranceDrive,
                        onSuccessStartPrineVik,
                        onFailureStartPrineVik,
                    )
                }
            }
            routeResult.exceptionOrNull()?.let {
                val e = createUnknownError()
                // Any exception that is not an NPException is reported as a generic unknown error.
                onLoadNewRouteFail(if (it is NPException) it.error else e)
            }
        }
    }


    // Template data written by the collectors and the drive setup, and read by the getters below;
    // resetTemplateData clears it.
    internal val guidanceInfo = NaviTemplateData()


    suspend fun getCarInsuranceDataUseCase() = insuranceDataSource()


    suspend fun getConnectionState() = prineVikUseCase()


    // Price for the car's fuel type, or -1 when the station info is null, that price is null, or
    // the fuel type has no case. For example, a diesel car with a null diesel price gives -1.
    fun gerOilPrice(fuelStationInfo: FuelStationInfo?) = when (fuelTypeProvider()) {
        CarFuelType.CarFuelGasoline -> fuelStationInfo?.gasoline ?: -1
        CarFuelType.CarFuelDiesel -> fuelStationInfo?.diesel ?: -1
        CarFuelType.CarFuelPremiumGasoline -> fuelStationInfo?.premiumGasoline ?: -1
        CarFuelType.CarFuelLPG -> fuelStationInfo?.lpg ?: -1
        else -> -1
    }


    // These getters read fresh values on every access; nothing is cached here.
    val currentRoute get() = naviEngine.currentRoute

    val currentTrip get() = getDriveInfoUseCase().getOrNull()?.trip

    val driveInfoCache get() = getDriveInfoUseCase().getOrNull()

    /** The safety signs around the current position, read once. */
    val safetySignList get() = safetyAroundProvider.get()

    // Built on each read from the current guidance index, name and remaining distance.
    val guideNotificationInfo get() =
        NotificationModel(guidanceInfo.currentRgIndex, guidanceInfo.currentRgName, guidanceInfo.currentRgRemainDistance)


    val iconInfoData get() = carIconInfo

    fun getMultiRouteInfo() = naviEngine.multiRouteInfo

    val naviMode get() = guidanceInfo.naviMode


    suspend fun getPoiDetail(poiId: String, fromCache: Boolean): PoiModel? {
        val data = getPoiDetailUseCase(listOf(poiId), fromCache = fromCache)
        // First POI of the answer, or null when the lookup fails or returns an empty list.
        return data.getOrNull()?.poiList?.takeIf { it.isNotEmpty() }?.let { it[0] }
    }


    // routeList and routeOnGuide both read the engine's routesOnGuide.
    val routeList get() = naviEngine.routesOnGuide

    val routeOnGuide get() = naviEngine.routesOnGuide

    // A null route gives a null title.
    fun getRouteOptionTitle(route: NpRoute?) = route?.let { routeSummaryUseCase.getTitleForPrimaryRoute(it, true) }

    val templateData get() = guidanceInfo

    // Shows an error popup whose actions depend on the code. C001 is dropped when it comes from
    // the route-unchanged path and C000 when it does not. The listed route codes offer only ending
    // the guide; R20416 offers ending or rerouting; R20415 offers ending or rerouting with ferries
    // avoided; R20011 to R20013 first reroute with road events avoided; other codes reroute unless
    // offline. Needs initializeGuide to have set _showErrorPopUp.
    fun handleError(error: NPError, routeUnchangedWithError: Boolean = false) {
        if (error.code == ErrorCode.C001 && routeUnchangedWithError) return
        if (error.code == ErrorCode.C000 && !routeUnchangedWithError) return
        // The two actions offered by the error popup, chosen per error code
        val (firstAction, secondAction) = when (error.code) {
            ErrorCode.R20410, ErrorCode.R20411, ErrorCode.R20412, ErrorCode.R20413, ErrorCode.R20414, ErrorCode.R20010,
            ErrorCode.R20014, ErrorCode.R20015, ErrorCode.R20016, ErrorCode.R20417, ErrorCode.R20418, ErrorCode.R50001,
            -> ({ endGuide() }) to null

            ErrorCode.R20416 -> ({ endGuide() }) to { reRoute() }
            ErrorCode.R20415 -> ({ endGuide() }) to {
                // Takes the saved avoid flags, or RouteAvoidNone when none are saved, adds ferries
                // and merges the set back into the value RouteOption takes; the priority falls
                // back to Recommend.
                val avoid = (getDriveInfoUseCase.driveInfo?.avoid?.toAvoidSet() ?: setOf(RouteAvoidType.RouteAvoidNone))
                    .plus(setOf(RouteAvoidType.RouteAvoidFerries)).merge()
                reRouteWithOption(RouteOption(getDriveInfoUseCase.driveInfo?.priority ?: RoutePriority.RoutePriorityRecommend, avoid))
            }

            ErrorCode.R20011, ErrorCode.R20012, ErrorCode.R20013 -> ({
                // Same rebuild as for R20415, but road events are added to the avoid set.
                val avoid = (getDriveInfoUseCase.driveInfo?.avoid?.toAvoidSet() ?: setOf(RouteAvoidType.RouteAvoidNone))
                    .plus(setOf(RouteAvoidType.RouteAvoidRoadEvent)).merge()
                reRouteWithOption(RouteOption(getDriveInfoUseCase.driveInfo?.priority
                    ?: RoutePriority.RoutePriorityRecommend, avoid))
            }) to { endGuide() }

            else -> ({
                val isConnected = _isNetworkConnected()
                // Reroutes unless the code is C020 or C002 while the network is down. For example,
                // C020 offline skips the reroute, C020 online reroutes, and any other code
                // reroutes either way.
                if ((error.code != ErrorCode.C020 || isConnected) && (error.code != ErrorCode.C002 || isConnected)) {
                    reRoute()
                }
            }) to null
        }
        // The second action is null for codes that offer only one choice.
        _showErrorPopUp(error, firstAction, secondAction)
    }


    // Does nothing while the service already runs, so the availability flag set by an earlier call
    // stays as it is.
    fun initializeNWManager(isTeleCompanyLG: Boolean) {
        if (nwManager.isRunningService()) return
        // The service is available only when isNetworkWifiUseCase() and isTeleCompanyLG are both true.
        nwManager.isAvailable = isNetworkWifiUseCase() && isTeleCompanyLG
        // The service starts only after it has been marked available, and releaseNWManager relies
        // on that flag to stop it.
        if (nwManager.isAvailable) nwManager.startNW()
    }


    // True only when a trip exists and still has remaining vias; a missing trip gives false.
    val isAlreadyAddedVia get() = getDriveInfoUseCase().getOrNull()?.trip?.remainVias()?.isNotEmpty() == true

    fun reRoute() {
        // The voice guide is told about the refresh before the reroute request goes out.
        soundPlayer.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_REFRESH)
        rerouteUseCase2()
    }


    fun reRouteWithOption(npRouteOption: RouteOption) {
        // The saved drive info takes the new option first, so later reads, such as handleError's
        // avoid rebuild, see it.
        updateDriveInfoUseCase(DriveInfo(priority = npRouteOption.priority, avoid = npRouteOption.avoid))
        soundPlayer.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_REROUTE_WITH_OPTION)
        rerouteUseCase2(npRouteOption)
    }


    // Uploads the last data, stops the service and clears the flag; a second call finds the flag
    // false and does nothing.
    fun releaseNWManager() {
        if (nwManager.isAvailable) {
            nwManager.lastUpload()
            nwManager.stopNW()
            nwManager.isAvailable = false
        }
    }

    // Adds the via, then suspends until awaitAddedViaUseCase returns for the same POI.
    suspend fun addViaWithAwait(via: Destination2) {
        addVia(via)
        awaitAddedViaUseCase.invoke(via.toNPPoi())
    }


    // Needs at least two routes on guide; with fewer it returns before rerouting. The announcement
    // depends on the order of the first two priorities.
    fun changeRoute() {
        val currPriority = naviEngine.routesOnGuide.firstOrNull() ?: return
        val nextPriority = naviEngine.routesOnGuide.getOrNull(1) ?: return
        rerouteUseCase()
        val isFemale = voiceGenderProvider() == VoiceGenderType.VoiceGenderTypeWoman
        // Prefer followed by Recommend plays the prefer announcement; Recommend followed by Prefer
        // plays nothing; any other pair plays the generic multi-route announcement. The voice
        // gender picks the woman or man variant.
        if (currPriority.priority == RoutePriority.RoutePriorityPrefer && nextPriority.priority == RoutePriority.RoutePriorityRecommend) {
            if (isFemale) {
                soundPlayer.play(SoundPlayer.SoundType.DriveSound.DriveMultiRouteForPreferWoman)
            } else {
                soundPlayer.play(SoundPlayer.SoundType.DriveSound.DriveMultiRouteForPreferMan)
            }
        } else if (currPriority.priority == RoutePriority.RoutePriorityRecommend && nextPriority.priority == RoutePriority.RoutePriorityPrefer) {
            // 추천 → 선호 순서일 때는 안내음을 재생하지 않는다.
            return
        } else {
            if (isFemale) {
                soundPlayer.play(SoundPlayer.SoundType.DriveSound.DriveMultiRouteWoman)
            } else {
                soundPlayer.play(SoundPlayer.SoundType.DriveSound.DriveMultiRouteMan)
            }
        }
    }


    // Creates the pin with the signal's own type; needs initializeGuide to have set
    // _createTrafficPin.
    fun createCitsTrafficPin(citsData: CitsGuide.CitsData) =
        _createTrafficPin(citsData, citsData.type)


    /**
     * 현재 차량보험 운행 정보를 [newTransId]로 갱신한다.
     */
    fun endAndStartInsuranceDrive(
        newTransId: String,
        startTransId: String?,
        onSuccess: () -> Unit,
    ) {
        // Without stored insurance data nothing happens.
        launch {
            val melneNoInfo = insuranceDataSource() ?: return@launch
            val melneNoTransId = melneNoInfo.transId

            // Returns early only when the id is unchanged and no previous id was given; with
            // startTransId set, tracking restarts even for the same id.
            if (newTransId == melneNoTransId) {
                // 현재와 변경전 운행도 같다면 변경할 필요 없다.
                if (startTransId == null) {
                    return@launch
                }
            }
            // Tracking restarts only while the insurance drive is switched on.
            if (melneNoInfo.isTurnOnMelneNo.not()) {
                return@launch
            }
            // The previous id is startTransId when given, else the stored prevTransId; on success
            // the stored data takes the new transId.
            startDriveTrackingUseCase(
                bookingId = melneNoInfo.bookingId,
                transId = newTransId,
                prevTransId = startTransId ?: melneNoInfo.prevTransId
            ).onSuccess {
                onSuccess()
                setCarInsuranceDataUseCase(melneNoInfo.copy(transId = newTransId))
            }
        }
    }


    //<editor-fold defaultstate="collapsed" desc="사업자 운행 종료">

    /**
     * 사업자 운행 종료
     */
    suspend fun endPrineVikIfBiz(onCompleted: (Boolean) -> Unit) {
        // The result of the business drive end is passed straight to onCompleted.
        prineVikEnder.invoke { result ->
            onCompleted(result)
        }
    }

    //</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="연결끊기">
    /**
     * 연결끊기 후 호출
     */
    fun finishDrive() {
        // In Drive mode the cancel feedback goes out first; then either the route is requested
        // again or the destination is saved with the disconnect time and a disconnect event is
        // sent with the remaining distance. Other modes send only the cruise disconnect event.
        if (guidanceInfo.naviMode == DriveSafetyType.Drive) {
            onDriveCancel()
            if (isAutoReconnect) {
                requestRoute()
            } else {
                saveRecentDestination(isDisconnected = true)
                autoTracker.sendEventMeta(
                    autoScreen = AutoAnalytics.AutoScreen.DIRECTION_ING,
                    autoScreenEvent = AutoAnalytics.AutoScreenEvent.DISCONNECTED,
                    eventMeta = mapOf("eventValue5" to AutoAnalytics.getDisconnectedDistance(guidanceInfo.remainDistance)),
                )
            }
        } else {
            autoTracker.sendEventMeta(
                autoScreen = AutoAnalytics.AutoScreen.CRUISE_ING,
                autoScreenEvent = AutoAnalytics.AutoScreenEvent.DISCONNECTED,
                eventMeta = mapOf("eventValue5" to "연결해제종료")
            )
        }
        // Runs after the steps above, which read the cached drive info, so they still see the trip
        // before it is cleared.
        resetDriveInfoCache()
        stopTrip()
        updateRouteStatus()
        // These scopes are new and not tied to the controller, so ending the insurance drive and
        // the business drive keep running after the controller's own work is cancelled.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { startInsuranceIfNeeded() }
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            endPrineVikIfBiz {}
        }
    }
    //</editor-fold>

    // 카텍좌표를 WGS84로 변환하여 전달 (모의주행 제외)
    internal fun sendGpsPosition(gpsPos: Point) {
        // Positions go out only while the service is available and the drive is not simulated.
        if (nwManager.isAvailable && !NaviSettings.isSimulDrive()) {
            // The engine position is in KATEC coordinates and is converted to WGS84 before the
            // upload.
            val point84 = CoordinateConverter.katecToWgs84(gpsPos.x, gpsPos.y)
            nwManager.setGpsInfo(point84.x, point84.y)
        }
    }


    /**
     * @param routeProgress: 경로 진행상태 정보 - 경로선 마커표시
     *
     */
    internal fun updateRouteProgress(routeProgress: RouteProgressData?, isRouteUpdate: Boolean) {
        // Null progress is ignored, and outside Drive mode nothing is stored or shown.
        if (routeProgress != null) {
            if (guidanceInfo.naviMode == DriveSafetyType.Drive) {
                this.routeProgress = routeProgress
                _updateRouteProgressBar.invoke(routeProgress, isRouteUpdate)
            }
        }
    }


    // 잔여거리 2000m 이하이고 아직 요청하지 않은 경우에만 실행
    internal fun checkInsuranceTrigger() {
        // Posts the drive once the remaining distance falls to 2000 or below, as long as no post
        // has been made and no check-in ad is held. For example, 1500 remaining on a first call
        // launches the post; 2500 does not.
        getDriveInfoUseCase().getOrNull()?.let { data ->
            val trip = data.trip
            if (trip != null && !isInsuranceRequested && trip.remainDist() <= 2000 && pendingInsuranceRequest == null) {
                launch { requestCheckinAd(trip) }
            }
        }
    }


    // IllegalArgumentException 은 보고하지 않는다
    internal fun reportError(throwable: Throwable) {
        // Each reported throwable is wrapped in a new Exception before it reaches the logger.
        if (throwable !is IllegalArgumentException) {
            AppLogger.report(Exception(throwable))
        }
    }

    // Without an engine trip nothing is sent. Otherwise the drive costs are reset and the
    // DRIVE_START_BTN feedback is sent.
    internal fun onDriveStart() {
        val currentTrip = naviEngine.trip ?: return

        recordLog("routeFeedbackStart")
        this.pendingSegments =
            Pair(RouteFeedbackParams.DriveCost(), RouteFeedbackParams.DriveCost())

        sendRouteFeedback(currentTrip, RouteFeedbackParams.DriveEvent.DRIVE_START_BTN)
    }


    internal fun onDriveStartDistance() {
        val currentTrip = naviEngine.trip ?: return
        val elapsedDist = currentTrip.elapsedDist()

        // For example, 101 elapsed on the first call sets the latch, computes the drive costs and
        // sends DRIVE_START; later calls see the latch and skip.
        if (elapsedDist > 100 && !isPaused) {
            isPaused = true
            recordLog("routeFeedbackStart100")
            updateInsuranceRoute()
            sendRouteFeedback( currentTrip, RouteFeedbackParams.DriveEvent.DRIVE_START)
        }
    }


    // With a signal set, 1 to 300 shows the pin, turning on the countdown unless it is a
    // pedestrian signal; above 300 nothing changes; zero or below, including the -1 for an unknown
    // distance, hides everything and drops the signal.
    internal fun checkPinVisibility(remainDistance: Int) {
        val cits = getCitsData() ?: return

        if (remainDistance in 1..300) {
            if (cits.type != TrafficSignalType.Ped)
                setVisible(true)
            updateTrafficPin(cits, true)
        } else if (remainDistance > 300) {
            // Do Nothing
        } else {
            // Hides the countdown, stops the GPS task, hides the pin and drops the signal, so
            // later locations return early until a new signal is set.
            setVisible(false)
            cancelGpsTimer()
            updateTrafficPin(cits, false)
            setCitsData(null)
        }
    }


    /**
     * ドライブ情報の初期化
     */
    fun resetDriveInfoCache() {
        resetDriveInfoUseCase.invoke()
    }

    // Resolved lazily through Koin on first use.
    private val setDriveInfoUseCase: SetDriveInfoUseCase by inject()

    /**
     * 現在のドライブ情報を保存
     */
    fun setDriveInfoCache() {
        // Saves the current navigation mode through the injected use case.
        setDriveInfoUseCase.invoke(guidanceInfo.naviMode)
    }


    private lateinit var _showErrorPopUp: (NPError, () -> Unit, (() -> Unit)?) -> Unit

    private lateinit var _isNetworkConnected: () -> Boolean

    fun addVia(via: Destination2) {
        // Without a trip in the cached drive info nothing is added.
        val trip = getDriveInfoUseCase().getOrNull()?.trip ?: return
        addViaUseCase.invoke(trip, via.toNPPoi())
    }


    private lateinit var _createTrafficPin: (CitsGuide.CitsData, TrafficSignalType) -> Unit


    private fun setCitsData(citsData: CitsGuide.CitsData?) {
        this.citsData = citsData
    }


    private lateinit var _updateRouteProgressBar: (RouteProgressData, Boolean) -> Unit

    // Check-in ad from the post; while it is non-null, checkInsuranceTrigger launches nothing.
    private var pendingInsuranceRequest: CheckInAd? = null

    // Posts the drive so far once and keeps the check-in ad of the answer.
    private suspend fun requestCheckinAd(trip: NPTrip) {
        // The latch is set before the network call, so triggers that arrive while it is pending
        // are skipped.
        isInsuranceRequested = true
        // A response without a check-in ad leaves pendingInsuranceRequest null.
        routePoster(trip, guideStats).onSuccess { resp ->
            pendingInsuranceRequest = resp?.checkinAd?.run { CheckInAd(title, launchScheme, linkUrl, vBannerUrl, hBannerUrl) }
        }
    }

    private var routeProgress: RouteProgressData? = null

    private fun updateInsuranceRoute() {
        // A null cost result keeps the previous pair.
        getCalculateDriveCostUseCase.invoke(getDriveInfoUseCase().getOrNull())?.let {
            pendingSegments = it
        }
    }


    private suspend fun startInsuranceIfNeeded() {
        // Ends the insurance drive only when it is switched on and has a non-empty transaction id.
        insuranceDataSource()?.let { data ->
            if (data.isTurnOnMelneNo == true && data.transId?.isNotEmpty() == true) {
                endCarInsuranceDriveUseCase(data.bookingId, data.transId, data.prevTransId)
            }
        }
    }


    private fun getCitsData(): CitsGuide.CitsData? {
        return citsData
    }


    internal fun recordLog(log: String) {
        AppLogger.recordLog(log)
    }


    private fun updateRouteStatus() {
        // Releases the guide through the use case; finishDrive calls this after stopping the trip.
        releaseGuideUseCase()
    }


    // Asks again for a guidance route of the current trip, from where the car is now.
    private fun requestRoute() {
        // Starts from the current address, or the trip's start when it cannot be read, and keeps
        // the goal and remaining vias.
        val trip = currentTrip ?: return
        launch { getRouteUseCase(getCurrentAddressUseCase().getOrNull() ?: trip.start, trip.goal, trip.remainVias(), isDrive = true) }
    }


    private fun sendRouteFeedback(
        trip: NPTrip,
        feedbackType: RouteFeedbackParams.DriveEvent,
    ) {
        // The service id is read from the first route now, before the background work starts.
        val servId = naviEngine.routesOnGuide.firstOrNull()?.drKey

        // Runs in a new IO scope not tied to the controller; a failure is dropped without a
        // report.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Each POI gets its beehive id looked up, and a failed lookup keeps the old id.
            val mappedStart = trip.start.updateBeeHiveId(beehiveIdResolver)
            val mappedGoal = trip.goal.updateBeeHiveId(beehiveIdResolver)
            val mappedVias = trip.vias.map { via ->
                via.updateBeeHiveId(beehiveIdResolver)
            }
            val mappedTrip = trip.copy(
                start = mappedStart,
                goal = mappedGoal,
                vias = mappedVias
            )

            // The node id comes from the matched GPS x and the link id from its y, truncated to
            // Int; without a matched position the saved map point is used.
            val nodeId = naviEngine.locationGuide?.gpsMatched?.pos?.x?.toInt()
                ?: getDriveInfoUseCase.driveInfo?.map?.x?.toInt()

            val linkId =naviEngine.locationGuide?.gpsMatched?.pos?.y?.toInt()
                ?: getDriveInfoUseCase.driveInfo?.map?.y?.toInt()

            feedbackReporter(
                servId,
                mappedTrip,
                feedbackType,
                guideStats.gTime,
                guideStats.gDist,
                guideStats.gFare,
                nodeId,
                linkId,
                pendingSegments,
                guideStats.baCnt,
                guideStats.retryCnt,
            ).onSuccess {
                // Only the end and cancel events clear the referrer, and only after the server
                // accepts the feedback.
                if (feedbackType == RouteFeedbackParams.DriveEvent.DRIVE_END
                    || feedbackType == RouteFeedbackParams.DriveEvent.DRIVE_CANCEL
                    || feedbackType == RouteFeedbackParams.DriveEvent.FORCE_CANCEL
                ) {
                    setReferrerUseCase(null)
                }
            }.onFailure {
            }
        }
    }


    // Without an engine trip nothing is sent; otherwise the drive costs are refreshed before the
    // DRIVE_CANCEL feedback.
    private fun onDriveCancel() {
        val currentTrip = naviEngine.trip?: return
        recordLog("routeFeedbackDriveCancel")
        updateInsuranceRoute()
        sendRouteFeedback(currentTrip, RouteFeedbackParams.DriveEvent.DRIVE_CANCEL)
    }


    // A pedestrian pin shows only when it is visible and the light is green or flashing green;
    // left and straight pins follow isVisible; any other type leaves the pin as it is.
    private fun updateTrafficPin(citsData: CitsGuide.CitsData?, isVisible: Boolean) {
        citsData ?: return

        when (citsData.type) {
            TrafficSignalType.Ped -> {
                if (isVisible) {
                    if (citsData.state == SignalState.Green || citsData.state == SignalState.FlashingGreen) {
                        _showTrafficPin(true)
                    } else {
                        _showTrafficPin(false)
                    }
                } else {
                    _showTrafficPin(false)
                }
            }

            TrafficSignalType.Left, TrafficSignalType.Straight -> {
                _showTrafficPin(isVisible)
            }

            else -> Unit
        }
    }


    // Treats anything other than a verified OK state, or a switched-off insurance drive, as a
    // failed entry; only the explicit Failed state plays the failure sound. Relies on
    // startInsuranceDrive having passed a non-empty transId.
    private suspend fun handleInsuranceCheck(
        insuranceCheckResult: SignedTurnOnVerifyState,
        melneNoDriveData: MelneNoDriveData,
        onSuccess: () -> Unit,
        onCompleted: () -> Unit
    ) {
        if (
            insuranceCheckResult !is SignedTurnOnVerifyState.SignedTurnOnVerifyOK ||
            melneNoDriveData.isTurnOnMelneNo.not()
        ) {
            // 보상특약 진입 실패
            if(insuranceCheckResult is SignedTurnOnVerifyState.SignedTurnOnVerifyFailed){
                val driveSound = when (voiceGenderProvider()) {
                    VoiceGenderType.VoiceGenderTypeWoman -> SoundPlayer.SoundType.DriveSound.DriveInsNormalWomanFail
                    else -> SoundPlayer.SoundType.DriveSound.DriveInsNormalManFail
                }
                soundPlayer.play(driveSound)
            }

            onCompleted.invoke()
            return
        }

        val bookingId = melneNoDriveData.bookingId
        val transId = melneNoDriveData.transId!!

        // onSuccess and the success sound run only when tracking starts; onCompleted runs
        // afterwards in both cases.
        startDriveTrackingUseCase(bookingId, transId)
            .onSuccess {
                onSuccess.invoke()

                val driveSound = when (voiceGenderProvider()) {
                    VoiceGenderType.VoiceGenderTypeWoman -> SoundPlayer.SoundType.DriveSound.DriveInsNormalWoman
                    else -> SoundPlayer.SoundType.DriveSound.DriveInsNormalMan
                }
                soundPlayer.play(driveSound)
            }

        onCompleted.invoke()
    }

    // Verified OK starts tracking with the booking id from the check and a transaction id from the
    // stored data or the connection; a Failed state plays the failure sound; any other state just
    // completes.
    private suspend fun handleInsuranceCheck2(insuranceCheckResult : SignedTurnOnVerifyState, melneNoDriveData : MelneNoDriveData?, onSuccess: () -> Unit, onCompleted : () -> Unit) {
        when (insuranceCheckResult) {
            is SignedTurnOnVerifyState.SignedTurnOnVerifyOK -> {
                // Falls back to the connection's transaction id; without one nothing is reported
                val transId = melneNoDriveData?.transId
                    ?: getConnectionState()?.transId
                    ?: return
                val bookingId = insuranceCheckResult.bookingId
                startDriveTrackingUseCase(bookingId, transId)
                    .onSuccess {
                        soundPlayer.play(
                            if (voiceGenderProvider() == VoiceGenderType.VoiceGenderTypeWoman) {
                                SoundPlayer.SoundType.DriveSound.DriveInsSafetyWoman
                            } else {
                                SoundPlayer.SoundType.DriveSound.DriveInsSafetyMan
                            }
                        )

                        // Without stored data a new record is saved from the two ids; with stored
                        // data a copy takes the new transId and is switched on.
                        if (melneNoDriveData == null) {
                            setCarInsuranceDataUseCase.invoke(bookingId,transId,null,true)
                        } else {
                            setCarInsuranceDataUseCase.invoke(
                                melneNoDriveData.copy(
                                    transId = transId,
                                    isTurnOnMelneNo = true
                                )
                            )
                        }
                        onSuccess()
                    }
                onCompleted()
            }

            is SignedTurnOnVerifyState.SignedTurnOnVerifyFailed -> {
                soundPlayer.play(
                    if (voiceGenderProvider() == VoiceGenderType.VoiceGenderTypeWoman) {
                        SoundPlayer.SoundType.DriveSound.DriveInsSafetyWomanFail
                    } else {
                        SoundPlayer.SoundType.DriveSound.DriveInsSafetyManFail
                    }
                )
                onCompleted()
            }

            else -> onCompleted()
        }
    }

    private fun loadTripGoal() {
        launch {
            val driveInfo = getDriveInfoUseCase().getOrNull()
            val melneNoDriveData  = insuranceDataSource.invoke()

            // A booking id alone puts the sound player into insurance mode.
            if (melneNoDriveData?.bookingId != null) {
                soundPlayer.setInsuranceMode(true)
            }

            driveInfo?.let { info ->

                info.trip?.goal?.let { goal ->
                    launch {
                        updateDestinationVisitDateUseCase.invoke(goal)
                    }

                    guidanceInfo.destination = goal
                }
                info.trip?.let { trip ->
                    val priority = info.priority ?: RoutePriority.RoutePriorityRecommend
                    val avoid = info.avoid ?: RouteAvoidType.RouteAvoidNone.value
                    startDriveWithTripUseCase.invoke(trip, RouteOption(priority, avoid))
                }
            }
        }
    }

    private fun runSafetyCheck() {
        launch {
            val safety: SignedTurnOnVerifyState = checkInsuranceStateUseCase.invoke()

            // Any state other than OK plays the safety warning, and guidance starts either way.
            if (!(safety is SignedTurnOnVerifyState.SignedTurnOnVerifyOK)) {
                val soundContent = voiceGenderProvider()
                val isFemale = soundContent == VoiceGenderType.VoiceGenderTypeWoman
                val sound = if (isFemale) {
                    SoundPlayer.SoundType.DriveSound.DriveSafetyWoman
                } else {
                    SoundPlayer.SoundType.DriveSound.DriveSafetyMan
                }
                soundPlayer.play(sound)
            }
            startGuidanceUseCase.invoke()
        }
    }

    fun removeVia(via: Destination2) {
        // Without a trip in the cached drive info nothing is removed.
        getDriveInfoUseCase.invoke().getOrNull()?.trip?.let { trip -> removeViaUseCase.invoke(trip, via.toNPPoi()) }
    }

    internal fun cancelGpsTimer() {
        gpsTimerTask?.cancel()

    }


    internal fun setVisible(visible: Boolean) {
        // The traffic light is rebuilt at once so the new visibility reaches the screen.
        countdownRunning = visible
        refreshTrafficLight()
    }


    private lateinit var _showTrafficPin: (Boolean) -> Unit

    private fun refreshTrafficLight() {
        // Uses the signal data from the cached drive info; when none is cached nothing changes.
        getDriveInfoUseCase().getOrNull()?.cits?.let {
            updateTrafficLight(it, refreshCount)
        }
    }


    private fun updateTrafficLight(citsData: NPCits?, remainTime: Int) {
        if (citsData == null) return
        // Each signal colour is mapped from its integer value, and isVisible reflects the
        // countdown flag at build time.
        val trafficLight = TrafficLightData(
            leftSignalColor = SignalColor.fromInteger(citsData.leftTrafSignalColorValue),
            turnLeftSignalColor = SignalColor.fromInteger(citsData.turnLeftTrafSignalColorValue),
            rightSignalColor = SignalColor.fromInteger(citsData.rightTrafSignalColorValue),
            remainTimeStrColor = SignalColor.fromInteger(citsData.trafRemainTimeStrColorValue),
            remainTime = remainTime,
            isVisible = countdownRunning
        )
        // The callback runs only when the light differs from the last one sent.
        if (currentGuide != trafficLight) {
            currentGuide = trafficLight
            _updateTrafficLight(trafficLight)
        }
    }


    private lateinit var _updateTrafficLight: (TrafficLightData) -> Unit

    // Replaces the traffic light and car icon listeners set by initializeGuide.
    internal fun setOnGuideEventListener(
        cars: (TrafficLightData) -> Unit,
        onCarInfoUpdateListener: (CarIconInfo) -> Unit
    ) {
        _updateTrafficLight = cars
        _updateCarIconInfo = onCarInfoUpdateListener
    }


    private lateinit var _updateCarIconInfo: (CarIconInfo) -> Unit

    // Plays the shutter sound, saves the report data and then the image; either failure calls
    // onFail, both successes call onSuccess, and both callbacks run on the main thread.
    fun errorReportScreenShot(
        bitmap: Bitmap, onSuccess: () -> Unit,
        onFail: () -> Unit,
    ) {
        launch {
            soundPlayer.play(SoundPlayer.SoundType.EffectSound.Shutter)
            val saveResult = errorReportSaveDataUseCase()
            if (saveResult.isFailure) {
                withContext(Dispatchers.Main.immediate) {
                    onFail()
                }
            } else {
                val dataResult = errorReportImageSaver(
                    saveResult.getOrThrow(),
                    bitmap
                )
                if (dataResult.isSuccess) {
                    withContext(Dispatchers.Main.immediate) {
                        onSuccess()
                    }
                } else {
                    withContext(Dispatchers.Main.immediate) {
                        onFail()
                    }
                }
            }
        }
    }

    // The route is cancelled before the ended callback runs.
    private fun endGuide() {
        // The route is cancelled before the ended callback runs.
        cancelRouteUseCase.invoke()
        guideEndedCallback.invoke()
    }


    /**
     * Searches the route again through [selectedVia] alone and starts guidance on it.
     */
    fun reRouteWithVia(
        selectedVia: Destination2,
        onNewRoutesAfter: () -> Unit,
        onFailAfter: (NPError) -> Unit,
        saveHistory: Boolean,
        callback: () -> Unit,
    ) {
        // Without a current trip it returns before launching, and callback is not called.
        val trip = currentTrip ?: return
        launch {
            val currentLocation = getCurrentAddressUseCase.invoke().getOrNull() ?: trip.start
            // The via list holds only selectedVia, so other remaining vias are dropped from the
            // new route.
            val routeResult = getRouteUseCase.invoke(currentLocation, trip.goal, listOf(selectedVia.toNPPoi()), isDrive = true)
            withContext(Dispatchers.Main.immediate) {
                // The business drive callbacks are no-ops here, and callback runs after success
                // and failure alike.
                routeResult.onSuccess { RouteStartAction(it, onNewRoutesAfter, {}, {}) }
                    .onFailure { onFailAfter(if (it is NPException) it.error else createUnknownError()) }
                callback()
            }
        }
    }


    // Starts guidance on a new route: the running trip is stopped, the drive is prepared with the
    // first route option, then the insurance and business drives are handed the new trip.
    private fun RouteStartAction(
        fullRoute: FullRoute,
        onSuccess: () -> Unit,
        onSuccessStartPrineVik: () -> Unit,
        onFailureStartPrineVik: () -> Unit,
    ) {
        // Expects at least one route option; an empty list throws at index 0.
        val trip = fullRoute.trip
        val option = fullRoute.routeOptionList[0]
        launch {
            // The old drive is stopped, its sound silenced and its cached info cleared, and the
            // mode is set to Drive before the new drive is prepared.
            stopTrip()
            stopSound()
            resetDriveInfoCache()
            setNaviMode(DriveSafetyType.Drive)
            val melneNoDriveData: MelneNoDriveData? = insuranceDataSource.invoke()
            autoDriveStarter.prepareDrive(trip, option, fullRoute.preRoute, insuranceBookingId = melneNoDriveData?.bookingId, isTurnOnMelneNo = melneNoDriveData?.isTurnOnMelneNo ?: false)
            // The goal is read back from the drive info after preparing, so the visit date and
            // template destination match the new trip.
            getDriveInfoUseCase().getOrNull()?.trip?.goal?.let { goal ->
                updateDestinationVisitDateUseCase.invoke(goal)
                guidanceInfo.destination = goal
            }
            startDriveWithTripUseCase.invoke(trip, option)
            saveRecentDestination(false)
            // The previous stored transaction id is passed as the start id, so the insurance drive
            // moves to the new trip's id even when the two are equal.
            endAndStartInsuranceDrive(trip.transId, melneNoDriveData?.transId) { onSuccess() }
            // The first route result, or null when there is none or it failed, goes to the
            // business drive reporter.
            prineVikReporter(trip, fullRoute.routeResultList.getOrNull(0)?.getOrNull(), onSuccessStartPrineVik, onFailureStartPrineVik)
        }
    }


    // The POI with its beehive id looked up; it keeps the one it had when the lookup fails.
    private suspend fun NppPoi.updateBeeHiveId(resolver: BeehiveIdManager): NppPoi =
        copy(location = location.copy(beehiveId = runCatching { resolver.getBeehiveId(this) }.getOrNull()?.getOrNull() ?: location.beehiveId))


    // The remaining time and distance are written first; a failed insurance read gives null, and
    // updateCarIcon then leaves the icon as it is.
    internal suspend fun updateBottomInfo(bottom: BottomInfo, gpsTimerData: GpsTimerData) {
        updateRemainInfo(bottom)
        // Null while the insurance data cannot be read, so the car icon info waits for it.
        updateCarIcon(bottom, gpsTimerData, runCatching { insuranceDataSource() }.getOrNull()?.isTurnOnMelneNo)
    }


    internal suspend fun updateCarIcon(bottom: BottomInfo, gpsTimerData: GpsTimerData, isInsuranceDrive: Boolean?) {
        // The icon counts as GPS-valid when the GPS timer data is not invalidWith20.
        val wasValid = carIconInfo?.isGpsValid ?: true
        val isValid = !gpsTimerData.invalidWith20

        val isFirstInfo = carIconInfo == null
        val hasInsuranceType = isInsuranceDrive != null
        // Only a known insurance type writes the icon info; a null type keeps the old one.
        if (hasInsuranceType) {
            carIconInfo = CarIconInfo(
                address = bottom.curAddressName,
                roadName = bottom.curRoadName ?: "",
                destination = bottom.goalName ?: "",
                isInsuranceDrive = isInsuranceDrive == true,
                isGpsValid = isValid
            )
        }

        // Rotate the shown car icon info every 3 seconds
        if (isFirstInfo && hasInsuranceType) {
            // Starts only on the first info with a known type; the collect never ends, so this
            // coroutine stays busy for the rest of the session. Each tick reads the newest
            // carIconInfo, and an EMPTY type from the rotator is not sent.
            3.seconds
                .let { tickerFlow(it) }
                .collect {
                    carIconInfo?.let { info ->
                        val nextType = carInfoRotator.getNextInfo(info)
                        if (nextType != CarIconInfoOverlay.CarIconInfoType.EMPTY) {
                            _updateCarIconInfo(info.copy(showType = nextType))
                        }
                    }
                }
        }
    }

    // Chooses which info type the car icon shows next on each tick.
    private var carInfoRotator: CarInfoRotator = CarInfoRotator()

    internal fun updateRemainInfo(bottom: BottomInfo) {
        // Copies the remaining time and distance into the template data.
        guidanceInfo.remainTime = bottom.remainTime
        guidanceInfo.remainDistance = bottom.remainDistance
    }


    /**
     * @param jc: 분기점 JC이미지 정보
     *
     */
    internal fun updateJcImage(jc: LocatedJcImage?) {
        // The image is rebuilt only when image display is on; otherwise the previous image stays.
        if (viewImageDisplayUseCase()) {
            guidanceInfo.jcImage = jcImageFactory.createJcImage(jc)
        }
    }

    /**
     *
     * @param lane: 차선 정보
     *
     */
    internal fun updateLaneInfo(lane: LaneGroup?) {
        // An empty lane list is treated like null and clears both the bitmap and the data.
        if (lane != null && lane.lanes.isNotEmpty()) {
            guidanceInfo.laneBitmap = laneProvider.createLaneBitmap(lane)
            guidanceInfo.laneData = laneProvider.createLaneData(lane)
        } else {
            guidanceInfo.laneBitmap = null
            guidanceInfo.laneData = null
        }
    }


    // The POIs last found along the route; a failed search leaves it empty.
    internal var poiList = listOf<PoiModel>()
        // Written only through updatePoiList, which RouteListCollector calls with results or an
        // empty list.
        private set

    internal fun updatePoiList(list: List<PoiModel>) {
        poiList = list
    }

    companion object

}



// =========================================
// 위치/경로 업데이트 Collector들
// =========================================

/**
 * 위치 업데이트 콜백
 */
class LocationUpdateCollector(
    private val drive: DriveController,
    private val callback: () -> Unit
) : FlowCollector<GuideLocation> {
    /**
     * Runs the location steps in order: progress, GPS upload, start distance, insurance trigger,
     * template callback on the main thread, then the traffic pin.
     */
    override suspend fun emit(value: GuideLocation) {
        // 위치 정보 업데이트
        drive.updateRouteProgress(
            drive.currentState?.copy(currentPrimaryLocation = value.location),
            isRouteUpdate = false
        )

        // GPS 위치 전송
        val pos = value.gpsMatched.pos
        // The matched position is truncated to Int to fit android.graphics.Point.
        drive.sendGpsPosition(Point(pos.x.toInt(), pos.y.toInt()))

        drive.onDriveStartDistance()

        drive.checkInsuranceTrigger()

        // 메인 스레드에서 콜백 실행
        withContext(Dispatchers.Main.immediate) {
            callback()
        }

        // 목적지까지의 거리 (위치 정보가 없으면 -1)
        val distanceToDestination = drive.citsData?.location?.let {
            // Distance from the car to the signal; -1 when either location is missing, which
            // checkPinVisibility treats as hiding the pin.
            value.location?.distToLocation(it) ?: -1
        } ?: -1

        drive.checkPinVisibility(distanceToDestination)
    }
}

/**
 * 경로 업데이트 콜백
 */
class ResultCallbackCollector(
    private val callback: () -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<GuideRoute>> {
    /**
     * Runs the callback on the main thread only on success; a failure is reported instead.
     */
    override suspend fun emit(value: Result<GuideRoute>) {
        // 성공: 메인 스레드에서 콜백 실행
        if (value.isSuccess) {
            withContext(Dispatchers.Main.immediate) {
                callback()
            }
        }
        // 실패: 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            drive.reportError(error)
        }
    }
}

/**
 * 하단 정보 결과 콜백 (성공 시 백그라운드에서 반영)
 */
class BottomInfoCollector(
    private val scope: CoroutineScope,
    private val drive: DriveController
) : FlowCollector<Pair<Result<BottomInfo>, GpsTimerData>> {
    /**
     * Each success launches its own update on the given scope, so the endless icon ticker in
     * updateCarIcon does not block collection of later values.
     */
    override suspend fun emit(value: Pair<Result<BottomInfo>, GpsTimerData>) {
        val (result, timerData) = value
        result.onSuccess { bottomInfo ->
            scope.launch(Dispatchers.Default) {
                drive.updateBottomInfo(bottomInfo, timerData)
            }
        }
        result.onFailure { drive.reportError(it) }
    }
}

// =========================================
// 결과 Collector들
// =========================================

/**
 * JC 이미지 결과 콜백
 */
class SingleResultCollector(
    private val drive: DriveController
) : FlowCollector<Result<LocatedJcImage?>> {
    /**
     * A successful null clears the image through updateJcImage; a failure also clears it before
     * reporting.
     */
    override suspend fun emit(value: Result<LocatedJcImage?>) {
        if (value.isSuccess) {
            drive.updateJcImage(value.getOrThrow())
        }
        // 실패: 초기화 후 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            drive.updateJcImage(null)
            drive.reportError(error)
        }
    }
}

/**
 * 차선 정보 결과 콜백
 */
class DetailResultCollector(
    private val drive: DriveController
) : FlowCollector<Result<LaneGroup?>> {
    /**
     * A successful null clears the lanes; a failure clears them and is reported.
     */
    override suspend fun emit(value: Result<LaneGroup?>) {
        if (value.isSuccess) {
            drive.updateLaneInfo(value.getOrThrow())
        }
        // 실패: 초기화 후 오류 처리
        val error = value.exceptionOrNull()
        if (error != null) {
            drive.updateLaneInfo(null)
            drive.reportError(error)
        }
    }
}

/**
 * 안내 표지 목록 콜백 (화물차 코드 기준 필터 적용)
 */
class FilteredSignListCollector(
    private val callback: (List<GuideSign>?) -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<List<GuideSign>?>> {
    /**
     * On failure the listener gets null so the signs are cleared; IllegalArgumentException is not
     * reported.
     */
    override suspend fun emit(value: Result<List<GuideSign>?>) {
        if (value.isSuccess) {
            val signs = value.getOrThrow()
            callback(GuideSignFilter.getFilteredSignListByFreightCarCode(signs))
        }
        val error = value.exceptionOrNull()
        if (error != null) {
            callback(null)
            // IllegalArgumentException 외의 오류만 처리
            if (error !is IllegalArgumentException) {
                drive.reportError(error)
            }
        }
    }
}

/**
 * 안전 표지 목록 콜백
 */
class SignListCollector(
    private val callback: (List<SafetySign>?) -> Unit,
    private val drive: DriveController
) : FlowCollector<Result<List<SafetySign>?>> {
    /**
     * Same handling as the guide signs, without filtering.
     */
    override suspend fun emit(value: Result<List<SafetySign>?>) {
        if (value.isSuccess) {
            callback(value.getOrThrow())
        }
        val error = value.exceptionOrNull()
        if (error != null) {
            callback(null)
            // IllegalArgumentException 외의 오류만 처리
            if (error !is IllegalArgumentException) {
                drive.reportError(error)
            }
        }
    }
}

/**
 * 위치/경로 갱신 콜백
 */
class PairUpdateCollector(
    private val drive: DriveController
) : FlowCollector<Pair<GuideLocation, DidUpdateRoute>> {
    /**
     * The pair's content is not used; each emission only triggers onDriveStart.
     */
    override suspend fun emit(value: Pair<GuideLocation, DidUpdateRoute>) {
        drive.onDriveStart()
    }
}

// =========================================
// 유틸리티
// =========================================

/**
 * 아무 동작도 하지 않는 Boolean 콜백
 */
object BooleanIgnoreLambda : (Boolean) -> Unit {
    /**
     * Accepts the flag and does nothing.
     */
    override fun invoke(p1: Boolean) {
        // 무시
    }
}

/**
 * 콜백 실행
 */
class RunCallbackOnceCoroutine(
    private val callback: () -> Unit
) {
    fun run() {
        callback()
    }
}

/**
 * 콜백 실행
 */
class RunCallbackCoroutine(
    private val callback: () -> Unit
) {
    fun run() {
        callback()
    }
}

/**
 * 컨트롤러의 세션 콜백 실행 후 전달된 콜백 실행
 */
class ActionChainCoroutine(
    private val drive: DriveController,
    private val callback: () -> Unit
) {
    /**
     * The error report notice runs before the callback.
     */
    fun run() {
        // The error report notice always runs before the callback.
        drive.errorReportNotifier()
        callback()
    }
}


/**
 * Each wrapper only forwards invoke to the lambda it holds.
 */
internal class UnitCallbackWrapperC(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }
internal class UnitCallbackWrapperA(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }
internal class UnitCallbackWrapperB(private val n: () -> Unit) : Function0<Unit> { override fun invoke() { n() } }

internal class RouteResultMapper {

    /**
     * Returns its two arguments as a pair.
     */
    suspend operator fun invoke(result: Result<MapState>, data: GpsTimerData): Pair<Result<MapState>, GpsTimerData> = Pair(result, data)
}

internal class RouteResultCollector(
    private val action: (MapState, GpsTimerData) -> Unit,
    private  val driveController: DriveController
) : FlowCollector<Pair<Result<MapState>, GpsTimerData>> {
    /**
     * Passes a successful map state with its GPS data to the action; failures are reported.
     */
    override suspend fun emit (value: Pair<Result<MapState>, GpsTimerData>) {
        val (result, data) = value
        if (result.isSuccess) {
            action(result.getOrThrow(), data)
        }
        result.exceptionOrNull()?.let { driveController.reportError(it) }
    }
}

internal class RouteListCollector(private val driveController: DriveController): FlowCollector<Result<List<PoiModel>>> {

    override suspend fun emit(value: Result<List<PoiModel>>) {
        // A failure replaces the list with an empty one.
        if (value.isSuccess) driveController.updatePoiList(value.getOrThrow());
        if (value.exceptionOrNull() != null) driveController.updatePoiList(emptyList())
    }
}

internal class RouteUpdateRunner(private val driveController: DriveController,
                                 private val poi: NppPoi) {

    suspend operator fun invoke() {
        // Updates the visit date of the given POI through the controller's use case.
        driveController.updateDestinationVisitDateUseCase(poi)
    }
}

/**
 * Sends route-unchanged errors to handleError with routeUnchangedWithError true, so C001 is
 * dropped and C000 is shown.
 */
internal class RouteChangeCollector(private val driveController: DriveController
) : FlowCollector<Result<NPError?>> {

    /**
     * A success may carry a null error. It is still logged (the message reads "null"); only a
     * non-null error reaches handleError.
     */
    override suspend fun emit(value: Result<NPError?>){

        if (value.isSuccess) {
            val error = value.getOrNull()
            driveController.recordLog("driveStateData.routeUnChangedWithError " + error?.displayMsg);
            error?.let { driveController.handleError(it, true) }
        }
        // Failures of the flow itself are reported and do not reach handleError.
        value.exceptionOrNull()?.let { driveController.reportError(it) }
    }

}
