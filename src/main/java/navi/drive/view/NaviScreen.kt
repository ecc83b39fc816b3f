package navi.drive.view

import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import app.bottomsheet.localDriveScreenSize
import app.bottomsheet.localDriveUIMode
import app.drive.floating.DriveAlertScreen
import app.drive.highway.HighwayScreen
import app.drive.map.MapScreenController
import app.drive.model.DriveUIModel
import app.drive.model.OnClickBlackBoxBtn
import app.drive.model.OnClickEmergencyBtn
import app.drive.model.OnClickFullRouteBtn
import app.drive.model.OnClickSearchHideCategory
import app.drive.model.OnClickSearchOilBtn
import app.drive.model.OnClickSearchParkingBtn
import app.drive.model.OnClickSearchReset
import app.drive.model.OnClickSearchRestaurantBtn
import app.drive.model.OnClickSearchShowCategory
import app.drive.model.OnClickZoomInBtn
import app.drive.model.OnClickZoomOutBtn
import app.drive.model.ScreenAction
import camera.ScreenAnchor
import app.drive.model.ScreenAction.FilterAction.OnSelectSearchOption.SearchOptionFrom
import app.ui.markerlist.MarkerListScreen
import app.cruise.DirectionIngEvent
import app.navigation.state.RoadEventState
import app.navigation.state.SearchState
import app.hud.HudScreen
import app.navigation.ScreenNavigator
import app.theme.ThemeType
import app.torravan.ApiContainer
import cctv.TopCCTVScreen
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.DriveTeltevioMediaPlayerView
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView
import drive.cits.CitsScreen
import drive.safety.SafetyBottomScreen
import checkin2.CheckInPopupScreen
import drive.seasonal.DriveSeasonalScreen
import fullroute.FullRouteScreen
import drive.sectioninfo.SectionInfoScreen
import drive.speed.SpeedScreen
import drive.teltevio.rememberDriveTeltevioManager
import drive.view.bottom.DriveBottomScreen
import drive.view.button.CompassScreen
import drive.view.button.CurrentPositionScreen
import drive.view.button.DriveFloatingButtonScreen
import drive.view.button.FLOATING_BUTTON_HORIZONTAL_PADDING
import drive.view.button.FLOATING_BUTTON_VERTICAL_PADDING
import drive.view.button.SearchRefreshScreen
import drive.view.button.TeltevioBtnScreen
import drive.view.dialog.DriveCommonDialogBottomSheet
import drive.view.dialog.FinishDriveBottomSheet
import drive.view.dialog.SettingBottomSheet
import drive.view.fin.FinScreen
import drive.view.jc.JCCollapseScreen
import drive.view.jc.JCExpandScreen
import drive.view.rg.RGScreen
import drive.viewmodel.DriveViewModel
import indoor.IndoorBannerScreen
import indoor.IndoorBottomScreen
import indoor.IndoorBtnScreen
import indoor.IndoorFloorScreen
import indoor.IndoorInfoScreen
import indoor.IndoorLoadingScreen
import indoor.IndoorParkingGuideScreen
import indoor.IndoorSearchBtnScreen
import indoor.IndoorSearchListScreen
import kotlinx.coroutines.launch
import lane.LaneScreen
import navi.drive.direction.CenterDirectionScreen
import navi.drive.sign.SignScreen
import poi.detail.SearchListSheetScreen

/**
 * The drive screen: the map, with the drive panels drawn over it from the panel states, and the view
 * model's screen effects handed to [HomeEffectHandler]. [onFinish] ends the drive, and
 * [onVerticalIdChanged] opens a vertical after a charger finish.
 */
