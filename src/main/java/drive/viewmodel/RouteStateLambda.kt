package drive.viewmodel

import app.blackbox.DialogState
import app.drive.model.DriveUIModel
import app.drive.section.DriveSectionUiModel
import app.drive.settings.DriveSettingsState
import app.drive.speed.SpeedUIModel
import app.drive.emergency.EmergencyUiModel
import app.drive.fin.FinUIModel
import app.poi.model.CctvData
import app.drive.highway.HighwayUIModel
import app.drive.marker.MarkerListUIModel
import app.navigation.guidance2.GuidanceState
import app.navigation.state.ActiveState
import app.navigation.state.TeltevioState as AssistantState
import app.navigation.state.ModeState
import app.navigation.state.RoadEventState
import app.navigation.state.SearchState
import app.navigation.state.ToggleState
import app.navigation.state.TrafficLightState
import app.navigation5.Guidance
import app.navigation9.JunctionState
import app.parking.state3.FloorListState
import app.parking.state3.FloorState
import app.parking.state3.InOutStatusState
import app.parking.state3.IndoorInfoState
import app.parking.state3.ParkingLocationState
import app.parking.state3.ParkingLotFloorState
import app.parking.state3.ParkingLotState
import app.parking.state3.ParkingPassState
import app.progress.BottomProgressState
import app.progress.SafetyBottomUIModel
import app.routes.RouteTabState
import app.search.state.Availability
import app.drive.seasonal.SeasonalUiModel
import app.drive.sign.SignStyle
import app.state2.CodeState
import app.state2.LaneState
import app.drive.toast.ToastMessages
import app.theme.ThemeType
import advice.Advice
import nav.caricon.CarIconState
import routing.result.RouteResult
import rg.model.RgUiState

/**
 * Builds one DriveUIModel snapshot from the current value of each state. Every field is filled by
 * named argument, so arguments can be listed in any order. The parameter names do not match the
 * fields they fill: isTrafficOn fills type, theme fills themeType, and cluOScreenState
 * fills yugoUIModel. When rewiring, follow the types, not the names. isNight is the only
 * derived field. It is true only when settingsState is a SettingsData whose routeSetting is
 * non-null and reports night. Any other settings state, or a null routeSetting, gives false.
 * isDayWeather is passed separately into isMelneNoOn, so the two flags can disagree. settingsState
 * is also stored whole in settingUIModel. The body calls nothing that suspends; the function builds
 * and returns a value.
 */
internal suspend inline fun routeStateLambda(
    isTrafficOn: DriveUIModel.Type2,
    theme: ThemeType,
    isDayWeather: Boolean,
    leftState: RgUiState,
    carIconState: BottomProgressState,
    leftClusterUiState: SafetyBottomUIModel,
    guidance2: Guidance,
    junctionState: JunctionState,
    driveCurrentState: SpeedUIModel,
    laneState: LaneState,
    infraestackVisibilityState: CodeState,
    rightClusterTopState: SignStyle,
    auxiliaryState: RouteTabState,
    driveState: DriveSectionUiModel,
    settingsState: DriveSettingsState,
    drivingProgressState: HighwayUIModel,
    toggleState: ToggleState,
    modeState: ActiveState,
    navigationState: SearchState,
    upScrollVisibilityState: app.search.state.SearchState,
    navigationState2: ModeState,
    toastState: ToastMessages,
    reportState: CctvData,
    reportState2: CarIconState,
    signState: AssistantState,
    signState2: TrafficLightState,
    safetyPointState: RouteResult,
    parkingState: ParkingPassState,
    accidentState: FloorListState,
    weatherState: ParkingLotFloorState,
    weatherState2: ParkingLotState,
    cellInfoState: FloorState,
    cellInfoState2: InOutStatusState,
    customSettings: ParkingLocationState,
    guideUiState: IndoorInfoState,
    msgState: GuidanceState,
    ahidCheckState: DialogState,
    cluOScreenState: RoadEventState,
    sensorState: FinUIModel,
    permissionState: Availability,
    requestuUiState: MarkerListUIModel,
    responseUiState: EmergencyUiModel,
    advice: Advice,
    searchState: SeasonalUiModel
): DriveUIModel = DriveUIModel(
    type = isTrafficOn,
    isNight = (settingsState as? DriveSettingsState.SettingsData)?.routeSetting?.isNight ?: false,
    isMelneNoOn = isDayWeather,
    themeType = theme,
    rgUIModel = leftState,
    bottomUIModel = carIconState,
    safetyBottomUIModel = leftClusterUiState,
    centerDirectionUIModel = guidance2,
    jcUIModel = junctionState,
    speedUIModel = driveCurrentState,
    laneUIModel = laneState,
    hipassUIModel = infraestackVisibilityState,
    signUIModel = rightClusterTopState,
    fullRouteUIModel = auxiliaryState,
    sectionInfoUIModel = driveState,
    settingUIModel = settingsState,
    highwayUIModel = drivingProgressState,
    blackBoxBtnUIModel = toggleState,
    trafficBtnUIModel = modeState,
    yugoUIModel = cluOScreenState,
    searchCategoryUIModel = navigationState,
    toastMessages = toastState,
    searchListUIModel = upScrollVisibilityState,
    topBirdBtnUIModel = navigationState2,
    cctvUiModelTop = reportState,
    mapAnchorUIModel = reportState2,
    teltevioUIModel = signState,
    citsUIModel = signState2,
    checkInUIModel = safetyPointState,
    indoorUIModel = parkingState,
    indoorFloorUIModel = accidentState,
    indoorInfoUIModel = weatherState,
    indoorLoadingUIModel = weatherState2,
    indoorSearchUIModel = cellInfoState,
    indoorSearchBtnUIModel = cellInfoState2,
    indoorBottomUIModel = customSettings,
    indoorParkingGuideUIModel = guideUiState,
    hudUIModel = msgState,
    commonDialogUIModel = ahidCheckState,
    finUIModel = sensorState,
    searchRefreshUIModel = permissionState,
    markerListUIModel = requestuUiState,
    emergencyUIModel = responseUiState,
    parkingTooltipUIModel = advice,
    seasonalUIModel = searchState,
)
