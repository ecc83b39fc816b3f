/*
 * Builds the map-overlay state holder for the drive screen's floating buttons from State handles
 * owned by the caller. Each parameter is passed unchanged into MapOverlayState, so the holder
 * reads live values through those handles instead of copying them. Buttons such as
 * EmergencyBtnScreen then read the holder's State fields during composition and recompose when
 * those values change.
 */
package drive.view.button

import advice.Advice
import app.bottomsheet.BottomSheetState
import androidx.compose.runtime.State
import app.drive.model.DriveUIModel
import app.navigation.state.ActiveState
import app.navigation.state.ModeState
import app.navigation.state.RoadEventState
import app.navigation.state.SearchState
import app.navigation.state.ToggleState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.drive.emergency.EmergencyUiModel
import app.drive.seasonal.SeasonalUiModel

/**
 * Drive MapOverlay State 관리 구성 파일
 */
@Composable
fun rememberDriveFloatingButtonStateHolder(
    isNight: State<Boolean>,
    isLowVision: State<Boolean>,
    isCompact: State<Boolean>,
    isPortrait: State<Boolean>,
    type: State<DriveUIModel.Type2>,
    estimateBottomSheetState: State<BottomSheetState>,
    sectionInfoBottomSheetState: State<BottomSheetState>,
    isHighwayExpanded: State<Boolean>,
    isHighwayVisible: State<Boolean>,
    isShowSearchCategory: State<Boolean>,
    isPoiDetailDialog: State<Boolean>,
    isParkingTooltip: State<Boolean>,
    seasonalUIModel: State<SeasonalUiModel>,

    isYugoDialog: State<Boolean>,
    visibleSeasonalEffect: State<Boolean>,
    isMediaPlaying: State<Boolean>,
    uiModelSearchCategory: State<SearchState>,
    uiModelParkingTooltip: State<Advice>,
    uiModelTopBird: State<ModeState>,
    uiModelTraffic: State<ActiveState>,
    uiModelEmergency: State<EmergencyUiModel>,
    uiModelYugo: State<RoadEventState>,
    uiModelBlackBox: State<ToggleState>
): MapOverlayState {
    // remember has no keys, so MapOverlayState is built only on the first composition at this call
    // site and the same instance is returned afterwards. Changes to a handle's value still show
    // through the holder. If the caller passes a different State object on a later recomposition,
    // that new object is ignored. To react to new handles, pass them as keys to remember.
    return remember {
        // visibleSeasonalEffect feeds isVisibleSeasonalEffect, so match arguments by name, not by
        // position.
        MapOverlayState(
            type = type,
            estimateBottomSheetState = estimateBottomSheetState,
            sectionInfoBottomSheetState = sectionInfoBottomSheetState,
            isNight = isNight,
            isLowVision = isLowVision,
            isCompact = isCompact,
            isPortrait = isPortrait,
            isHighwayExpanded = isHighwayExpanded,
            isHighwayVisible = isHighwayVisible,
            isShowSearchCategory = isShowSearchCategory,
            isPoiDetailDialog = isPoiDetailDialog,
            isParkingTooltip = isParkingTooltip,
            isYugoDialog = isYugoDialog,
            isVisibleSeasonalEffect = visibleSeasonalEffect,
            seasonalUIModel = seasonalUIModel,
            isMediaPlaying = isMediaPlaying,
            uiModelSearchCategory = uiModelSearchCategory,
            uiModelParkingTooltip = uiModelParkingTooltip,
            uiModelTopBird = uiModelTopBird,
            uiModelTraffic = uiModelTraffic,
            uiModelEmergency = uiModelEmergency,
            uiModelYugo = uiModelYugo,
            uiModelBlackBox = uiModelBlackBox
        )
    }
}
