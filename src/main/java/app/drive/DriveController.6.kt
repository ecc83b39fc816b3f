/*
 * Defines a view model that receives every collaborator through its constructor and keeps them as
 * private read-only references, so its dependencies are fixed once it is built. Alongside those,
 * it keeps a small set of mutable per-instance state: a feedback record, a pair of cost values, a
 * rotator, a timer, a scale factor and a list of search results. All of this state is created with
 * default values when the instance is constructed, before any other code can touch it. The timer
 * is the only field whose construction starts work of its own, because creating a java.util.Timer
 * launches its background thread straight away.
 */
package app.drive

import analytics4.AutoAnalytics
import app.audio2.SoundPlayer
import app.auto.drive.AutoDriveStarter
import app.dortatec.CarInfoRotator
import app.dortatec.HipassRenderer
import app.dortatec.JcImageScaler
import app.dortatec.LaneProvider
import app.jalvalin.DmcServiceClient
import app.common3.NaviEngine
import app.core.SettingsStore
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.CancelRouteUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.GetGuideStateUseCase
import app.drive.usecase.GuideImageUseCase
import app.drive.usecase.InitGuideUseCase
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.RerouteUseCase2
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.ResetDriveInfoUseCase
import app.drive.usecase.RouteTabBuilder
import app.drive.usecase.SetDriveInfoUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.StopDriveUseCase
import app.drive.usecase.UpdateDriveInfoUseCase
import app.solbelio.data.RouteFeedBackInfo
import app.guidance.ChargerStationPicker
import app.guidance.CitsSignalFlow
import app.guidance.DriveGuideFlow
import app.guidance.GpsStateFlowProvider
import app.guidance.GpsStatusUseCase
import app.guidance.GuidanceFlowProvider
import app.guidance.GuidancePairFlowProvider
import app.guidance.GuidanceSummaryProvider
import app.guidance.HighwayRgFilter
import app.guidance.HighwayServiceAreaFlow
import app.guidance.HipassCodeFlow
import app.guidance.LowestPriceMarker
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.NextRouteInfoFlowProvider
import app.guidance.OilStationFinder
import app.guidance.PoiSearchSorter
import app.guidance.RouteGuideFlow
import app.guidance.RouteGuideStream
import app.guidance.RouteGuideUseCase
import app.guidance.RouteLocator
import app.guidance.SafetyAroundProvider
import app.guidance.SafetyGuideProvider
import app.guidance.Trip2
import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.OutOfRouteFlowProvider
import app.guidance.route.RouteChangeStateUseCase
import app.guidance.route.RouteChangedFlowProvider
import app.guidance.route.RouteErrorFlowProvider
import app.guidance.route.RouteUnChangedUseCase
import app.guidance.route.RouteUpdateUseCase
import app.location5.GetCurrentAddressUseCase
import app.poi.detail.BeehiveIdManager
import app.poi.model.PoiSearch
import app.route3.RouteFeedbackParams
import app.sdk.usecase.SetReferrerUseCase
import app.template.NaviTemplateData
import app.autodrive.PrineVikFinisher
import app.autodrive.PrineVikReporter
import app.autodrive.BlockGuideUseCase
import app.autodrive.DriveWaitUseCase
import app.autodrive.ElapsedPairMapper
import app.autodrive.ErrorReportCreator
import app.autodrive.ErrorReportImageSaver
import app.autodrive.ErrorReportNotifier
import app.autodrive.FuelTypeUseCase
import app.autodrive.InsuranceDataUseCase
import app.autodrive.IsNetworkWifiUseCase
import app.autodrive.PoiConfirmLoader
import app.autodrive.RouteFeedbackUseCase
import app.autodrive.RoutePoster
import app.autodrive.RouteQueryService
import app.autodrive.SetCarInsuranceDataUseCase
import app.autodrive.SetRecentDestinationUseCase
import app.autodrive.SoundContentsSexUseCase
import app.autodrive.StartDriveTrackingUseCase
import app.autodrive.TrackingDriveEnder
import app.autodrive.UpdateDestinationVisitDateUseCase
import app.autodrive.VoiceModeUseCase
import app.autodrive.VoiceRestAreaUseCase
import app.autodrive.ViewImageDisplayUseCase
import java.util.Timer

