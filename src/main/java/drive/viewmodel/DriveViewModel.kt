/*
 * Runs the drive and safety-drive screen. driveState holds which screen type is shown and
 * themeState holds the theme, while the child view models built as fields each own one panel's
 * state. On construction, init starts the guide, then collectFlows subscribes every use-case flow
 * and routes each result to the children, the map controller, toasts and analytics. uiModel
 * combines all the children's state into one DriveUIModel for the view. Public methods are the
 * view's entry points; most change the screen type through setStateType, which sets driveState at
 * once or hands a timed type to driveSessionRunner, whose results come back through setStateType.
 */
package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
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
import app.drive.model.RecordingStatus
import app.drive.theme2.AppEnvironment
import app.drive.theme2.ResultEmitter
import app.navigation6.GuideLocation
import app.map.MapRouteState
import app.map.MapCameraState
import app.map.camera.CameraCommand
import app.map.marker2.PlaceMarker
import app.guidance.image.UiMode
import app.theme.ThemeType
import dlc.GpsIconSet
import dlc.CarIconReader
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.CancelRouteUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.RouteTabBuilder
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
import app.guidance.CctvMapFilter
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
import app.blackbox.MelneNoDriveState
import app.blackbox.IndoorViewModel
import app.blackbox.HudViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.InfoPanelViewModel
import app.blackbox.PoiMarkerViewModel
import app.blackbox.DriveSettingViewModel
import app.blackbox.PrineVikViewModel
import app.blackbox.GuideBaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.cruise.DirectionIngEvent
import app.cruise.DriveEndPage
import app.cruise.DriveStartSettings
import app.cruise.GuideStartPage
import app.cruise.GuideStartType
import route.request.RouteRequest
import app.drive3.DriveFacade
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import camera.ScreenAnchor
import drivelog.DriveLogInfo
import app.drive.model.DriveUIModel.Type2
import app.drive.model.isDefault
import app.blackbox.DriveEvent
import app.blackbox.combine6
import app.error.ErrorCode
import app.error.createUnknownError
import app.guide.model.RouteRequestState
import app.guide.model.SafetyCode
import app.guide.model.ViaOperation
import app.parking.state3.IndoorPlaceMarkersState
import app.vertical.isMelneNoApplyOk as isCarInsApplyOk
import app.vertical.VerticalMelneNoApplyResult
import app.blackbox.NavigationEvent
import app.map.marker.toPickingMarker
import app.map.marker2.MapPlaceInfo
import app.analytics3.PerformanceMetrics
import app.navi.route.AppResult
import app.navi.route.isSuccess
import timber.log.Timber
import tuple.Tuple6
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.flow.stateIn
import app.cruise.DriveGuideLogger
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.MediaPlayerPresenter
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import androidx.compose.ui.geometry.Size
import app.bottomsheet.SheetValue
import app.cruise.CruiseEndEvent
import app.cruise.CruiseEndEvent2
import app.cruise.CruiseIngAction
import app.cruise.CruisePage
import app.cruise.NavigationPage
import app.drive.model.DisplayMode
import app.drive.settings.DriveSettingsState
import app.drive.theme2.toTiaraName
import app.drive.theme2.toTiaraOptionName
import app.geom.FloatPoint
import app.guidance.model.RoadEvent
import app.guide.model.MapSeasonTheme
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.navigation.state.ActiveState
import app.navigation.state.SearchState
import app.plugin.model.UserDriveTheme
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.route2.toNPPoi
import kotlinx.coroutines.delay
import app.car3.SimulNavigator
import app.cruise.DriveStartPage
import app.drive.model.isDriveOrSafety
import app.drive.model.isParking
import app.drive.model.isSafety
import app.drive.model.toDefault
import app.drive.model.toSearch
import app.drive.model.toPanning
import app.indoor2.IndoorPlace
import app.indoor2.WGS84
import app.lab.FuelType
import app.map.pin.BannerState
import app.map.pin.MapPin
import app.navigation.model.SectionInfo
import app.navigation.state.ToggleState
import app.search.state.SearchListOption
import app.search.state.PoiSearchState
import app.blackbox.RouteAction
import fullroute.SelectableOption
import location.LocationGuide
import app.navigation6.NPLocation
import route.Trip
import app.cruise.DriveEventType
import android.graphics.Point
import app.audio2.SoundPlayer.SoundType.DriveSound
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import org.koin.core.component.KoinComponent
import gps.RecentGpsPoiUseCase
import app.guide.model.VoiceGenderType
import app.guide.model.merge
import app.navi.route.NaviState
import app.navi.route.ReverseGeocoder
import navigation.NavigationState
import app.route2.RouteOption
import app.routes.RouteTabState
import app.util2.DeviceUtils
import app.drive.model.isIndoor
import app.guide.model.RoadType
import app.guide.model.toAvoidSet
import app.lab.CarType
import app.route2.DriveInfo
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.coroutineScope
import app.indoor2.IndoorPoint
import teltevio.TelteVioManager as VoiceAssistantManager
import app.drive.model.isGuideDefault
import app.drive.model.isGuidePanning
import app.map.marker2.PlaceMarker.PoiPickingMarker
import app.navi.route.AppLifecycleObserver
import app.route2.NPTrip
import app.route7.AdviceDestinationReq
import app.route9.Route
import app.drive.model.isSearch
import app.drive.model.isPanning
import app.map.marker2.PlaceMarker.NaviMarker.MiniMarker.NpAlertType
import app.map.camera.MapEvent
import app.cruise.CruiseIngIndoorEvent
import app.navigation9.JunctionState
import app.convert.toNPCoordKatec
import app.route.segment.ParkingLot
import androidx.compose.ui.unit.dp
import app.map.CarIcon2
import app.map.TargetSize
import app.theme.ThemeMapper
import kotlinx.coroutines.flow.update
import app.config.server.AppConfig
import app.geom.IntPoint
import app.lab.LabFeature.ProfileCarIcon
import app.resources4.R
import kotlinx.coroutines.async
import app.blackbox.GuideState

/**
 * Hosts the drive screen. It builds the per-feature child view models from the injected use cases
 * and shared state flows, then wires every use case flow to them in collectFlows.
 *
 * Implements DefaultLifecycleObserver, so its lifecycle callbacks run only after this object is
 * registered with a Lifecycle through addObserver.
 */
