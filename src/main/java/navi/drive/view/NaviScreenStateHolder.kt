/*
 * Builds every per-panel state holder for one navigation screen and bundles them into a single
 * DrivePanelStates. Screen-wide inputs are each wrapped once with rememberUpdatedState, and the
 * same State objects go to many holders. Those inputs are the drive type, night mode, theme,
 * orientation, compact mode and screen size. Several holders also take flags derived from holders
 * created earlier, such as JC expansion, highway expansion, bottom sheet state and search category
 * visibility. The creation order below is therefore a dependency order: a holder cannot move above
 * the holders whose state it reads.
 */
package navi.drive.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import app.bottomsheet.localDriveScreenSize
import app.bottomsheet.localDriveUIMode
import app.guidance.image.UiMode
import app.drive.model.DriveUIModel
import app.map.MapCameraState
import app.blackbox.DialogState
import app.theme.ThemeType
import drive.view.jc.JcStateHolder
import drive.view.jc.rememberJCStateHolder
import drive.seasonal.rememberDriveSeasonalStateHolder
import poi.detail.rememberSearchListStateHolder
import drive.view.bottom.rememberEstimateBottomStateHolder
import app.drive.floating.rememberDriveAlertStateHolder
import app.drive.highway.rememberHighwayStateHolder
import drive.view.button.rememberTeltevioStateHolder
import drive.view.button.rememberSearchCategoryBtnStateHolder
import drive.view.button.rememberDriveFloatingButtonStateHolder
import drive.view.button.rememberSearchRefreshStateHolder
import drive.view.button.rememberCurrentPositionStateHolder
import drive.view.button.rememberCompassStateHolder
import drive.view.dialog.rememberDriveCommonDialogStateHolder
import drive.view.dialog.rememberSettingBottomStateHolder
import drive.view.dialog.rememberFinishBottomStateHolder
import cctv.rememberCCTVStateHolder
import drive.view.rg.rememberRgStateHolder
import navi.drive.direction.rememberCenterDirectionStateHolder
import fullroute.rememberFullRouteStateHolder
import drive.sectioninfo.rememberSectionInfoStateHolder
import lane.rememberLaneStateHolder
import navi.drive.sign.rememberSignStateHolder
import drive.speed.rememberSpeedStateHolder
import drive.view.tooltip.rememberParkingTooltipStateHolder
import drive.safety.rememberSafetyBottomStateHolder
import checkin2.rememberCheckInPopupStateHolder
import drive.cits.rememberCitsStateHolder
import app.hud.rememberHudStateHolder
import indoor.rememberIndoorBannerStateHolder
import indoor.rememberIndoorBtnStateHolder
import indoor.rememberIndoorBottomStateHolder
import indoor.rememberIndoorFloorStateHolder
import indoor.rememberIndoorInfoStateHolder
import indoor.rememberIndoorLoadingStateHolder
import indoor.rememberIndoorParkingGuideStateHolder
import indoor.rememberIndoorSearchBtnStateHolder
import indoor.rememberIndoorSearchListStateHolder

/**
 * 네비 전용 StateHolder Composable
 * 해당 StateHolder 는 NaviScreen 의 전담 Holder 이며, getValue(by Delegator) 가 동작하면 안된다.
 */