@Composable
fun NaviScreen(
    driveViewModel: DriveViewModel,
    screenNavigator: ScreenNavigator,
    mapController: MapScreenController,
    apiContainer: ApiContainer,
    onFinish: (Boolean) -> Unit,
    onVerticalIdChanged: (String) -> Unit,
) {
    val uiModel = driveViewModel.uiModel.collectAsState()
    val mapCameraState = driveViewModel.mapController.mapCameraState.collectAsState()
    val drivePanelStates = rememberNaviScreenStateHolder(uiModel, mapCameraState)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val uiModeState = rememberUpdatedState(localDriveUIMode.current)
    val density = LocalDensity.current
    val effectHandler = remember(drivePanelStates) {
        HomeEffectHandler(
            scope, screenNavigator, context as AppCompatActivity, context, drivePanelStates,
            onFinish, onVerticalIdChanged, driveViewModel, mapController, apiContainer, uiModeState, density
        )
    }
    LaunchedEffect(effectHandler) {
        driveViewModel.events.collect { effectHandler.handle(it) }
    }
    // The view model follows the screen size, the rg focus, the estimate sheet's value and the ui mode.
    val screenSize = localDriveScreenSize.current
    val screenWidth = rememberUpdatedState(screenSize.width)
    val screenHeight = rememberUpdatedState(screenSize.height)
    LaunchedEffect(drivePanelStates) {
        snapshotFlow(ScreenSizeGetter(screenWidth, screenHeight)).collect { ScreenSizeSetter(driveViewModel)(it) }
    }
    LaunchedEffect(drivePanelStates) {
        snapshotFlow(FocusItemIndexGetter(drivePanelStates)).collect { FocusRgIndexSetter(driveViewModel)(it) }
    }
    LaunchedEffect(drivePanelStates) {
        snapshotFlow(BottomSheetStateGetter(drivePanelStates)).collect { BottomSheetStateSetter(driveViewModel)(it) }
    }
    LaunchedEffect(uiModeState.value) { driveViewModel.setUIMode(uiModeState.value) }
    // The voice assistant's view and the media player view are the drive screen's own, over its
    // model's assistant state; the controller follows the screen's lifecycle.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val naviTelteVioView = remember { NaviTelteVioView(context, lifecycle = lifecycle, viewModel = driveViewModel.teltevioMainViewModel) }
    val driveTeltevioMediaPlayerView = remember {
        DriveTeltevioMediaPlayerView(context, lifecycle = lifecycle, viewModel = driveViewModel.telteVioMediaPlayerViewModel)
    }
    val teltevioController = rememberDriveTeltevioManager(naviTelteVioView, driveViewModel::handleTeltevioInstruction)
    // Back goes to the assistant, then the open sheets, then the screen's own step back.
    BackHandler {
        scope.launch { BackPressCoroutine(teltevioController, drivePanelStates, uiModel.value.type, driveViewModel)() }
    }
    val driveAction: (ScreenAction) -> Unit = remember(drivePanelStates) {
        { action ->
            scope.launch {
                handleScreenAction(
                    action, driveViewModel, drivePanelStates, context as AppCompatActivity, mapController, apiContainer, onFinish
                )
            }
        }
    }
    val isPortrait = drivePanelStates.isPortrait.value
    val isNight = uiModel.value.isNight
    // In landscape the panels beside the rg and the estimate sheet keep clear of them and of the
    // floating buttons.
    val sidePadding = if (isPortrait) PaddingValues(0.dp) else PaddingValues(
        start = drivePanelStates.landscapeLeftPadding.value,
        end = drivePanelStates.landscapeRightPadding.value
    )
    val type = uiModel.value.type
    Box(modifier = Modifier.fillMaxSize()) {
        DriveMapScreen(Modifier.fillMaxSize(), mapController)
        DriveSeasonalScreen(Modifier.fillMaxSize(), drivePanelStates.seasonalStateHolder)

        CenterDirectionScreen(Modifier.align(Alignment.TopCenter).padding(sidePadding), drivePanelStates.centerDirectionStateHolder)
        LaneScreen(Modifier.align(Alignment.TopCenter).padding(sidePadding), drivePanelStates.laneStateHolder)
        CitsScreen(Modifier.align(Alignment.TopCenter).padding(sidePadding), drivePanelStates)
        TopCCTVScreen(
            Modifier.align(Alignment.TopCenter).padding(sidePadding),
            drivePanelStates.cctvStateHolder,
            onError = { cctv, exception -> driveAction(ScreenAction.RoutePanelAction.OnCCTVError(cctv.url, exception)) },
            onClickClose = { driveViewModel.default() }
        )
        SearchRefreshScreen(Modifier.align(Alignment.TopCenter).padding(sidePadding), drivePanelStates.searchRefreshStateHolder) {
            driveAction(ScreenAction.RefreshAction.OnClickRefresh)
        }
        IndoorBannerScreen(Modifier.align(Alignment.TopCenter), drivePanelStates.indoorBannerStateHolder, ActionEventEmitter(driveAction))
        IndoorInfoScreen(Modifier.align(Alignment.TopStart), drivePanelStates.indoorInfoStateHolder)
        // The guide's countdown starts when it is composed, so it is composed only indoors, where
        // it can show.
        if (type is DriveUIModel.Type2.Indoor) {
            IndoorParkingGuideScreen(Modifier.align(Alignment.TopStart), drivePanelStates.indoorParkingGuideStateHolder)
        }
        IndoorSearchBtnScreen(Modifier.align(Alignment.TopEnd), drivePanelStates.indoorSearchBtnStateHolder, PlaceSearchEmitter(driveAction))
        IndoorFloorScreen(Modifier.align(Alignment.CenterEnd), drivePanelStates.indoorFloorStateHolder, TextInputEventEmitter(driveAction))
        IndoorBtnScreen(Modifier.align(Alignment.BottomEnd), drivePanelStates.indoorBtnStateHolder, ClickStateDispatcher(type, driveAction))
        IndoorLoadingScreen(Modifier.align(Alignment.Center), drivePanelStates.indoorLoadingStateHolder)

        RGScreen(Modifier.align(Alignment.TopStart), drivePanelStates.rgStateHolder, driveAction)
        JCCollapseScreen(Modifier.align(Alignment.TopEnd), drivePanelStates.jcStateHolder) {
            driveAction(ScreenAction.CollapseAction.OnClickByCollapse)
        }
        JCExpandScreen(Modifier.align(Alignment.TopStart), drivePanelStates.jcStateHolder) {
            driveAction(ScreenAction.CollapseAction.OnClickCloseByExpand)
        }
        Column(
            modifier = Modifier.align(Alignment.BottomStart).padding(sidePadding),
            verticalArrangement = Arrangement.spacedBy(FLOATING_BUTTON_VERTICAL_PADDING)
        ) {
            SignScreen(Modifier, drivePanelStates.signStateHolder)
            FinScreen(Modifier, drivePanelStates.signStateHolder)
            SpeedScreen(Modifier, drivePanelStates.speedStateHolder, driveAction)
        }
        Column(
            modifier = Modifier.align(Alignment.CenterEnd).padding(horizontal = FLOATING_BUTTON_HORIZONTAL_PADDING),
            verticalArrangement = Arrangement.spacedBy(FLOATING_BUTTON_VERTICAL_PADDING)
        ) {
            CompassScreen(Modifier, drivePanelStates.compassStateHolder)
            TeltevioBtnScreen(
                Modifier, drivePanelStates.teltevioStateHolder, isNight, onClick = { teltevioController.requestRecognize() },
                enlarged = uiModel.value.themeType is ThemeType.NaviBlack
            )
        }
        CurrentPositionScreen(Modifier.align(Alignment.BottomCenter), drivePanelStates) { driveViewModel.default() }
        DriveFloatingButtonScreen(Modifier.padding(horizontal = FLOATING_BUTTON_HORIZONTAL_PADDING), drivePanelStates, driveAction)
        // The highway panel places itself below the rg, from the rg's heights and the estimate sheet's.
        HighwayScreen(
            modifier = Modifier.align(Alignment.TopStart),
            bottomMargin = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
            landscapeWidth = drivePanelStates.rgStateHolder.rg1ExpandWidth,
            collapsedTopMargin = drivePanelStates.rgStateHolder.rgCollapseScreenHeight.value,
            topMargin = drivePanelStates.rgStateHolder.rgCurScreenHeight.value,
            bottomSheetHeight = drivePanelStates.bottomEstimateStateHolder.bottomSheetState.currentBottomSheetHeight,
            state = drivePanelStates.highwayStateHolder,
            onClickClose = { driveAction(ScreenAction.DragCloseAction.OnClickClose) },
            onDragStart = { driveAction(ScreenAction.DragCloseAction.OnDragStart) },
        )
        // The yugo and emergency card floats under the rg, across the screen's width.
        DriveAlertScreen(
            Modifier.align(Alignment.TopCenter).padding(sidePadding)
                .padding(top = drivePanelStates.rgStateHolder.rgCurScreenHeight.value + 8.dp, start = 12.dp, end = 12.dp)
                .fillMaxWidth().height(72.dp),
            drivePanelStates.alertStateHolder, driveAction
        )

        SafetyBottomScreen(Modifier.align(Alignment.BottomStart), drivePanelStates.safetyBottomStateHolder, driveAction)
        DriveBottomScreen(
            drivePanelStates.bottomEstimateStateHolder,
            WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
            driveAction
        )
        SectionInfoScreen(
            topMargin = drivePanelStates.rgStateHolder.rg1CurHeight,
            rgWidth = drivePanelStates.rgStateHolder.rg1ExpandWidth,
            isNight = isNight,
            isPortrait = isPortrait,
            stateHolder = drivePanelStates.sectionInfoStateHolder,
            onClickDriveStart = { driveAction(ScreenAction.BackAction.OnClickDriveStart) },
            onClickSectionItem = { index, sectionInfo -> driveAction(ScreenAction.BackAction.OnClickSectionItem(index, sectionInfo)) },
            onClickBack = { driveAction(ScreenAction.BackAction.OnClickBack) },
            onDragging = { driveAction(ScreenAction.BackAction.OnDragging) },
        )
        // The full-route panel shows itself in Drive.FullRoute once the route tabs are loaded.
        FullRouteScreen(
            modifier = Modifier.align(if (isPortrait) Alignment.BottomStart else Alignment.TopStart),
            width = drivePanelStates.rgStateHolder.rg1ExpandWidth,
            stateHolder = drivePanelStates.fullRouteStateHolder,
            isInverted = drivePanelStates.fullRouteStateHolder.isMelneNoOn.value,
            isDark = isNight,
            isPortrait = isPortrait,
            onClickTab = { driveAction(ScreenAction.SectionAction.OnClickTab(it)) },
            onClickCard = { index, item -> driveAction(ScreenAction.SectionAction.OnClickSectionCard(index, item)) },
            onClickSectionInfo = { driveAction(ScreenAction.SectionAction.OnClickSectionButton) },
            onClickStart = { driveAction(ScreenAction.SectionAction.OnClickStartButton) },
            onDraggingCardList = { driveAction(ScreenAction.SectionAction.OnDraggingSectionCardList) },
        )
        // The arrival check-in card shows itself while the check-in model is a visible RouteStop.
        CheckInPopupScreen(
            Modifier.align(Alignment.BottomCenter).padding(sidePadding).padding(12.dp),
            drivePanelStates.checkInPopupStateHolder, driveAction
        )
        IndoorBottomScreen(
            Modifier.align(Alignment.BottomCenter), drivePanelStates.indoorBottomStateHolder,
            PlaceMenuEmitter(driveAction), PlaceFinishEmitter(driveAction), SafetyEmitter(driveAction)
        )
        IndoorSearchListScreen(
            Modifier.align(Alignment.BottomCenter), drivePanelStates.indoorSearchListStateHolder,
            PlaceFloorSelectedAction(driveAction), PlaceFloorChangedAction(driveAction), ClickEventEmitter(driveAction)
        )
        // The search result sheet shows itself while a search mode has loaded results; its sheet
        // may grow to the screen's height, the drive sheet's own default.
        SearchListSheetScreen(
            modifier = Modifier,
            stateHolder = drivePanelStates.searchListStateHolder,
            dpHeight = screenHeight.value,
            onClickItem = { driveAction(ScreenAction.FilterAction.OnClickItem(it)) },
            onClickVia = { driveAction(ScreenAction.FilterAction.OnClickVia(it)) },
            onClickGoal = { driveAction(ScreenAction.FilterAction.OnClickGoal(it)) },
            onSelected = { driveAction(ScreenAction.FilterAction.OnSelected(it)) },
            onClickSearchType = { driveAction(ScreenAction.FilterAction.OnClickSearchType) },
            onClickFilterType = { driveAction(ScreenAction.FilterAction.OnClickFilterType) },
            onClickSortType = { driveAction(ScreenAction.FilterAction.OnClickSortType) },
            onSelectSearchOption = { option, from -> driveAction(ScreenAction.FilterAction.OnSelectSearchOption(option, from)) },
            onSheetScrollChanged = { driveAction(ScreenAction.FilterAction.OnSheetScrollChanged) },
            onListScrollChanged = { driveAction(ScreenAction.FilterAction.OnListScrollChanged) },
        )
        DriveCommonDialogBottomSheet(drivePanelStates, isNight)
        // Outside route guidance the setting sheet leaves out the route's own items.
        SettingBottomSheet(drivePanelStates.settingBottomStateHolder, driveAction, type !is DriveUIModel.Type2.Drive)
        FinishDriveBottomSheet(drivePanelStates.finishBottomStateHolder, driveAction, driveViewModel.getAnalytics())
        // The list of overlapping search markers opens where the map was tapped.
        MarkerListScreen(Modifier, uiModel.value.markerListUIModel, driveAction)
        ToastScreen(uiModel.value.toastMessages, !isNight) { driveAction(ScreenAction.ToastAction.OnClickToast(it)) }
        HudScreen(drivePanelStates.hudStateHolder, driveAction)
        DriveTeltevioScreen(
            drivePanelStates.teltevioStateHolder.isTeltevioViewVisible.value, drivePanelStates.teltevioStateHolder.isMediaPlaying.value,
            naviTelteVioView, driveTeltevioMediaPlayerView
        )
    }
}

