package app.drive

import app.auto.drive.AutoDriveStarter
import app.jalvalin.DmcServiceClient
import cits.CitsGuide
import cits.TrafficSignalType
import com.brisavik.navi.drive.sdk.domain.model.NPError
import cost.DriveCosts.DriveCost
import app.map.marker3.CarIconInfo
import app.map.marker3.RouteProgressData
import app.map.marker3.TrafficLightData
import drivesupport.Coordinate
import app.audio2.SoundPlayer
import analytics4.AutoAnalytics
import app.autodrive.BlockGuideUseCase
import app.autodrive.PrineVikFinisher
import app.drive.usecase.CancelRouteUseCase
import app.autodrive.CarInsuranceCheckUseCase
import app.drive.usecase.ConnectionStateUseCase
import driveusecase.DriveEventUseCase
import driveusecase.DriveStateUseCase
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
import guidance.GuidanceSource
import app.guidance.HighwayServiceAreaFlow
import app.dortatec.HipassRenderer
import app.dortatec.LaneProvider
import app.guidance.LowestPriceMarker
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import guidance.RetryPolicy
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
import poifilter.PoiFilter
import app.poi.model.PoiSearch
import app.drive.usecase.RerouteUseCase2
import app.guidance.route.OutOfRouteFlowProvider
import app.autodrive.RoutePoster
import store.ServiceStore

