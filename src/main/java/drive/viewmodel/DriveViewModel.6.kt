/*
 * Builds and runs the state of the driving screen: the constructor receives use cases, and `init`
 * builds a set of smaller view models that share `viewModelScope`. It merges 44 state sources from
 * those view models and its own flows into one `uiState` through `combine44` and
 * `mergeDriveUiState`. It re-exposes the marker, map and camera flows of `mapMarkerViewModel`, and
 * it creates one-shot command channels that keep only the newest value. Setup must follow this
 * order: sub view models first, then the merged state and the channels, and only then the guidance
 * start-up calls and the coroutine that starts guidance once drive info exists.
 */
package drive.viewmodel

import androidx.compose.ui.geometry.Size
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.navi.setting.DeviceVolumeObserver
import app.navi.setting.GetVolumeLevel
import app.navi.setting.SetDeviceVolume
import app.navi.setting.SetSoundVolume
import app.navi.setting.SetVoiceMinimumMode
import app.navi.setting.SoundVolumeLevel
import app.navi.setting.UserEnvUpdater

import app.drive.model.DriveUIModel

import app.drive.usecase.AddViaUseCase
import app.drive.usecase.CancelRouteUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.InitGuideUseCase
import app.drive.usecase.RemoveViaUseCase
import app.drive.usecase.RerouteUseCase
import app.drive.usecase.RerouteUseCase2
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.ResetDriveInfoUseCase
import app.drive.usecase.RouteWithSummaryUseCase
import app.drive.usecase.StartGuideUseCase
import app.drive.usecase.StartSafetyUseCase
import app.drive.usecase.StopDriveUseCase

import app.torravan.ApiContainer
import app.audio2.SoundPlayer
import app.lab2.LaboratoryManager
import app.blackbox2.RecentDestinationSaver
import app.location5.AddressResolver
import app.location5.GetCurrentAddressUseCase
import app.common3.GuideController
import app.common3.NaviEngine
import app.common3.PoiRepository
import app.navi.bridge.SettingBridge
import app.navi.settings2.NaviSettingRepository
import dlc.CarIconReader
import app.context.ContextManager
import app.context.ContextTracker
import app.screen.ScreenOrientation
import app.geometry.ViewPosition
import app.drive.nav.RouteNavigator
import app.theme.ThemeType
import teltevio.mainui.MainUiStateHolder
import app.poi.detail.AdviceDestinationUseCase
import app.poi.detail.BeehiveIdManager
import app.guidance.BusLaneFlowSource
import app.guidance.CctvUseCase
import app.guidance.CitsSignalFlow
import app.guidance.DriveGuideFlow
import app.guidance.GpsStateFlowProvider
import app.guidance.GpsStatusUseCase
import app.guidance.GuidanceSummaryProvider
import app.guidance.GuideSignProvider
import app.guidance.HighwayInfoFlowProvider
import app.guidance.HighwayPoiFlow
import app.guidance.HipassCodeFlow
import app.guidance.LocationGuideUseCase
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.NextRouteInfoFlowProvider
import app.guidance.OilStationFinder
import app.guidance.RoadEventFlowProvider
import app.guidance.RouteGuidanceFlow
import app.guidance.RouteGuidanceUseCase
import app.guidance.RouteGuideUseCase
import app.guidance.RouteGuideUseCase2
import app.guidance.RouteImageFlow
import app.guidance.SafetyAroundProvider
import app.guidance.SafetyZoneFlowProvider
import app.guidance.StartGuideAfterDidUpdateAndLocationUseCase
import app.guidance.YugoEventFlowProvider
import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.OutOfRouteFlowProvider
import app.guidance.route.RouteChangedFlowProvider
import app.guidance.route.RouteChangeStateUseCase
import app.guidance.route.RouteErrorFlowProvider
import app.guidance.route.RouteUnChangedUseCase
import app.guidance.route.RouteUpdateUseCase