class DriveViewModel(
    private val contextManager: AppEnvironment,
    private val driveInfoHolder: GetDriveInfoUseCase,
    private val initGuideUseCase: InitGuideUseCase,
    private val startDriveWithTripUseCase: StartDriveWithTripUseCase,
    private val startGuidanceUseCase: StartGuidanceUseCase,
    private val cancelRouteUseCase: CancelRouteUseCase,
    private val stateHolder: GetDriveInfoUseCase,
    private val routeUpdateUseCase: RouteUpdateUseCase,
    private val guideRepo: RouteGuideFlow,
    private val guideRequestUseCase: GuideStartedFlowProvider,
    private val guideEndedUseCase: GuideEndedFlowProvider,
    private val outOfRouteUseCase: OutOfRouteFlowProvider,
    private val checkingRouteChangeUseCase: RouteChangeStateUseCase,
    private val routeChangedUseCase: RouteChangedFlowProvider,
    private val routeUnChangedUseCase: RouteUnChangedUseCase,
    private val routeErrorFlowProvider: RouteErrorFlowProvider,
    private val carInfo: NaviSettingManager,
    private val userEnvUpdater: UserEnvUpdater,
    private val setSoundVolume: SetSoundVolume,
    private val getSoundVolumeUseCase: SoundVolumeLevel,
    private val setDeviceVolume: SetDeviceVolume,
    private val getVolumeLevel: GetVolumeLevel,
    private val setMinimumModeUseCase: SetVoiceMinimumMode,
    private val cctvMapFilter: CctvMapFilter,
    private val npCurrentRgUseCase: GuidanceSummaryProvider,
    private val npCurrentRGDirectionUseCase: RouteGuideUseCase2,
    private val npNextRgUseCase: NextRouteInfoFlowProvider,
    private val routeGuidanceFlow: RouteGuidanceFlow,
    private val highwayInfoFlowProvider: HighwayInfoFlowProvider,
    private val routeImageFlow: RouteImageFlow,
    private val mapScaleController2: MapScaleController2,
    private val mapScaleController: MapScaleController,
    private val gpsStatusUseCase: GpsStatusUseCase,
    private val routeGuideUseCase: RouteGuideUseCase,
    private val hipassCodeFlow: HipassCodeFlow,
    private val stopDriveUseCase: StopDriveUseCase,
    private val resetDriveInfoUseCase: ResetDriveInfoUseCase,
    private val releaseGuideUseCase: ReleaseGuideUseCase,
    private val guideSignProvider: GuideSignProvider,
    private val highwayPoiFlow: HighwayPoiFlow,
    internal val navigationState: NaviEngine,
    private val npChangeRouteUseCase: RerouteUseCase,
    private val removeViaUseCase: RemoveViaUseCase,
    private val npReRouteUseCase: RerouteUseCase2,
    private val addViaUseCase: AddViaUseCase,
    private val aroundSafetyUseCase: SafetyAroundProvider,
    private val citsUseCase: CitsSignalFlow,
    private val recentGpsPoiUseCase: GetCurrentAddressUseCase,
    private val searchOilStationOnRouteUseCase: OilStationFinder,
    internal val voiceGuide: SoundPlayer,
    private val trackingDeviceVolumeUseCase: DeviceVolumeObserver,
    internal val naviSettingRepository: NaviSettingRepository,
    private val pluginContext: ApiContainer,
    internal val dlcCarIconLoader: CarIconReader,
    internal val getConnectionStateUseCase: ConnectionStateUseCase,
    private val recentDestinationManager: RecentDestinationSaver,
    private val npGetSafetyZoneUseCase: SafetyZoneFlowProvider,
    private val oppositeGuideUseCase: LocationGuideUseCase,
    private val yugoUseCase: RoadEventFlowProvider,
    private val addressResolver: AddressResolver,
    private val npPoiRepository: NaviSdkApi,
    private val guidanceRepository: GuideController,
    internal val labManager: LaboratoryManager,
    private val yugoEmergencyUseCase: YugoEventFlowProvider,
    private val fullRouteUseCase: DriveRouteUseCase,
    private val getAdviceDestinationUseCase: AdviceDestinationUseCase,
    private val gpsTimerUseCase: GpsStateFlowProvider,
    private val routeTitleProvider: RouteTabBuilder,
    private val beehiveUseCase: BeehiveIdManager,
    private val npBottomUseCase: DriveGuideFlow,
    private val startGuideAfterDidUpdateAndLocationUseCase: GuidancePairFlowProvider,
    private val busLaneUseCase: BusLaneFlowSource,
) : ViewModel(), KoinComponent,
    DefaultLifecycleObserver {

    // inject returns a Lazy, so the logger is resolved the first time analytics or getAnalytics is
    // read, not when the view model is built.
    private val analyticsLazy: Lazy<*> = inject<DriveGuideLogger>()

    // On the JVM the property getter would otherwise be named getAnalytics and clash with the
    // explicit getAnalytics() below; @get:JvmName renames it to analyticsLogger so both can exist.
    @get:JvmName("analyticsLogger")
    internal val analytics: DriveGuideLogger get() = getAnalytics()

    // The cast is needed because analyticsLazy is typed Lazy<*>. It holds a DriveGuideLogger
    // because it was created by inject<DriveGuideLogger>().
    internal fun getAnalytics(): DriveGuideLogger = analyticsLazy.value as DriveGuideLogger
    // The one source of the current screen type. Within this class it is written only through
    // setStateType, which also stops or starts driveSessionRunner's timer. mapController receives
    // this same mutable flow.
    internal val driveState: MutableStateFlow<DriveUIModel.Type2> =
        MutableStateFlow(Type2.Drive.DriveDefault)
    // Read-only view of driveState, exposed as stateType and read by setTraffic.
    private val driveState2: StateFlow<DriveUIModel.Type2> = driveState.asStateFlow()
    // Changed by updateThemeFromDrive. collectFlows forwards each value to
    // bottomContent.fetchTheme, and the flow is also an input of uiModel and of the car icon
    // choice.
    internal val themeState: MutableStateFlow<ThemeType> = MutableStateFlow(ThemeType.ThemeTypeDefault)

    // Children are built in declaration order while this object is constructed, so a child that
    // takes another child's flow must be declared after it. Each get() resolves a Koin dependency
    // immediately, and each child given viewModelScope runs its work there and stops when this
    // view model is cleared.
    private val assistantMainViewModel: MainUiStateHolder = MainUiStateHolder(viewModelScope, get())
    private val routeGuidanceViewModel: RouteGuidanceViewModel = RouteGuidanceViewModel(viewModelScope)
    private val centerGuidanceViewModel: CenterGuidanceViewModel =
        CenterGuidanceViewModel(carInfo)
    private val hipassViewModel: HipassViewModel = HipassViewModel()
    private val jcPanel: JunctionImageViewModel =
        JunctionImageViewModel(carInfo)
    // bottomContent's data and safetyData both feed uiModel. collectFlows also feeds it the theme,
    // the bottom guidance and the route progress.
    internal val bottomContent: DriveBottomSheetViewModel = DriveBottomSheetViewModel(viewModelScope, get(), get(), navigationState, carInfo, naviSettingRepository, pluginContext)
    internal val speedViewModel: SpeedViewModel = SpeedViewModel()
    private val laneDataViewModel: LaneDataViewModel =
        LaneDataViewModel()
    private val trafficSignViewModel: TrafficSignViewModel =
        TrafficSignViewModel(viewModelScope)
    // Holds the route cards. collectFlows gives it each updated route list, and its
    // getRoutesForMap and getLocationForMap flows decide what the map draws in full-route and
    // section views.
    internal val cardSelector: RouteResultViewModel = RouteResultViewModel(viewModelScope, routeTitleProvider, navigationState, carInfo)
    private val routeSelectViewModel: RouteSelectViewModel = RouteSelectViewModel()
    private val highwayPanel: HighwayGuideViewModel = HighwayGuideViewModel(viewModelScope, carInfo, voiceGuide)
    private val blackBoxController: BlackBoxViewModel = BlackBoxViewModel(viewModelScope, carInfo, navigationState)
    // Its data flow holds the selected around-search category. markerSelector below takes that
    // flow, so this field must be created first.
    internal val searchCategoryController: SearchViewModel = SearchViewModel(viewModelScope, carInfo)
    // Passing analytics here reads the lazy logger, so the logger is resolved during construction,
    // not on first use.
    private val markerSelector: SearchViewModel2 = SearchViewModel2(viewModelScope, searchCategoryController.data, get(), get(), get(), get(), get(), get(), get(), carInfo, navigationState, analytics, beehiveUseCase)
    private val mapCameraStore: MapCameraViewModel =
        MapCameraViewModel(viewModelScope, carInfo, naviSettingRepository, userEnvUpdater)
    private val trafficStateViewModel: TrafficStateViewModel = TrafficStateViewModel()
    internal val toastController: RouteToastViewModel = RouteToastViewModel(viewModelScope, navigationState, driveInfoHolder)
    private val cctvController: CctvViewModel = CctvViewModel(get())
    internal val addressDataViewModel: AddressDataViewModel = AddressDataViewModel(viewModelScope, contextManager)
    private val driveStateViewModel: DriveStateViewModel =
        DriveStateViewModel(viewModelScope, assistantMainViewModel, contextManager)
    // Takes routeGuidanceViewModel.isRGPreviewMode, which works only because
    // routeGuidanceViewModel is declared earlier.
    internal val trafficLightViewModel: TrafficLightViewModel = TrafficLightViewModel(viewModelScope, citsUseCase, routeGuidanceViewModel.isRGPreviewMode)
    private val adviceViewModel: GoalRegistViewModel = GoalRegistViewModel(viewModelScope, get(), get(), driveInfoHolder, stateHolder, navigationState, carInfo, beehiveUseCase, analytics, addressResolver)
    // Its userInsState is mapped into uiModel, gates the GPS-failure insurance toast and feeds the
    // insurance drive state that collectFlows builds.
    internal val blackBoxSwitch: MelneNoViewModel =
        MelneNoViewModel(viewModelScope, pluginContext, getConnectionStateUseCase, voiceGuide, carInfo)
    internal val indoorViewModel: IndoorViewModel =
        IndoorViewModel(viewModelScope, labManager, get(), carInfo, voiceGuide, analytics, driveInfoHolder, navigationState)
    internal val emergencyPanelViewModel: EmergencyPanelViewModel =
        EmergencyPanelViewModel()
    // The tooltip is set or removed by updateParkingTooltip, based on destination advice for the
    // goal.
    private val parkingTooltipController: ParkingTooltipViewModel = ParkingTooltipViewModel(viewModelScope)
    internal val guideViewModel: GuideViewModel = GuideViewModel(viewModelScope, labManager)
    internal val hudController: HudViewModel = HudViewModel(viewModelScope, contextManager, carInfo, naviSettingRepository)
    internal val oppositeGuideViewModel: OppositeGuideViewModel = OppositeGuideViewModel(contextManager, get(), viewModelScope, navigationState, driveInfoHolder)
    internal val floatingYugoController: YugoGuidanceViewModel = YugoGuidanceViewModel(viewModelScope, get())
    internal val infoPanelViewModel: InfoPanelViewModel = InfoPanelViewModel()
    private val poiMarkerViewModel: PoiMarkerViewModel = PoiMarkerViewModel(viewModelScope)
    // parametersOf hands viewModelScope to the presenter's Koin definition. The presenter is
    // created only when telteVioMediaPlayerViewModel is first read.
    private val assistantMediaPlayerViewModel: Lazy<*> = inject<MediaPlayerPresenter> { parametersOf(viewModelScope) }
    // Owns the drive settings and volume controls. init calls its initData after collectFlows, and
    // releaseResources clears it explicitly.
    internal val driveSettingViewModel: DriveSettingViewModel =
        DriveSettingViewModel(
            viewModelScope, carInfo, naviSettingRepository, get(), pluginContext, userEnvUpdater,
            setSoundVolume, getSoundVolumeUseCase, setDeviceVolume, getVolumeLevel,
            setMinimumModeUseCase, trackingDeviceVolumeUseCase, navigationState,
        )
    // Receives the mutable driveState itself, not the read-only view. The marker, camera and
    // map-event flows below are taken from this controller.
    internal val mapController: MapViewModel = MapViewModel(driveState, highwayPoiFlow, stopDriveUseCase)
    // Its endPrineVikIfBiz runs when guidance ends or the route is cancelled, and its
    // startPrineVikIfBiz runs after a goal change succeeds.
    internal val prineVik: PrineVikViewModel =
        PrineVikViewModel(viewModelScope, pluginContext, naviSettingRepository)

    /**
     * A List keeps insertion order and may hold the same view model more than once.
     */
    // Every child view model that extends GuideBaseViewModel, kept together so they can be handled
    // as a group.
    internal val mapLayers: List<GuideBaseViewModel> = listOf(
        centerGuidanceViewModel, hipassViewModel, jcPanel, bottomContent, laneDataViewModel, trafficSignViewModel,
        cardSelector, highwayPanel, blackBoxController, searchCategoryController, markerSelector, toastController,
        trafficLightViewModel, adviceViewModel, blackBoxSwitch, indoorViewModel,
        emergencyPanelViewModel, hudController, oppositeGuideViewModel, floatingYugoController,
        mapController, prineVik, routeGuidanceViewModel, speedViewModel, routeSelectViewModel, mapCameraStore, trafficStateViewModel,
        cctvController, addressDataViewModel, driveStateViewModel, parkingTooltipController, guideViewModel,
        infoPanelViewModel, poiMarkerViewModel, driveSettingViewModel,
    )

    // The mapping stays active for 5 s after the last subscriber leaves. The initial value comes
    // from the current driveState. Each child's state goes, in routeStateLambda's parameter order,
    // into the DriveUIModel field of its type.
    internal val uiModel: StateFlow<DriveUIModel> =
        combine(
            listOf<kotlinx.coroutines.flow.Flow<Any?>>(
                driveState, themeState, blackBoxSwitch.userInsState.map { it.isCarInsApplyOk() },
                routeGuidanceViewModel.data, bottomContent.data, bottomContent.safetyData, centerGuidanceViewModel.data, jcPanel.data,
                speedViewModel.getData(), laneDataViewModel.data, hipassViewModel.getData(), trafficSignViewModel.data,
                cardSelector.data, routeSelectViewModel.data, driveSettingViewModel.getData(), highwayPanel.getData(),
                blackBoxController.data, trafficStateViewModel.data, searchCategoryController.data,
                markerSelector.searchListData, mapCameraStore.getData(), toastController.data, cctvController.data,
                addressDataViewModel.data, driveStateViewModel.data, trafficLightViewModel.uiModel, adviceViewModel.data,
                indoorViewModel.indoorUiData, indoorViewModel.indoorFloorListData,
                indoorViewModel.indoorInfoData, indoorViewModel.indoorLoadingData,
                indoorViewModel.indoorSearchData, indoorViewModel.indoorSearchBtnData,
                indoorViewModel.indoorBottomData, indoorViewModel.indoorParkingGuideData,
                hudController.data, oppositeGuideViewModel.data, floatingYugoController.data, infoPanelViewModel.data,
                markerSelector.searchRefreshData, poiMarkerViewModel.data, emergencyPanelViewModel.data,
                parkingTooltipController.data, guideViewModel.data,
            )
        ) {
            // it is the array of the latest value of each listed flow, in list order, so arg(n)
            // must match the n-th flow: 0 is driveState, 1 themeState, 2 the insurance flag, and
            // 43 guideViewModel.data. Adding or reordering a flow shifts every later index. Until
            // every flow has emitted once, combine emits nothing and the stateIn initial value
            // stands. distinctUntilChanged drops a model equal to the previous one.
            routeStateLambda(
                it.arg(0), it.arg(1), it.arg(2), it.arg(3), it.arg(4), it.arg(5), it.arg(6), it.arg(7), it.arg(8),
                it.arg(9), it.arg(10), it.arg(11), it.arg(12), it.arg(13), it.arg(14), it.arg(15), it.arg(16),
                it.arg(17), it.arg(18), it.arg(19), it.arg(20), it.arg(21), it.arg(22), it.arg(23), it.arg(24),
                it.arg(25), it.arg(26), it.arg(27), it.arg(28), it.arg(29), it.arg(30), it.arg(31), it.arg(32),
                it.arg(33), it.arg(34), it.arg(35), it.arg(36), it.arg(37), it.arg(38), it.arg(39), it.arg(40),
                it.arg(41), it.arg(42), it.arg(43),
            )
        }
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DriveUIModel.EMPTY.copy(type = driveState.value))

    // Created with no replay and no extra buffer. emit suspends until every current subscriber has
    // taken the value, and a value emitted while nobody collects is dropped. That is why it is
    // only emitted from coroutines.
    internal val events: MutableSharedFlow<ScreenAction2> = MutableSharedFlow()
    internal val event: SharedFlow<ScreenAction2> = events.asSharedFlow()
    // These marker, camera and map-event flows are passed straight through from mapController for
    // the map view to draw.
    internal val routeMarkers: StateFlow<Map<String, PlaceMarker.NaviMarker>> = mapController.routeMarkers
    internal val searchMarkers: StateFlow<Map<String, PlaceMarker.PoiMarkerBase>> = mapController.searchMarkers
    internal val cctvMarkers: StateFlow<Map<String, PlaceMarker.CctvMarker>> = mapController.cctvMarkers
    internal val citsMarkers: StateFlow<Map<String, PlaceMarker.CitsMarker>> = mapController.citsMarkers
    internal val directionMarkers: StateFlow<Map<String, PlaceMarker.NightModeMarker>> = mapController.directionMarkers
    internal val roadMarkers: StateFlow<Map<String, PlaceMarker.RoadMarker>> = mapController.roadMarkers
    internal val safetyMarkers: StateFlow<Map<String, PlaceMarker.AlertMarker>> = mapController.safetyMarkers
    internal val indoorMarkers: StateFlow<Map<String, PlaceMarker.IndoorMarker>> = mapController.indoorMarkers
    internal val pickingMarker: StateFlow<PlaceMarker.PoiPickingMarker?> = mapController.pickingMarker
    internal val mapUiState: StateFlow<MapRouteState> = mapController.mapUiState
    private val mapCameraState: StateFlow<MapCameraState> = mapController.mapCameraState
    internal val mapEvent: SharedFlow<CameraCommand> = mapController.mapEvent
    // extraBufferCapacity 1 lets a tryEmit succeed while one value still waits for a slow
    // subscriber.
    internal val guideLocationEvents: MutableSharedFlow<GuideLocation> = MutableSharedFlow(extraBufferCapacity = 1)
    internal val locationGuide: SharedFlow<GuideLocation> = guideLocationEvents.asSharedFlow()
    // replay = 1 keeps the last guidance, so a subscriber that arrives after guidance starts still
    // receives it. tryEmit is used because the emitting callbacks are not suspending. With no
    // subscribers, tryEmit just replaces the replayed value.
    private val guideStartedEvents: MutableSharedFlow<Guidance> = MutableSharedFlow<Guidance>(replay = 1)


    internal val guideStarted: SharedFlow<Guidance> = guideStartedEvents.asSharedFlow()
    // Emitted when guideEndedUseCase succeeds, after the end page views and before the switch to
    // safety mode.
    private val guideEndedEvents: MutableSharedFlow<Guidance> = MutableSharedFlow<Guidance>(replay = 1)


    internal val guideEnded: SharedFlow<Guidance> = guideEndedEvents.asSharedFlow()
    // Emitted on leaving the route, after the toast and any reset to the default view.
    private val outOfRouteEvents: MutableSharedFlow<Guidance> = MutableSharedFlow<Guidance>(replay = 1)


    internal val outOfRoute: SharedFlow<Guidance> = outOfRouteEvents.asSharedFlow()
    // Emitted while a route change is being checked. At the same moment, the refresh analytics
    // cause is set to AUTO.
    private val checkingRouteChangeEvents: MutableSharedFlow<Guidance> = MutableSharedFlow<Guidance>(replay = 1)


    internal val checkingRouteChange: SharedFlow<Guidance> = checkingRouteChangeEvents.asSharedFlow()
    // Emitted only for route changes that are not the rollback of a failed via.
    private val routeChangedEvents: MutableSharedFlow<RouteChange2> = MutableSharedFlow<RouteChange2>(replay = 1)


    private val routeChanged: SharedFlow<RouteChange2> = routeChangedEvents.asSharedFlow()
    // Emitted when a route request ends with the route unchanged. pendingViaPoi is cleared at that
    // point.
    private val routeUnChangedEvents: MutableSharedFlow<Guidance> = MutableSharedFlow<Guidance>(replay = 1)


    private val routeUnChanged: SharedFlow<Guidance> = routeUnChangedEvents.asSharedFlow()
    /**
     * The type is nullable, so the state can be null before any route update is stored. Readers
     * must handle null.
     */
    // Starts as Empty and is updated only by a complete route update in collectFlows.
    private val didUpdateRouteState: MutableStateFlow<DidUpdateRoute?> = MutableStateFlow<DidUpdateRoute?>(null)
    // Stays null until the first complete route update reaches it; each later complete update
    // replaces the value.
    internal val didUpdateRoute: StateFlow<DidUpdateRoute?> = didUpdateRouteState.asStateFlow()
    // Fed with the second element of each pair from startGuideAfterDidUpdateAndLocationUseCase.
    // replay = 1 keeps the latest value for late subscribers.
    private val didUpdateRouteEvents: MutableSharedFlow<DidUpdateRoute> = MutableSharedFlow<DidUpdateRoute>(replay = 1)


    // Exposed with a nullable element type, although only non-null values are emitted into it.
    internal val startGuideAfterDidUpdateAndLocation: SharedFlow<DidUpdateRoute?> = didUpdateRouteEvents.asSharedFlow()
    // extraBufferCapacity 1 lets cancelRoute's tryEmit hand the signal to a subscriber that is
    // still busy with the previous one.
    private val cancelEventFlow: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    internal val cancelRoute: SharedFlow<Unit?> = cancelEventFlow.asSharedFlow()

    // Holds a timed pending screen type. setStateType stops it on every call and starts it when
    // given a duration. Its resultFlow is collected in collectFlows and fed back into
    // setStateType.
    private val driveSessionRunner: ResultEmitter = ResultEmitter()


    // Set through setDestoryFromFinishDrive. releaseResources checks it only when neither isAAMode
    // nor B2B applies.
    private var destroyFromFinishDrive = false

    // The via whose add request is in flight. Both addVia overloads set it, and a route-changed or
    // route-unchanged result clears it. The route error handler reads it to find the failed via in
    // the trip and remove it.
    private var pendingViaPoi: NppPoi? = null

    private var pendingAction: (suspend () -> Unit)? = null

    // One-shot callback: updateParkingLots calls it with the new lots and then sets it to null, so
    // it runs for one update only.
    internal var itemsCallback: (suspend (List<ParkingLot>) -> Unit)? = null

    internal var collectJob: Job? = null

    // Bitmaps of a downloaded car icon set. updateCarIcon uses the first on/off pair when both
    // lists are non-empty. releaseResources recycles the bitmaps and sets the field to null.
    internal var gpsIconSet: GpsIconSet? = null

    // Left unset until the first refresh near the goal. That is why updateLocationGuide checks
    // isInitialized before comparing against it.
    private lateinit var lastGuidePos: NPCoordKatec

    // Read as a millisecond timestamp against System.currentTimeMillis(). Within 300 ms of it, a
    // map update in the default type also moves the camera. setMapAnchor uses it to decide whether
    // to extend the camera lock.
    internal var elapsedTime = 0L

    // Reset whenever safety mode starts. sendEndPageView turns the time since then into whole
    // seconds; for example, 90500 ms later gives 90.
    private var driveStartTime = 0L

    /**
     * A var holding a MutableStateFlow. Reassigning it swaps the flow object, so a collector
     * started on the old instance never sees values set on the new one. The initial
     * UiMode.PORTRAIT means a collector always receives a value at once.
     */
    private var mutableScreenState = MutableStateFlow<UiMode>(UiMode.PORTRAIT)

    private var pendingRegisterState: Long = 0L

    // Until this millisecond timestamp, setMapAnchor moves the camera without following the user
    // location.
    internal var cameraLockUntil = 0L

    // Keeps at most one loading-flag job: setMapAnchor cancels the previous job before launching
    // another.
    private var cameraJob: Job? = null

    private val driveStateHolder: Observer<DriveUIModel.Type2> = Observer { setStateType(it) }

    // Set to false when the route is cancelled or when an indoor type is applied in
    // handleStateChange.
    internal var indoorVisibleFlow = MutableStateFlow(false)
    // Combined with every map position in collectFlows. While it is true, each position update
    // forces the camera to move.
    internal val isLoading = MutableStateFlow(false)

    // Holds the panning job started when guidance ends. It is cancelled when guidance starts, or
    // before a new one is started when guidance ends again.
    internal var loadJob: Job? = null
    // Becomes true on the first successful guide start and is never reset in this class. Route
    // markers are drawn only once it is true, and outside Preview the mapScaleController position
    // collector runs only while it is false.
    private val navigationStarted = MutableStateFlow(false)
    // Registered with observeForever in collectFlows, which has no lifecycle owner, so it has to
    // be removed by hand; releaseResources does that.
    private val indoorChangeObserver = Observer<Type2> { setStateType(it) }

    // Called once, from init. Every subscription here is launched in viewModelScope, so all of
    // them end together when the view model is cleared. Several blocks read driveState.value at
    // the moment a value arrives rather than combining with it, so they act on whatever type is
    // current then.
    private fun collectFlows() {
        // onEach runs TypeAssignLambda for every type. reduce keeps an accumulator, so
        // GuideStateChangeHandler gets each (previous, new) pair, and whatever it returns becomes
        // the previous type for the next pair. Because driveState never completes, reduce never
        // returns.
        viewModelScope.launch {
            driveState
                .onEach { TypeAssignLambda(this@DriveViewModel)(it) }
                .reduce { prevType, newType -> GuideStateChangeHandler(this@DriveViewModel, prevType, newType) }
        }

        // Closes the timer loop: a timed type coming back from driveSessionRunner is applied with
        // showTime 0, which means it is set at once.
        driveSessionRunner.resultFlow.onEach {
            setStateType(it)
        }.launchIn(viewModelScope)

        themeState
            .onEach {
                bottomContent.fetchTheme(it)
            }.launchIn(viewModelScope)

        // The two refs are shared with LocationUpdateLambda and kept outside it, so their values
        // persist from one location update to the next.
        val locationGuideShown = Ref.BooleanRef()
        val locationGuideCount = Ref.IntRef()
        guidanceRepository.locationGuideFlow
            .onEach {
                LocationUpdateLambda(locationGuideCount, this, locationGuideShown)(it)
            }.launchIn(viewModelScope)

        // InvalidWith20Flow turns the GPS timer flow into Booleans. distinctUntilChanged then lets
        // a value through only when it changes, so the toast fires once per GPS loss rather than
        // on every tick.
        val inValidWithErrorGPS = InvalidWith20Flow(gpsTimerUseCase())
        inValidWithErrorGPS
            .distinctUntilChanged()
            .onEach {
                // A GPS loss shows the insurance toast only while the insurance drive is applied.
                if (blackBoxSwitch.userInsState.value.isCarInsApplyOk() && it) {
                    toastController.showToast(DriveEvent.GPSFailInsuranceEvent)
                }
            }.launchIn(viewModelScope)

        // A successful guide start stops the three timers that measure how long it took to reach
        // driving, marks navigation as started and publishes the guidance.
        guideRequestUseCase().onEach {
            it.onSuccess { didUpdatePair ->
                PerformanceMetrics.metricStop(PerformanceMetrics.metricHomeToDrive)
                PerformanceMetrics.metricStop(PerformanceMetrics.metricRouteResultToDrive)
                PerformanceMetrics.metricStop(PerformanceMetrics.metricSchemeToDrive)
                navigationStarted.value = true
                // Any panning job left over from a previous guide end is cancelled, so it cannot
                // pull the new guide into panning.
                loadJob?.cancel()
                loadJob = null
                guideStartedEvents.tryEmit(didUpdatePair)
            }
        }.launchIn(viewModelScope)

        guideEndedUseCase()
            .onEach { result ->
                result.onSuccess { guidance ->
                    sendEndPageView()
                    // Both end page views are sent before startSafetyMode, because sendEndPageView
                    // reads driveState and has to see the drive type still in place.
                    sendEndActionDrivePageView(DriveEndPage.DriveEndWay.EndWayType.ARRIVAL)
                    guideEndedEvents.tryEmit(guidance)
                    oppositeGuideViewModel.hide()
                    adviceViewModel.show()
                    startSafetyMode()
                    // safetyStartPage is set before sendNaviPageView, which reads it after its 500
                    // ms delay.
                    DriveStartSettings.safetyStartPage = CruisePage.SafetyGuide.SafetyStartScreen.ARRIVE
                    sendNaviPageView()
                    prineVik.endPrineVikIfBiz(
                        onSuccess = { toastController.showToast(DriveEvent.FinishLanteVelEvent) },
                        onError = {},
                    )

                    // The old job is cancelled first, so only one panning job exists at a time.
                    // The next successful guide start cancels this one.
                    loadJob?.cancel()
                    loadJob = null
                    loadJob = viewModelScope.launch {
                        panning()
                    }
                }
            }.launchIn(viewModelScope)

        outOfRouteUseCase()
            .onEach { result ->
                result.onSuccess { guidance ->
                    toastController.showToast(DriveEvent.OutOfRangeEvent)
                    oppositeGuideViewModel.hide()
                    markerSelector.hideSearchList()
                    floatingYugoController.showFloating()
                    // Only full-route, section-info and search views are reset to default. Every
                    // other type keeps its state.
                    val value = driveState.value
                    if (
                        value is Type2.Drive.DriveFullRoute ||
                        value is Type2.Drive.DriveSectionInfo ||
                        value is Type2.Drive.DriveSearch
                    ) {
                        default()
                    }
                    outOfRouteEvents.tryEmit(guidance)

                    // The cache records the cause of the coming route change. The route-changed or
                    // route-unchanged collector reports it to analytics and resets it to NONE.
                    DriveStartSettings.directionIngRefreshRouteCache =
                        DirectionIngEvent.RefreshRoute.RefreshType.BREAKAWAY
                }
            }.launchIn(viewModelScope)

        // A route-change check marks the next route result as an automatic refresh for the refresh
        // analytics.
        checkingRouteChangeUseCase().onEach { result ->
            Timber.tag("godgod").e("checking route change")
            result.onSuccess { guidance ->
                checkingRouteChangeEvents.tryEmit(guidance)
                DriveStartSettings.directionIngRefreshRouteCache =
                    DirectionIngEvent.RefreshRoute.RefreshType.AUTO
            }
        }.launchIn(viewModelScope)

        routeChangedUseCase()
            .onEach { result ->
                Timber.tag("godgod").e("routeChanged")
                result.onSuccess { data ->
                    val isViaAdd = toastController.getCachedActionForToast() == ViaOperation.ViaAddIfError
                    toastController.executeActionForToastIfRouteChanged(data)
                    pendingViaPoi = null

                    // A route change caused by removing a failed via, marked by the ViaAddIfError
                    // action the error handler saved, stops here. The sheet collapse, dialog hide,
                    // event and refresh analytics are all skipped for it.
                    if (isViaAdd) return@onSuccess

                    bottomContent.collapseIfExpand()
                    oppositeGuideViewModel.hide()
                    routeChangedEvents.tryEmit(data)

                    val cache = DriveStartSettings.directionIngRefreshRouteCache
                    // Each refresh cause is reported once, with true meaning the route changed,
                    // and then reset to NONE so the next change is not reported under the same
                    // cause.
                    if (cache != DirectionIngEvent.RefreshRoute.RefreshType.NONE) {
                        analytics.sendClickEvent(DirectionIngEvent.RefreshRoute(true, DriveStartSettings.directionIngRefreshRouteCache))
                        DriveStartSettings.directionIngRefreshRouteCache =
                            DirectionIngEvent.RefreshRoute.RefreshType.NONE
                    }
                }
            }
            .launchIn(viewModelScope)

        routeUnChangedUseCase()
            .onEach { result ->
                Timber.tag("godgod").e("routeUnchanged")
                result.onSuccess { guidance ->
                    toastController.executeActionForToastIfRouteUnChanged()
                    pendingViaPoi = null
                    routeUnChangedEvents.tryEmit(guidance)

                    val cache = DriveStartSettings.directionIngRefreshRouteCache
                    if (cache != DirectionIngEvent.RefreshRoute.RefreshType.NONE) {
                        analytics.sendClickEvent(DirectionIngEvent.RefreshRoute(false, DriveStartSettings.directionIngRefreshRouteCache))
                        DriveStartSettings.directionIngRefreshRouteCache =
                            DirectionIngEvent.RefreshRoute.RefreshType.NONE
                    }
                }
            }
            .launchIn(viewModelScope)

        routeErrorFlowProvider()
            .onEach { result ->
                Timber.tag("godgod").e("routeError \n - ${result.getOrNull()}")
                // Every route error first clears the refresh cause and the cached toast action.
                // When a via add is pending and the trip still holds that via, the handling
                // depends on the error code. Every other case just shows the error.
                result
                    .onSuccess { error ->
                        DriveStartSettings.directionIngRefreshRouteCache =
                            DirectionIngEvent.RefreshRoute.RefreshType.NONE

                        toastController.clearActionForToast()
                        val trip = navigationState.trip
                        // Without a trip there is no via to roll back, so the error is simply
                        // shown.
                        if (trip == null) {
                            reportError(error, true)
                        } else {
                            val pendingPoi = pendingViaPoi
                            if (pendingPoi != null) {
                                // pendingViaPoi is matched against the trip's vias with equalsPoi.
                                // A result of -1 means the via is no longer in the trip, and then
                                // the error is shown as is.
                                val viaIndex = trip.vias.indexOfFirst { it.equalsPoi(pendingPoi) }
                                if (viaIndex < 0) {
                                    reportError(error, true)
                                } else if (error.code == ErrorCode.R20013) {
                                    reportError(
                                        error,
                                        true,
                                        CancelViaAction(this, trip, viaIndex),
                                    )
                                } else {
                                    // The via that was just added made the route fail, so it is taken out again
                                    toastController.saveActionForToast(ViaOperation.ViaAddIfError)
                                    // The voice guide is told that the coming cancel is caused by
                                    // an error before the via is removed from the trip.
                                    voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_CANCEL_VIA_IF_ERROR)
                                    trip.removeVia(viaIndex)
                                    reportError(error, true)
                                }
                            } else {
                                reportError(error, true)
                            }
                        }
                    }

                // A failed result carries no NPError, so an unknown error is created, recorded and
                // shown in its place.
                if (result.isFailure) {
                    val error = createUnknownError()
                    analytics.sendRecordException(error)
                    reportError(error, true)
                }
            }.launchIn(viewModelScope)

        // Only the second element of each pair is passed on to didUpdateRouteEvents.
        startGuideAfterDidUpdateAndLocationUseCase()
            .onEach { pair ->
                didUpdateRouteEvents.tryEmit(pair.second)
            }.launchIn(viewModelScope)

        routeUpdateUseCase()
            .onEach { result ->
                run {
                    // Each missing piece (failure, no routes, no drKey, no trip) silently skips
                    // the whole update. didUpdateRouteState and DriveLogInfo change only when all are
                    // present.
                    if (!result.isSuccess) return@run
                    // The cast cannot fail, because the isSuccess check above has already returned
                    // on anything else.
                    val didUpdateRoute = (result as AppResult.Success<DidUpdateRoute>).value
                    Timber.tag("godgod").e("didUpdateRoute")
                    val route = didUpdateRoute.routes.firstOrNull() ?: return@run
                    val drKey = route.drKey ?: return@run
                    val trip = navigationState.trip ?: return@run
                    adviceViewModel.saveTrip(trip)
                    cardSelector.fetchRoutes(didUpdateRoute.routes)
                    // markerSelector receives only the first route, while cardSelector receives
                    // the whole list.
                    markerSelector.setRoute(didUpdateRoute.routes.first())
                    DriveLogInfo.setDrKey(drKey)
                    DriveLogInfo.setLocation(trip.goal, trip.vias)
                    didUpdateRouteState.value = didUpdateRoute
                }
            }.launchIn(viewModelScope)

        // Each successful list of turn guidance goes to both the guidance list and the HUD.
        // Failures are ignored, so both keep their last data.
        npCurrentRGDirectionUseCase()
            .onEach { result ->
                result.onSuccess { list ->
                    routeGuidanceViewModel.fetchData(list)
                    hudController.fetchRgData(list)
                }
            }.launchIn(viewModelScope)

        // filter keeps only successes, so the getOrThrow calls below cannot throw.
        npBottomUseCase()
            .filter { it.isSuccess }
            .onEach { result ->
                bottomContent.fetchBottom(result.getOrThrow())
                hudController.fetchBottom(result.getOrThrow())
            }.launchIn(viewModelScope)

        // launchIn(this) ties this collector to the launched coroutine, which itself lives in
        // viewModelScope. A failed result reaches fetchProgress as null.
        viewModelScope.launch {
            routeGuidanceFlow()
                .map { it.getOrNull() }
                .onEach { bottomContent.fetchProgress(it) }
                .launchIn(this)
        }

        // Failures are ignored here, so the center panel keeps showing its last data.
        highwayInfoFlowProvider()
            .onEach { result ->
                result.onSuccess { info ->
                    centerGuidanceViewModel.fetchData(info)
                }
            }.launchIn(viewModelScope)

        // A failure is passed on as null, which clears the junction panel rather than keeping
        // stale data.
        routeImageFlow()
            .onEach { result ->
                jcPanel.fetchState(result.getOrNull())
            }.launchIn(viewModelScope)

        // Each status is wrapped in a fresh ResultUnwrapCollector. collect suspends this coroutine
        // for as long as the status flow runs.
        viewModelScope.launch {
            gpsStatusUseCase.flow().collect { gpsStatus ->
                ResultUnwrapCollector(this@DriveViewModel).emit(gpsStatus)
            }
        }

        // combine waits until all four flows have emitted once, then rebuilds the insurance drive
        // state whenever any one of them changes.
        viewModelScope.launch {
            combine(
                npBottomUseCase(),
                gpsTimerUseCase(),
                driveState.map { it.isPanning },
                blackBoxSwitch.userInsState,
            ) { bottom, gpsTimer, isPanning, insState ->
                MelneNoDriveState(bottom, gpsTimer, isPanning, insState)
            }.collect { blackBoxSwitch.fetchDriveState(it) }
        }

        // A failure passes null to both the lane panel and the HUD, clearing them.
        routeGuideUseCase()
            .onEach { result ->
                laneDataViewModel.fetchData(result.getOrNull())
                hudController.fetchLane(result.getOrNull())
            }.launchIn(viewModelScope)

        // As with the lanes, a failure passes null to both the panel and the HUD.
        hipassCodeFlow()
            .onEach { result ->
                hipassViewModel.fetchData(result.getOrNull())
                hudController.fetchHipassLane(result.getOrNull())
            }.launchIn(viewModelScope)

        // The first onEach forwards every sign result. distinctUntilChangedBy then lets through
        // only a change in the first sign's code, so the speed-violation-section toast shows once
        // on entry rather than on every update.
        guideSignProvider()
            .onEach { result ->
                trafficSignViewModel.fetchData(result.getOrNull())
                hudController.fetchGuideSigns(result.getOrNull())
            }
            .distinctUntilChangedBy { it.getOrNull()?.firstOrNull()?.code }
            .onEach { result ->
                val code = result.getOrNull()?.firstOrNull()?.code
                if (code == SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera) {
                    toastController.showToast(DriveEvent.SpeedViolationSectionEvent)
                }
            }.launchIn(viewModelScope)

        highwayPoiFlow()
            .onEach { result ->
                highwayPanel.fetchData(result.getOrNull())
            }.launchIn(viewModelScope)

        // Decides which routes the map draws. Full-route and section views prefer the card
        // selector's routes and fall back to the guided ones. Default, search and detail views
        // draw the guided routes. Every other type, including panning, HUD, Safety, Indoor and
        // Preview, clears them. A failed route update emits nothing, so the last routes stay.
        combine(
            driveState,
            routeUpdateUseCase().mapNotNull { (it as? AppResult.Success<DidUpdateRoute>)?.value?.routes },
            cardSelector.getRoutesForMap(),
        ) { type, routes, routesForMap -> Triple(type, routes, routesForMap) }
            .distinctUntilChanged()
            .onEach { (type, routes, routesForMap) ->
                if (type is Type2.Drive.DriveFullRoute || type is Type2.Drive.DriveSectionInfo) {
                    mapController.setRoute(routesForMap ?: routes)
                } else if (
                    type is Type2.Drive.DriveDefault ||
                    type is Type2.Drive.DriveSearch ||
                    type is Type2.Drive.DriveDetail
                ) {
                    mapController.setRoute(routes)
                } else {
                    mapController.setRoute(emptyList())
                }
            }.launchIn(viewModelScope)

        // Yields the first route of whichever list is chosen, or null when that list is empty.
        // Keeping the type in the triple makes a type change re-emit even when the routes are the
        // same.
        val routeForMarkers =
            combine(
                driveState,
                routeUpdateUseCase().mapNotNull { (it as? AppResult.Success<DidUpdateRoute>)?.value?.routes },
                cardSelector.getRoutesForMap(),
            ) { type, routes, routesForMap -> Triple(type, routes, routesForMap) }
                .distinctUntilChanged()
                .map { (_, routes, routesForMap) -> (routesForMap ?: routes).firstOrNull() }
        // In full-route and section views, the card selector's location is used when it is not
        // null. Every other type uses the live guide location.
        val locationForMarkers =
            combine(
                driveState,
                guidanceRepository.locationGuideFlow.map { it.location },
                cardSelector.getLocationForMap(),
            ) { type, location, locationForMap -> Triple(type, location, locationForMap) }
                .distinctUntilChanged()
                .map { (type, location, locationForMap) ->
                    if (type == Type2.Drive.DriveFullRoute || type == Type2.Drive.DriveSectionInfo) {
                        locationForMap ?: location
                    } else {
                        location
                    }
                }
        // mapNotNull drops the emission unless all four hold: a Drive type, navigation started, a
        // route and a trip. This collector never clears markers, so after a drop the last markers
        // stay on the map.
        combine(driveState, navigationStarted, routeForMarkers) { type, isStarted, route ->
            Triple(type, isStarted, route)
        }
            .mapNotNull { (type, isStarted, route) ->
                val trip = navigationState.trip
                if (type is Type2.Drive && isStarted && route != null && trip != null) {
                    Triple(type, trip.toRouteMarkers(), route)
                } else {
                    null
                }
            }
            .combine(locationForMarkers) { markers, location -> markers to location }
            .distinctUntilChanged()
            .onEach { (markers, location) ->
                val (type, markerList, route) = markers
                // A null location skips the update, so markers wait until a location is known.
                if (location == null) return@onEach
                mapController.updateRouteMarkers(type, route, markerList, location)
            }.launchIn(viewModelScope)

        // Outside Preview, positions come from mapScaleController2. In Preview, the
        // mapScaleController collectors below take over with the same handling.
        mapScaleController2()
            .filter { driveState.value !is Type2.Preview }
            .onEach { result ->
                result.onSuccess { position ->
                    if (driveState.value.isDefault()) {
                        // A position update triggers the throttled around search for the selected
                        // category only in the default type.
                        requestAroundSearchThrottled(searchCategoryController.data.value.selectedSearchType)
                    }
                    indoorViewModel.setIndoorInfoData(position.indoorInfo)
                    markerSelector.updateRoutePoiWithCurrentPosition(position)
                }
            }.launchIn(viewModelScope)

        mapScaleController2()
            .mapNotNull { it.getOrNull() }
            .distinctUntilChanged()
            .combine(isLoading) { position, forceMove -> position to forceMove }
            .filter { driveState.value !is Type2.Preview }
            .onEach { (position, forceMove) ->
                val isDefault = stateType.value.isDefault()
                // A map update right after a state change also moves the camera
                val shouldMove = forceMove || isDefault && System.currentTimeMillis() - elapsedTime < 300L
                // Coordinates are truncated to whole units before they are handled. For example, x
                // 1234.7 becomes 1234.0, and since truncation goes toward zero, -3.7 becomes -3.0.
                val x = position.x.toInt().toFloat()
                val y = position.y.toInt().toFloat()
                // shouldMove reads as forceMove || (isDefault && less than 300 ms since
                // elapsedTime). For example, with isLoading false in the default type, 120 ms
                // after elapsedTime moves the camera and 400 ms does not.
                mapController.handleNPMap(position.copy(x = x, y = y), shouldMove, isDefault)
            }.launchIn(viewModelScope)

        combine(
            mapScaleController2().mapNotNull { it.getOrNull()?.location },
            cardSelector.getLocationForMap(),
        ) { location, locationForMap -> location to locationForMap }
            .distinctUntilChanged()
            .filter { driveState.value !is Type2.Preview }
            .onEach { (location, locationForMap) ->
                val value = stateType.value
                // Both checks use equality on the type, so only the exact full-route and
                // section-info values take the card selector's location.
                if (value != Type2.Drive.DriveFullRoute && value != Type2.Drive.DriveSectionInfo) {
                    mapController.setLocation(location)
                } else {
                    mapController.setLocation(locationForMap ?: location)
                }
            }.launchIn(viewModelScope)

        // The Preview counterpart of the first mapScaleController2 collector, with the same
        // around-search and indoor handling.
        mapScaleController()
            .filter { driveState.value is Type2.Preview }
            .onEach { result ->
                result.onSuccess { position ->
                    if (driveState.value.isDefault()) {
                        requestAroundSearchThrottled(searchCategoryController.data.value.selectedSearchType)
                    }
                    indoorViewModel.setIndoorInfoData(position.indoorInfo)
                    markerSelector.updateRoutePoiWithCurrentPosition(position)
                }
            }.launchIn(viewModelScope)

        // Unlike its mapScaleController2 twin, this collector also runs outside Preview while
        // navigation has not started, so positions reach the map before guidance begins.
        mapScaleController()
            .mapNotNull { it.getOrNull() }
            .distinctUntilChanged()
            .combine(isLoading) { position, forceMove -> position to forceMove }
            .filter { driveState.value is Type2.Preview || !navigationStarted.value }
            .onEach { (position, forceMove) ->
                val isDefault = stateType.value.isDefault()
                val shouldMove = forceMove || isDefault && System.currentTimeMillis() - elapsedTime < 300L
                // Only Preview truncates the coordinates. Before navigation starts, the raw
                // position is passed on.
                if (driveState.value is Type2.Preview) {
                    val x = position.x.toInt().toFloat()
                    val y = position.y.toInt().toFloat()
                    mapController.handleNPMap(position.copy(x = x, y = y), shouldMove, isDefault)
                    mapController.setLocation(position.location)
                } else {
                    mapController.handleNPMap(position, shouldMove, isDefault)
                    mapController.setLocation(position.location)
                }
            }.launchIn(viewModelScope)

        // The first indoor data clears the route guide line from the map.
        indoorViewModel.firstIndoorDataEvent
            .onEach { mapController.clearGuideLine() }
            .launchIn(viewModelScope)

        // Re-reads the trip's goal on every route update. stateIn keeps the latest goal, starting
        // from null, and stops 5 s after the last subscriber leaves.
        val goalState =
            routeUpdateUseCase()
                .map { navigationState.trip?.goal }
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
        // distinctUntilChanged on the whole tuple rebuilds the icon only when one of the six
        // inputs changes. The portrait flag is passed into updateCarIcon's isCompact parameter, so
        // portrait selects the 0.9 scale, and a lost GPS becomes isGpsValid false.
        combine6(
            gpsTimerUseCase().map { it.invalidWith20 }.distinctUntilChanged(),
            driveState,
            themeState,
            mutableScreenState.map { it.isPortrait }.distinctUntilChanged(),
            uiModel.map { it.isNight }.distinctUntilChanged(),
            goalState,
        ) { isGpsLost, type, theme, isPortrait, isNight, goal ->
            Tuple6(isGpsLost, type, theme, isPortrait, isNight, goal)
        }
            .distinctUntilChanged()
            .onEach { (isGpsLost, type, theme, isPortrait, isNight, goal) ->
                updateCarIcon(!isGpsLost, type, isPortrait, theme, isNight, goal)
            }.launchIn(viewModelScope)

        trafficLightViewModel.markerModel
            .onEach { mapController.setCitsMarker(it) }
            .launchIn(viewModelScope)

        // indoorChangeType is LiveData observed without a lifecycle owner, so every change calls
        // setStateType until releaseResources removes the observer.
        indoorViewModel.indoorChangeType.observeForever(indoorChangeObserver)

        // Markers and the guide line are shown only when the selected floor equals indoorInfo's
        // floor name, with two nulls also counting as equal. Any other floor clears both.
        indoorViewModel.indoorSelectFloor
            .onEach { floor ->
                mapController.setIndoorFloor(floor)
                // A non-null floor is passed to setIndoorInfoData before indoorInfo is read on the
                // next line.
                floor?.let { indoorViewModel.setIndoorInfoData(it) }
                val indoorInfo = indoorViewModel.indoorInfo.value
                if (floor == indoorInfo?.floorName) {
                    val markerData = indoorViewModel.indoorPlaceMarkerData.value
                    if (markerData is IndoorPlaceMarkersState.Data) {
                        showIndoorMarkers(markerData)
                        // The guide line is shown only if guide-line data exists for the markers.
                        setGuideLineVisible(indoorViewModel.indoorPlaceMarkerGuideLineData.value != null)
                    }
                } else {
                    clearIndoorMarkers()
                    setGuideLineVisible(false)
                }
            }.launchIn(viewModelScope)

        // A null pair is ignored. Otherwise the camera moves to the pair's second element at scale
        // 0.4, and the first element is set as the indoor parking.
        indoorViewModel.indoorParkingPoint.asFlow()
            .onEach { pair ->
                if (pair != null) {
                    moveCamera(pair.second, 0.4f)
                    mapController.setIndoorParking(pair.first)
                }
            }.launchIn(viewModelScope)

        // Only true opens the dialog. A false value does nothing, so hiding the dialog is handled
        // elsewhere.
        indoorViewModel.showChangeIndoorDialog.asFlow()
            .onEach { show ->
                if (show) {
                    oppositeGuideViewModel.showChangeIndoorDialog()
                }
            }.launchIn(viewModelScope)

        // Opposite-guide dialogs are offered only while a Drive type is shown. Results in other
        // types are dropped.
        oppositeGuideUseCase()
            .onEach { result ->
                result.onSuccess { oppositeGuide ->
                    if (driveState.value is Type2.Drive) {
                        oppositeGuideViewModel.showOppositeGuideDialogIfNeeded(oppositeGuide)
                    }
                }
            }.launchIn(viewModelScope)

        // A failure clears the floating list instead of leaving stale events on screen.
        yugoUseCase()
            .onEach { result ->
                result
                    .onSuccess { list -> floatingYugoController.setYugo(list) }
                    .onFailure { floatingYugoController.setYugo(emptyList()) }
            }.launchIn(viewModelScope)

        // A failure passes null, which clears the emergency panel.
        yugoEmergencyUseCase()
            .onEach { result ->
                emergencyPanelViewModel.fetchData(result.getOrNull())
            }.launchIn(viewModelScope)

        // Every change in the search info is handed to the dialog view model, so it can react to
        // the shown POI detail.
        markerSelector.searchInfoState
            .onEach { oppositeGuideViewModel.handlePoiDetail(it) }
            .launchIn(viewModelScope)

        oppositeGuideViewModel.event.onEach { action ->
            when (action) {
                is RouteAction.GoSafety -> {
                    // cancelRoute() ends the guide and switches to safety mode. The start page is set
                    // before sendNaviPageView() so the page view carries it. The same order is
                    // kept in the other branches that log a page view.
                    cancelRoute()
                    DriveStartSettings.safetyStartPage = CruisePage.SafetyGuide.SafetyStartScreen.ERROR_POPUP
                    sendNaviPageView()
                }
                is RouteAction.AddVia -> {
                    // The search UI is reset and the view returns to default before the via
                    // request is sent.
                    resetSearch()
                    default()
                    addVia(action.via, action.index)
                }
                is RouteAction.AddViaWithLocation -> {
                    resetSearch()
                    default()
                    addVia(action.via, action.location)
                }
                is RouteAction.ReRoute -> reRoute()
                is RouteAction.ReRouteWithOption -> reRouteWithOption(action.avoids, action.priority)
                is RouteAction.CancelRoute -> {
                    // The end page view is chosen from the type before cancelRoute switches to
                    // safety mode.
                    if (driveState.value is DriveUIModel.Type2.Drive) {
                        sendEndActionDrivePageView(DriveEndPage.DriveEndWay.EndWayType.ERROR_POPUP)
                    } else {
                        sendEndActionSafetyPageView()
                    }
                    cancelRoute()
                    DriveStartSettings.safetyStartPage = CruisePage.SafetyGuide.SafetyStartScreen.ERROR_POPUP
                    sendNaviPageView()
                }
                is RouteAction.ChangeGoal -> {
                    resetSearch()
                    default()
                    // ignoreYugo becomes changeGoal's avoidRoadEvent. Passing true for parking
                    // makes changeGoal show a goal-change toast.
                    changeGoal(action.goalPoi, action.vias, action.ignoreYugo, true)
                }
                is RouteAction.ResetSearch -> resetSearch()
                is RouteAction.ChangeToDefault -> default()
                is RouteAction.DeleteVia -> {
                    // The via is removed first, then the view returns to default, and then the
                    // delete is counted.
                    removeVia(action.index)
                    default()
                    getAnalytics().sendClickEvent(DirectionIngEvent.WaypointDelete)
                }
                is RouteAction.ChangeIndoor -> {
                    cancelRoute()
                    DriveStartSettings.safetyStartPage = CruisePage.SafetyGuide.SafetyStartScreen.INDOOR
                    sendNaviPageView()
                }
                is RouteAction.FinishWithChargerVertical -> events.emit(ScreenAction2.FinishWithChargerVertical(action.verticalId))
                is RouteAction.SwitchOffSeasonal -> guideViewModel.handleSwitch(action.type, false)
                is RouteAction.RegisterBeehiveForSearchInfo -> markerSelector.registerBeehive(action.poiDetail)
                is RouteAction.DeleteBeehiveForSearchInfo -> markerSelector.deleteBeehive(action.poiDetail)
                is RouteAction.OnPageChangedSearchInfo -> {
                    // panning() arms its 10 s return to default before the item is selected.
                    panning()
                    markerSelector.selectSearchInfoItem(action.index, action.poiDetail)
                }
                is RouteAction.SearchList -> {
                    // search() is a no-op in parking types, but the list below is still set.
                    search()
                    // The map centre is passed only when the list did not come from the route or
                    // from around the destination. Those two sources get null instead.
                    markerSelector.setSearchList(
                        action.poiDetail,
                        action.from,
                        if (action.from != PoiSearchState.SelectSource.ON_ROUTE &&
                            action.from != PoiSearchState.SelectSource.AROUND_DESTINATION
                        ) mapCameraState.value.katec else null,
                    )
                }
                is RouteAction.SearchAroundList -> {
                    search()
                    // GASOLINE, DIESEL and PREMIUM share one code. The when has no else, so a new
                    // FuelType will not compile until it is given a code here.
                    val code = when (action.type) {
                        // The code is the category number passed to SearchListOption. For example,
                        // DIESEL yields 10 and PARKING yields 20.
                        PoiSearchState.SearchSourceGroup.FuelType.GASOLINE,
                        PoiSearchState.SearchSourceGroup.FuelType.DIESEL,
                        PoiSearchState.SearchSourceGroup.FuelType.PREMIUM -> 10
                        PoiSearchState.SearchSourceGroup.FuelType.LPG -> 11
                        PoiSearchState.SearchSourceGroup.FuelType.ELECTRONIC -> 12
                        PoiSearchState.SearchSourceGroup.FuelType.PARKING -> 20
                    }
                    val option = SearchListOption(
                        code,
                        SearchListOption.SearchType.Around,
                        SearchListOption.FilterType.All,
                        SearchListOption.SortType.Distance,
                    )
                    // The search runs around the position, unfiltered and sorted by distance.
                    searchListWithOption(option)
                }
                is RouteAction.ShowPhoneCall -> events.emit(ScreenAction2.ShowPhoneCall(action.number))
                is RouteAction.UpdateStateTimer -> updateCurrentStateTimer()
                is RouteAction.RestartIns -> restartMelneNoDrive()
                is RouteAction.RestartTripByIns -> {
                    // clear() runs before restartMelneNoDrive, so the restart begins from the data
                    // that setupPrepareData prepares.
                    blackBoxSwitch.clear()
                    restartMelneNoDrive()
                    DriveStartSettings.safetyStartPage = CruisePage.SafetyGuide.SafetyStartScreen.INS_RESTART
                    sendNaviPageView()
                }
                else -> Unit
            }
        }.launchIn(viewModelScope)

        blackBoxSwitch.getMelneNoDriveEvent().onEach { event ->
            when (event) {
                is NavigationEvent.ShowInsTimeoutDialog -> oppositeGuideViewModel.showMelneNoTimeOutDialog(driveState.value)
                is NavigationEvent.MonthlyPayment -> restartMelneNoDrive()
                is NavigationEvent.ShowToast -> {
                    // Cancelled tells the toast whether a route guide is running. A verify failure
                    // shows the server message, or a fixed fallback text when there is none.
                    when (val state = event.state) {
                        is VerticalMelneNoApplyResult.Completed -> Unit
                        is VerticalMelneNoApplyResult.Cancelled -> toastController.showToast(
                            DriveEvent.InsuranceOffEvent(driveState.value is DriveUIModel.Type2.Drive)
                        )
                        is VerticalMelneNoApplyResult.SignedTurnOnVerifyFailed -> toastController.showToast(
                            DriveEvent.InsuranceMessageEvent(state.serverMsg ?: "일시적인 오류입니다.")
                        )
                        else -> Unit
                    }
                }
                else -> Unit
            }
        }.launchIn(viewModelScope)

        // The dash cam's recorder states as its toasts: a start shows one only while
        // isShowRestartToast holds (else it sets it), a stop only after that, a storage shortage
        // the stop toast, the other errors their state's number.
        blackBoxController.blackBoxEvent.onEach { event ->
            if (event is BlackBoxViewModel.Event.ShowToast) {
                when (event.state) {
                    RecordingStatus.START_RECORDING -> {
                        if (blackBoxController.isShowRestartToast) {
                            showToast(DriveEvent.BlackboxRecordStartEvent)
                        } else {
                            blackBoxController.isShowRestartToast = true
                        }
                    }
                    RecordingStatus.STOP_RECORDING -> {
                        if (blackBoxController.isShowRestartToast) {
                            showToast(DriveEvent.BlackboxRecordStopEvent)
                        }
                    }
                    RecordingStatus.MINIMUM_STORAGE_POLICY_ERROR -> showToast(DriveEvent.BlackboxRecordStopEvent)
                    // The remaining states pass their ordinal as the toast's number, so reordering
                    // RecordingStatus changes the numbers shown.
                    RecordingStatus.INIT_RECORDING,
                    RecordingStatus.RECORD_FILE_MAX_DURATION_REACHED,
                    RecordingStatus.RECORD_FILE_MAX_SIZE_REACHED -> Unit
                    else -> showToast(DriveEvent.BlackboxRecordErrorEvent(event.state.ordinal))
                }
            }
        }.launchIn(viewModelScope)

        // The around-search results are drawn as the map's search markers.
        markerSelector.poiDetailMarkerList
            .onEach { updatePoiMarkers(it) }
            .launchIn(viewModelScope)

        // Repeated positions and nulls are dropped first, so the camera moves only when the
        // selection's position actually changes. The anchor depends on the current orientation.
        markerSelector.searchInfoState
            .map { it.position }
            .distinctUntilChanged()
            .filterNotNull()
            .onEach { position ->
                mapController.moveCamera(
                    position,
                    anchor = if (mutableScreenState.value.isPortrait) ScreenAnchor(0.5f, 0.4f) else ScreenAnchor(0.7f, 0.5f),
                )
            }.launchIn(viewModelScope)

        // The picking marker is shown only while a marker is selected. Deselecting maps to null,
        // which removes it.
        markerSelector.searchInfoState
            .combine(markerSelector.poiDetailMarkerSelected) { state, selected -> state to selected }
            .map { (state, selected) -> if (selected) state.position else null }
            .distinctUntilChanged()
            .onEach { position ->
                if (position != null) {
                    showPickingMarker(position.toPickingMarker())
                } else {
                    clearPickingMarker()
                }
            }.launchIn(viewModelScope)

        // The check-in card's results show as toasts, and its review page opens in the web view.
        adviceViewModel.event
            .onEach { event ->
                when (event) {
                    is GoalRegistViewModel.GoalEvent.SuccessRegistGoal -> toastController.showToast(DriveEvent.SuccessRegistBeehiveEvent)
                    is GoalRegistViewModel.GoalEvent.FailRegistGoal -> toastController.showToast(DriveEvent.FailRegistBeehiveEvent)
                    is GoalRegistViewModel.GoalEvent.SuccessRemoveGoal -> toastController.showToast(DriveEvent.SuccessRemoveBeehiveEvent)
                    is GoalRegistViewModel.GoalEvent.FailRemoveGoal -> toastController.showToast(DriveEvent.FailRemoveBeehiveEvent)
                    is GoalRegistViewModel.GoalEvent.ShowReviewFailToast -> toastController.showToast(DriveEvent.CheckInReviewErrorEvent)
                    is GoalRegistViewModel.GoalEvent.ShowReviewPage -> events.emit(ScreenAction2.ShowWebView(event.url))
                }
            }.launchIn(viewModelScope)

        // Each successful bus-lane result shows one toast, chosen by whether the lane is usable.
        busLaneUseCase()
            .onEach { result ->
                result.onSuccess { busLane ->
                    toastController.showToast(
                        if (busLane.usable) DriveEvent.BusLaneEnableEvent else DriveEvent.BusLaneDisableEvent,
                    )
                }
            }.launchIn(viewModelScope)
    }

    // In Drive types the expected totals are remaining plus elapsed: 600 s driven with 900 s left
    // gives expectedTime 1500, and distances work the same way. A missing drive info or trip sends
    // nothing. Other types send whole seconds since driveStartTime.
    fun sendEndPageView() {
        if (driveState.value is DriveUIModel.Type2.Drive) {
            val driveInfo = stateHolder.driveInfo
            driveInfo?.trip?.also {
                // This local elapsedTime shadows the field of the same name; it comes from the
                // trip.
                val elapsedTime = it.elapsedTime()
                val elapsedDist = it.elapsedDist()
                val remainTime = it.remainTime() + elapsedTime
                val remainDist = it.remainDist() + elapsedDist
                getAnalytics().sendPageView(
                    DriveEndPage.DriveGuideEndInfo(
                        expectedDistance = remainDist,
                        drivingDistance = elapsedDist,
                        expectedTime = remainTime,
                        drivingTime = elapsedTime
                    )
                )
            }
        } else {
            val driveTime =
                (System.currentTimeMillis() - driveStartTime) / 1000
            getAnalytics().sendPageView(
                CruiseEndEvent2.SafetyGuideEndInfo(drivingTime = driveTime.toInt())
            )
        }
    }


    // screenSize starts as Size.Zero, so until setScreenSize is called the resolution is reported
    // as 0 by 0.
    fun sendEndActionSafetyPageView() {
        getAnalytics().sendPageView(
            CruiseEndEvent2.SafetyGuideResolution(
                width = screenSize.width.toInt(),
                height = screenSize.height.toInt()
            )
        )
        getAnalytics().sendPageView(
            CruiseEndEvent2.SafetyGuideEndOrientation(
                isPortrait = mutableScreenState.value.isPortrait
            )
        )
    }


    // The body runs 500 ms later in viewModelScope, so it reads driveState, the theme and the
    // route as they are then, not at the call. Callers therefore set DriveStartSettings before
    // calling.
    fun sendNaviPageView(avoidSet: Set<RouteAvoidType>? = null, priority: RoutePriority? = null) {
        viewModelScope.launch {
            delay(500L)

            // Character themes report a fixed label. Otherwise a car icon other than car_default
            // reports its icon name, falling back to the default label when that name is null.
            val iconName = when {
                themeState.value is ThemeType.Character -> {
                    "theme"
                }

                carInfo.carDlcId != "car_default" -> {
                    carInfo.getCarIconName() ?: "기본자차아이콘"
                }

                else -> "기본자차아이콘"
            }

            // In Drive types the page view is sent only when both the avoid set and the priority
            // are known, from the arguments or the current route. If either is missing, the
            // coroutine returns without sending.
            if (driveState.value is DriveUIModel.Type2.Drive) {
                val drivingPathOption = NavigationPage.DriveGuide.DrivingPathOption(
                    (avoidSet ?: navigationState.currentRoute?.avoidSet)?.filterMainAvoid()
                    ?: return@launch,
                    priority ?: navigationState.currentRoute?.priority ?: return@launch
                )
                val drivingStartIcon = NavigationPage.DriveGuide.DrivingStartIcon(
                    iconName,
                )
                val drivingTruck = NavigationPage.DriveGuide.DrivingTruck(
                    isOn = carInfo.isTruckOn,
                )
                val drivingScreen = NavigationPage.DriveGuide.DrivingScreen(
                    isPortrait = mutableScreenState.value.isPortrait,
                    width = screenSize.width.toInt(),
                    height = screenSize.height.toInt()
                )

                // With no current route, fixed labels are used. With a route, the priority label
                // is the avoid-option name only when the user option is selected, and the route
                // name comes from the primary route's title.
                val routeOption =
                    navigationState.currentRoute?.let { route ->
                        val userOption =
                            cardSelector.isSelectedUserOption()
                        val routePriority = if (userOption) {
                            route.avoidSet.filterMainAvoid().toTiaraOptionName(
                                userOption
                            )
                        } else {
                            "실시간"
                        }
                        val routeName = routeTitleProvider.getTitleForPrimaryRoute(
                                route,
                                userOption.not()
                            ).toTiaraName(
                        )
                        NavigationPage.DriveGuide.RouteOption(routePriority, routeName)
                    } ?: run {
                        NavigationPage.DriveGuide.RouteOption(
                            "실시간",
                            "내비추천"
                        )
                    }

                getAnalytics().sendPageView(
                    pageView = NavigationPage.DriveGuide(
                        drivingStartScreen = DriveStartSettings.guideStartPage,
                        drivingStartType = DriveStartSettings.guideStartType,
                        drivingPathOption = drivingPathOption,
                        drivingStartIcon = drivingStartIcon,
                        drivingTruck = drivingTruck,
                        drivingScreen = drivingScreen,
                        routeOption = routeOption
                    )
                )
            } else {
                // Outside Drive types only the safety page view is sent, carrying safetyStartPage
                // and the icon label.
                getAnalytics().sendPageView(
                    pageView = CruisePage.SafetyGuide(
                        safetyStartScreen = DriveStartSettings.safetyStartPage,
                        drivingStartIcon = CruisePage.SafetyGuide.DrivingStartIcon(
                            iconName
                        )
                    )
                )
            }
        }
    }


    // Every call stops the pending timer first, so only the latest timed type can fire. A showTime
    // above 0 hands the type to driveSessionRunner for that many milliseconds, and 0 or less sets
    // driveState at once. For example, search() sets the search type now and asks for default
    // after 10000 ms.
    internal fun setStateType(type: DriveUIModel.Type2, showTime: Long = 0) {
        viewModelScope.launch {
            driveSessionRunner.stop()
            if (showTime > 0) {
                driveSessionRunner.start(type, showTime)
            } else {
                driveState.value = type
            }
        }
    }


    fun setScreenSize(size: Size) {
        screenSize = size
    }


    fun setNightMode(mode: DisplayMode) {
        driveSettingViewModel.setNightMode(mode)
    }


    fun toggleDriveHud() {
        // Sets the HUD type with no timer. stop() is also called directly, right after the launch.
        setStateType(DriveUIModel.Type2.Drive.DriveHud)
        driveSessionRunner.stop()
    }


    fun setCurrentBottomSheetState(driveBottomSheetValue: SheetValue) {
        bottomContent.setCurrentBottomSheetValue(driveBottomSheetValue)
    }


    fun setFocusRgIndex(index: Int) {
        routeGuidanceViewModel.setRgFocusIndex(index)
    }


    // This flag decides which teardown branch releaseResources takes when neither isAAMode nor B2B
    // applies.
    fun setDestoryFromFinishDrive(flag: Boolean) {
        destroyFromFinishDrive = flag
    }


    fun showToast(driveToastMessage: DriveEvent) {
        toastController.showToast(driveToastMessage)
    }


    // Reuses the target animation of the current map UI state for position, scale, angle and
    // pitch. Only the anchor, animation and duration come from the caller.
    fun setMapAnchor(anchor: FloatPoint?, isAnimate: Boolean, durationMillis: Long) {
        viewModelScope.launch {
            val targetAnimation =
                (mapController.getMapUiState().value).invoke()?.mapLocation?.targetAnimation

            val pos = targetAnimation?.pos
            val mapScale = targetAnimation?.scale
            val angle = targetAnimation?.angle
            val pitch = targetAnimation?.pitch

            // A call made within durationMillis of elapsedTime extends the lock. For example, with
            // duration 500 and 200 ms after elapsedTime, the lock runs until now plus 500, so
            // withLastLoc comes out false.
            if (System.currentTimeMillis() - elapsedTime < durationMillis) {
                cameraLockUntil = System.currentTimeMillis() + durationMillis
            }

            //카메라 조작 lock 시간 이후 일 경우에만 lastloc 으로 이동
            val withLastLoc =
                System.currentTimeMillis() - cameraLockUntil > 0L

            // While the lock holds, the camera moves without the user location and
            // LoadingFlagLambda runs for the duration. Its previous job is cancelled first.
            if (withLastLoc.not()) {
                cameraJob?.cancel()
                cameraJob = launch {
                    LoadingFlagLambda(this@DriveViewModel, durationMillis)()
                }
            }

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


    // Without a trip nothing happens, not even the voice state change. The index is passed to the
    // use case without a range check.
    fun removeVia(index: Int) {
        val trip: Trip? = navigationState.trip
        if (trip != null) {
            voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_CANCEL_VIA)
            removeViaUseCase(trip, index = index)
        }
    }


    // Recording restarts only when the toggle state is both on and active; the cast expects data
    // to hold a ToggleState. The lambda given to prepareBlackbox reads the safety type each time
    // it is called.
    fun restartRecording(goalName: String) {
        if ((blackBoxController.data.value as ToggleState).isOn && (
                    blackBoxController.data.value as ToggleState
                    ).isActive
        ) {
            resetBlackBoxAudio(this)
            blackBoxController.prepareBlackbox(goalName) { stateType.value.isSafety() }
            blackBoxController.restartRecording()
        }
    }


    // Parking types are left alone. Only types passing isDriveOrSafety enter search, with a timed
    // return to default after 10 s.
    fun search() {
        if (driveState.value.isParking()) {
            return
        }
        if (driveState.value.isDriveOrSafety()) {
            setStateType(
                driveState.value.toSearch(
                )
            )
            setStateType(
                driveState.value.toDefault(
                ), 10000L
            )
        }
    }


    fun selectBottomIcon(icon: MapPin?) {
        viewModelScope.launch { bottomContent.selectIcon(icon) }
    }


    // Uses the same icon label rule as sendNaviPageView, including the escaped default label. It
    // is sent at once, and only in Drive types.
    fun send100mDrivePageView() {
        if (driveState.value is DriveUIModel.Type2.Drive) {
            val carIconName: String
            if (themeState.value is ThemeType.Character) {
                carIconName = "theme"
            } else {
                // falls back to the default car icon label
                carIconName =
                    if (carInfo.carDlcId != "car_default") carInfo.getCarIconName() ?: "\uae30\ubcf8\uc790\ucc28\uc544\uc774\ucf58"
                    else "\uae30\ubcf8\uc790\ucc28\uc544\uc774\ucf58"
            }
            getAnalytics().sendPageView(
                DriveStartPage.DriveGuide(
                    DriveStartSettings.guideStartPage,
                    DriveStartSettings.guideStartType,
                    DriveStartPage.DriveGuide.DrivingStartIcon(carIconName),
                    drivingTruck = DriveStartPage.DriveGuide.DrivingTruck(carInfo.isTruckOn),
                    drivingScreen = DriveStartPage.DriveGuide.DrivingScreen(
                        mutableScreenState.value.isPortrait,
                        screenSize.width.toInt(),
                        screenSize.height.toInt()
                    )
                )
            )
        }
    }


    // Two page views, in order: how the drive ended, then the orientation at the end.
    fun sendEndActionDrivePageView(finishType: DriveEndPage.DriveEndWay.EndWayType) {
        getAnalytics().sendPageView(DriveEndPage.DriveEndWay(finishType))
        getAnalytics().sendPageView(
            DriveEndPage.DriveGuideEndOrientation(
                mutableScreenState.value.isPortrait
            )
        )
    }

    fun default() {
        // Parking types keep their state, matching search().
        if (driveState.value.isParking()) return
        setStateType(driveState.value.toDefault())
    }


    fun panning(delayTimeToDefault: Long = 10000L) {
        // Both the panning type and the default type are derived from driveState.value at the
        // moment of the call.
        setStateType(driveState.value.toPanning())
        // A zero or negative delay leaves the panning state until it is changed elsewhere.
        if (delayTimeToDefault > 0) setStateType(driveState.value.toDefault(), delayTimeToDefault)
    }


    // Works only from Drive types. With a screen reader on no timed return is set, so full route
    // stays until something else changes the type.
    fun fullRoute() {
        if (driveState.value !is DriveUIModel.Type2.Drive) return
        setStateType(DriveUIModel.Type2.Drive.DriveFullRoute)

        if (!DeviceUtils.isScreenReaderOn(contextManager.applicationContext))
            setStateType(DriveUIModel.Type2.Drive.DriveDefault, showTime = 10000L)
    }


    // Refreshes the parking tooltip and the home widget once per goal position, once the remaining
    // distance falls under the road-type threshold. For example, with 1500 m left it refreshes on
    // a highway but waits on other roads.
    internal suspend fun updateLocationGuide(locationGuide: GuideLocation) {

        val trip = navigationState.trip ?: return
        val key = trip.goal.location

        val current = key.pos

        // 목적지가 그대로면 다시 갱신하지 않음
        if (::lastGuidePos.isInitialized && current == lastGuidePos) return

        val wp = trip.remainDist()
        val loc = locationGuide.location

        // 고속도로 2km, 그 외 1km 이내에서만 갱신
        if (if (loc?.roadType == RoadType.RoadTypeHighway) wp >= 2000 else wp >= 1000) return

        // lastGuidePos is set before the tooltip fetch, so a failed fetch is not retried for the
        // same goal.
        lastGuidePos = current
        updateParkingTooltip(trip)

        events.emit(ScreenAction2.RefreshHomeWidget)
    }


    // Records every error, then decides whether to show it. With routeUnchangedWithError true a
    // C001 is silent; with it false a C000 is silent. For example, a C000 from showError is only
    // recorded, while the route error handler, which passes true, shows it.
    private fun reportError(error: NPError, routeUnchangedWithError: Boolean = false, onShown: () -> Unit = {}) {
        getAnalytics().sendRecordException(error)

        if (error.code == ErrorCode.C001 && routeUnchangedWithError) return

        if (error.code == ErrorCode.C000 && !routeUnchangedWithError) {
            return
        }

        viewModelScope.launch {
            oppositeGuideViewModel.show(error, onShown)
        }
    }


    internal suspend fun applyDriveAvoid() {
        val trip: DriveInfo = driveInfoHolder.driveInfo ?: return
        // The drive info's avoid must be non-null at this point.
        val avoid = trip.avoid!!
        val set = avoid.toAvoidSet()
        // In B2B mode without an explicit user-avoid flag, the option counts as on unless the
        // vehicle is a bike or a truck, or the only main avoid is None or Fare. For example, a car
        // with main avoids {Fare, Highway} is on. Otherwise the stored flag decides, and null
        // counts as false.
        val isOptionOn = if (NaviState.isTypeB2B() && (trip.isUserAvoid == null || trip.isUserAvoid == false)) {
            // false/null 인경우
            // 자동차 모드 && 유료도로 제외
            val isBike = carInfo.getCarType() == CarType.CarType_Bike
            val isTruckOn = carInfo.isTruckOn
            val mainAvoid = set.filterMainAvoid()
            val isNoneOrFareOnly = mainAvoid.size == 1 &&
                (mainAvoid.contains(RouteAvoidType.RouteAvoidNone) || mainAvoid.contains(RouteAvoidType.RouteAvoidFare))
            !isBike && !isTruckOn && !isNoneOrFareOnly
        } else {
            trip.isUserAvoid ?: false
        }

        // The card selector learns whether the user option is on before the route request goes
        // out.
        cardSelector.setSelectedUserOption(isOptionOn)

        coroutineScope {
            guideStartAction(trip, set)
        }

    }


    // Starts guidance on the drive info's trip with its priority and the given avoid set.
    private fun guideStartAction(driveInfo: DriveInfo, avoids: Set<RouteAvoidType>) {
        val trip = driveInfo.trip ?: return
        requestRoute(trip, driveInfo.priority ?: RoutePriority.RoutePriorityRecommend, avoids)
    }

    // merge() converts the avoid set into the form RouteOption takes, and the request starts the
    // drive with that option.
    internal fun requestRoute(trip: NPTrip, priority: RoutePriority, avoids: Set<RouteAvoidType>) {
        startDriveWithTripUseCase(trip, RouteOption(priority, avoids.merge()))
    }


    // Stores an action built from the current indoor parking, which may be null, in
    // indoorParkingAction, then restarts guidance.
    internal suspend fun prepareIndoorParking() {
        val indoorParking = driveInfoHolder.driveInfo?.indoorParking

        indoorParkingAction = { ParkingCoordCameraAction(indoorParking, this@DriveViewModel)() }
        refreshRoute()
    }


    companion object {

        // 주행 상태 변경 처리
        private fun handleStateChange(viewModel: DriveViewModel, type: DriveUIModel.Type2) = if (type != DriveUIModel.Type2.None) {
            // None is ignored. Indoor types hide indoorVisibleFlow and clear the guide line, and
            // then the line is shown only for indoor types that have guide-line data.
            viewModel.setStateType(type)

            if (type.isIndoor) {
                // 가이드 초기화
                viewModel.indoorVisibleFlow.value = false

                viewModel.mapController.clearGuideLine()
            }

            viewModel.setGuideLineVisible(viewModel.indoorViewModel.indoorPlaceMarkerGuideLineData.value != null && type.isIndoor)

        } else Unit
    }

    private fun clearIndoorMarkers(){
        mapController.removeIndoorMarkers()
    }


    private fun clearPickingMarker(){
        mapController.removePickingMarker()
    }


    // Only oil, parking and restaurant run a search; every other type returns. These are the
    // throttled variants, used for position updates, and the camera state is cast to
    // MapCameraState.
    internal fun requestAroundSearchThrottled(type: SearchState.SearchType) {
        when (type) {
            SearchState.SearchType.OIL -> {
                enableOil.requestSearchOilAroundThrottle(mapController.mapCameraState.value as MapCameraState)
            }

            SearchState.SearchType.PARKING -> {
                enableOil.requestSearchParkingAroundThrottle(mapController.mapCameraState.value as MapCameraState)
            }

            SearchState.SearchType.RESTAURANT -> {
                enableOil.requestSearchRestaurantAroundThrottle(mapController.mapCameraState.value as MapCameraState)
            }

            else -> {
                return
            }
        }
    }


    private fun showIndoorMarkers(indoorMarker: IndoorPlaceMarkersState.Data) {
        mapController.setIndoorMarkers(indoorMarker.indoorPlaceMarkerList)
    }


    private fun showPickingMarker(marker: PoiPickingMarker) {
        mapController.setPickingMarker(marker)
    }


    private fun setGuideLineVisible(show: Boolean) {
        mapController.showGuideLine(show)
    }


    /**
     * Reacts to a map action by updating the drive state and calling the matching helpers,
     * then hands the action to the map controller.
     */
    fun triggerMapAction(action: MapEvent) {
        viewModelScope.launch {
            // The type is snapshotted once, so every branch below acts on the type as it was
            // before any change this handler makes.
            val stateSnapshot = driveState.value
            // 애니메이션 액션에 대해서는 호면 타이머 처리 및 수행 불가
            if (!action.isAnimationAction) {
                // Non-animation actions restart the current state's timer and let the dialog view
                // model react to the touch.
                updateCurrentStateTimer()
                oppositeGuideViewModel.handleMapAction()
            }
            when (action) {
                is MapEvent.MarkerCallOutBubbleSelected,
                is MapEvent.MarkerDoubleTapped,
                is MapEvent.MarkerLongPressed,
                is MapEvent.MarkerAnimateEnded -> {
                    /*no op*/
                }
                is MapEvent.MarkerSingleTapped -> {
                    // 검색 화면에서는 poi detail marker만 활용 가능함.
                    if (stateSnapshot.isSearch == true && action.markerItem !is PlaceMarker.PoiMarkerBase.PoiDetailMarker) {
                        // return@launch ends only this coroutine. mapController.handleMapAction,
                        // which sits outside the launch, still receives the action.
                        return@launch
                    }
                    when (action.markerItem) {
                        is PlaceMarker.NaviMarker.ViaMarker -> {
                            // From default or panning, the view moves to panning, which restarts
                            // its 10 s return.
                            if (stateSnapshot.isDefault || stateSnapshot.isPanning) {
                                // panning 명시
                                panning()
                            }
                            markerSelector.hideSearchInfoSheet()
                            // The delete-via dialog opens only if the current route can locate the
                            // via. The 500 ms wait then comes before the camera move.
                            navigationState.currentRoute?.let { route ->
                                route.locationOfPoi(action.markerItem.npPoi)
                            }?.let { location ->
                                confirmDeleteVia(
                                    action.markerItem.npPoi,
                                    location,
                                    action.markerItem.index
                                )
                                delay(500L)
                            }
                            moveToPosByMarker(pos = action.markerItem.npPoi.location.pos, zoom = 1.0f)
                        }

                        is PlaceMarker.NaviMarker.MiniMarker -> {
                            when (action.markerItem.type) {
                                NpAlertType.YUGO_CONTROL,
                                NpAlertType.YUGO_ACCIDENT,
                                NpAlertType.YUGO_CONSTRUCTION,
                                NpAlertType.YUGO_WEATHER -> {
                                    // A road-event marker whose payload is not a RoadEvent ends
                                    // the handler with no dialog.
                                    val cause = action.markerItem.payload as? RoadEvent ?: return@launch
                                    markerSelector.hideSearchInfoSheet()
                                    showYugoDialog(cause)
                                }
                                else -> { /*no op*/
                                }
                            }
                        }

                        is PlaceMarker.CctvMarker -> {
                            panning()
                            val selectedCCTV = action.markerItem.poiCCTV
                            cctvController.selectCCTV(selectedCCTV)
                            // The CCTV timer event is emitted before the marker click reaches the
                            // map, and analytics follow per Drive or Safety type.
                            events.emit(ScreenAction2.StartCCTVTimer)
                            mapController.clickCCTVMarker(cctvMarker = action.markerItem)
                            if (stateSnapshot is DriveUIModel.Type2.Drive) {
                                getAnalytics().sendClickEvent(DirectionIngEvent.CctvPinSelect)
                            } else if (stateSnapshot is DriveUIModel.Type2.Safety) {
                                getAnalytics().sendClickEvent(CruiseIngAction.CctvSelection)
                            }
                        }

                        is PlaceMarker.PoiMarkerBase.PoiDetailMarker -> {
                            if (stateSnapshot.isDefault || stateSnapshot.isPanning) {
                                panning()
                            }
                            // One marker or none under the tap selects it directly. Overlapping
                            // markers instead open a list at the tap point.
                            if (action.overlappedSearchMarkers.size <= 1) {
                                moveToPosByMarker(pos = action.markerItem.poiDetail.poi.pos)
                                markerSelector.selectMarker(action.markerItem.poiDetail)
                                bottomIconSelection.clear()
                            } else {
                                bottomIconSelection.onPoiMarkerListSelected(
                                    action.screenPoint,
                                    action.overlappedSearchMarkers
                                )
                            }
                        }

                        is PlaceMarker.NaviMarker.MultiRouteMarker -> {
                            // Only while guiding in default or panning does the bubble switch to
                            // the second route and return to default.
                            if (stateSnapshot.isGuideDefault || stateSnapshot.isGuidePanning) {
                                val selectedRoute = navigationState.routesOnGuide.getOrNull(0)
                                val optionalRoute = navigationState.routesOnGuide.getOrNull(1)
                                getAnalytics().sendClickEvent(
                                    DirectionIngEvent.MultiRouteBubble(
                                        fromRoute = selectedRoute,
                                        toRoute = optionalRoute,
                                    )
                                )
                                changeRoute()
                                default()
                            }
                        }

                        else -> {}
                    }
                }

                is MapEvent.RouteLongPressed -> {
                    // A long press, a single tap and a route selection all go through
                    // handleGuideCardTap with the route's index.
                    handleGuideCardTap(stateSnapshot, action.index, action.route)
                }

                is MapEvent.RouteSingleTapped -> {
                    handleGuideCardTap(stateSnapshot, action.index, action.route)
                }

                is MapEvent.UserLocationDoubleTapped,
                is MapEvent.UserLocationLongPressed,
                is MapEvent.UserLocationSingleTapped,
                is MapEvent.UserLocationAnimationEnded,
                    -> {
                    /*no op*/
                }

                is MapEvent.BearingEnded -> {
                    // Ending a bearing gesture in panning or default refreshes the around search
                    // only when a category is filled.
                    if (stateSnapshot.isPanning || stateSnapshot.isDefault) {
                        val searchType = searchCategoryController.data.value
                        if (searchType is SearchState.Filled) {
                            this@DriveViewModel.requestAroundSearch(searchType.selectedSearchType)
                        }
                    }
                }

                is MapEvent.CameraAnimationCanceled,
                is MapEvent.CameraAnimationEnded,
                is MapEvent.CameraAnimationEndedWithValidMapCameraState,
                    -> {
                    /*no op*/
                }

                is MapEvent.RouteDoubleTapped,
                is MapEvent.DoubleTapped,
                    -> {
                    // Only a plain double tap clears the bottom icon selection; a route double tap
                    // does not.
                    if (action is MapEvent.DoubleTapped) {
                        bottomIconSelection.clear()
                    }

                    // From DriveDefault a double tap opens the full route. Full route, panning,
                    // section, search and the Safety types return to default. Preview, detail, HUD
                    // and the Indoor types ignore it.
                    when (stateSnapshot) {
                        is DriveUIModel.Type2.None -> {}
                        is DriveUIModel.Type2.Preview, is DriveUIModel.Type2.Drive.DriveDetail -> {}
                        is DriveUIModel.Type2.Drive.DriveDefault -> {
                            getAnalytics().sendClickEvent(DirectionIngEvent.RouteDetailClick)
                            this@DriveViewModel.fullRoute()
                        }

                        is DriveUIModel.Type2.Drive.DriveFullRoute -> default()
                        is DriveUIModel.Type2.Drive.DrivePanning -> default()
                        is DriveUIModel.Type2.Drive.DriveSectionInfo -> default()
                        is DriveUIModel.Type2.Drive.DriveSearch -> default()
                        is DriveUIModel.Type2.Drive.DriveHud -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Safety.SafetyDefault -> default()
                        is DriveUIModel.Type2.Safety.SafetyPanning -> default()
                        is DriveUIModel.Type2.Safety.SafetySearch -> default()
                        is DriveUIModel.Type2.Indoor.IndoorDefault, is DriveUIModel.Type2.Indoor.IndoorPanning -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Indoor.IndoorParking -> {}
                    }
                }

                is MapEvent.LongPressed -> {
                    // A long press on the map pans and picks the pressed position as a point.
                    this@DriveViewModel.panning()
                    markerSelector.selectPos(action.coordinate.toNPCoordKatec())
                }

                is MapEvent.POISelected -> { /*no op*/
                }

                is MapEvent.PanningStarted -> {
                    // Panning is counted separately for Drive and Indoor types. Other types are
                    // not counted, but the icon selection is still cleared.
                    if (stateSnapshot is DriveUIModel.Type2.Drive) {
                        getAnalytics().sendClickEvent(DirectionIngEvent.MapPanning)
                    } else if (stateSnapshot.isIndoor) {
                        getAnalytics().sendClickEvent(CruiseIngIndoorEvent.MapPanningIndoorEvent)
                    }
                    bottomIconSelection.clear()
                }

                is MapEvent.BearingStarted,
                is MapEvent.ZoomingStarted,
                is MapEvent.TiltStarted,
                is MapEvent.PanningChanging,
                is MapEvent.TiltChanging,
                is MapEvent.ZoomingChanging,
                    -> {
                    // Any gesture start or change moves the default types to panning. The panning
                    // types emit StartCCTVTimer instead, and indoor parking delays its parking
                    // point.
                    bottomIconSelection.clear()
                    when (stateSnapshot) {
                        is DriveUIModel.Type2.None -> {}
                        is DriveUIModel.Type2.Preview, is DriveUIModel.Type2.Drive.DriveDetail -> {}
                        is DriveUIModel.Type2.Drive.DriveDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Drive.DriveFullRoute -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Drive.DrivePanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Drive.DriveSearch -> {}
                        is DriveUIModel.Type2.Drive.DriveSectionInfo -> {}
                        is DriveUIModel.Type2.Drive.DriveHud -> {}

                        is DriveUIModel.Type2.Safety.SafetyDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Safety.SafetyPanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Safety.SafetySearch -> {}

                        is DriveUIModel.Type2.Indoor.IndoorDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Indoor.IndoorPanning -> {}
                        is DriveUIModel.Type2.Indoor.IndoorParking -> {
                            this@DriveViewModel.indoorViewModel.setIndoorParkingPointWithDelay()
                        }
                    }
                }

                is MapEvent.BearingChanging -> {
                    // Bearing changes are handled exactly like the gestures above, but in a branch
                    // of their own.
                    bottomIconSelection.clear()
                    when (stateSnapshot) {
                        is DriveUIModel.Type2.None -> {}
                        is DriveUIModel.Type2.Preview, is DriveUIModel.Type2.Drive.DriveDetail -> {}
                        is DriveUIModel.Type2.Drive.DriveDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Drive.DriveFullRoute -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Drive.DrivePanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Drive.DriveSearch -> {}
                        is DriveUIModel.Type2.Drive.DriveSectionInfo -> {}
                        is DriveUIModel.Type2.Drive.DriveHud -> {}

                        is DriveUIModel.Type2.Safety.SafetyDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Safety.SafetyPanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Safety.SafetySearch -> {}

                        is DriveUIModel.Type2.Indoor.IndoorDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Indoor.IndoorPanning -> {}
                        is DriveUIModel.Type2.Indoor.IndoorParking -> {
                            this@DriveViewModel.indoorViewModel.setIndoorParkingPointWithDelay()
                        }
                    }
                }

                is MapEvent.PanningEnded -> {
                    // In search views, ending a pan offers the refresh button rather than
                    // searching again.
                    if (stateSnapshot.isPanning || stateSnapshot.isDefault) {
                        val searchType = searchCategoryController.data.value
                        if (searchType is SearchState.Filled) {
                            this@DriveViewModel.requestAroundSearch(searchType.selectedSearchType)
                        }
                    } else if (stateSnapshot.isSearch) {
                        this@DriveViewModel.showSearchRefresh()
                    }
                }

                is MapEvent.RouteSelected -> {
                    handleGuideCardTap(stateSnapshot, action.index, action.route)
                }

                is MapEvent.SingleTapped -> {
                    // While a search category is shown, a tap only hides its button and nothing
                    // else runs.
                    bottomIconSelection.clear()
                    if (searchCategoryController.data.value !is SearchState.Empty) {
                        searchCategoryController.hideSearchCategoryBtn()
                        return@launch
                    }
                    // IndoorDefault pans with -1, so it does not return to default on its own.
                    when (stateSnapshot) {
                        is DriveUIModel.Type2.None -> {}
                        is DriveUIModel.Type2.Preview, is DriveUIModel.Type2.Drive.DriveDetail -> {}
                        is DriveUIModel.Type2.Drive.DriveDefault -> {
                            // In DriveDefault each tap does one step: first it collapses an
                            // expanded junction panel, then an expanded bottom sheet, and only
                            // after that it starts panning.
                            val junctionState = jcPanel.data.value as? JunctionState.Data
                            if (junctionState?.isExpand == true) {
                                jcPanel.expand(false)
                                return@launch
                            }
                            if (bottomContent.getCurrentBottomSheetState() == SheetValue.Expanded) {
                                bottomContent.collapseIfExpand()
                                return@launch
                            }
                            this@DriveViewModel.panning()
                        }

                        is DriveUIModel.Type2.Drive.DriveFullRoute -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Drive.DrivePanning -> events.emit(ScreenAction2.StartCCTVTimer)

                        is DriveUIModel.Type2.Drive.DriveSearch -> {}
                        is DriveUIModel.Type2.Drive.DriveSectionInfo -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Drive.DriveHud -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Safety.SafetyDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Safety.SafetyPanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Safety.SafetySearch -> {}

                        is DriveUIModel.Type2.Indoor.IndoorDefault -> this@DriveViewModel.panning(-1L)
                        is DriveUIModel.Type2.Indoor.IndoorPanning -> {}
                        is DriveUIModel.Type2.Indoor.IndoorParking -> {}
                    }
                }

                is MapEvent.TiltEnded -> {
                    // Same as the bearing and zoom ends: around search only in panning or default
                    // with a filled category.
                    if (stateSnapshot.isPanning || stateSnapshot.isDefault) {
                        val searchType = searchCategoryController.data.value
                        if (searchType is SearchState.Filled) {
                            this@DriveViewModel.requestAroundSearch(searchType.selectedSearchType)
                        }
                    }
                }

                is MapEvent.ZoomingEnded -> {
                    if (stateSnapshot.isPanning || stateSnapshot.isDefault) {
                        val searchType = searchCategoryController.data.value
                        if (searchType is SearchState.Filled) {
                            this@DriveViewModel.requestAroundSearch(searchType.selectedSearchType)
                        }
                    }
                }

                is MapEvent.PoiDoubleTapped -> { /*no op*/
                }

                is MapEvent.PoiLongPressed -> {
                    // A long press and a single tap on a POI are handled alike: the view pans and
                    // the POI is selected by id and position.
                    this@DriveViewModel.panning()
                    markerSelector.selectPoi(
                        action.poiId.toString(),
                        action.coordinate.toNPCoordKatec()
                    )
                }

                is MapEvent.PoiSingleTapped -> {
                    this@DriveViewModel.panning()
                    markerSelector.selectPoi(
                        action.poiId.toString(),
                        action.coordinate.toNPCoordKatec()
                    )
                }

            }
        }
        // Called right after the coroutine is launched, whatever the handler does, so the map
        // controller receives every action.
        mapController.handleMapAction(action)
    }

    fun updateMapCameraState(state: MapCameraState) {
        mapController.updateMapCameraState(state)
    }


    // Lots go to the map first, then to the indoor view model, and finally to the one-shot
    // itemsCallback.
    fun updateParkingLots(parkingLotInfos: List<ParkingLot>) {
        viewModelScope.launch {
            mapController.updateParkingLotInfos(parkingLotInfos)
            indoorViewModel.updateParkingInfos(parkingLotInfos)

            itemsCallback?.let { it(parkingLotInfos) }
            itemsCallback = null
        }
    }


    // Stays Size.Zero until setScreenSize. The page views read its width and height as ints.
    private var screenSize: Size = Size.Zero


    fun showYugoDialog(yugoEvent: RoadEvent) {
        // The distance from the current location to the event, or null when there is no location
        // guide or location.
        val distance = navigationState.locationGuide?.location?.distToLocation(yugoEvent.location)

        oppositeGuideViewModel.showYugoDialog(
            yugoEvent = yugoEvent,
            distance
        )
    }


    fun showSearchRefresh() {
        markerSelector.showSearchRefresh()
    }

    fun removeToast(driveToastMessage: DriveEvent) {
        toastController.removeToast(driveToastMessage.id)
    }


    fun saveSearchSort(option: SearchListOption) {
        markerSelector.saveSearchSort(option)
    }


    // Does nothing at all if the guide, its location or its position is missing.
    fun searchListByCurPos(searchListOption: SearchListOption) {
        val locationGuide: LocationGuide? = navigationState.locationGuide
        if (locationGuide != null) {
            val location: NPLocation? = locationGuide.location
            if (location != null) {
                val pos: NPCoordKatec? = location.pos
                if (pos != null) {
                    markerSelector.setSearchList(searchListOption, pos)
                }
            }
        }
    }


    fun searchListByMapCenter(searchListOption: SearchListOption) {
        // Searches around the camera's current centre rather than the car's position.
        val pos: NPCoordKatec = mapCameraState.value.katec
        markerSelector.setSearchList(searchListOption, pos)
    }


    // Each banner type pans and zooms to 1.0 on its position. A nearby-point banner also asks to
    // delete its via, and a road-event banner shows its dialog. A multi-route banner without a
    // target does nothing.
    fun selectBottomDetailCardItem(iconModel: BannerState) {
        if (iconModel is BannerState.NearbyPointState.NearbyPointContent) {
            panning()
            confirmDeleteVia(
                iconModel.nppoi,
                iconModel.npLocation,
                iconModel.order
            )
            moveToPosByMarker(iconModel.nppoi.location.pos, 1.0f)
        } else if (iconModel is BannerState.YugoState.YugoEventContent) {
            panning()
            showYugoDialog(iconModel.yugoEvent)
            moveToPosByMarker(iconModel.yugoEvent.location.pos, 1.0f)
        } else if (iconModel is BannerState.TrafficZamState.TrafficZamMultiRoute) {
            val pos: NPCoordKatec? = iconModel.targetPos
            if (pos != null) {
                panning()
                moveToPosByMarker(pos, 1.0f)
            }
        }
    }


    // Panning lasts 10 s. With fit zoom, a current matched position and a nearest indoor point,
    // the camera fits both points, after the indoor point is converted from WGS84 to KATEC.
    fun selectPlace(indoorPlace: IndoorPlace, isFitZoom: Boolean) {
        panning(10000L)
        indoorViewModel.setIndoorPlaceMarkers(indoorPlace)
        val locationGuide: LocationGuide? = navigationState.locationGuide
        val cur: NPCoordKatec? = locationGuide?.gpsMatched?.pos
        val curIndoorPoint: WGS84? = indoorViewModel.getShortestPoint(indoorPlace)
        indoorViewModel.setIndoorPoint(curIndoorPoint)
        if (isFitZoom && cur != null && curIndoorPoint != null) {
            val curKatec = SimulNavigator.convertWGS84ToKATEC(
                curIndoorPoint.x,
                curIndoorPoint.y
            )
            mapController.moveCameraToFit(
                listOf<NPCoordKatec>(
                    *arrayOf<NPCoordKatec>(
                        cur,
                        NPCoordKatec(
                            curKatec.x.toFloat(),
                            curKatec.y.toFloat()
                        )
                    )
                ), animate = true
            )
        }
    }

    // The section marker takes its day or night look from isNight, and the camera moves to the
    // section at scale 3 with the given anchor.
    fun selectSectionInfoItem(index: Int, sectionInfo: SectionInfo, mapAnchor: FloatPoint) {
        routeSelectViewModel.selectItem(index, sectionInfo)
        mapController.addSectionMarker(sectionInfo.location.pos, isNight())
        mapController.moveCamera(
            sectionInfo.location.pos,
            3F, anchor = mapAnchor, isAnimate = true
        )
    }

    // False unless the settings hold SettingsData with a route setting whose isNight is true; a
    // null route setting also gives false.
    fun isNight() = driveSettingViewModel.getData().value.let { value ->
        if (value !is DriveSettingsState.SettingsData)
            false
        else value.routeSetting?.isNight == true
    }

    fun selectSearchItem(poiDetail: PoiDetail) {
        markerSelector.selectSearchItem(poiDetail)
    }


    fun showSearchTypeList(show: Boolean) {
        markerSelector.showSearchTypeList(show)
    }


    fun showSortTypeList(show: Boolean) {
        markerSelector.showSortTypeList(show)
    }


    fun showFilterTypeList(show: Boolean) {
        markerSelector.showFilterTypeList(show)
    }


    fun setIndoorPlaceInfo() {
        indoorViewModel.setIndoorPlaceInfo()
    }


    // Any detail type other than electronic, parking or restaurant is counted as GAS. On the
    // positive button the dialog's flag picks CONFIRM or NOT_INCLUDED.
    fun showChangeGoalDialog(poiDetail: PoiDetail) {
        val currentGoals = navigationState.trip?.vias
        val category = when (poiDetail) {
            is PoiDetailElectronic -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.CHARGING
            is PoiDetailParking -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.PARKING
            is PoiDetailRestaurant -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.RESTAURANT

            else -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.GAS
        }

        oppositeGuideViewModel.showChangeGoalDialog(
            goal = poiDetail.poi.toNPPoi(),
            vias = currentGoals,
            extraClickPositive = {
                getAnalytics().sendClickEvent(
                    DirectionIngEvent.ChangeDestinStopover(
                        category = category,
                        btnAction = if (it)
                            DirectionIngEvent.ChangeDestinStopover.StopoverAction.CONFIRM
                        else
                            DirectionIngEvent.ChangeDestinStopover.StopoverAction.NOT_INCLUDED
                    )
                )
            },
            extraClickNegative = {
                getAnalytics().sendClickEvent(
                    DirectionIngEvent.ChangeDestinStopover(
                        category = category,
                        btnAction = DirectionIngEvent.ChangeDestinStopover.StopoverAction.CANCEL
                    )
                )
            },
        )
    }


    // The default index is the end of the via list, so two vias give index 2. A POI already among
    // the vias is ignored, so no duplicate request is sent. pendingViaPoi is set before the
    // request so that the error handler can roll it back.
    fun addVia(poi: NppPoi, index: Int? = null) {
        val finalIndex = index ?: navigationState.trip?.vias?.size ?: 0
        val trip = navigationState.trip ?: return
        if (trip.vias.any { it.equalsPoi(poi) }) return
        pendingViaPoi = poi
        voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_ADD_VIA)
        addViaUseCase.invoke(trip, poi, finalIndex)
    }


    // The guide POI is preferred over the plain POI. A passed POI asks first through a dialog: a
    // distance of -1 or less with a location index, or below 0 without one. Otherwise it is added
    // at that index, or at 0 when there is none.
    fun addViaWithPoi(poiDetail: PoiDetail) {
        val poi = poiDetail.guidePoi?.toNPPoi() ?: poiDetail.poi.toNPPoi()
        val index = poiDetail.location
        val isElectronic = poiDetail is PoiDetailElectronic
        if (index != null) {
            if (poiDetail.distanceFromCurrent <= -1) {
                oppositeGuideViewModel.showAddViaWhenPassedDialog(poi, index)
                getAnalytics().sendPageView(
                    when (isElectronic) {
                        true -> NavigationPage.PassStopover(
                            NavigationPage.PassStopover.PassStopoverType.CHARGING_STATION
                        )
                        false -> NavigationPage.PassStopover(
                            NavigationPage.PassStopover.PassStopoverType.GAS_STATION
                        )
                    }
                )
            } else {
                addVia(poi, index)
            }
        } else {
            if (poiDetail.distanceFromCurrent < 0) {
                oppositeGuideViewModel.showAddViaWhenPassedDialog(poi, 0)
                getAnalytics().sendPageView(
                    when (isElectronic) {
                        true -> NavigationPage.PassStopover(
                            NavigationPage.PassStopover.PassStopoverType.CHARGING_STATION
                        )
                        false -> NavigationPage.PassStopover(
                            NavigationPage.PassStopover.PassStopoverType.GAS_STATION
                        )
                    }
                )
            } else {
                addVia(poi, 0)
            }
        }
    }


    // 현재 경로를 취소하고, 주행 상태와 지도 안내선을 정리한다.
    fun cancelRoute() {
        // The end page view is sent first, while driveState still holds the drive type.
        sendEndPageView()
        // This emit does not suspend, so cancelRoute stays a plain function. The flow has no
        // replay, so the signal is not kept for collectors that subscribe later.
        cancelEventFlow.tryEmit(Unit)
        // The cancel signal goes out before the use case runs, so subscribers learn of the cancel
        // before the guide stops.
        cancelRouteUseCase.invoke()

        /* 맵/레이어 정리 */
        startSafetyMode()
        // After safety mode starts, the indoor view is hidden and the route guide line is removed.
        indoorVisibleFlow.value = false
        mapController.clearGuideLine()

        /* 비즈 주행 종료 하기 */
        prineVik.endPrineVikIfBiz(
            onSuccess = { toastController.showToast(DriveEvent.FinishLanteVelEvent) },
            onError = { }
        )
    }


    // The arrival notice shares the current position, the goal and the remaining time through the
    // app's share callback.
    fun noticeArrive() {
        // The click is counted even when nothing is sent: a missing trip or an uninitialised
        // delegate returns early. The position is truncated to ints, and without a matched
        // position null is passed.
        getAnalytics().sendClickEvent(DirectionIngEvent.ArrivalNotiSend)
        val trip = navigationState.trip ?: return
        if (!DriveFacade.checkDelegateInitialized()) return
        val pos = navigationState.locationGuide?.gpsMatched?.pos
        DriveFacade.delegate.sendKakaoTalkMessage(pos?.let { Point(it.x.toInt(), it.y.toInt()) }, trip.goal, trip.remainTime())
    }

    // The refresh button searches the route again with the current options.
    fun reRoute() {
        // BUTTONCLICK is reported by the route-changed or route-unchanged collector when the
        // result arrives.
        DriveStartSettings.directionIngRefreshRouteCache = DirectionIngEvent.RefreshRoute.RefreshType.BUTTONCLICK
        npReRouteUseCase()
    }

    fun clickMarkerListItem(poiDetail: PoiDetail) {
        markerSelector.selectMarker(poiDetail)
        bottomIconSelection.clear()
    }


    /*
     * 마커 리스트 닫따
     */
    fun hideMarkerList() { bottomIconSelection.clear() }


    fun updateSelectMarker(poiDetail: PoiDetail) {
        markerSelector.updateSelectMarker(poiDetail)
    }


    // Needs both a trip and a current location. If either is missing, nothing is sent and
    // pendingViaPoi stays as it was. The return inside let leaves addVia itself.
    fun addVia(poi: NppPoi, targetLocation: NPLocation) {

        navigationState.trip?.let { trip ->
            if (trip.vias.any { it.equalsPoi(poi) }) return
            navigationState.locationGuide?.location?.apply {
                pendingViaPoi = poi

                voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_ADD_VIA)
                addViaUseCase.invoke(poi, trip, targetLocation, this)
            }
        }
    }



    // Resets the category button, removes the around markers and hides the info sheet, in that
    // order.
    fun resetSearch() {
        searchCategoryController.resetSearchBtn()
        markerSelector.removeAroundMarkers()
        markerSelector.hideSearchInfoSheet()
    }

    // The analytics event set depends on Safety versus Drive. In Drive, oil is searched along the
    // route as well, parking is searched around the goal when there is one, and restaurant does
    // not pan. Indoor, Preview and None do nothing.
    fun searchCategory(type: SearchState.SearchType) {
        viewModelScope.launch {
            if (driveState.value is DriveUIModel.Type2.Safety) {
                if (type == SearchState.SearchType.OIL) {
                    // Electric reports CHARGING. Every other fuel maps to a gas type, and an
                    // unlisted fuel sends GAS with a null type.
                    if (carInfo.fuelType == FuelType.Electric) {
                        getAnalytics().sendClickEvent(
                            CruiseIngAction.CruiseIngAroundPlaceSelect(
                                CruiseIngAction.CruiseIngAroundPlaceSelect.AroundPlaceSelectCategory.CHARGING
                            )
                        )
                    } else {
                        val analytics = getAnalytics()
                        val currentFuelType = carInfo.fuelType
                        var gasType: CruiseIngAction.CruiseIngAroundPlaceSelect.FuelType? = null
                        when (currentFuelType) {
                            FuelType.Gasoline -> {
                                gasType = CruiseIngAction.CruiseIngAroundPlaceSelect.FuelType.GASOLINE
                            }

                            FuelType.Diesel -> {
                                gasType = CruiseIngAction.CruiseIngAroundPlaceSelect.FuelType.DIESEL
                            }

                            FuelType.LPG -> {
                                gasType = CruiseIngAction.CruiseIngAroundPlaceSelect.FuelType.LPG
                            }

                            FuelType.PremiumGasoline -> {
                                gasType = CruiseIngAction.CruiseIngAroundPlaceSelect.FuelType.PREMIUM
                            }

                            else -> {}
                        }
                        analytics.sendClickEvent(
                            CruiseIngAction.CruiseIngAroundPlaceSelect(
                                CruiseIngAction.CruiseIngAroundPlaceSelect.AroundPlaceSelectCategory.GAS,
                                gasType
                            )
                        )
                    }
                    searchCategoryController.searchOil()
                    markerSelector.searchOilAround(mapController.mapCameraState.value)
                } else if (type == SearchState.SearchType.PARKING) {
                    getAnalytics().sendClickEvent(
                        CruiseIngAction.CruiseIngAroundPlaceSelect(
                            CruiseIngAction.CruiseIngAroundPlaceSelect.AroundPlaceSelectCategory.PARKING
                        )
                    )
                    searchCategoryController.searchParking()
                    markerSelector.searchParkingAround(mapController.mapCameraState.value)
                } else if (type == SearchState.SearchType.RESTAURANT) {
                    getAnalytics().sendClickEvent(
                        CruiseIngAction.CruiseIngAroundPlaceSelect(
                            CruiseIngAction.CruiseIngAroundPlaceSelect.AroundPlaceSelectCategory.RESTAURANT
                        )
                    )
                    searchCategoryController.searchRestaurant()
                    markerSelector.searchRestaurantAround(mapController.mapCameraState.value)
                }
            } else if (driveState.value is DriveUIModel.Type2.Drive) {
                if (type == SearchState.SearchType.OIL) {
                    if (carInfo.fuelType == FuelType.Electric) {
                        getAnalytics().sendClickEvent(
                            DirectionIngEvent.AroundPlaceSelect(
                                DirectionIngEvent.AroundPlaceSelect.SelectCategory.CHARGING
                            )
                        )
                    } else {
                        val analytics = getAnalytics()
                        val currentFuelType = carInfo.fuelType
                        var gasType: DirectionIngEvent.AroundPlaceSelect.FuelType? = null
                        when (currentFuelType) {
                            FuelType.Gasoline -> {
                                gasType = DirectionIngEvent.AroundPlaceSelect.FuelType.GASOLINE
                            }

                            FuelType.Diesel -> {
                                gasType = DirectionIngEvent.AroundPlaceSelect.FuelType.DIESEL
                            }

                            FuelType.LPG -> {
                                gasType = DirectionIngEvent.AroundPlaceSelect.FuelType.LPG
                            }

                            FuelType.PremiumGasoline -> {
                                gasType = DirectionIngEvent.AroundPlaceSelect.FuelType.PREMIUM
                            }

                            else -> {}
                        }
                        analytics.sendClickEvent(
                            DirectionIngEvent.AroundPlaceSelect(
                                DirectionIngEvent.AroundPlaceSelect.SelectCategory.GAS,
                                gasType
                            )
                        )
                    }
                    panning()
                    searchCategoryController.searchOil()
                    markerSelector.searchOilOnRoute()
                    markerSelector.searchOilAround(mapController.mapCameraState.value)
                } else if (type == SearchState.SearchType.PARKING) {
                    getAnalytics().sendClickEvent(
                        DirectionIngEvent.AroundPlaceSelect(
                            DirectionIngEvent.AroundPlaceSelect.SelectCategory.PARKING
                        )
                    )
                    panning()
                    searchCategoryController.searchParking()
                    val trip: Trip? = navigationState.trip
                    val goal: NppPoi? =
                        if (trip != null) trip.goal
                        else null
                    if (goal != null) markerSelector.searchParkingAroundGoal(goal)
                    else markerSelector.searchParkingAround(mapController.mapCameraState.value)
                } else if (type == SearchState.SearchType.RESTAURANT) {
                    getAnalytics().sendClickEvent(
                        DirectionIngEvent.AroundPlaceSelect(
                            DirectionIngEvent.AroundPlaceSelect.SelectCategory.RESTAURANT
                        )
                    )
                    searchCategoryController.searchRestaurant()
                    markerSelector.searchRestaurantAround(mapController.mapCameraState.value)
                }
            }
        }
    }

    fun searchListByParking() {
        markerSelector.setSearchListByParking()
    }

    fun searchListWithOption(option: SearchListOption) {
        markerSelector.setSearchList(option)
    }

    fun selectFullRouteItem(item: RouteTabState.RouteTabData.RouteItem) {
        cardSelector.selectCard(item)
    }

    fun selectFullRouteTab(item: SelectableOption) {
        cardSelector.selectTab(item)
    }

    internal fun startDriveBySelectItemForFullRoute() {
        cardSelector.startDriveBySelectItem()
    }

    fun setSoundMinimumMode(value: Boolean) {
        driveSettingViewModel.setSoundMinimumMode(value)
    }

    fun setUseDucking(value: Boolean) {
        driveSettingViewModel.setUseDucking(value)
    }

    fun setRouteTraffic(value: Boolean) {
        driveSettingViewModel.setRouteTraffic(value)
    }

    fun setDriveAutoRotate(value: Boolean) {
        driveSettingViewModel.setDriveAutoRotate(value)
    }

    fun setDriveCCTV(value: Boolean) {
        driveSettingViewModel.setDriveCCTV(value)
    }

    fun setDeviceSoundVolume(volume: Float) {
        driveSettingViewModel.setDeviceSoundVolume(volume)
    }

    fun setRouteSoundVolume(volume: Float) {
        driveSettingViewModel.setRouteSoundVolume(volume)
    }

    fun setIndoorMapFloor(floor: String) {
        indoorViewModel.selectFloor(floor)
    }

    fun timeOutEmergency() {
        emergencyPanelViewModel.timeOut()
    }

    // The portrait flag in mutableScreenState feeds the car icon and the page views. Every child
    // in mapLayers also gets the orientation.
    fun setUIMode(uiMode: UiMode) {
        mutableScreenState.value = uiMode
        mapLayers.forEach {
            it.setOrientation(uiMode.isPortrait)
        }
    }

    fun setVisitJordiTheme() {
        driveSettingViewModel.setVisitJordiTheme()
        // After the theme visit is stored, the bottom content's new marker is turned off.
        bottomContent.fetchNew(new = false)
    }

    fun showSeasonalDialog(seasonalType: MapSeasonTheme) {
        oppositeGuideViewModel.showSeasonalDialog(type = seasonalType)
    }

    fun showFinishWithChargerVerticalDialog(verticalId: String) {
        oppositeGuideViewModel.showFinishWithChargerVerticalDialog(verticalId)
    }

    // Casts data to SearchState and shows the button again for the type that is currently
    // selected.
    fun showSearchCategoryBtn() {
        searchCategoryController.showSearchCategoryBtn(
            (searchCategoryController.data.value as SearchState).selectedSearchType,
        )
    }

    private fun resetGuideLine() {
        mapController.setGuideLine(null, false)
    }

    private fun updatePoiMarkers(markerList: List<PlaceMarker.PoiMarkerBase.PoiDetailMarker>) {
        mapController.setPoiMarkers(markerList)
    }

    private fun setIndoorGuideLine(indoorPoint: IndoorPoint) {
        // The indoor point is converted from WGS84 to KATEC before it is drawn as a visible guide
        // line.
        val simulPoint = SimulNavigator.convertWGS84ToKATEC(indoorPoint.x, indoorPoint.y)
        mapController.setGuideLine(simulPoint, true)
    }


    /**
     * 멀티 루트 경로 변경 안내
     * 경로별 우선 순위 확인을 통해 음성 안내 분기처리
     */
    fun changeRoute() {
        // Needs two routes on guide; with fewer, nothing happens.
        val currentRoute = navigationState.routesOnGuide.firstOrNull() ?: return
        val newRoute = navigationState.routesOnGuide.getOrNull(1) ?: return
        val currentPriority = currentRoute.priority
        val newPriority = newRoute.priority

        // The change request goes out before the toast and voice, which use the route priorities
        // read before it.
        npChangeRouteUseCase.invoke()

        toastController.getMultiRouteToastMessage(currentRoute, newRoute).also {
            toastController.showToast(it)
        }
        val isWoman = carInfo.getVoiceGenderType() == VoiceGenderType.VoiceGenderTypeWoman
        // Prefer to Recommend plays the prefer voice, Recommend to Prefer stays silent, and any
        // other pair plays the generic voice. Each voice comes in the gender matching the voice
        // setting.
        when {
            currentPriority == RoutePriority.RoutePriorityPrefer && newPriority == RoutePriority.RoutePriorityRecommend -> {
                // 프리퍼 경로 -> 추천 경로로 바뀔때 안내
                val sound = if (isWoman) DriveSound.DriveMultiRouteForPreferWoman else DriveSound.DriveMultiRouteForPreferMan
                voiceGuide.play(sound)
            }
            currentPriority == RoutePriority.RoutePriorityRecommend && newPriority == RoutePriority.RoutePriorityPrefer -> {
                // no voice guidance for this change
            }
            else -> {
                // 기본 변경 안내
                val sound = if (isWoman) DriveSound.DriveMultiRouteWoman else DriveSound.DriveMultiRouteMan
                voiceGuide.play(sound)
            }
        }
    }


    // 실내주차장 정보로 만든 동작 (경로 갱신 시 사용)
    private var indoorParkingAction: (@JvmSuppressWildcards suspend () -> Unit)? = null


    // Another name for markerSelector; the around-search calls go through it.
    private val enableOil: SearchViewModel2 get() = markerSelector

    // 블랙박스 녹음이 켜져 있고 음성 비서가 활성화되어 있으면 녹음을 끄고 안내 토스트를 띄운다.
    private fun resetBlackBoxAudio(item: DriveViewModel) {
        val isRecAudioOn = item.blackBoxController.blackBoxUseAudio
        val enable = VoiceAssistantManager.getIsEnable()
        if (isRecAudioOn && enable) {
            item.blackBoxController.updateBlackBoxUseAudio(false)
            item.showToast(DriveEvent.BlackboxRecordStartEvent)
            // With isShowRestartToast false, the next recording start sets the flag instead of
            // showing a toast.
            item.blackBoxController.isShowRestartToast = false
        }
    }


    // The suspending, unthrottled variant, used when a map gesture ends.
    private suspend fun requestAroundSearch(type: SearchState.SearchType) {
        when (type) {
            SearchState.SearchType.OIL -> {
                enableOil.requestSearchOilAround(mapController.mapCameraState.value as MapCameraState)
            }

            SearchState.SearchType.PARKING -> {
                enableOil.requestSearchParkingAround(mapController.mapCameraState.value as MapCameraState)
            }

            SearchState.SearchType.RESTAURANT -> {
                enableOil.requestSearchRestaurantAround(mapController.mapCameraState.value as MapCameraState)
            }

            else -> {
                return
            }
        }
    }


    // Resolves the via point's address first; the dialog is shown without it when the lookup fails.
    private fun confirmDeleteVia(poi: NppPoi, target: NPLocation, index: Int) {
        viewModelScope.launch {
            val result = addressResolver.getString(poi.location.pos)
            if (result.isSuccess) {
                oppositeGuideViewModel.showDeleteViaDialog(
                    via = poi,
                    npLocation = target,
                    address = result.getOrNull(),
                    index = index
                )
            }

            if (result.isFailure) {
                oppositeGuideViewModel.showDeleteViaDialog(
                    via = poi,
                    npLocation = target,
                    address = null,
                    index = index
                )
            }
        }
    }


    private fun refreshRoute() {
        startGuidanceUseCase()
    }

    // Starts the car insurance drive again from its stored data, the way the drive starts it
    // (setupPrepareData, then initialize): verified again, with tracking started anew.
    private suspend fun restartMelneNoDrive() {
        blackBoxSwitch.setupPrepareData()
        blackBoxSwitch.initialize()
    }


    // Fetches destination advice for the goal POI and shows its first item's parking tooltip.
    private suspend fun updateParkingTooltip(trip: NPTrip) {
        // A null or blank POI id clears both the advice and the tooltip. Start and goal positions
        // are truncated to ints for the request.
        val poiId = trip.goal.location.poiId
        if (poiId == null) {
            adviceViewModel.adviceDestination = null
            parkingTooltipController.removeParkingTooltip()
            return
        } else if (poiId.isBlank()) {
            adviceViewModel.adviceDestination = null
            parkingTooltipController.removeParkingTooltip()
            return
        }
        val start = AdviceDestinationReq.Start(
            x = trip.start.location.pos.x.toInt(),
            y = trip.start.location.pos.y.toInt(),
            rpflag = trip.start.location.rpFlag,
            name = trip.start.location.name
        )
        val goal = AdviceDestinationReq.Goal(
            x = trip.goal.location.pos.x.toInt(),
            y = trip.goal.location.pos.y.toInt(),
            rpflag = trip.goal.location.rpFlag,
            name = trip.goal.location.name,
            cid = poiId
        )
        val getAdvice = getAdviceDestinationUseCase(
            AdviceDestinationReq(
                start = start,
                goal = goal
            )
        )

        // On success only the first item's type sets the tooltip. An empty item list leaves any
        // earlier tooltip in place, while a failure clears both.
        if (getAdvice.isSuccess) {
            val advice = getAdvice.getOrThrow()
            adviceViewModel.adviceDestination = advice
            advice.items.getOrNull(0)?.type?.let {
                parkingTooltipController.setParkingTooltip(it)
            }
        }
        if (getAdvice.isFailure) {
            adviceViewModel.adviceDestination = null
            parkingTooltipController.removeParkingTooltip()
        }
    }


    // While guiding, tapping the second card switches to that route; any other card starts panning.
    private fun handleGuideCardTap(state: DriveUIModel.Type2,
                                   cardIdx: Int,
                                   item: Route) {
        if (state.isGuideDefault() || state.isGuidePanning()) {
            if (cardIdx == 1) {
                val firstRouteOnGuide = navigationState.routesOnGuide.firstOrNull()
                val secondRouteOnGuide = navigationState.routesOnGuide.getOrNull(1)

                getAnalytics().sendClickEvent(
                    DirectionIngEvent.MultiRouteSelect(
                        firstRouteOnGuide,
                        secondRouteOnGuide
                    )
                )


                changeRoute()
                default()
            } else {
                panning()
            }
        } else if (state is DriveUIModel.Type2.Drive.DriveFullRoute) {
            // In full-route view, tapping a route on the map selects its card.
            cardSelector.selectCardByMap(item)
        }
    }


    // Another name for poiMarkerViewModel, whose selection is cleared by most map gestures.
    private val bottomIconSelection get() = poiMarkerViewModel

    // Re-entering the current type restarts its 10 s return to default. Other types keep their
    // state. For example, touching the map while panning restarts the 10 s.
    fun updateCurrentStateTimer() {
        val currentState = driveState.value
        when {
            currentState.isPanning() -> panning()
            currentState.isSearch() -> search()
            currentState is DriveUIModel.Type2.Drive.DriveSectionInfo -> sectionInfo()
            currentState is DriveUIModel.Type2.Drive.DriveFullRoute -> fullRoute()

        }
    }


    fun showAnotherRoute() {
        fullRoute()
        cardSelector.fetch()
    }

    fun changeMapCameraMode() {
        mapCameraStore.changeMapCameraMode()
    }

    fun toggleBlackBoxBtn() {
        blackBoxController.toggleBlackBoxBtn()
    }

    fun closeIndoorPlaceInfo() {
        indoorViewModel.closeIndoorPlaceInfo()
    }

    fun errorBottomCCTV() {
        bottomContent.errorCCTV()
    }

    fun expandEmergency(isExpand: Boolean) {
        emergencyPanelViewModel.expand = isExpand
    }

    fun expandHighway(expand: Boolean) {
        highwayPanel.setExpand(expand)
    }

    /**
     * 교차로 패널 처리
     */
    fun expandJC(isExpand: Boolean) {
        jcPanel.expand(isExpand)
    }

    fun setTraffic() {
        // Throws ClassCastException if trafficStateViewModel.data does not currently hold an
        // ActiveState. The new value is the inverse of the current one.
        val newValue = (trafficStateViewModel.data.value as ActiveState).isActive.not()

        // 실제 네비게이션 모드에 따라 다른 이벤트 전송
        if (driveState2.value is DriveUIModel.Type2.Drive) {
            // 주행중 화면
            getAnalytics().sendClickEvent(
                DirectionIngEvent.TrafficInfoToggle(
                    isOn = newValue
                )
            )
        } else {
            // 안전속도 화면
            getAnalytics().sendClickEvent(
                CruiseIngAction.CruiseIngTrafficInfoToggle(
                    isOn = newValue
                )
            )
        }

        mapController.setTraffic(newValue)
        trafficStateViewModel.setTraffic(newValue)
    }

    // Zooming also starts panning, with its 10 s return to default.
    fun zoomIn() {
        mapController.zoomIn()
        panning()
    }

    fun zoomOut() {
        mapController.zoomOut()
        panning()
    }

    fun removeParkingTooltip() {
        parkingTooltipController.removeParkingTooltip()
    }

    fun hideCheckInPopup() { adviceViewModel.hide() }
    fun hideCheckInSurvey() { adviceViewModel.hideSurvey() }

    fun selectSurvey(selected: Boolean) {
        viewModelScope.launch { adviceViewModel.select(selected) }
    }

    fun registGoal() { viewModelScope.launch { adviceViewModel.registGoal() } }

    // Needs a cached trip. The goal is removed only on the positive button, and both buttons are
    // counted.
    fun showRemoveBeehiveDialogForCheckInPopup() {
        val filteredDest = adviceViewModel.cachedTrip ?: return

        oppositeGuideViewModel.showRemoveBeehiveDialog(
            poi = filteredDest.goal,
            onClickPositive = {
                getAnalytics().sendClickEvent(
                    CruiseEndEvent.CruiseEndCheckInMyPlaceDelete(true)
                )

                adviceViewModel.removeGoal()
            },
            onClickNegative = {
                getAnalytics().sendClickEvent(
                    CruiseEndEvent.CruiseEndCheckInMyPlaceDelete(false)
                )
            }
        )
    }


    // Only in Drive types; the view returns to default after 10 s.
    fun sectionInfo() {
        if (driveState.value !is DriveUIModel.Type2.Drive) return
        setStateType(
            DriveUIModel.Type2.Drive.DriveSectionInfo
        )
        setStateType(
            DriveUIModel.Type2.Drive.DriveDefault,
            10000L
        )
    }


    fun updateThemeFromDrive() {
        // The stored drive theme is mapped to a ThemeType, and themeState is updated with the
        // result.
        val newType = ThemeMapper.toDriveThemeType(naviSettingRepository.driveTheme)
        themeState.update { newType }
    }

    // Returns the launched Job, so the caller can wait for or cancel the theme change.
    fun setDriveThemeType(themeType: ThemeType, status: UserDriveTheme.DriveStatus?) =
        viewModelScope.launch {
            themeStateLambda(status, themeType)
        }

    private suspend fun themeStateLambda(status: UserDriveTheme.DriveStatus?, theme: ThemeType) = ThemeStateLambda(status, this, theme)()


    // The analytics event is sent at once, before the launched steps run. driveStartTime is reset
    // inside the launch, so the safety end page view measures from here, and guideToSafetyJob runs
    // as a child coroutine.
    private fun startSafetyMode() {

        viewModelScope.launch {
            setStateType(DriveUIModel.Type2.Safety.SafetyDefault)
            mapController.goSafetyMode()
            events.emit(ScreenAction2.GoSafety)
            driveStartTime = System.currentTimeMillis()

            launch { guideToSafetyJob() }

        }
        analytics.sendAppsFlyer(DriveEventType.SafetyStart)

    }

    // Exposes the read-only screen type.
    val stateType get() = driveState2


    // Reading this resolves the presenter, with viewModelScope, on first access.
    val telteVioMediaPlayerViewModel get() = assistantMediaPlayerViewModel.value as MediaPlayerPresenter

    // The assistant's state, which the drive screen's assistant view shows.
    val teltevioMainViewModel get() = assistantMainViewModel

    // Each request kind maps to one action here. ResetRouteRequest and StopRouteRequest set the
    // night mode, and PauseRouteRequest and RerouteRequest emit screen actions.
    fun handleTeltevioInstruction(instruction: RouteRequest) {
        when (instruction) {
            RouteRequest.ResetRouteRequest -> driveSettingViewModel.setNightMode(DisplayMode.ALWAYS)
            RouteRequest.StopRouteRequest -> driveSettingViewModel.setNightMode(DisplayMode.DISABLE)

            is RouteRequest.ViaRouteRequest -> {
                val goal = instruction.destination
                val via = instruction.viaPoiList

                // A goal that differs from the trip's goal changes the goal and logs the start as
                // coming from the assistant. Otherwise only the first via, if any, is added.
                if (goal != null && navigationState.trip?.goal?.equalsPoi(goal) != true) {
                    changeGoal(goal, via, false, true)

                    DriveStartSettings.guideStartPage = GuideStartPage.TELTEVIO
                    DriveStartSettings.guideStartType = GuideStartType.KAKAO_I
                    sendNaviPageView()
                } else {
                    val viaPoi = via.firstOrNull()

                    if (viaPoi != null) {
                        addVia(viaPoi)
                    }
                }
            }

            is RouteRequest.AvoidingRouteRequest -> reRouteWithOption(instruction.avoids, instruction.routeOpt.priority)
            RouteRequest.ClearRouteRequest -> changeRoute()
            RouteRequest.PauseRouteRequest -> viewModelScope.launch { events.emit(ScreenAction2.TakeReport) }
            RouteRequest.RerouteRequest -> viewModelScope.launch { events.emit(ScreenAction2.FinishDrive) }
            RouteRequest.ResumeRouteRequest -> {
                sendEndActionDrivePageView(DriveEndPage.DriveEndWay.EndWayType.CANCEL_ROUTE)

                cancelRoute()
            }

            RouteRequest.CancelRouteRequest, is RouteRequest.DlcRouteRequest -> {}

            RouteRequest.ReturnRouteRequest -> fullRoute()
            else -> {}
        }
    }

    // Prefer priority becomes Recommend for the new route. The previous avoid set is kept, plus
    // road events when asked. Without a current route the avoid set is {None}.
    fun changeGoal(goal: NppPoi, vias: List<NppPoi>? = null, avoidRoadEvent:Boolean = false, parking: Boolean) {
        viewModelScope.launch {
            val gpsPoi = recentGpsPoiUseCase.invoke().getOrNull()
            // Without a recent GPS position nothing below runs, and the goal stays unchanged.
            gpsPoi?.run {
                val isB2B = NaviState.isTypeB2B() || carInfo.useMultiRoute
                val lastRoute = navigationState.currentRoute
                var priority = lastRoute?.priority ?: RoutePriority.RoutePriorityRecommend
                priority = if (priority == RoutePriority.RoutePriorityPrefer) RoutePriority.RoutePriorityRecommend else priority
                val avoidsSet =lastRoute?.avoidSet?.let {
                    if (avoidRoadEvent) {
                        it + RouteAvoidType.RouteAvoidRoadEvent
                    } else {
                        it
                    }
                } ?: run { setOf(RouteAvoidType.RouteAvoidNone) }
                // A failed route search shows the error and returns, which leaves the current trip
                // running. Only a success stops it and requests the new trip.
                val result = fullRouteUseCase.invokeForDrive(
                    this, goal, vias, isB2B, navigationState.routeConfiguration,
                    listOf(RouteOption(priority, avoidsSet.merge()))
                ).onFailure {
                    if (it is NPException) {
                        showError(it.error)
                    } else {
                        showError(createUnknownError())
                    }
                }.getOrNull() ?: return@launch
                stopTrip()
                // short pause after stopping the current trip before the new one is requested
                delay(50)
                requestRoute(result.trip, priority, avoidsSet)
                setStateType(DriveUIModel.Type2.Drive.DriveDefault)
                prineVik.startPrineVikIfBiz(
                    trip = result.trip,
                    routes = result.routeResultList.mapNotNull { it.getOrNull() },
                )

                // Recording restarts with the new goal's name, and the goal is saved as a recent
                // destination.
                result.trip.goal.also { goal ->
                    restartRecording(goal.location.name)

                    // 최근 전송 목적지 data 저장
                    recentDestinationManager.updateRecentDestination(goal)

                    if (parking) {
                        val name = goal.location.name.takeIf { it.isNotBlank() }
                        val newAddr = goal.newAddress?.takeIf { it.isNotBlank() }
                        val oldAddr = goal.oldAddress?.takeIf { it.isNotBlank() }
                        val emptyText = contextManager.getString(R.string.map_anchor_address_not_available)
                        val point = Point(goal.location.pos.x.toInt(), goal.location.pos.y.toInt())
                        // The toast label falls back in order: the name, the new address, the old
                        // address, a reverse-geocoded address, and finally a fixed string. Each
                        // blank value counts as missing.
                        val poiId = name ?: (newAddr ?: (oldAddr ?: (ReverseGeocoder.getFromLocationData(point)?.fullAddress ?: emptyText)))

                        showToast(DriveEvent.ChangeGoalEvent(poiId))
                    }
                }

                getAnalytics().sendAppsFlyer(DriveEventType.DriveStart)
            }
        }
    }

    // Searches the route again with the given priority and avoid options.
    fun reRouteWithOption(avoids: Set<RouteAvoidType>, priority: RoutePriority) {
        // The voice state is set before the reroute request goes out.
        voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_REROUTE_WITH_OPTION)
        npReRouteUseCase(RouteOption(priority, avoids.merge()))
    }


    fun hideCommonDialog() { oppositeGuideViewModel.hide() }

    // Restarts guidance, resets driveStartTime and starts InitializeAction concurrently. With the
    // insurance switch on, the start sound waits for that action to finish. Otherwise it waits 1 s
    // and plays the man's voice if the voice type is Man, the woman's for any other.
    suspend fun initWithStartSafety(): Unit = coroutineScope {
        refreshRoute()

        driveStartTime = System.currentTimeMillis()

        val computation = async { InitializeAction(this@DriveViewModel)(this) }

        setStateType(DriveUIModel.Type2.Safety.SafetyDefault)

        if (blackBoxSwitch.isSwitchOn) {
            computation.await()

            blackBoxSwitch.playSound(GuideState.SAFETY_START)
        } else {
            delay(1000L)

            val sound =
                if (carInfo.getVoiceGenderType() == VoiceGenderType.VoiceGenderTypeMan)
                    SoundPlayer.Sound.Voice.DriveSafetyMan else SoundPlayer.Sound.Voice.DriveSafetyWoman
            voiceGuide.play(sound)
        }

        // The page view and the analytics event come after the start sound in both branches.
        sendNaviPageView()
        analytics.sendAppsFlyer(DriveEventType.SafetyStart)
    }


    private fun releaseResources() {
        // The observer is detached before indoorViewModel is cleared, so no change event reaches
        // this view model during teardown.
        indoorViewModel.indoorChangeType.removeObserver(indoorChangeObserver)
        // The children that own resources are cleared explicitly here, after the observer is
        // detached.
        blackBoxController.onCleared()
        driveSettingViewModel.onCleared()
        indoorViewModel.onCleared()
        // Bitmaps are recycled and the field set to null, so a second teardown finds null and
        // skips this step.
        gpsIconSet?.let { gpsIcon ->
            gpsIcon.gpsOnIconList.forEach {
                it.recycle()
            }
            gpsIcon.gpsOffIconList.forEach {
                it.recycle()
            }
            gpsIconSet = null
        }
        // Branch order matters: AA mode wins over B2B, and B2B over the finish flag. The AA branch
        // is the only one that skips the end page view, stopTrip, releaseGuideUseCase and the
        // app-terminate handling.
        if (NaviState.isAAMode) {
            getAnalytics().sendLog("DriveViewModel.onCleared by aa 연동")
            voiceGuide.releasePhoneCall()
            telteVioMediaPlayerViewModel.stopMediaImmediately()
        } else if (NaviState.isTypeB2B()) {
            getAnalytics().sendLog("DriveViewModel.onCleared by scheme 연동")
            sendEndPageView()
            stopTrip()
            releaseGuideUseCase()
            AppLifecycleObserver.handleAppTerminate()
        } else if (destroyFromFinishDrive) {
            getAnalytics().sendLog("DriveViewModel.onCleared by 정상 종료 케이스")
            sendEndPageView()
            stopTrip()
            releaseGuideUseCase()
            AppLifecycleObserver.handleAppTerminate()
        } else {
            getAnalytics().sendLog("DriveViewModel.onCleared by 비정상 종료 케이스")
            sendEndPageView()
            // In this branch handleAppTerminate runs before stopTrip, the reverse of the B2B and
            // finish branches.
            AppLifecycleObserver.handleAppTerminate()
            stopTrip()
            releaseGuideUseCase()
        }
    }


    fun stopTrip() {
        stopDriveUseCase()
    }


    // Called by DriveActivity before the process is killed. onCleared runs the same teardown, which
    // is safe to repeat.
    fun onProcessKill() {
        releaseResources()
    }

    // Runs the same teardown as onProcessKill before the framework's onCleared.
    override fun onCleared() {
        releaseResources()
        super.onCleared()
    }

    // Runs once the map and its collectors are ready: starts the mode that the drive info asks for.
    fun onMapReady() {
        // Without drive info no mode is started. Otherwise StartModeCoroutine chooses the mode
        // from it.
        viewModelScope.launch {
            val driveInfo = stateHolder.driveInfo ?: return@launch
            StartModeCoroutine(this@DriveViewModel, driveInfo)()
        }
    }

    internal fun moveCamera(pos: NPCoordKatec, scale: Float? = null) {
        mapController.moveCamera(pos = pos, scale = scale)
    }

    fun moveToPosByMarker(pos: NPCoordKatec, zoom: Float? = null) {
        moveCamera(pos, zoom)
    }

    // Uses the default flag false, so a C000 is only recorded and never shown.
    internal fun showError(error: NPError) {
        reportError(error)
    }

    // Every property above is assigned by now, so the collectors never see an unassigned field.
    init {
        // The guide is initialised before collectFlows subscribes, and driveSettingViewModel loads
        // its data last.
        initGuideUseCase()
        collectFlows()
        driveSettingViewModel.initData()
    }

    // Picks the car marker: route/indoor views first, then the profile image, character and
    // low-vision themes, a downloaded icon set, vehicle type, airport goal and finally the car colour.
    private suspend fun updateCarIcon(
        isGpsValid: Boolean,
        type: DriveUIModel.Type2?,
        isCompact: Boolean,
        theme: ThemeType,
        isNight: Boolean,
        goalPoi: NppPoi?
    ) {

        val gpsOnIcon: Int
        val gpsOffIcon: Int

        val gpsIconStyle: CarIcon2.Data.Style

        // Scales most icons in the compact case; for example, 70 × 0.9 = 63.
        val size = if (isCompact) 0.9f else 1f

        val isProfileActive = labManager.isActive(ProfileCarIcon)
        val kakaoProfileImageUrl = naviSettingRepository.kakaoProfileImageUrl

        val bitmap = gpsIconSet

        // isBike compares the car type's value with 6. Both isBike and isUplus are off when
        // AppConfig.U_PLUS_FLAVOR is set.
        val isBike = carInfo.getCarType().value == 6 && !AppConfig.U_PLUS_FLAVOR
        // True when the goal name contains the map_car_icon_label_airport string.
        val isUplus = (goalPoi?.location?.name?.contains(contextManager.getString(R.string.map_car_icon_label_airport)) == true) && !AppConfig.U_PLUS_FLAVOR

        val isTruck = carInfo.isTruckOn

        when {
            // Full-route and section views always use a fixed 75 × 75 location icon, whatever the
            // theme or vehicle.
            type is DriveUIModel.Type2.Drive.DriveFullRoute || type is DriveUIModel.Type2.Drive.DriveSectionInfo -> {
                gpsOnIcon = DrawableIds.ic_map_location_1
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(75f, 75f),
                    carIconOffsetY = 8.dp,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOnIcon,
                )
            }

            // The same id is used for on and off, and the fixed 122 size ignores compact mode.
            // needToResize is left at its default here.
            type is DriveUIModel.Type2.Indoor -> {
                gpsOnIcon = DrawableIds.navi_car_indoor
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(122f, 122f),
                    carIconOffsetY = 8.dp,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOnIcon
                )
            }

            // The profile style needs both the lab feature and a profile URL, and then wins over
            // every theme and vehicle branch.
            isProfileActive && kakaoProfileImageUrl != null -> {
                gpsIconStyle = CarIcon2.Data.Style.UrlStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(80f * size, 80f * size),
                    carIconOffsetY = 8.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    url = kakaoProfileImageUrl,
                    type = CarIcon2.Data.Style.UrlStyle.Type2.PROFILE
                )
            }

            theme is ThemeType.Character.Apeach -> {
                gpsOnIcon = DrawableIds.ic_lovelyapeach_on
                gpsOffIcon = DrawableIds.ic_lovelyapeach_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(70f * size, 70f * size),
                    carIconOffsetY = 14.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon
                )
            }

            theme is ThemeType.Character.Choonsik -> {
                gpsOnIcon = DrawableIds.ic_choonsik_on
                gpsOffIcon = DrawableIds.ic_choonsik_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(70f * size, 70f * size),
                    carIconOffsetY = 14.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon
                )
            }

            theme is ThemeType.Character.Jordy -> {
                gpsOnIcon = DrawableIds.ic_jordy_01
                gpsOffIcon = DrawableIds.ic_jordy_02
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(70f * size, 70f * size),
                    carIconOffsetY = 14.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon
                )
            }

            // The LowVision offset is 12 × 1.2 = 14.4 dp before the size scale is applied.
            theme is ThemeType.LowVision -> {
                gpsOnIcon = DrawableIds.ic_car_low_vision
                gpsOffIcon = DrawableIds.ic_car_low_vision_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(72f * size, 72f * size),
                    carIconOffsetY = 12.dp * 1.2f * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon
                )

            }

            // Used only when both lists are non-empty, and only the first bitmap of each list is
            // taken.
            bitmap != null && bitmap.gpsOnIconList.isNotEmpty() && bitmap.gpsOffIconList.isNotEmpty() -> {

                gpsIconStyle = CarIcon2.Data.Style.BitmapStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(80f * size, 92f * size),
                    carIconOffsetY = 20.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    bitmapOn = bitmap.gpsOnIconList.first(),
                    bitmapOff = bitmap.gpsOffIconList.first()
                )
            }

            isBike -> {
                gpsOnIcon = DrawableIds.ic_bike_on
                gpsOffIcon = DrawableIds.ic_bike_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(70f * size, 70f * size),
                    carIconOffsetY = 8.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon
                )

            }

            // The truck size is fixed at 60 × 70 and not scaled; only its offset follows the
            // scale.
            isTruck -> {
                gpsOnIcon = DrawableIds.ic_car_on_truck
                gpsOffIcon = DrawableIds.ic_car_off_truck
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f, 70f),
                    carIconOffsetY = 8.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon
                )
            }

            isUplus -> {
                gpsOnIcon = DrawableIds.ic_airport_on
                gpsOffIcon = DrawableIds.ic_airport_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f * size, 70f * size),
                    carIconOffsetY = 8.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon
                )
            }

            // Each solid colour theme swaps only the on icon. The off icon is the shared default
            // for day or night.
            theme is ThemeType.Solid.Red -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_red_n
                else
                    DrawableIds.icon_mycar_red_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f * size, 60f * size),
                    carIconOffsetY = 12.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon,
                )
            }

            theme is ThemeType.Solid.Yellow -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_yellow_n
                else
                    DrawableIds.icon_mycar_yellow_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f * size, 60f * size),
                    carIconOffsetY = 12.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon,
                )
            }

            theme is ThemeType.Solid.Orange -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_orange_n
                else
                    DrawableIds.icon_mycar_orange_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f * size, 60f * size),
                    carIconOffsetY = 12.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon,
                )
            }

            theme is ThemeType.Solid.Purple -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_purple_n
                else
                    DrawableIds.icon_mycar_purple_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f * size, 60f * size),
                    carIconOffsetY = 12.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon,
                )
            }

            theme is ThemeType.Solid.Green -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_green_n
                else
                    DrawableIds.icon_mycar_green_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f * size, 60f * size),
                    carIconOffsetY = 12.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon,
                )
            }

            theme is ThemeType.Solid.Black -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_black_n
                else
                    DrawableIds.icon_mycar_black_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f * size, 60f * size),
                    carIconOffsetY = 12.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon,
                )
            }

            else -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.ic_car_on_default_night
                else
                    DrawableIds.ic_car_on_default_day
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    targetSize = TargetSize(60f * size, 60f * size),
                    carIconOffsetY = 12.dp * size,
                    mapCarIconOffset = IntPoint(0, 0),
                    icResOn = gpsOnIcon,
                    icResOff = gpsOffIcon,
                )
            }
        }

        // The chosen style is handed to the map controller in a single assignment.
        mapController.carIconRes = gpsIconStyle
    }
}


// The guided route's markers: start and goal, then each via with its index.
private fun NPTrip.toRouteMarkers(): List<PlaceMarker.NaviMarker> =
    listOf(
        PlaceMarker.NaviMarker.DefaultMarker(start.toMapPlaceInfo(), type = PlaceMarker.NaviMarker.DefaultMarker.EndpointType.START),
        PlaceMarker.NaviMarker.DefaultMarker(goal.toMapPlaceInfo(), type = PlaceMarker.NaviMarker.DefaultMarker.EndpointType.GOAL),
    ) + vias.mapIndexed { index, via -> PlaceMarker.NaviMarker.ViaMarker(via.toMapPlaceInfo(), index = index, npPoi = via) }

/**
 * Positions are truncated to Int for the map place info, and the addresses, phone and POI id are
 * copied as they are.
 */
private fun NppPoi.toMapPlaceInfo() =
    MapPlaceInfo(location.name, location.pos.x.toInt(), location.pos.y.toInt(), oldAddress, newAddress, tel, location.poiId, location.rpFlag)

// The combined array holds Any?; the expected parameter type of routeStateLambda picks T.
@Suppress("UNCHECKED_CAST")
private fun <T> Array<Any?>.arg(index: Int): T = get(index) as T
