package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.s1_2
import androidx.lifecycle.u0_2

import app.navi.setting.DeviceVolumeObserver
import app.navi.setting.GetVolumeLevel
import app.navi.setting.SetDeviceVolume
import app.navi.setting.SetSoundVolume
import app.navi.setting.SetVoiceMinimumMode
import app.navi.setting.SoundVolumeLevel
import app.navi.setting.UserEnvUpdater

import app.route2.DidUpdateRoute
import app.route2.Guidance
import app.route2.NppPoi
import app.route2.RouteChange2

import app.geo.NPCoordKatec
import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction2
import app.drive.theme2.AppEnvironment
import app.drive.theme2.ResultEmitter
import app.navigation6.GuideLocation
import app.map.MapRouteState
import app.map.MapCameraState
import app.map.camera.CameraCommand
import app.map.marker2.PlaceMarker
import app.guidance.image.UiMode
import theme.ThemeType
import dlc.GpsIconSet
import dlc.CarIconReader
import item.Item
import org.koin.core.component.KoinComponent as a_2

import app.drive.usecase.AddViaUseCase
import app.drive.usecase.CancelRouteUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.FuelType2
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.InitGuideUseCase
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.RerouteUseCase2
import app.drive.usecase.ResetDriveInfoUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.StopDriveUseCase

import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.OutOfRouteFlowProvider
import app.guidance.route.RouteChangedFlowProvider
import app.guidance.route.RouteChangeStateUseCase
import app.guidance.route.RouteErrorFlowProvider
import app.guidance.route.RouteUnChangedUseCase
import app.guidance.route.RouteUpdateUseCase

import app.guidance.RouteGuideFlow
import app.guidance.RouteGuidanceFlow
import app.guidance.GuidanceSummaryProvider
import app.guidance.RouteGuideUseCase
import app.guidance.RouteGuideUseCase2
import app.guidance.NextRouteInfoFlowProvider
import app.guidance.HighwayInfoFlowProvider
import app.guidance.RouteImageFlow
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.GpsStatusUseCase
import app.guidance.GpsStateFlowProvider
import app.guidance.HipassCodeFlow
import app.guidance.GuideSignProvider
import app.guidance.HighwayPoiFlow
import app.guidance.SafetyAroundProvider
import app.guidance.CitsSignalFlow
import app.guidance.OilStationFinder
import app.guidance.SafetyZoneFlowProvider
import app.guidance.LocationGuideUseCase
import app.guidance.RoadEventFlowProvider
import app.guidance.YugoEventFlowProvider
import app.guidance.DriveGuideFlow
import app.guidance.GuidancePairFlowProvider
import app.guidance.BusLaneFlowSource
import app.guidance.DividerKt

import app.location5.AddressResolver
import app.location5.GetCurrentAddressUseCase
import app.common3.GuideController
import app.common3.NaviSdkApi
import app.common3.NaviEngine
import app.lab2.LaboratoryManager
import app.blackbox2.RecentDestinationSaver
import app.poi.detail.AdviceDestinationUseCase
import app.poi.detail.BeehiveIdManager
import app.navi.settings4.NaviSettingManager
import app.navi.settings2.NaviSettingRepository
import app.torravan.ApiContainer
import app.audio2.SoundPlayer
import teltevio.mainui.MainUiStateHolder

import app.blackbox.MapViewModel
import app.blackbox.ParkingTooltipViewModel
import app.blackbox.RouteGuidanceViewModel
import app.blackbox.SearchViewModel
import app.blackbox.GuideViewModel
import app.blackbox.CctvViewModel
import app.blackbox.TrafficStateViewModel
import app.blackbox.EmergencyPanelViewModel
import app.blackbox.YugoGuidanceViewModel
import app.blackbox.CenterGuidanceViewModel
import app.blackbox.HipassViewModel
import app.blackbox.JunctionImageViewModel
import app.blackbox.DriveBottomSheetViewModel
import app.blackbox.SpeedViewModel
import app.blackbox.LaneDataViewModel
import app.blackbox.TrafficSignViewModel
import app.blackbox.RouteResultViewModel
import app.blackbox.RouteSelectViewModel
import app.blackbox.HighwayGuideViewModel
import app.blackbox.BlackBoxViewModel
import app.blackbox.SearchViewModel2
import app.blackbox.MapCameraViewModel
import app.blackbox.RouteToastViewModel
import app.blackbox.AddressDataViewModel
import app.blackbox.DriveStateViewModel
import app.blackbox.TrafficLightViewModel
import app.blackbox.GoalRegistViewModel
import app.blackbox.MelneNoViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.HudViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.InfoPanelViewModel
import app.blackbox.PoiMarkerViewModel
import app.blackbox.DriveSettingViewModel
import app.blackbox.PrineVikViewModel
import app.blackbox.GuideBaseViewModel
import app.blackbox.InitRealmWork

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Implements DefaultLifecycleObserver, so its lifecycle callbacks run only after this object is
 * registered with a Lifecycle through addObserver.
 */