import app.blackbox.AlertViewModel
import app.blackbox.MelneNoViewModel
import app.blackbox.CitsViewModel
import app.blackbox.ClockViewModel
import app.blackbox.ContextViewModel
import app.blackbox.DisplayModeViewModel
import app.blackbox.DriveInfoViewModel
import app.blackbox.DriveSettingViewModel
import app.blackbox.DrivingStateViewModel
import app.blackbox.GuideInfoViewModel
import app.blackbox.GuideSettingViewModel
import app.blackbox.GuideStateViewModel
import app.blackbox.HighwayViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.LabViewModel
import app.blackbox.LaneViewModel
import app.blackbox.MainUiViewModel
import app.blackbox.MapDisplayViewModel
import app.blackbox.MapMarkerViewModel
import app.blackbox.MapViewModel
import app.blackbox.NoticeViewModel
import app.blackbox.PanelStateViewModel
import app.blackbox.PluginViewModel
import app.blackbox.PoiViewModel
import app.blackbox.PopupViewModel
import app.blackbox.RgPreviewViewModel
import app.blackbox.RouteProgressViewModel
import app.blackbox.RouteStateViewModel
import app.blackbox.RouteSummaryViewModel
import app.blackbox.SafetySettingViewModel
import app.blackbox.SearchViewModel
import app.blackbox.SoundViewModel
import app.blackbox.TimerViewModel
import app.blackbox.ToastMessageViewModel
import app.blackbox.VolumeViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Most collaborators come through the constructor, but `KoinComponent` lets `init` resolve the
 * rest with `get()` and `inject()`, and `DefaultLifecycleObserver` lets it be added as an observer
 * of an Android lifecycle. Members marked `internal` stay reachable from other code in the same
 * module.
 */