/**
 * Hands a panel's action to the view model or panel state member of the same meaning; an action
 * with no such member is left as is.
 */
private suspend fun handleScreenAction(
    action: ScreenAction,
    driveViewModel: DriveViewModel,
    drivePanelStates: DrivePanelStates,
    activity: AppCompatActivity,
    mapController: MapScreenController,
    apiContainer: ApiContainer,
    onFinish: (Boolean) -> Unit,
) {
    when (action) {
        is ScreenAction.MenuAction.OnClickMenu, is ScreenAction.RoutePanelAction.OnClickMenu ->
            ShowVolumeSheetAction(driveViewModel.getAnalytics(), drivePanelStates).invoke()
        is ScreenAction.PlaceAction.OnClickMenu -> ShowVolumeSheetOnlyAction(drivePanelStates).invoke()
        is ScreenAction.MenuAction.OnClickFinish -> FinishBottomStateAction(drivePanelStates).invoke()
        is ScreenAction.PlaceAction.OnClickFinish, is ScreenAction.SettingAction.FinishGuide -> showFinishBottomState(drivePanelStates)
        is ScreenAction.PlaceAction.OnClickSafety -> initWithStartSafety(driveViewModel)
        is ScreenAction.RoutePanelAction.OnTimeOut -> CollapseBottomSheetAction(drivePanelStates).invoke()
        is ScreenAction.RoutePanelAction.OnClickEstimateArea -> ExpandBottomSheetAction(drivePanelStates).invoke()
        is ScreenAction.RoutePanelAction.OnClickFullRoute -> driveViewModel.fullRoute()
        is ScreenAction.RoutePanelAction.OnClickIcon -> driveViewModel.selectBottomIcon(action.iconModel)
        is ScreenAction.RoutePanelAction.OnClickCloseBottomDetail -> driveViewModel.selectBottomIcon(null)
        is ScreenAction.RoutePanelAction.OnClickDeleteVia -> driveViewModel.removeVia(action.order)
        is ScreenAction.FlipAction.OnClickLock -> driveViewModel.hudController.onClickScreenLock(action.isLock)
        is ScreenAction.FlipAction.OnClickFlip -> driveViewModel.hudController.onClickFlip()
        is ScreenAction.FlipAction.OnClickTimeDisplay -> driveViewModel.hudController.onClickTimeDisplay()
        is ScreenAction.PlaceAction.OnClickFloor -> driveViewModel.setIndoorMapFloor(action.floor)
        is ScreenAction.PlaceAction.OnClickPlace -> driveViewModel.selectPlace(action.place, true)
        is ScreenAction.PlaceAction.OnClickGate -> driveViewModel.selectPlace(action.place, true)
        is ScreenAction.BackAction.OnClickBack -> driveViewModel.fullRoute()
        is ScreenAction.BackAction.OnClickDriveStart, is ScreenAction.FlipAction.OnClickClose -> driveViewModel.default()
        // The section sits where a selected place sits beside its panel: below the middle in portrait, right of it in landscape.
        is ScreenAction.BackAction.OnClickSectionItem -> driveViewModel.selectSectionInfoItem(
            action.index, action.npSectionInfo, if (drivePanelStates.isPortrait.value) ScreenAnchor(0.5f, 0.4f) else ScreenAnchor(0.7f, 0.5f)
        )
        is ScreenAction.SettingAction.SoundVolumeSetting -> driveViewModel.getAnalytics().sendClickEvent(DirectionIngEvent.SoundSetting)
        is ScreenAction.SettingAction.ScreenRouteSetting -> driveViewModel.setVisitJordiTheme()
        is ScreenAction.SettingAction.AnotherRoute -> { HideSettingBottomAction(drivePanelStates)(); driveViewModel.showAnotherRoute() }
        is ScreenAction.SettingAction.VolumeChange.SetDeviceVolume -> driveViewModel.setDeviceSoundVolume(action.value)
        is ScreenAction.SettingAction.VolumeChange.SetSoundVolume -> driveViewModel.setRouteSoundVolume(action.value)
        is ScreenAction.SettingAction.DriveSettingChange.SetDriveCCTV -> driveViewModel.setDriveCCTV(action.value)
        is ScreenAction.SettingAction.DriveSettingChange.SetAutoRotate -> driveViewModel.setDriveAutoRotate(action.value)
        is ScreenAction.SettingAction.DriveSettingChange.SetDriveTraffic -> driveViewModel.setRouteTraffic(action.value)
        is ScreenAction.SettingAction.MinimumModeChange.MinimumMode -> driveViewModel.setSoundMinimumMode(action.value)
        is ScreenAction.SettingAction.MinimumModeChange.UseDucking -> driveViewModel.setUseDucking(action.value)
        is ScreenAction.SettingAction.HideRouteSetting -> HideSettingBottomAction(drivePanelStates)()
        is ScreenAction.SettingAction.ReportError ->
            takeCaptureAfterHide(drivePanelStates, activity, driveViewModel, mapController, apiContainer)
        is ScreenAction.SettingAction.CancelFirstVia -> removeViaThenHide(driveViewModel, drivePanelStates)
        is ScreenAction.SettingAction.DriveSettingChange.ShowHUD -> toggleHudThenHide(driveViewModel, drivePanelStates)
        is ScreenAction.SettingAction.DriveSettingChange.SetNightModeAuto -> setNightModeAuto(driveViewModel, drivePanelStates)
        is ScreenAction.SettingAction.DriveSettingChange.SetNightModeAlways -> setNightModeAlways(driveViewModel, drivePanelStates)
        is ScreenAction.SettingAction.DriveSettingChange.SetNightModeDisable -> setNightModeDisable(driveViewModel, drivePanelStates)
        is ScreenAction.SettingAction.DriveSettingChange.SetDriveTheme -> driveViewModel.setDriveThemeType(action.type, action.status)
        is ScreenAction.EmergencyAction.OnTimeOut -> driveViewModel.timeOutEmergency()
        is ScreenAction.EmergencyAction.OnClickYugo -> (action.uiModel as? RoadEventState.Filled)?.let { driveViewModel.showYugoDialog(it.roadEvent) }
        is ScreenAction.YugoAction.OnClickYugoBtn -> driveViewModel.showYugoDialog(action.yugoUIModel.roadEvent)
        is ScreenAction.TooltipAction.OnClickTooltip -> driveViewModel.removeParkingTooltip()
        is ScreenAction.SeasonalAction.OnClickSeasonalBtn -> driveViewModel.showSeasonalDialog(action.type)
        is OnClickFullRouteBtn -> driveViewModel.fullRoute()
        is OnClickBlackBoxBtn -> driveViewModel.toggleBlackBoxBtn()
        is ScreenAction.TopBirdAction.OnClickTopBirdBtn -> driveViewModel.changeMapCameraMode()
        is ScreenAction.TrafficAction.OnClickTrafficBtn -> driveViewModel.setTraffic()
        is OnClickZoomInBtn -> driveViewModel.zoomIn()
        is OnClickZoomOutBtn -> driveViewModel.zoomOut()
        is ScreenAction.HighwayAction.OnClickHighwayBtn -> driveViewModel.expandHighway(true)
        is ScreenAction.DragCloseAction.OnClickClose -> driveViewModel.expandHighway(false)
        is ScreenAction.DragCloseAction.OnDragStart -> driveViewModel.updateCurrentStateTimer()
        is OnClickEmergencyBtn -> driveViewModel.expandEmergency(true)
        is ScreenAction.EmergencyAction.OnClickEmergency -> driveViewModel.expandEmergency(false)
        is ScreenAction.CollapseAction.OnClickByCollapse -> driveViewModel.expandJC(true)
        is ScreenAction.CollapseAction.OnClickCloseByExpand -> driveViewModel.expandJC(false)
        is ScreenAction.RoutePanelAction.OnCCTVError -> driveViewModel.errorBottomCCTV()
        is ScreenAction.PlaceAction.OnClose -> driveViewModel.closeIndoorPlaceInfo()
        is ScreenAction.RoutePanelAction.OnClickYugoCard -> driveViewModel.showYugoDialog(action.model.yugoEvent)
        is OnClickSearchShowCategory -> driveViewModel.showSearchCategoryBtn()
        is OnClickSearchHideCategory -> driveViewModel.searchCategoryController.hideSearchCategoryBtn()
        is OnClickSearchReset -> driveViewModel.resetSearch()
        is OnClickSearchOilBtn -> driveViewModel.searchCategory(SearchState.SearchType.OIL)
        is OnClickSearchParkingBtn -> driveViewModel.searchCategory(SearchState.SearchType.PARKING)
        is OnClickSearchRestaurantBtn -> driveViewModel.searchCategory(SearchState.SearchType.RESTAURANT)
        is ScreenAction.SectionAction.OnClickTab -> driveViewModel.selectFullRouteTab(action.item)
        is ScreenAction.SectionAction.OnClickSectionCard -> driveViewModel.selectFullRouteItem(action.card)
        is ScreenAction.SectionAction.OnClickSectionButton -> driveViewModel.sectionInfo()
        is ScreenAction.SectionAction.OnClickStartButton -> driveViewModel.startDriveBySelectItemForFullRoute()
        is ScreenAction.SectionAction.OnDraggingSectionCardList -> driveViewModel.updateCurrentStateTimer()
        is ScreenAction.ChargeSurveyAction.OnClickCharge -> driveViewModel.showFinishWithChargerVerticalDialog(action.vid)
        is ScreenAction.ChargeSurveyAction.OnClickParkingLot -> driveViewModel.searchCategory(SearchState.SearchType.PARKING)
        is ScreenAction.ChargeSurveyAction.OnClickClose -> driveViewModel.hideCheckInPopup()
        is ScreenAction.ChargeSurveyAction.OnClickCloseSurvey -> driveViewModel.hideCheckInSurvey()
        is ScreenAction.ChargeSurveyAction.OnClickPositiveSurvey -> driveViewModel.selectSurvey(true)
        is ScreenAction.ChargeSurveyAction.OnClickNegativeSurvey -> driveViewModel.selectSurvey(false)
        is ScreenAction.ChargeSurveyAction.OnClickRemove -> driveViewModel.showRemoveBeehiveDialogForCheckInPopup()
        is ScreenAction.ChargeSurveyAction.OnClickRegist -> driveViewModel.registGoal()
        is ScreenAction.ThemeAction.OnSelectTheme -> driveViewModel.setDriveThemeType(action.themeType, null)
        is ScreenAction.ThemeAction.OnCancelRoute -> driveViewModel.cancelRoute()
        is ScreenAction.RgAction.OnDragging, is ScreenAction.BackAction.OnDragging -> driveViewModel.updateCurrentStateTimer()
        is ScreenAction.ToastAction.OnClickToast -> driveViewModel.removeToast(action.toastType)
        is ScreenAction.RefreshAction.OnClickRefresh ->
            driveViewModel.searchListByMapCenter(driveViewModel.uiModel.value.searchListUIModel.searchListOption)
        is ScreenAction.FilterAction.OnClickItem -> driveViewModel.selectSearchItem(action.poiDetail)
        is ScreenAction.FilterAction.OnSelected -> driveViewModel.updateSelectMarker(action.poiDetail)
        is ScreenAction.FilterAction.OnClickVia -> driveViewModel.addViaWithPoi(action.poiDetail)
        is ScreenAction.FilterAction.OnClickGoal -> driveViewModel.showChangeGoalDialog(action.poiDetail)
        is ScreenAction.FilterAction.OnClickSearchType -> driveViewModel.showSearchTypeList(true)
        is ScreenAction.FilterAction.OnClickFilterType -> driveViewModel.showFilterTypeList(true)
        is ScreenAction.FilterAction.OnClickSortType -> driveViewModel.showSortTypeList(true)
        is ScreenAction.FilterAction.OnSelectSearchOption -> driveViewModel.run {
            if (action.from == SearchOptionFrom.SORT) saveSearchSort(action.searchOption)
            searchListByCurPos(action.searchOption)
        }
        is ScreenAction.FilterAction.OnSheetScrollChanged, is ScreenAction.FilterAction.OnListScrollChanged,
        is ScreenAction.PoiAction.Scrolling -> driveViewModel.updateCurrentStateTimer()
        is ScreenAction.PoiAction.Hide -> driveViewModel.hideMarkerList()
        is ScreenAction.PoiAction.OnClickItem -> driveViewModel.clickMarkerListItem(action.poiDetail)
        is ScreenAction.PlaceAction.OnClickSearch -> driveViewModel.setIndoorPlaceInfo()
        is ScreenAction.PlaceAction.OnClickTracking -> driveViewModel.default()
        is ScreenAction.PlaceAction.OnClickParking -> driveViewModel.indoorViewModel.setIndoorParkingPoint()
        is ScreenAction.SettingAction.NoticeArrive -> { HideSettingBottomAction(drivePanelStates)(); driveViewModel.noticeArrive() }
        is ScreenAction.RoutePanelAction.OnClickParking -> driveViewModel.searchCategory(SearchState.SearchType.PARKING)
        is ScreenAction.RoutePanelAction.OnClickRefresh -> driveViewModel.reRoute()
        is ScreenAction.RoutePanelAction.OnClickMultiRoute -> {
            driveViewModel.getAnalytics().sendClickEvent(DirectionIngEvent.BottomMultiRouteSelect(action.model.fromRoute, action.model.multiRoute))
            driveViewModel.changeRoute()
        }
        is ScreenAction.RoutePanelAction.OnClickMultiRouteCard -> {
            driveViewModel.getAnalytics().sendClickEvent(DirectionIngEvent.BottomMultiRouteCard(action.model.fromRoute, action.model.multiRoute))
            driveViewModel.selectBottomDetailCardItem(action.model)
        }
        is ScreenAction.RoutePanelAction.OnClickViaCard -> {
            driveViewModel.getAnalytics().sendClickEvent(DirectionIngEvent.WaypointCard)
            driveViewModel.selectBottomDetailCardItem(action.model)
        }
        is ScreenAction.RoutePanelAction.OnCollapseByUserAction -> driveViewModel.getAnalytics().sendClickEvent(DirectionIngEvent.BottomShrink)
        is ScreenAction.RoutePanelAction.OnExpandByUserAction -> driveViewModel.getAnalytics().sendClickEvent(DirectionIngEvent.BottomExpand)
        is ScreenAction.AppFlowAction.FinishApp -> onFinish(true)
        is ScreenAction.AppFlowAction.FinishDrive -> onFinish(false)
        else -> Unit
    }
}