@Composable
internal fun rememberNaviScreenStateHolder(
    uiModel: State<DriveUIModel>,
    mapCameraState: State<MapCameraState>,
): DrivePanelStates {

    // Each rememberUpdatedState call keeps one State instance across recompositions and writes the
    // new value into it on every recomposition. Reading uiModel.value here makes this function
    // recompose whenever the ui model changes, and that recomposition is what refreshes these
    // wrapped values.
    val typeState = rememberUpdatedState(uiModel.value.type)
    // Shared by the setting, full route, finish bottom and check-in popup holders.
    val isMelneNoOnState = rememberUpdatedState(uiModel.value.isMelneNoOn)
    // Screen size and UI mode come from composition locals rather than the ui model, so they
    // refresh when the providing ancestor changes them.
    val screenSizeSize = rememberUpdatedState(localDriveScreenSize.current)
    // The mode itself is never handed to a holder; only the two flags derived from it are wrapped
    // as State.
    val uiMode = localDriveUIMode.current
    // This same State is also exported directly in DrivePanelStates alongside the holders.
    val isPortraitState = rememberUpdatedState(uiMode.isPortrait)
    // True only for UiMode.COMPACT, and computed independently of isPortrait; every other mode
    // gives false.
    val isCompactState = rememberUpdatedState(uiMode == UiMode.COMPACT)
    // Night mode reaches almost every holder through this one instance, so changing it updates all
    // of them together.
    val isNightState = rememberUpdatedState(uiModel.value.isNight)
    // Shared by the RG, setting, full route and section info holders under the parameter names
    // themeTypeState, driveTheme and themeType.
    val themeTypeState = rememberUpdatedState(uiModel.value.themeType)
    // Holders take isTesterTheme as true whenever themeType is ThemeType.NaviBlack, whatever the
    // custom theme holds.
    val isTesterTheme = rememberUpdatedState(uiModel.value.themeType is ThemeType.NaviBlack)
    // These two flags test only the concrete subtype of commonDialogUIModel. Neither goes to the
    // common dialog holder, which takes the whole model; both go only to the floating button
    // holder, where isRoadEvent is named isYugoDialog.
    val isRoadEvent = rememberUpdatedState(uiModel.value.commonDialogUIModel is DialogState.RoadEventState)
    // Passed to the floating button holder as isPoiDetailDialog.
    val isPoiDetailState = rememberUpdatedState(uiModel.value.commonDialogUIModel is DialogState.PoiDetailState)

    // Created first because its visible object is read by the floating button holder at the end.
    val seasonalStateHolder = rememberDriveSeasonalStateHolder(
        seasonUIModel = rememberUpdatedState(uiModel.value.seasonalUIModel),
    )

    // Takes only shared inputs, and no later holder reads from it.
    val searchListStateHolder = rememberSearchListStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.searchListUIModel),
        isNight = isNightState,
        type = typeState,
    )
    // StateHolder 의 일부분(Visible 상태과 같은)을 다른 StateHolder 에 쓰이는 경우,
    // 해당 값이 다시 변경되어도 쓸려가는 StateHolder 에서 Observe 가 가능하도록 꼭 객체로 전달해야 한다.
    val jcStateHolder = rememberJCStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.jcUIModel),
        stateType = typeState,
        isPortrait = isPortraitState,
        isCompact = isCompactState,
        isNight = isNightState,
        screenSize = screenSizeSize,
        isLowVision = isTesterTheme,
    )
    // Only VisibleType.EXPAND gives true, so any other visible type still counts as not expanded.
    // Reading visibleType.value here recomposes this function when JC visibility changes. That
    // updates the State held by the estimate bottom, RG and center direction holders.
    val isJCExpandState = rememberUpdatedState(jcStateHolder.visibleType.value == JcStateHolder.VisibleType.EXPAND)

    // Comes after the JC holder because it takes isJCExpandState. The highway, RG, center
    // direction and floating button holders read its bottomSheetState, so it must precede all of
    // them.
    val estimateBottomStateHolder = rememberEstimateBottomStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.bottomUIModel),
        stateType = typeState,
        isCompact = isCompactState,
        isLowVision = isTesterTheme,
        isNightMode = isNightState,
        isExpandJc = isJCExpandState,
        screenSize = screenSizeSize,
        isPortrait = isPortraitState,
    )
    // Wraps the sheet state object itself, not a snapshot of it. The floating button holder gets
    // this wrapper, while the highway and center direction holders get only isExpanded() as
    // sampled during this composition.
    val estimateBottomSheetState = rememberUpdatedState(estimateBottomStateHolder.bottomSheetState)

    // The emergency and yugo models given here are wrapped again, as separate States, for the
    // floating button holder.
    val driveAlertStateHolder = rememberDriveAlertStateHolder(
        type = typeState,
        isNight = isNightState,
        emergency = rememberUpdatedState(uiModel.value.emergencyUIModel),
        yugo = rememberUpdatedState(uiModel.value.yugoUIModel),
    )

    // isVisibleJC is true for every JC visible type except GONE, which is broader than
    // isJCExpandState. For example, a JC that is visible but not expanded gives isVisibleJC true
    // and isJCExpandState false.
    val highwayStateHolder = rememberHighwayStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.highwayUIModel),
        stateType = typeState,
        isPortrait = isPortraitState,
        isCompact = isCompactState,
        isVisibleJC = rememberUpdatedState(jcStateHolder.visibleType.value != JcStateHolder.VisibleType.GONE),
        screenSize = screenSizeSize,
        isExpandBottomScreen = rememberUpdatedState(estimateBottomStateHolder.bottomSheetState.isExpanded()),
        isLowVision = isTesterTheme,
    )
    // True only when both isExpand and isVisible are true, so isExpand true with isVisible false
    // gives false. The teltevio, search category, RG, center direction and floating button holders
    // share this one State.
    val isHighwayExpandState = rememberUpdatedState(highwayStateHolder.isExpand.value && highwayStateHolder.isVisible.value)

    // Kept here as assistantStateHolder but exported as teltevioStateHolder. Its
    // isTeltevioViewVisible feeds the RG holder and its isMediaPlaying feeds the floating button
    // holder, so it must come before both.
    val assistantStateHolder = rememberTeltevioStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.teltevioUIModel),
        type = typeState,
        isPortrait = isPortraitState,
        isCompact = isCompactState,
        isExpandHighway = isHighwayExpandState,
    )

    // Needs isHighwayExpandState, so it follows the highway holder.
    val searchCategoryStateHolder = rememberSearchCategoryBtnStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.searchCategoryUIModel),
        isNight = isNightState,
        isCompact = isCompactState,
        isLowVision = isTesterTheme,
        isExpandHighway = isHighwayExpandState,
        type = typeState,
    )
    // Copies visibility into its own State so that both the parking tooltip and floating button
    // holders see it. Reading visible.value here recomposes this function when that visibility
    // changes.
    val isSearchCategoryVisible = rememberUpdatedState(searchCategoryStateHolder.visible.value)

    // Its visibleNoDimMode is what the RG holder receives as isNoDimDialogVisible.
    val commonDialogStateHolder = rememberDriveCommonDialogStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.commonDialogUIModel)
    )

    // Reads only the top CCTV model and shared inputs; nothing later depends on it.
    val cctvStateHolder = rememberCCTVStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.cctvUiModelTop),
        type = typeState,
        isPortrait = isPortraitState,
        screenSize = screenSizeSize,
    )
    // Passed on as the dialog holder's own object rather than re-wrapped, following the
    // object-passing rule stated above.
    val isNoDimDialogVisible = commonDialogStateHolder.visibleNoDimMode

    // Placed after the JC, highway, dialog, estimate bottom and teltevio holders because it takes
    // a value from each. bottomSheetValueState is the sheet's currentValue sampled at composition,
    // unlike the isExpanded() flags given to the highway and center direction holders.
    val rgStateHolder = rememberRgStateHolder(
        rgUIModelState = rememberUpdatedState(uiModel.value.rgUIModel),
        type = typeState,
        screenSizeSize = screenSizeSize,
        themeTypeState = themeTypeState,
        isNightState = isNightState,
        isPortraitState = isPortraitState,
        isCompactState = isCompactState,
        isJCExpandState = isJCExpandState,
        isHighwayExpandState = isHighwayExpandState,
        isHighwayVisible = highwayStateHolder.isVisible,
        isNoDimDialogVisible = isNoDimDialogVisible,
        bottomSheetValueState = rememberUpdatedState(estimateBottomStateHolder.bottomSheetState.currentValue),
        isAssistantVisibleState = assistantStateHolder.isTeltevioViewVisible,
    )

    // Must precede the center direction holder, which reads settingBottomSheetState.isVisible.
    val settingBottomStateHolder = rememberSettingBottomStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.settingUIModel),
        isPortrait = isPortraitState,
        isNightMode = isNightState,
        isLowVision = isTesterTheme,
        screenSize = screenSizeSize,
        isMelneNoOn = isMelneNoOnState,
        driveTheme = themeTypeState,
    )
    // isShowCommonBottomSheet is true for every dialog state other than DialogState.EmptyState, so
    // a road event or POI detail dialog also counts. isExpandBottomScreen is built the same way as
    // for the highway holder but is a separate State instance.
    val centerDirectionStateHolder = rememberCenterDirectionStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.centerDirectionUIModel),
        stateType = typeState,
        isNight = isNightState,
        isExpandJc = isJCExpandState,
        isExpandHighway = isHighwayExpandState,
        isExpandBottomScreen = rememberUpdatedState(estimateBottomStateHolder.bottomSheetState.isExpanded()),
        isShowCommonBottomSheet = rememberUpdatedState(uiModel.value.commonDialogUIModel !is DialogState.EmptyState),
        isShowSettingBottomSheet = rememberUpdatedState(settingBottomStateHolder.settingBottomSheetState.isVisible),
        isCompact = isCompactState,
    )
    // Takes only the full route model and shared inputs.
    val fullRouteStateHolder = rememberFullRouteStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.fullRouteUIModel),
        stateType = typeState,
        isPortrait = isPortraitState,
        screenSize = screenSizeSize,
        isLowVision = isTesterTheme,
        isMelneNoOn = isMelneNoOnState,
        themeType = themeTypeState,
    )

    // Its bottomSheetState is wrapped right after creation so that the floating button holder can
    // read it.
    val sectionInfoStateHolder = rememberSectionInfoStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.sectionInfoUIModel),
        stateType = typeState,
        isPortrait = isPortraitState,
        screenSize = screenSizeSize,
        driveTheme = themeTypeState,
    )
    // Mirrors estimateBottomSheetState: the sheet object is wrapped, so the floating button holder
    // can read both sheets the same way.
    val sectionInfoBottomSheetState = rememberUpdatedState(sectionInfoStateHolder.bottomSheetState)
    // Takes two models, lane and hipass, each wrapped separately.
    val laneStateHolder = rememberLaneStateHolder(
        laneUIModel = rememberUpdatedState(uiModel.value.laneUIModel),
        hipassUIModel = rememberUpdatedState(uiModel.value.hipassUIModel),
        stateType = typeState,
        isPortrait = isPortraitState,
        screenSize = screenSizeSize,
        isLowVision = isTesterTheme,
    )
    // Must precede the speed holder, which takes this holder's isViolation object.
    val signStateHolder = rememberSignStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.signUIModel),
        finUIModel = rememberUpdatedState(uiModel.value.finUIModel),
        stateType = typeState,
        isLowVision = isTesterTheme,
        isPortrait = isPortraitState,
        screenSize = screenSizeSize,
    )
    // isOverSpeed comes from the sign holder's isViolation, not from the speed model.
    val speedStateHolder = rememberSpeedStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.speedUIModel),
        stateType = typeState,
        isPortrait = isPortraitState,
        isLowVision = isTesterTheme,
        isNightMode = isNightState,
        screenSize = screenSizeSize,
        isOverSpeed = signStateHolder.isViolation,
    )
    // Takes no ui model, only shared flags.
    val finishBottomStateHolder = rememberFinishBottomStateHolder(
        isNightMode = isNightState,
        isMelneNoOn = isMelneNoOnState,
        isLowVision = isTesterTheme,
        type = typeState,
    )
    // isShowSearchCategory is the same State the floating button holder receives.
    val parkingTooltipStateHolder = rememberParkingTooltipStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.parkingTooltipUIModel),
        isCompact = isCompactState,
        stateType = typeState,
        isShowSearchCategory = isSearchCategoryVisible,
    )
    // Takes only the low-vision flag and drive type.
    val currentPositionStateHolder = rememberCurrentPositionStateHolder(
        isLowVision = isTesterTheme,
        type = typeState,
    )
    // The angle is the camera bearing. Reading mapCameraState.value here makes this function
    // recompose when the camera state changes, which keeps the wrapped angle current.
    val compassStateHolder = rememberCompassStateHolder(
        isNight = isNightState,
        isLowVision = isTesterTheme,
        type = typeState,
        angle = rememberUpdatedState(mapCameraState.value.bearing),
    )
    // Takes only its own model and shared flags.
    val searchRefreshStateHolder = rememberSearchRefreshStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.searchRefreshUIModel),
        isNight = isNightState,
        isLowVision = isTesterTheme,
        type = typeState,
    )

    // focusItemIndex is taken from the RG holder, so this holder must follow it. It receives the
    // tester theme flag under that name rather than as isLowVision.
    val mapAnchorStateHolder = rememberMapAnchorStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.mapAnchorUIModel),
        focusItemIndex = rememberUpdatedState(rgStateHolder.focusItemIndex),
        screenSize = screenSizeSize,
        isTesterTheme = isTesterTheme,
        isPortrait = isPortraitState,
        type = typeState,
    )

    // Takes only its model and the drive type.
    val citsStateHolder = rememberCitsStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.citsUIModel),
        type = typeState,
    )

    // Takes its own model plus orientation, night and low-vision flags.
    val safetyBottomStateHolder = rememberSafetyBottomStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.safetyBottomUIModel),
        type = typeState,
        isPortrait = isPortraitState,
        isNightMode = isNightState,
        isLowVision = isTesterTheme,
    )

    // Exported as checkInPopupStateHolder.
    val checkInPopupState = rememberCheckInPopupStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.checkInUIModel),
        type = typeState,
        isPortrait = isPortraitState,
        screenSize = screenSizeSize,
        isNight = isNightState,
        isMelneNoOn = isMelneNoOnState,
    )

    // The nine indoor holders all take the shared night and type states. Only the bottom and
    // search list holders also take orientation, and the button holder takes no ui model.
    val indoorBannerStateHolder = rememberIndoorBannerStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.indoorUIModel),
        isNight = isNightState,
        type = typeState,
    )

    // Has no ui model of its own.
    val indoorBtnStateHolder = rememberIndoorBtnStateHolder(
        isNight = isNightState,
        type = typeState,
    )

    // Besides the search list holder, the only indoor holder that takes isPortraitState.
    val indoorBottomStateHolder = rememberIndoorBottomStateHolder(
        isNight = isNightState,
        isPortrait = isPortraitState,
        uiModel = rememberUpdatedState(uiModel.value.indoorBottomUIModel),
        type = typeState,
    )

    // Takes the floor model plus night and type.
    val indoorFloorStateHolder = rememberIndoorFloorStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.indoorFloorUIModel),
        isNight = isNightState,
        type = typeState,
    )

    // Takes the info model plus night and type.
    val indoorInfoStateHolder = rememberIndoorInfoStateHolder(
        isNight = isNightState,
        uiModel = rememberUpdatedState(uiModel.value.indoorInfoUIModel),
        type = typeState,
    )

    // Takes the loading model plus night and type.
    val indoorLoadingStateHolder = rememberIndoorLoadingStateHolder(
        isNight = isNightState,
        uiModel = rememberUpdatedState(uiModel.value.indoorLoadingUIModel),
        type = typeState,
    )

    // Takes the parking guide model plus night and type.
    val indoorParkingGuideStateHolder = rememberIndoorParkingGuideStateHolder(
        isNight = isNightState,
        uiModel = rememberUpdatedState(uiModel.value.indoorParkingGuideUIModel),
        type = typeState,
    )

    // Takes the search button model plus night and type.
    val indoorSearchBtnStateHolder = rememberIndoorSearchBtnStateHolder(
        isNight = isNightState,
        uiModel = rememberUpdatedState(uiModel.value.indoorSearchBtnUIModel),
        type = typeState,
    )

    // Indoor search results use their own model, separate from the searchListUIModel used earlier.
    val indoorSearchListStateHolder = rememberIndoorSearchListStateHolder(
        isNight = isNightState,
        isPortrait = isPortraitState,
        uiModel = rememberUpdatedState(uiModel.value.indoorSearchUIModel),
        type = typeState,
    )

    // Takes only its model and the drive type.
    val hudStateHolder = rememberHudStateHolder(
        uiModel = rememberUpdatedState(uiModel.value.hudUIModel),
        type = typeState,
    )

    // Created last because it reads from the estimate and section info sheets and from the
    // highway, search category, parking tooltip, seasonal and teltevio holders. Some models given
    // here were already wrapped for other holders; each call here makes a fresh State over the
    // same field.
    val driveFloatingButtonStateHolder = rememberDriveFloatingButtonStateHolder(
        isNight = isNightState,
        isLowVision = isTesterTheme,
        isCompact = isCompactState,
        isPortrait = isPortraitState,
        type = typeState,
        estimateBottomSheetState = estimateBottomSheetState,
        sectionInfoBottomSheetState = sectionInfoBottomSheetState,
        isHighwayExpanded = isHighwayExpandState,
        isHighwayVisible = highwayStateHolder.isVisible,
        isShowSearchCategory = isSearchCategoryVisible,
        isPoiDetailDialog = isPoiDetailState,
        isParkingTooltip = parkingTooltipStateHolder.isVisible,
        seasonalUIModel = rememberUpdatedState(uiModel.value.seasonalUIModel),
        isYugoDialog = isRoadEvent,
        visibleSeasonalEffect = seasonalStateHolder.visible,
        isMediaPlaying = assistantStateHolder.isMediaPlaying,
        uiModelSearchCategory = rememberUpdatedState(uiModel.value.searchCategoryUIModel),
        uiModelParkingTooltip = rememberUpdatedState(uiModel.value.parkingTooltipUIModel),
        uiModelTopBird = rememberUpdatedState(uiModel.value.topBirdBtnUIModel),
        uiModelTraffic = rememberUpdatedState(uiModel.value.trafficBtnUIModel),
        uiModelEmergency = rememberUpdatedState(uiModel.value.emergencyUIModel),
        uiModelYugo = rememberUpdatedState(uiModel.value.yugoUIModel),
        uiModelBlackBox = rememberUpdatedState(uiModel.value.blackBoxBtnUIModel),
    )

    // remember has no keys, so DrivePanelStates is built once on first composition and keeps that
    // pass's holder and State references. Later changes reach panels only through updates inside
    // those objects.
    return remember {
        // The search category and parking tooltip holders are not included here; outside this
        // function they are reached only through the flags taken from them.
        DrivePanelStates(
            isPortrait = isPortraitState,
            uiModel = uiModel,

            rgStateHolder = rgStateHolder,
            bottomEstimateStateHolder = estimateBottomStateHolder,
            centerDirectionStateHolder = centerDirectionStateHolder,
            fullRouteStateHolder = fullRouteStateHolder,
            highwayStateHolder = highwayStateHolder,
            jcStateHolder = jcStateHolder,
            laneStateHolder = laneStateHolder,
            sectionInfoStateHolder = sectionInfoStateHolder,
            signStateHolder = signStateHolder,
            speedStateHolder = speedStateHolder,
            settingBottomStateHolder = settingBottomStateHolder,
            finishBottomStateHolder = finishBottomStateHolder,
            currentPositionStateHolder = currentPositionStateHolder,
            compassStateHolder = compassStateHolder,
            searchListStateHolder = searchListStateHolder,
            searchRefreshStateHolder = searchRefreshStateHolder,
            mapAnchorStateHolder = mapAnchorStateHolder,
            cctvStateHolder = cctvStateHolder,
            teltevioStateHolder = assistantStateHolder,
            citsStateHolder = citsStateHolder,
            safetyBottomStateHolder = safetyBottomStateHolder,
            checkInPopupStateHolder = checkInPopupState,
            indoorBannerStateHolder = indoorBannerStateHolder,
            indoorBtnStateHolder = indoorBtnStateHolder,
            indoorBottomStateHolder = indoorBottomStateHolder,
            indoorFloorStateHolder = indoorFloorStateHolder,
            indoorInfoStateHolder = indoorInfoStateHolder,
            indoorLoadingStateHolder = indoorLoadingStateHolder,
            indoorParkingGuideStateHolder = indoorParkingGuideStateHolder,
            indoorSearchBtnStateHolder = indoorSearchBtnStateHolder,
            indoorSearchListStateHolder = indoorSearchListStateHolder,
            hudStateHolder = hudStateHolder,

            commonDialogStateHolder = commonDialogStateHolder,
            alertStateHolder = driveAlertStateHolder,
            seasonalStateHolder = seasonalStateHolder,
            floatingButtonStateHolder = driveFloatingButtonStateHolder,
        )
    }
}
