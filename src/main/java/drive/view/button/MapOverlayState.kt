/*
 * Collects the drive map overlay's input states and turns them into per-button visibility flags,
 * each a derivedStateOf that combines the current drive type with screen and panel flags. Each
 * flag uses structural equality, so readers see a change only when its Boolean result flips, not
 * each time an input changes. Most flags require a non-compact layout, and many also hide while
 * the highway panel is expanded, the search category is shown or the estimate bottom sheet is
 * expanded. The three Dp fields at the end are plain mutable states that start at zero and are not
 * derived from the inputs.
 */
package drive.view.button

import advice.Advice
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.drive.emergency.EmergencyUiModel
import app.bottomsheet.BottomSheetState
import app.bottomsheet.SheetValue
import app.drive.model.DriveUIModel
import app.drive.model.isDefault
import app.drive.model.isGuideDefault
import app.drive.model.isGuidePanning
import app.lab.Anchor
import app.navi.route.NaviSettings
import app.navigation.state.ActiveState
import app.navigation.state.ModeState
import app.navigation.state.RoadEventState
import app.navigation.state.SearchState
import app.navigation.state.ToggleState
import app.poi.model.AdviceDestination
import app.drive.seasonal.SeasonalUiModel

/**
 * Holds the inputs of the drive map overlay and the visibility of its buttons derived from them.
 */