class DriveViewModel(
    private val contextManager: ContextManager,
    private val npGetDriveInfoUseCase: GetDriveInfoUseCase,
    private val initGuideUseCase: InitGuideUseCase,
    private val startGuideUseCase: StartGuideUseCase,
    private val startSafetyUseCase: StartSafetyUseCase,
    private val cancelRouteUseCase: CancelRouteUseCase,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
    private val npDidUpdateRouteUseCase: RouteUpdateUseCase,
    private val routeGuideUseCase: RouteGuidanceUseCase,
    private val guideStartedUseCase: GuideStartedFlowProvider,
    private val guideEndedUseCase: GuideEndedFlowProvider,
    private val outOfRouteUseCase: OutOfRouteFlowProvider,
    private val checkingRouteChangeUseCase: RouteChangeStateUseCase,
    private val routeChangedUseCase: RouteChangedFlowProvider,
    private val routeUnChangedUseCase: RouteUnChangedUseCase,
    private val routeErrorUseCase: RouteErrorFlowProvider,
    private val npSettingBridge: SettingBridge,
    private val uploadUserSettingsUseCase: UserEnvUpdater,
    private val setSoundVolumeUseCase: SetSoundVolume,
    private val getSoundVolumeUseCase: SoundVolumeLevel,
    private val setDeviceVolumeUseCase: SetDeviceVolume,
    private val getDeviceVolumeUseCase: GetVolumeLevel,
    private val setMinimumModeUseCase: SetVoiceMinimumMode,
    private val cctvUseCase: CctvUseCase,
    private val npCurrentRgUseCase: GuidanceSummaryProvider,
    private val npCurrentRGDirectionUseCase: RouteGuideUseCase2,
    private val npNextRgUseCase: NextRouteInfoFlowProvider,
    private val npRouteProgressInfoUseCase: RouteGuidanceFlow,
    private val npCenterDirectionUseCase: HighwayInfoFlowProvider,
    private val npjcImageUseCase2: RouteImageFlow,
    private val npMapUseCase: MapScaleController2,
    private val npMapSafetyUseCase: MapScaleController,
    private val speedUseCase: GpsStatusUseCase,
    private val guideLaneUseCase: RouteGuideUseCase,
    private val npHipassUseCase: HipassCodeFlow,
    private val stopTripUseCase: StopDriveUseCase,
    private val resetDriveInfoUseCase: ResetDriveInfoUseCase,
    private val releaseSDKUseCase: ReleaseGuideUseCase,
    private val npGuideSignUseCase2: GuideSignProvider,
    private val npHighwayUseCase: HighwayPoiFlow,
    internal val sdkRepository: NaviEngine,
    private val npChangeRouteUseCase: RerouteUseCase,
    private val npRemoveViaUseCase: RemoveViaUseCase,
    private val npReRouteUseCase: RerouteUseCase2,
    private val npAddViaUseCase: AddViaUseCase,
    private val aroundSafetyUseCase: SafetyAroundProvider,
    private val citsUseCase: CitsSignalFlow,
    private val recentGpsPoiUseCase: GetCurrentAddressUseCase,
    private val searchOilStationOnRouteUseCase: OilStationFinder,
    internal val soundManager: SoundPlayer,
    private val trackingDeviceVolumeUseCase: DeviceVolumeObserver,
    internal val naviSettingRepository: NaviSettingRepository,
    private val pluginContext: ApiContainer,
    internal val dlcCarIconLoader: CarIconReader,
    internal val getConnectionStateUseCase: ConnectionStateUseCase,
    private val recentDestinationManager: RecentDestinationSaver,
    private val npGetSafetyZoneUseCase: SafetyZoneFlowProvider,
    private val oppositeGuideUseCase: LocationGuideUseCase,
    private val yugoUseCase: RoadEventFlowProvider,
    private val reverseGeocodeUseCase: AddressResolver,
    private val npPoiRepository: PoiRepository,
    private val guidanceRepository: GuideController,
    internal val labManager: LaboratoryManager,
    private val yugoEmergencyUseCase: YugoEventFlowProvider,
    private val fullRouteUseCase: DriveRouteUseCase,
    private val getAdviceDestinationUseCase: AdviceDestinationUseCase,
    private val gpsTimerUseCase: GpsStateFlowProvider,
    private val routeWithSummaryUseCase: RouteWithSummaryUseCase,
    private val beehiveUseCase: BeehiveIdManager,
    private val npBottomUseCase: DriveGuideFlow,
    private val startGuideAfterDidUpdateAndLocationUseCase: StartGuideAfterDidUpdateAndLocationUseCase,
    private val busLaneUseCase: BusLaneFlowSource,
) : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    // This is a lazy Koin delegate, so it resolves on first read. It is first read in `init`, when
    // it is passed to `PoiViewModel`, so resolution happens during construction.
    private val routeNavigator: RouteNavigator by inject()

    // This is mutable and internal so it can be written from outside this class. It is also passed
    // as-is to `MapMarkerViewModel`, so writes from there reach the first source of `uiState`.
    internal val _driveInfoFlow: MutableStateFlow<DriveUIModel.Type2>
    // This read-only view of `_driveInfoFlow` keeps consumers from writing the drive info.
    private val driveInfoFlow: StateFlow<DriveUIModel.Type2>
    // This is the second source of `uiState`, so writing a theme here changes the merged screen
    // state. It starts at `ThemeType.Default`.
    internal val themeTypeFlow: MutableStateFlow<ThemeType>
    private val mainUiStateHolder: MainUiStateHolder
    private val rgPreviewViewModel: RgPreviewViewModel
    private val guideSettingViewModel: GuideSettingViewModel
    private val guideInfoViewModel: GuideInfoViewModel
    private val safetySettingViewModel: SafetySettingViewModel
    internal val mapViewModel: MapViewModel
    internal val routeProgressViewModel: RouteProgressViewModel
    private val laneViewModel: LaneViewModel
    private val timerViewModel: TimerViewModel
    internal val routeSummaryViewModel: RouteSummaryViewModel
    private val highwayViewModel: HighwayViewModel
    private val soundViewModel: SoundViewModel
    private val routeStateViewModel: RouteStateViewModel
    internal val panelStateViewModel: PanelStateViewModel
    private val searchViewModel: SearchViewModel
    private val driveSettingViewModel: DriveSettingViewModel
    private val noticeViewModel: NoticeViewModel
    internal val driveInfoViewModel: DriveInfoViewModel
    private val mapDisplayViewModel: MapDisplayViewModel
    internal val contextViewModel: ContextViewModel
    private val mainUiViewModel: MainUiViewModel
    internal val citsViewModel: CitsViewModel
    private val poiViewModel: PoiViewModel
    private val melneNoViewModel: MelneNoViewModel
    private val indoorViewModel: IndoorViewModel
    private val alertViewModel: AlertViewModel
    private val clockViewModel: ClockViewModel
    private val labViewModel: LabViewModel
    private val displayModeViewModel: DisplayModeViewModel
    private val guideStateViewModel: GuideStateViewModel
    private val drivingStateViewModel: DrivingStateViewModel
    private val popupViewModel: PopupViewModel
    private val toastMessageViewModel: ToastMessageViewModel
    // This is typed `List<Any>`, so no shared method is called on its elements in this class; it
    // only holds references to the sub view models it lists.
    private val subViewModels: List<Any>
    // Subscribers see `DriveUIModel.EMPTY` until the combine has a value from each of its 44
    // sources. With `WhileSubscribed(5000L)`, the upstream stays collected for five seconds after
    // the last subscriber leaves, so a quick resubscribe, such as after a configuration change,
    // does not restart it.
    val uiState: StateFlow<DriveUIModel>
    // This starts as `Size.Zero` until it is assigned elsewhere in the class.
    private var viewSize: Size
    // This is internal and mutable. `init` sets it to the construction time in epoch milliseconds,
    // so until it is reassigned, its difference from the current time is the age of this view
    // model.
    internal var lastActionTime: Long

    // These assignments run in order, and some steps read earlier ones. If a step moved above one
    // it depends on, it would read a field that is not yet assigned.
    init {
        // This starts as `None` so `uiState` has a drive-info value before any drive info is
        // loaded.
        _driveInfoFlow = MutableStateFlow<DriveUIModel.Type2>(DriveUIModel.Type2.None)
        driveInfoFlow = _driveInfoFlow.asStateFlow()
        themeTypeFlow = MutableStateFlow<ThemeType>(ThemeType.Default)
        // This must be built before `MainUiViewModel` below, which takes this holder.
        mainUiStateHolder = MainUiStateHolder(viewModelScope, get())
        // This must be built before `CitsViewModel`, which reads its `isRGPreviewMode`.
        rgPreviewViewModel = RgPreviewViewModel(viewModelScope)
        guideSettingViewModel = GuideSettingViewModel(get())
        guideInfoViewModel = GuideInfoViewModel()
        safetySettingViewModel = SafetySettingViewModel(get())
        // Each `get()` is resolved by Koin from the parameter type at this moment. A missing
        // definition throws and aborts building this view model.
        mapViewModel = MapViewModel(viewModelScope, get(), get(), get(), get(), get(), get())
        routeProgressViewModel = RouteProgressViewModel()
        laneViewModel = LaneViewModel()
        timerViewModel = TimerViewModel(viewModelScope)
        routeSummaryViewModel = RouteSummaryViewModel(viewModelScope, get(), get(), get())
        highwayViewModel = HighwayViewModel()
        soundViewModel = SoundViewModel(viewModelScope, get(), get())
        routeStateViewModel = RouteStateViewModel(viewModelScope, get(), get())
        // This must precede `SearchViewModel`, which takes `panelStateViewModel.data`.
        panelStateViewModel = PanelStateViewModel(viewModelScope, get())
        // The shared `beehiveUseCase` from the constructor is passed in along with Koin-resolved
        // values, so this view model and `PoiViewModel` get the same instance.
        searchViewModel = SearchViewModel(
            viewModelScope, panelStateViewModel.data,
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            beehiveUseCase
        )
        driveSettingViewModel = DriveSettingViewModel(viewModelScope, npSettingBridge, get(), get())
        noticeViewModel = NoticeViewModel()
        driveInfoViewModel = DriveInfoViewModel(viewModelScope, get(), get())
        mapDisplayViewModel = MapDisplayViewModel(get())
        // This is one of several view models that receive the same `contextManager` instance from
        // the constructor.
        contextViewModel = ContextViewModel(viewModelScope, contextManager)
        mainUiViewModel = MainUiViewModel(viewModelScope, mainUiStateHolder, contextManager)
        // This reads the preview flag flow of `rgPreviewViewModel`, so it can tell when the screen
        // is in preview mode.
        citsViewModel = CitsViewModel(viewModelScope, citsUseCase, rgPreviewViewModel.isRGPreviewMode)
        // Passing `routeNavigator` here triggers its lazy Koin resolution.
        poiViewModel = PoiViewModel(
            viewModelScope, get(), get(), get(), get(), get(), get(),
            beehiveUseCase, routeNavigator, reverseGeocodeUseCase
        )
        melneNoViewModel = MelneNoViewModel(viewModelScope, get(), get(), get(), get())
        indoorViewModel = IndoorViewModel(
            viewModelScope, labManager, get(), npSettingBridge, soundManager, get(), get(), get()
        )
        alertViewModel = AlertViewModel()
        clockViewModel = ClockViewModel(viewModelScope)
        labViewModel = LabViewModel(viewModelScope, labManager)
        displayModeViewModel = DisplayModeViewModel(viewModelScope, contextManager, npSettingBridge, naviSettingRepository)
        guideStateViewModel = GuideStateViewModel(get(), get(), viewModelScope, get(), get())
        drivingStateViewModel = DrivingStateViewModel(viewModelScope, get())
        popupViewModel = PopupViewModel()
        toastMessageViewModel = ToastMessageViewModel(viewModelScope)
        // `inject` returns a lazy handle. When it is first read, Koin resolves the dependency with
        // `viewModelScope` as its parameter, so the object shares this view model's scope.
        scopedDependency = inject { parametersOf(viewModelScope) }
        // This receives the volume and minimum-mode use cases together with the device-volume
        // tracker and the engine, so volume handling is delegated here; its `data` is one of the
        // `uiState` sources.
        volumeViewModel = VolumeViewModel(
            viewModelScope, npSettingBridge, naviSettingRepository, get(), pluginContext,
            uploadUserSettingsUseCase, setSoundVolumeUseCase, getSoundVolumeUseCase,
            setDeviceVolumeUseCase, getDeviceVolumeUseCase, setMinimumModeUseCase,
            trackingDeviceVolumeUseCase, sdkRepository
        )
        // This receives the mutable `_driveInfoFlow` rather than its read-only view, so it can
        // write the drive info that feeds `uiState`. It must be built before the marker fields
        // below read from it.
        mapMarkerViewModel = MapMarkerViewModel(
            viewModelScope, sdkRepository, npDidUpdateRouteUseCase, npGetDriveInfoUseCase,
            aroundSafetyUseCase, guidanceRepository, cctvUseCase, npSettingBridge, _driveInfoFlow,
            labManager, naviSettingRepository, routeWithSummaryUseCase
        )
        // This is built last among the sub view models because the list and the merged state that
        // follow refer to it.
        pluginViewModel = PluginViewModel(viewModelScope, pluginContext, naviSettingRepository)

        // 화면을 구성하는 하위 뷰모델 목록
        subViewModels = listOf(
            rgPreviewViewModel, guideSettingViewModel, safetySettingViewModel, mapViewModel,
            routeProgressViewModel, laneViewModel, guideInfoViewModel, timerViewModel,
            routeSummaryViewModel, highwayViewModel, volumeViewModel, mapMarkerViewModel,
            soundViewModel, driveInfoViewModel, mapDisplayViewModel, mainUiViewModel,
            citsViewModel, poiViewModel, searchViewModel, routeStateViewModel,
            melneNoViewModel, indoorViewModel, displayModeViewModel, guideStateViewModel,
            popupViewModel, toastMessageViewModel, noticeViewModel, driveSettingViewModel,
            clockViewModel, panelStateViewModel, pluginViewModel, labViewModel, drivingStateViewModel
        )

        // 하위 뷰모델들의 상태를 하나의 화면 상태로 합침
        uiState = combine44(
            _driveInfoFlow,
            themeTypeFlow,
            melneNoViewModel.userInsState.map { it.toUiModel() },
            rgPreviewViewModel.data,
            mapViewModel.data,
            mapViewModel.safetyData,
            guideSettingViewModel.data,
            safetySettingViewModel.data,
            routeProgressViewModel.data,
            laneViewModel.data,
            guideInfoViewModel.data,
            timerViewModel.data,
            routeSummaryViewModel.data,
            highwayViewModel.data,
            volumeViewModel.data,
            soundViewModel.data,
            routeStateViewModel.data,
            noticeViewModel.data,
            panelStateViewModel.data,
            searchViewModel.searchListData,
            driveSettingViewModel.data,
            driveInfoViewModel.data,
            mapDisplayViewModel.data,
            contextViewModel.data,
            mainUiViewModel.data,
            citsViewModel.uiModel,
            poiViewModel.data,
            indoorViewModel.indoorUiData,
            indoorViewModel.indoorFloorListData,
            indoorViewModel.indoorInfoData,
            indoorViewModel.indoorLoadingData,
            indoorViewModel.indoorSearchData,
            indoorViewModel.indoorSearchBtnData,
            indoorViewModel.indoorBottomData,
            indoorViewModel.indoorParkingGuideData,
            displayModeViewModel.data,
            guideStateViewModel.data,
            drivingStateViewModel.data,
            popupViewModel.data,
            searchViewModel.searchRefreshData,
            toastMessageViewModel.data,
            alertViewModel.data,
            clockViewModel.data,
            labViewModel.data,
            ::mergeDriveUiState
        ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), DriveUIModel.EMPTY)

        // With no buffer and no replay, `emit` suspends until every current subscriber has taken
        // the value. If there are no subscribers, the value is dropped.
        _driveEvent = MutableSharedFlow()
        driveEvent = _driveEvent.asSharedFlow()
        // These fields re-expose flows that belong to `mapMarkerViewModel`, so they must come
        // after it is built.
        routeMarkers = mapMarkerViewModel.routeMarkers
        searchMarkers = mapMarkerViewModel.searchMarkers
        cctvMarkers = mapMarkerViewModel.cctvMarkers
        citsMarkers = mapMarkerViewModel.citsMarkers
        directionMarkers = mapMarkerViewModel.directionMarkers
        roadMarkers = mapMarkerViewModel.roadMarkers
        safetyMarkers = mapMarkerViewModel.safetyMarkers
        indoorMarkers = mapMarkerViewModel.indoorMarkers
        pickingMarker = mapMarkerViewModel.pickingMarker
        // The map UI state, camera state and events also come from `mapMarkerViewModel`, so the
        // screen reads the whole map from this view model.
        mapUiState = mapMarkerViewModel.mapUiState
        mapCameraState = mapMarkerViewModel.mapCameraState
        mapEvent = mapMarkerViewModel.mapEvent

        // 최신 값 하나만 유지하는 이벤트 흐름
        val overflow = BufferOverflow.DROP_OLDEST
        // One extra slot with `DROP_OLDEST` means `tryEmit` always succeeds without suspending.
        // For example, if two guide commands arrive before the collector runs, the first is lost
        // and only the second is delivered. With replay 0, a command sent while nobody collects is
        // not kept.
        _guideCommand = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = overflow)
        // Consumers get a read-only view, so only this class can send guide commands.
        guideCommand = _guideCommand.asSharedFlow()
        _mapCommand = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = overflow)
        mapCommand = _mapCommand.asSharedFlow()
        _panelCommand = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = overflow)
        panelCommand = _panelCommand.asSharedFlow()
        _soundCommand = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = overflow)
        soundCommand = _soundCommand.asSharedFlow()
        _searchCommand = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = overflow)
        searchCommand = _searchCommand.asSharedFlow()
        _dialogCommand = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = overflow)
        dialogCommand = _dialogCommand.asSharedFlow()
        _toastCommand = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = overflow)
        toastCommand = _toastCommand.asSharedFlow()
        // This starts as `null`, meaning nothing is selected. It is a state flow, so a new
        // collector gets the current selection at once.
        _selectedItem = MutableStateFlow(null)
        selectedItem = _selectedItem.asStateFlow()
        // This has the same keep-newest rule as the other commands, so only the latest camera
        // command is delivered when commands pile up.
        _cameraCommand = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = overflow)
        cameraCommand = _cameraCommand.asSharedFlow()
        // Like `_driveEvent`, this has no buffer: `emit` waits for subscribers and drops the value
        // when there are none.
        _navigationEvent = MutableSharedFlow()
        navigationEvent = _navigationEvent.asSharedFlow()
        contextTracker = ContextTracker()
        // This starts as portrait until it is written elsewhere.
        orientation = MutableStateFlow(ScreenOrientation.PORTRAIT)
        viewSize = Size.Zero
        // These timestamps all start at construction time, so elapsed-time math against any of
        // them counts from when the view model was built until they are updated.
        lastActionTime = System.currentTimeMillis()
        lastUpdateTime = System.currentTimeMillis()
        // Loading starts as `false`.
        isLoading = MutableStateFlow(false)
        lastEventTime = System.currentTimeMillis()
        lastPosition = ViewPosition(-1.0f, -1.0f)
        // Each call forwards the value to `onListenerEvent` together with this instance, so the
        // handler can reach this view model's state.
        listener = { value -> onListenerEvent(this, value) }
        // The lock starts as `false`.
        isLocked = MutableStateFlow(false)

        // Guidance is initialised only after every field above is assigned, so anything these
        // start-up calls touch on this instance already has a value.
        initGuideUseCase()
        // The sound manager is connected to the engine, set up for the voice, then hooked to phone
        // calls, in that order.
        soundManager.connectSdk()
        soundManager.setupDlcVoice()
        soundManager.connectPhoneCall()
        // These observers start after `uiState` and the command channels exist, so any values they
        // push have somewhere to go.
        observeSettings()
        observeGuidance()
        // The home widget is prepared for a guidance session.
        pluginContext.homeWidgetApi.initWhenGuiding()
        // The auto-reroute flag is read from the settings bridge once, at construction. A later
        // change to that setting is not applied by this line.
        sdkRepository.setUseAutoReroute(npSettingBridge.useAutoDetectTrafficChanges)

        // 주행 정보가 있을 때만 음성/보험 모드를 설정
        viewModelScope.launch {
            // If there is no drive info, the coroutine ends here, and voice mode, insurance mode,
            // guidance start, safety start and the settings upload are all skipped.
            val driveInfo = npGetDriveInfoUseCase.getDriveInfo() ?: return@launch
            // `isSwitchOn` is read only after this preparation, so it reflects the prepared data.
            melneNoViewModel.setupPrepareData()
            // The switch sets two opposite flags. For example, `true` turns start voice off and
            // insurance mode on, and `false` does the reverse.
            val switchOn = melneNoViewModel.isSwitchOn
            soundManager.setStartVoiceEnabled(!switchOn)
            soundManager.setInsuranceMode(switchOn)
            // These child coroutines run concurrently inside the parent, and each is cancelled
            // together with `viewModelScope` when the view model is cleared.
            launch { startGuideUseCase(driveInfo) }
            launch { startSafetyUseCase() }
            // The settings upload runs on the IO dispatcher, off the main thread that
            // `viewModelScope` uses by default.
            launch(Dispatchers.IO) { uploadUserSettingsUseCase() }
        }
    }
}