/**
 * Each constructor argument is a private val, so none can be replaced after construction or
 * reached from outside the class, and none has a default, so the caller must supply all of them.
 * Several parameter names do not follow their types: reRouteUseCase is a RerouteUseCase2 while
 * changeRouteUseCase is a RerouteUseCase, and mapUseCase is a MapScaleController2 while
 * mapSafetyUseCase is a MapScaleController. When wiring or changing these, match by type, not by
 * name. The insurance-check parameter names its type with a full package path instead of an
 * import.
 */
class DriveController(
    private val templateData: NaviTemplateData,
    private val nwManager: DmcServiceClient,
    private val soundManager: SoundPlayer,
    private val autoTracker: AutoAnalytics,
    private val npDriveStarter: AutoDriveStarter,
    private val getJcViewImgDisplayUseCase: ViewImageDisplayUseCase,
    private val routeFeedbackUseCase: RouteFeedbackUseCase,
    private val postRouteUseCase: RoutePoster,
    private val getIsNWUseCase: IsNetworkWifiUseCase,
    private val getRouteUseCase: RouteQueryService,
    private val errorReportSaveDataUseCase: ErrorReportCreator,
    private val errorReportSaveImageUseCase: ErrorReportImageSaver,
    private val updateDestinationVisitUseCase: UpdateDestinationVisitDateUseCase,
    private val getCarInsuranceDriveDataUseCase: InsuranceDataUseCase,
    private val setCarInsuranceDriveDataUseCase: SetCarInsuranceDataUseCase,
    private val startCarInsuranceDriveUseCase: StartDriveTrackingUseCase,
    private val endCarInsuranceDriveUseCase: TrackingDriveEnder,
    private val checkInsuranceState: app.autodrive.CarInsuranceCheckUseCase,
    private val getConnectionStateUseCase: ConnectionStateUseCase,
    private val initGuideUseCase: InitGuideUseCase,
    private val releaseGuideUseCase: ReleaseGuideUseCase,
    private val guideStateUseCase: GetGuideStateUseCase,
    private val recentGpsPoiUseCase: GetCurrentAddressUseCase,
    private val setDriveInfoUseCase: SetDriveInfoUseCase,
    private val resetDriveInfoUseCase: ResetDriveInfoUseCase,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
    private val updateDriveInfoUseCase: UpdateDriveInfoUseCase,
    private val didUpdateRouteUseCase: RouteUpdateUseCase,
    private val reRouteUseCase: RerouteUseCase2,
    private val changeRouteUseCase: RerouteUseCase,
    private val startGuideUseCase: StartDriveWithTripUseCase,
    private val startSafetyUseCase: StartGuidanceUseCase,
    private val stopTripUseCase: StopDriveUseCase,
    private val addViaUseCase: AddViaUseCase,
    private val removeViaUseCase: RemoveViaUseCase,
    private val setReferrerUseCase: SetReferrerUseCase,
    private val routeGuideUseCase: RouteGuideFlow,
    private val locationGuideUseCase: GuidanceFlowProvider,
    private val gpsTimerDataUseCase: GpsStateFlowProvider,
    private val guideStartedUseCase: GuideStartedFlowProvider,
    private val guideEndedUseCase: GuideEndedFlowProvider,
    private val outOfRouteUseCase: OutOfRouteFlowProvider,
    private val routeChangedUseCase: RouteChangedFlowProvider,
    private val routeUnChangedUseCase: RouteUnChangedUseCase,
    private val checkingRouteChangeUseCase: RouteChangeStateUseCase,
    private val routeErrorUseCase: RouteErrorFlowProvider,
    private val currentRgUseCase: GuidanceSummaryProvider,
    private val nextRgUseCase: NextRouteInfoFlowProvider,
    private val bottomUseCase: DriveGuideFlow,
    private val laneUseCase: RouteGuideUseCase,
    private val hipassUseCase: HipassCodeFlow,
    private val highwayRGUseCase: HighwayRgFilter,
    private val highwaySAUseCase: HighwayServiceAreaFlow,
    private val mapUseCase: MapScaleController2,
    private val mapSafetyUseCase: MapScaleController,
    private val speedUseCase: GpsStatusUseCase,
    private val jcImageUseCase: RouteGuideStream,
    private val guideSignUseCase: SafetyGuideProvider,
    private val safetySignUseCase: SafetyAroundProvider,
    private val getSoundContentsSexUseCase: SoundContentsSexUseCase,
    private val changeGuideImageUseCase: GuideImageUseCase,
    private val citsUseCase: CitsSignalFlow,
    private val getCalculateDriveCostUseCase: ElapsedPairMapper,
    private val laneProvider: LaneProvider,
    private val hipassProvider: HipassRenderer,
    private val jcImageProvider: JcImageScaler,
    private val getMinimumModeUseCase: VoiceModeUseCase,
    private val getVoiceHighwaySAUseCase: VoiceRestAreaUseCase,
    private val cancelRouteUseCase: CancelRouteUseCase,
    private val awaitAddedViaUseCase: DriveWaitUseCase,
    private val getPoiDetailUseCase: PoiConfirmLoader,
    private val showNotificationErrorReportUseCase: ErrorReportNotifier,
    private val routeProgressInfoUseCase: Trip2,
    private val locationOnRouteUseCase: RouteLocator,
    private val sdkRepository: NaviEngine,
    private val setRecentDestinationUseCase: SetRecentDestinationUseCase,
    private val searchOilStationOnRouteUseCase: OilStationFinder,
    private val searchNearestOnRouteUseCase: PoiSearchSorter,
    private val searchLowPriceOnRouteUseCase: LowestPriceMarker,
    private val searchChargerOnRouteUseCase: ChargerStationPicker,
    private val getFuelTypeUseCase: FuelTypeUseCase,
    private val approachYugoUseCase: BlockGuideUseCase,
    private val routeSummaryUseCase: RouteTabBuilder,
    private val driveBeehiveUseCase: BeehiveIdManager,
    private val startGuideAfterDidUpdateAndLocationUseCase: GuidancePairFlowProvider,
    private val startPrineVikUseCase: PrineVikReporter,
    private val endPrineVikUseCase: PrineVikFinisher,
    private val autoSettingRepository: SettingsStore,
) : BaseViewModel() {
    // Created once per controller and held as a val, so the reference never changes and any update
    // to the feedback data happens inside this one object.
    private val guideStats: RouteFeedBackInfo = RouteFeedBackInfo()
    // Both sides start as default-constructed DriveCost values. Because Pair is immutable,
    // changing either side means assigning a new Pair to this var, for example with copy(first =
    // newCost), which keeps the other side as it is.
    private var pendingSegments: Pair<RouteFeedbackParams.DriveCost, RouteFeedbackParams.DriveCost> =
        Pair(RouteFeedbackParams.DriveCost(), RouteFeedbackParams.DriveCost())
    // Starts as a fresh default instance. Being a var, it can be swapped for a new CarInfoRotator,
    // and any code holding the old reference keeps the old object.
    private var carInfoRotator: CarInfoRotator = CarInfoRotator()

    // Constructing a java.util.Timer starts its background thread immediately, so every controller
    // owns such a thread from the moment it is created. A Timer that has had cancel() called
    // rejects any further schedule calls, so scheduling again afterwards requires assigning a new
    // Timer to this var.
    private var timer: Timer = Timer()

    // Starts at 1f, so any size multiplied by it stays the same until a real value is assigned.
    // For example, 24 * 1f gives 24.
    private var density: Float = 1f
    // Starts as an empty read-only list, so iterating over it does nothing and firstOrNull()
    // returns null until a list is assigned. Replacing the results means assigning a whole new
    // list.
    private var guideList: List<PoiSearch> = emptyList()

    // The companion has an empty body. Anything added here is shared by all instances and reached
    // through DriveController rather than through an instance.
    companion object
}