class MapOverlayState(
    val type: State<DriveUIModel.Type2>,
    val estimateBottomSheetState: State<BottomSheetState>,
    val sectionInfoBottomSheetState: State<BottomSheetState>,
    val isNight: State<Boolean>,
    val isLowVision: State<Boolean>,
    val isCompact: State<Boolean>,
    val isPortrait: State<Boolean>,
    val isHighwayExpanded: State<Boolean>,
    val isHighwayVisible: State<Boolean>,
    val isShowSearchCategory: State<Boolean>,
    val isPoiDetailDialog: State<Boolean>,
    val isParkingTooltip: State<Boolean>,
    val isYugoDialog: State<Boolean>,
    val isVisibleSeasonalEffect: State<Boolean>,
    val seasonalUIModel: State<SeasonalUiModel>,
    val isMediaPlaying: State<Boolean>,
    val uiModelSearchCategory: State<SearchState>,
    val uiModelParkingTooltip: State<Advice>,
    val uiModelTopBird: State<ModeState>,
    val uiModelTraffic: State<ActiveState>,
    val uiModelEmergency: State<EmergencyUiModel>,
    val uiModelYugo: State<RoadEventState>,
    val uiModelBlackBox: State<ToggleState>,
) {
    /**
     * Shows the parking tooltip only in the DriveDefault type, with no compact layout or search
     * category, and only when the advice type is CHEAPER_PARKING or NO_PARKING.
     */
    val isVisibleParkingTooltip: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        // Because && short-circuits, derivedStateOf records only the states read in the latest
        // evaluation, so while isCompact is true the later inputs are not read by this block.
        !isCompact.value && !isShowSearchCategory.value
                && type.value is DriveUIModel.Type2.Drive.DriveDefault
                && (uiModelParkingTooltip.value.adviceType == AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.CHEAPER_PARKING
                || uiModelParkingTooltip.value.adviceType == AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.NO_PARKING)
    }

    /**
     * Passes if either a seasonal type is set in NaviSettings or the seasonal effect flag is on,
     * and then every hiding condition below must also be clear.
     */
    val isVisibleSeasonal: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        (NaviSettings.seasonalType.value != null || isVisibleSeasonalEffect.value)
                && type.value.isDefault
                && !isCompact.value
                && !isHighwayExpanded.value
                && !isShowSearchCategory.value
                && estimateBottomSheetState.value.currentValue != SheetValue.Expanded
    }

    /**
     * For example, with show true, a guide-default type and no compact layout, an expanded highway
     * panel still makes this false.
     */
    val searchCategoryVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        uiModelSearchCategory.value.show
                && type.value.isGuideDefault
                && !isCompact.value
                && !isHighwayExpanded.value
    }

    /**
     * Uses the same condition as topBirdVisible, so the zoom and top-bird buttons always appear
     * and disappear together.
     */
    val zoomBtnVisible: State<Boolean> =
        derivedStateOf(structuralEqualityPolicy()) { type.value.isGuidePanning && !isPoiDetailDialog.value && !isCompact.value }

    val topBirdVisible: State<Boolean> =
        derivedStateOf(structuralEqualityPolicy()) { type.value.isGuidePanning && !isPoiDetailDialog.value && !isCompact.value }

    /**
     * The safe cast gives null for any ModeState other than Filled, and null never equals
     * Anchor.Top, so those states read as not top view.
     */
    val isTopView: State<Boolean> =
        derivedStateOf(structuralEqualityPolicy()) { (uiModelTopBird.value as? ModeState.Filled)?.mode == Anchor.Top }

    /**
     * Unlike most of the buttons below, this one does not check isShowSearchCategory.
     */
    val searchBtnVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        type.value.isGuideDefault
                && !isHighwayExpanded.value
                && estimateBottomSheetState.value.currentValue != SheetValue.Expanded
                && !isCompact.value
    }

    /**
     * Matches only the SafetyDefault type, so the traffic button used in default mode is never
     * shown in Drive types.
     */
    val trafficDefaultVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        type.value == DriveUIModel.Type2.Safety.SafetyDefault
                && !isShowSearchCategory.value
                && !isCompact.value
    }

    /**
     * Has no layout or panel guards: this depends only on the type being DriveFullRoute or
     * DriveSectionInfo, so it stays true in a compact layout.
     */
    val trafficFullRouteVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        type.value == DriveUIModel.Type2.Drive.DriveFullRoute
                || type.value == DriveUIModel.Type2.Drive.DriveSectionInfo
    }

    /**
     * Reads no drive type, and hides while an emergency is already active, shown by
     * uiModelEmergency being EmergencyActive.
     */
    val emergencyVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        !isHighwayExpanded.value
        && !isShowSearchCategory.value
        && estimateBottomSheetState.value.currentValue != SheetValue.Expanded
        && uiModelEmergency.value !is EmergencyUiModel.EmergencyActive
        && !isCompact.value
    }
    /**
     * Passes if either a road event is Filled or the yugo dialog is open, so the button stays
     * visible while that dialog is showing.
     */
    val yugoVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        (uiModelYugo.value is RoadEventState.Filled || isYugoDialog.value)
                && !isHighwayExpanded.value
                && !isShowSearchCategory.value
                && type.value is DriveUIModel.Type2.Drive.DriveDefault
                && estimateBottomSheetState.value.currentValue != SheetValue.Expanded
                && !isCompact.value
    }
    /**
     * Needs isHighwayVisible to be true and isHighwayExpanded to be false, so the button shows
     * only while the highway panel is available but collapsed.
     */
    val highwayBtnVisible: State<Boolean> =
        derivedStateOf(structuralEqualityPolicy()) {
            type.value is DriveUIModel.Type2.Drive.DriveDefault
                    && isHighwayVisible.value
                    && !isHighwayExpanded.value
                    && !isShowSearchCategory.value
                    && estimateBottomSheetState.value.currentValue != SheetValue.Expanded
                    && !isCompact.value
        }

    /**
     * Requires the black box toggle to be on as well as a guide-default type.
     */
    val blackBoxVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        type.value.isGuideDefault
                && uiModelBlackBox.value.isOn
                && !isHighwayExpanded.value
                && !isShowSearchCategory.value
                && estimateBottomSheetState.value.currentValue != SheetValue.Expanded
                && !isCompact.value
    }
    val fullRouteVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        // Compares the type with DriveDefault by equality, whereas yugoVisible and
        // highwayBtnVisible test it with is.
        type.value == DriveUIModel.Type2.Drive.DriveDefault
                && !isHighwayExpanded.value
                && !isShowSearchCategory.value
                && estimateBottomSheetState.value.currentValue != SheetValue.Expanded
                && !isCompact.value
    }

    /**
     * Like zoomBtnVisible, this hides while the POI detail dialog is open, but it matches only the
     * DrivePanning type.
     */
    val fullRoutePanningVisible: State<Boolean> = derivedStateOf(structuralEqualityPolicy()) {
        type.value == DriveUIModel.Type2.Drive.DrivePanning
                && !isCompact.value
                && !isPoiDetailDialog.value
    }

    /**
     * Holds a measured size of the default buttons; it starts at 0.dp and only changes when
     * something writes to it.
     */
    val defaultButtonsWidth: MutableState<Dp> = mutableStateOf(0.dp)
    val defaultButtonsHeight: MutableState<Dp> = mutableStateOf(0.dp)
    val panningButtonsHeight: MutableState<Dp> = mutableStateOf(0.dp)
}