// Drive-session state: callbacks, flags, timers and the use cases and sources the drive flow uses.
class DriveController(
    internal val nwManager: DmcServiceClient,
    private val driveController: AutoDriveStarter,
    private val featureFlag: ViewImageDisplayUseCase,
    internal val feedbackReporter: RouteFeedbackUseCase,
    private val guidanceController: RoutePoster,
    private val bookingSource: IsNetworkWifiUseCase,
    private val getRouteUseCase: RouteQueryService,
    internal val errorReportSaveDataUseCase: ErrorReportCreator,
    private val alertController: ErrorReportImageSaver,
    private val goalResolver: UpdateDestinationVisitDateUseCase,
    private val insuranceDataSource: InsuranceDataUseCase,
    private val bookingUpdater: SetCarInsuranceDataUseCase,
    internal val bookingRepository: StartDriveTrackingUseCase,
    private val endCarInsuranceDriveUseCase: TrackingDriveEnder,
    private val checkInsuranceStateUseCase: CarInsuranceCheckUseCase,
    private val prineVikUseCase: ConnectionStateUseCase,
    private val initGuideUseCase: InitGuideUseCase,
    private val releaseGuideUseCase: ReleaseGuideUseCase,
    private val driveModeSource: GetGuideStateUseCase,
    private val cameraSource: GetDriveInfoUseCase,
    private val naviModeStore: UpdateDriveInfoUseCase,
    private val didUpdateRouteUseCase: RouteUpdateUseCase,
    private val lanePainter: RerouteUseCase2,
    private val destinationStore: RerouteUseCase,
    private val locationUpdater: StartDriveWithTripUseCase,
    private val guideEventSource: StartGuidanceUseCase,
    private val etaCalculator: StopDriveUseCase,
    private val addViaUseCase: AddViaUseCase,
    private val chargerLocator: RemoveViaUseCase,
    private val parkingFinder: SetReferrerUseCase,
    private val driveEventLogger: RouteGuideFlow,
    private val highwayInfoFeed: GuidanceFlowProvider,
    private val destinationStore2: GpsStateFlowProvider,
    private val guideStartedUseCase: GuideStartedFlowProvider,
    private val alertSettings: GuideEndedFlowProvider,
    private val outOfRouteFlowProvider: OutOfRouteFlowProvider,
    private val jcFeed: RouteChangedFlowProvider,
    private val hazardTracker: RouteUnChangedUseCase,
    private val accessibilityHelper: RouteChangeStateUseCase,
    private val carSource: RouteErrorFlowProvider,
    private val currentRgUseCase: GuidanceSummaryProvider,
    private val driveSignSource: NextRouteInfoFlowProvider,
    private val bottomUseCase: DriveGuideFlow,
    private val laneUseCase: RouteGuideUseCase,
    private val gpsFilter: HipassCodeFlow,
    private val bearingSource: HighwayRgFilter,
    internal val highwayFlowSource: HighwayServiceAreaFlow,
    private val mapUseCase: MapScaleController2,
    private val etaSource: MapScaleController,
    private val keyStore: GpsStatusUseCase,
    private val cameraPositionSource: RouteGuideStream,
    private val compassSource: SafetyGuideProvider,
    private val pathMatcher: SafetyAroundProvider,
    private val voiceGenderProvider: SoundContentsSexUseCase,
    private val changeGuideImageUseCase: GuideImageUseCase,
    private val citsUseCase: CitsSignalFlow,
    private val getCalculateDriveCostUseCase: ElapsedPairMapper,
    private val audioFocus: LaneProvider,
    private val hipassFactory: HipassRenderer,
    private val jcImageFactory: JcImageScaler,
    private val getMinimumModeUseCase: VoiceModeUseCase,
    private val getVoiceHighwaySAUseCase: PrineVikReporter,
    private val cancelRouteUseCase: CancelRouteUseCase,
    private val awaitAddedViaUseCase: DriveWaitUseCase,
    private val getPoiDetailUseCase: PoiConfirmLoader,
    private val sessionState: ErrorReportNotifier,
    internal val eventLog: RouteGuidanceFlow,
    internal val locationOnRouteUseCase: RouteLocator,
    private val autoRerouteSetter: NaviEngine,
    private val recentDestinationStore: RecentDestinationSaver,
    private val connectionSource: OilStationFinder,
    internal val onRouteStationFilter: PoiSearchSorter,
    private val searchLowPriceOnRouteUseCase: LowestPriceMarker,
    internal val electricStationFilter: ChargerStationPicker,
    private val fuelTypeProvider: FuelTypeUseCase,
    private val approachYugoSource: BlockGuideUseCase,
    private val routeSummaryUseCase: RouteTabBuilder,
    private val beehiveIdResolver: BeehiveIdManager,
    private val arrivalSource: GuidancePairFlowProvider,
    private val retryPolicy: RetryPolicy,
    private val prineVikEnder: PrineVikFinisher,
    private val autoTracker: AutoAnalytics,
    private val autoSettingRepository: SettingsStore,
    private val poiFilter: PoiFilter,
    private val guidanceSource: GuidanceSource,
    private val driveStateUseCase: DriveStateUseCase,
    private val driveEventUseCase: DriveEventUseCase,
    private val serviceStore: ServiceStore

) : BaseViewModel() {

    // Starts with an empty DriveCost, zero over-speed duration and zero drive time, so a value
    // exists before any drive data has been recorded.
    private var guideStats =
        RouteFeedBackInfo(driveCost = DriveCost(), overSpeedDurationResult = 0.0, driveTime = 0)
    // Null until a RouteProgressData is stored; other classes in the module read this through
    // internal access and must handle null.
    internal var currentState: RouteProgressData? = null
    private var currentGuide: TrafficLightData? = null
    private var carIconInfo: CarIconInfo? = null
    internal var citsData: CitsGuide.CitsData? = null
    // java.util.Timer starts its own background thread when constructed, so one is running from
    // construction onward. Once cancelled, a Timer rejects new tasks, so a fresh Timer must be
    // assigned here before scheduling anything after cancel().
    private var timer = Timer()
    internal var isPaused = false
    private var continuallyDrive = false
    internal var isAutoReconnect = false
    // Nullable Boolean with three states: null is distinct from false, so checks must not treat a
    // missing value as "not deviated".
    internal var routeDeviated: Boolean? = null
    internal var currentLocation: Coordinate? = null

    // Obtained once, when the controller is constructed, and kept for its whole lifetime.
    internal val soundPlayer: SoundPlayer = SoundPlayer.getInstance()
    private var refreshCount = 0
    private var countdownRunning = false
    // Stays 0F until it is assigned, so any sizing derived from it before then is zero.
    private var density = 0F

    // Every lateinit callback below throws UninitializedPropertyAccessException if read before it
    // is assigned, so all of them must be set before the drive flow invokes any of them.
    private lateinit var onMutedChanged: (Boolean) -> Unit
    private lateinit var carIconInfoUpdater: (CarIconInfo) -> Unit
    // The popup receives the error plus separate retry and cancel actions, so the caller decides
    // what each choice does.
    private lateinit var errorPopUp: (NPError, onRetry: () -> Unit, onCancel: () -> Unit) -> Unit
    // The second argument tells the receiver whether the bottom area should also be refreshed for
    // this progress update.
    private lateinit var onRouteProgressUpdate: (RouteProgressData, updateBottom: Boolean) -> Unit
    private lateinit var isActiveProvider: () -> Boolean
    private lateinit var guideEndedCallback: () -> Unit
    // Starts as a pair of empty DriveCost values rather than null, so readers never need a null
    // check.
    private var pendingSegments: Pair<DriveCost, DriveCost> = Pair(DriveCost(), DriveCost())
    // A read-only list that starts empty; updates replace the whole list rather than mutating it.
    private var guideList = listOf<PoiSearch>()
    // A TimerTask can be scheduled only once, so rescheduling needs a new instance. Keeping the
    // reference here is what allows the current task to be cancelled.
    private var gpsTimerTask: TimerTask? = null
    private lateinit var onGuideEventListener: (TrafficLightData) -> Unit
    private lateinit var oilStationUpdater: (List<PoiSearch>) -> Unit

    private lateinit var createTrafficPinCallback: (CitsGuide.CitsData, TrafficSignalType) -> Unit

    // Starts false; it must be cleared again once a reroute finishes or later reroutes will look
    // in progress.
    private var isRerouting = false

    // Starts false; it records whether the insurance request has already been made during this
    // session.
    private var isInsuranceRequested = false

    companion object

}