class DriveViewModel : s1_2(), a_2,
    DefaultLifecycleObserver {

    private val contextManager: AppEnvironment
    /**
     * driveInfoHolder and stateHolder (below) share the type GetDriveInfoUseCase but are separate
     * fields. Nothing here ties them to one instance, so do not assume a change made through one
     * shows in the other.
     */
    private val driveInfoHolder: GetDriveInfoUseCase
    private val initGuideUseCase: InitGuideUseCase
    private val mapConfig2: StartDriveWithTripUseCase
    private val driveSource: StartGuidanceUseCase
    private val cancelRouteUseCase: CancelRouteUseCase
    private val stateHolder: GetDriveInfoUseCase
    private val driveAnalytics: RouteUpdateUseCase
    private val guideRepo: RouteGuideFlow
    private val guideRequestUseCase: GuideStartedFlowProvider
    private val guideEndedUseCase: GuideEndedFlowProvider
    private val outOfRouteUseCase: OutOfRouteFlowProvider
    private val checkingRouteChangeUseCase: RouteChangeStateUseCase
    private val routeChangedUseCase: RouteChangedFlowProvider
    private val routeUnChangedUseCase: RouteUnChangedUseCase
    private val mapInitializer: RouteErrorFlowProvider
    private val carInfo: NaviSettingManager
    private val analyticsTracker: UserEnvUpdater
    private val driveStateRepository: SetSoundVolume
    private val getSoundVolumeUseCase: SoundVolumeLevel
    private val preferenceStore: SetDeviceVolume
    private val alertStore: GetVolumeLevel
    private val setMinimumModeUseCase: SetVoiceMinimumMode
    private val dividerStyle: DividerKt
    private val npCurrentRgUseCase: GuidanceSummaryProvider
    private val npCurrentRGDirectionUseCase: RouteGuideUseCase2
    private val npNextRgUseCase: NextRouteInfoFlowProvider
    private val navigator: RouteGuidanceFlow
    private val indoorTracker: HighwayInfoFlowProvider
    private val mapState: RouteImageFlow
    private val bottomSheetController: MapScaleController2
    private val routeCalculator: MapScaleController
    private val driveEventHandler: GpsStatusUseCase
    private val gpsState: RouteGuideUseCase
    private val mapCache: HipassCodeFlow
    private val cameraState: StopDriveUseCase
    private val markerState: ResetDriveInfoUseCase
    private val cameraController2: ReleaseGuideUseCase
    private val npGuideSignUseCase2: GuideSignProvider
    private val mapConfig: HighwayPoiFlow
    internal val navigationState: NaviEngine
    private val npChangeRouteUseCase: RerouteUseCase
    private val removeViaUseCase: RemoveViaUseCase
    private val npReRouteUseCase: RerouteUseCase2
    private val addViaUseCase: AddViaUseCase
    private val aroundSafetyUseCase: SafetyAroundProvider
    private val citsUseCase: CitsSignalFlow
    private val recentGpsPoiUseCase: GetCurrentAddressUseCase
    private val searchOilStationOnRouteUseCase: OilStationFinder
    internal val voiceGuide: SoundPlayer
    private val trackingDeviceVolumeUseCase: DeviceVolumeObserver
    internal val naviSettingRepository: NaviSettingRepository
    private val pluginContext: ApiContainer
    internal val dlcCarIconLoader: CarIconReader
    internal val getConnectionStateUseCase: ConnectionStateUseCase
    private val recentDestinationManager: RecentDestinationSaver
    private val npGetSafetyZoneUseCase: SafetyZoneFlowProvider
    private val oppositeGuideUseCase: LocationGuideUseCase
    private val yugoUseCase: RoadEventFlowProvider
    private val addressResolver: AddressResolver
    private val npPoiRepository: NaviSdkApi
    private val guidanceRepository: GuideController
    internal val labManager: LaboratoryManager
    private val yugoEmergencyUseCase: YugoEventFlowProvider
    private val fullRouteUseCase: DriveRouteUseCase
    private val getAdviceDestinationUseCase: AdviceDestinationUseCase
    private val gpsTimerUseCase: GpsStateFlowProvider
    private val routeTitleProvider: FuelType2
    private val beehiveUseCase: BeehiveIdManager
    private val npBottomUseCase: DriveGuideFlow
    private val startGuideAfterDidUpdateAndLocationUseCase: GuidancePairFlowProvider
    private val busLaneUseCase: BusLaneFlowSource
    /**
     * The star projection makes value read as Any?, so every use needs a cast to the concrete
     * type. The same applies to assistantMediaPlayerViewModel.
     */
    private val analyticsLazy: Lazy<*>
    /**
     * Any class in the module can set this value. A StateFlow keeps only the latest value and
     * skips a new one that equals the current one, so setting the same Type2 twice reaches
     * collectors once.
     */
    internal val driveState: MutableStateFlow<DriveUIModel.Type2>
    private val driveState2: StateFlow<DriveUIModel.Type2>
    /**
     * Internal and mutable like driveState. Equal consecutive ThemeType values are conflated in
     * the same way.
     */
    internal val themeState: MutableStateFlow<ThemeType>
    private val assistantMainViewModel: MainUiStateHolder
    private val dataLoader: RouteGuidanceViewModel
    private val settingsLoader: CenterGuidanceViewModel
    private val mapStyleHandler: HipassViewModel
    private val jcPanel: JunctionImageViewModel
    internal val bottomContent: DriveBottomSheetViewModel
    internal val cameraController: SpeedViewModel
    private val speedController: LaneDataViewModel
    private val gpsController: TrafficSignViewModel
    internal val cardSelector: RouteResultViewModel
    private val markerController: RouteSelectViewModel
    private val highwayPanel: HighwayGuideViewModel
    private val blackBoxController: BlackBoxViewModel
    internal val searchCategoryController: SearchViewModel
    private val markerSelector: SearchViewModel2
    private val mapCameraStore: MapCameraViewModel
    private val markerPresenter: InitRealmWork
    internal val toastController: RouteToastViewModel
    private val cctvController: CctvViewModel
    internal val hipassController: AddressDataViewModel
    private val emergencyController: DriveStateViewModel
    internal val rgPreviewController: TrafficLightViewModel
    private val adviceViewModel: GoalRegistViewModel
    internal val blackBoxSwitch: MelneNoViewModel
    internal val parkingController: IndoorViewModel
    internal val emergencyController2: EmergencyPanelViewModel
    private val parkingTooltipController: ParkingTooltipViewModel
    internal val featureSwitchHandler: GuideViewModel
    internal val hudController: HudViewModel
    internal val dialogPresenter: OppositeGuideViewModel
    internal val floatingYugoController: YugoGuidanceViewModel
    internal val infoPanelViewModel: InfoPanelViewModel
    private val poiMarkerViewModel: PoiMarkerViewModel
    private val assistantMediaPlayerViewModel: Lazy<*>
    internal val dataInitializer: DriveSettingViewModel
    internal val mapController: MapViewModel
    internal val prineVik: PrineVikViewModel
    /**
     * A List keeps insertion order and may hold the same view model more than once.
     */
    internal val mapLayers: List<GuideBaseViewModel>
    private val uiModel: StateFlow<DriveUIModel>
    /**
     * A SharedFlow delivers an emission only to collectors already subscribed, unless replay is
     * configured where the flow is built. A screen that subscribes late misses earlier actions.
     */
    internal val events: MutableSharedFlow<ScreenAction2>
    private val event: SharedFlow<ScreenAction2>
    /**
     * Each marker map is keyed by String and holds at most one marker per key. Adding a second
     * marker under an existing key replaces the first.
     */
    private val routeMarkers: StateFlow<Map<String, PlaceMarker.NaviMarker>>
    private val searchMarkers: StateFlow<Map<String, PlaceMarker.PoiMarkerBase>>
    private val cctvMarkers: StateFlow<Map<String, PlaceMarker.CctvMarker>>
    private val citsMarkers: StateFlow<Map<String, PlaceMarker.CitsMarker>>
    private val directionMarkers: StateFlow<Map<String, PlaceMarker.NightModeMarker>>
    private val roadMarkers: StateFlow<Map<String, PlaceMarker.RoadMarker>>
    private val safetyMarkers: StateFlow<Map<String, PlaceMarker.AlertMarker>>
    private val indoorMarkers: StateFlow<Map<String, PlaceMarker.IndoorMarker>>
    /**
     * Nullable because at most one picking marker exists at a time. Collectors must handle null.
     */
    private val pickingMarker: StateFlow<PlaceMarker.PoiPickingMarker?>
    private val mapUiState: StateFlow<MapRouteState>
    private val mapCameraState: StateFlow<MapCameraState>
    private val mapEvent: SharedFlow<CameraCommand>
    /**
     * Mutable and internal, so other classes in the module can emit guide locations into this
     * stream.
     */
    internal val guideLocationEvents: MutableSharedFlow<GuideLocation>
    private val locationGuide: SharedFlow<GuideLocation>
    private val guideStartedEvents: MutableSharedFlow<Guidance>

    private val guideStarted: SharedFlow<Guidance>
    private val guideEndedEvents: MutableSharedFlow<Guidance>

    private val guideEnded: SharedFlow<Guidance>
    private val outOfRouteEvents: MutableSharedFlow<Guidance>

    private val outOfRoute: SharedFlow<Guidance>
    private val checkingRouteChangeEvents: MutableSharedFlow<Guidance>

    private val checkingRouteChange: SharedFlow<Guidance>
    private val routeChangedEvents: MutableSharedFlow<RouteChange2>

    private val routeChanged: SharedFlow<RouteChange2>
    private val routeUnChangedEvents: MutableSharedFlow<Guidance>

    private val routeUnChanged: SharedFlow<Guidance>
    /**
     * The type is nullable, so the state can be null before any route update is stored. Readers
     * must handle null.
     */
    private val didUpdateRouteState: MutableStateFlow<DidUpdateRoute?>
    private val didUpdateRoute: StateFlow<DidUpdateRoute?>
    private val didUpdateRouteEvents: MutableSharedFlow<DidUpdateRoute>

    /**
     * Element type is DidUpdateRoute?, although didUpdateRouteEvents carries a non-null
     * DidUpdateRoute. Collectors receive the nullable type.
     */
    private val startGuideAfterDidUpdateAndLocation: SharedFlow<DidUpdateRoute?>
    private val cancelEventFlow: MutableSharedFlow<Unit>

    /**
     * Element type is Unit? while cancelEventFlow emits Unit. Collectors see the nullable type.
     */
    private val cancelRoute: SharedFlow<Unit?>

    private val driveSessionRunner: ResultEmitter

    private var destroyFromFinishDrive = false

    private var pendingViaPoi: NppPoi? = null

    /**
     * A nullable suspend lambda that starts null. It can be invoked only from a coroutine or
     * another suspend function, after a null check or with ?.invoke().
     */
    private var pendingAction: (suspend () -> Unit)? = null

    /**
     * Internal and nullable, so module code may replace or clear the callback at any time. Read it
     * once into a local before calling it.
     */
    internal var itemsCallback: (suspend (List<Item>) -> Unit)? = null

    /**
     * Holding the Job is what allows the coroutine to be cancelled later. Overwriting this field
     * without calling cancel() first drops the only reference here to the earlier coroutine.
     */
    internal var collectJob: Job? = null

    internal var gpsIconSet: GpsIconSet? = null

    /**
     * lateinit on a non-null type. Reading lastGuidePos before its first assignment throws
     * UninitializedPropertyAccessException. Check ::lastGuidePos.isInitialized wherever a read
     * could come first.
     */
    private lateinit var lastGuidePos: NPCoordKatec

    /**
     * Starts at 0L. A stored 0 cannot be told apart from a value that was never assigned.
     */
    private var elapsedTime = 0L

    private var driveStartTime = 0L

    /**
     * A var holding a MutableStateFlow. Reassigning it swaps the flow object, so a collector
     * started on the old instance never sees values set on the new one. The initial
     * UiMode.NormalMode(null) means a collector always receives a value at once.
     */
    private var mutableScreenState = MutableStateFlow<UiMode>(UiMode.NormalMode(null))

    private var pendingRegisterState: Long = 0L

    /**
     * Internal and mutable, starting at 0L. Any class in the module can change it.
     */
    internal var cameraLockUntil = 0L

    /**
     * Same rule as collectJob: cancel the held Job before replacing it, or the earlier coroutine
     * keeps running without a reference here.
     */
    private var cameraJob: Job? = null

    private val driveStateHolder: u0_2<DriveUIModel.Type2>

    /**
     * A var, like mutableScreenState, so replacing the flow object strands existing collectors. It
     * starts false. isLoading is a val, so its flow reference stays fixed.
     */
    internal var indoorVisibleFlow = MutableStateFlow(false)
    internal val isLoading = MutableStateFlow(false)
}
