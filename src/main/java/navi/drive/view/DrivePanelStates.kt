/*
 * Collects every state holder of the driving screen in one place and derives the landscape side
 * paddings that keep map content clear of the side panels. Callers read the held holders directly.
 * The two derived `State<Dp>` values are recomputed by Compose whenever a snapshot state read
 * during their last evaluation changes. The structural equality policy means readers are notified
 * only when the resulting `Dp` actually differs.
 */
package navi.drive.view

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import app.drive.floating.DriveAlertStateHolder
import app.drive.highway.HighwayStateHolder
import app.drive.model.DriveUIModel
import app.bottomsheet.SheetValue
import app.hud.HudStateHolder
import cctv.CCTVStateHolder
import checkin2.CheckInPopupState
import drive.cits.CitsStateHolder
import drive.seasonal.SeasonalStateHolder
import drive.sectioninfo.SectionInfoStateHolder
import drive.speed.DriveSpeedState
import drive.view.bottom.COLLAPSE_BOTTOM_HORIZONTAL_PADDING
import drive.view.bottom.EstimateBottomStateHolder
import drive.view.button.CompassStateHolder
import drive.view.button.CurrentPositionStateHolder
import drive.view.button.FLOATING_BUTTON_HORIZONTAL_PADDING
import drive.view.button.FLOATING_BUTTON_SIZE
import drive.view.button.TeltevioStateHolder
import drive.view.button.MapOverlayState
import drive.view.button.SearchRefreshStateHolder
import drive.view.dialog.DriveCommonDialogStateHolder
import drive.view.dialog.FinishBottomStateHolder
import drive.view.dialog.SettingBottomStateHolder
import drive.view.jc.JcStateHolder
import drive.view.rg.Rg1ShapeType
import drive.view.rg.RgLayoutState
import drive.safety.SafetyBottomStateHolder
import fullroute.FullRouteState
import indoor.IndoorBannerStateHolder
import indoor.IndoorBottomStateHolder
import indoor.IndoorBtnStateHolder
import indoor.IndoorFloorStateHolder
import indoor.IndoorInfoStateHolder
import indoor.IndoorLoadingStateHolder
import indoor.IndoorParkingGuideStateHolder
import indoor.IndoorSearchBtnStateHolder
import indoor.IndoorSearchListStateHolder
import lane.LaneStateHolder
import navi.drive.direction.CenterDirectionStateHolder
import navi.drive.sign.SignStateHolder
import poi.detail.SearchListStateHolder

/**
 * Holds no logic of its own beyond the two derived paddings; every constructor value is exposed
 * unchanged as a public property.
 */
class DrivePanelStates(
    val isPortrait: State<Boolean>,
    val uiModel: State<DriveUIModel>,
    val rgStateHolder: RgLayoutState,
    val bottomEstimateStateHolder: EstimateBottomStateHolder,
    val centerDirectionStateHolder: CenterDirectionStateHolder,
    val fullRouteStateHolder: FullRouteState,
    val highwayStateHolder: HighwayStateHolder,
    val jcStateHolder: JcStateHolder,
    val laneStateHolder: LaneStateHolder,
    val sectionInfoStateHolder: SectionInfoStateHolder,
    val signStateHolder: SignStateHolder,
    val speedStateHolder: DriveSpeedState,
    val settingBottomStateHolder: SettingBottomStateHolder,
    val finishBottomStateHolder: FinishBottomStateHolder,
    val currentPositionStateHolder: CurrentPositionStateHolder,
    val compassStateHolder: CompassStateHolder,
    val searchListStateHolder: SearchListStateHolder,
    val searchRefreshStateHolder: SearchRefreshStateHolder,
    val mapAnchorStateHolder: CarDescriptionState,
    val cctvStateHolder: CCTVStateHolder,
    val teltevioStateHolder: TeltevioStateHolder,
    val citsStateHolder: CitsStateHolder,
    val safetyBottomStateHolder: SafetyBottomStateHolder,
    val checkInPopupStateHolder: CheckInPopupState,
    val indoorBannerStateHolder: IndoorBannerStateHolder,
    val indoorBtnStateHolder: IndoorBtnStateHolder,
    val indoorBottomStateHolder: IndoorBottomStateHolder,
    val indoorFloorStateHolder: IndoorFloorStateHolder,
    val indoorInfoStateHolder: IndoorInfoStateHolder,
    val indoorLoadingStateHolder: IndoorLoadingStateHolder,
    val indoorParkingGuideStateHolder: IndoorParkingGuideStateHolder,
    val indoorSearchBtnStateHolder: IndoorSearchBtnStateHolder,
    val indoorSearchListStateHolder: IndoorSearchListStateHolder,
    val hudStateHolder: HudStateHolder,
    val commonDialogStateHolder: DriveCommonDialogStateHolder,
    val alertStateHolder: DriveAlertStateHolder,
    val seasonalStateHolder: SeasonalStateHolder,
    val floatingButtonStateHolder: MapOverlayState
) {

    /** 주행 화면 rg, detail bottom sheet delta value */
    val landscapeLeftPadding: State<Dp> = derivedStateOf(structuralEqualityPolicy()) {
        // These reads happen before any branch is chosen, so changes to rg visibility,
        // estimate-sheet visibility, sheet value and rg shape are tracked even while the
        // section-info branch is the one returning.
        val isRgVisible = rgStateHolder.isVisible.value
        val isExpand = bottomEstimateStateHolder.isVisible.value
        // Despite the name, this is a horizontal width; a collapsed sheet adds the collapse
        // padding, while any sheet value other than collapsed or expanded falls back to the bare
        // collapse width.
        val bottomHeight = when (bottomEstimateStateHolder.bottomSheetState.currentValue) {
            SheetValue.Collapsed -> bottomEstimateStateHolder.landscapeCollapseWidth.value + COLLAPSE_BOTTOM_HORIZONTAL_PADDING
            SheetValue.Expanded -> bottomEstimateStateHolder.landscapeExpandWidth.value
            else -> bottomEstimateStateHolder.landscapeCollapseWidth.value
        }

        // Any shape other than `COLLAPSE` counts as expanded, so new `Rg1ShapeType` values get the
        // expand width by default.
        val rgHeight =
            if (rgStateHolder.rg1ShapeType.value != Rg1ShapeType.COLLAPSE) rgStateHolder.rg1ExpandWidth else rgStateHolder.rg1CollapseWidth


        // Section info in landscape overrides every other panel; in portrait this branch is
        // skipped and the rg and estimate combinations below still produce a width.
        if (uiModel.value.type == DriveUIModel.Type2.Drive.DriveSectionInfo && !isPortrait.value) {
            sectionInfoStateHolder.bottomSheetState.bottomSheetWidth
        } else if (isRgVisible && !isExpand) { // only rg
            rgHeight
        } else if (!isRgVisible && isExpand) { // only bottom
            bottomHeight
        } else if (isRgVisible && isExpand) { // hybrid
            // When both panels are shown they overlap on the left, so the wider one wins; for
            // example, 360.dp against 300.dp gives 360.dp.
            max(bottomHeight, rgHeight)
        } else if (safetyBottomStateHolder.isVisible.value) {
            SafetyBottomStateHolder.landscapeWidth
        } else {
            // With no left panel showing, content starts at the edge.
            0.dp
        }
    }

    /** 주행 화면 button right padding */
    val landscapeRightPadding: State<Dp> = derivedStateOf(structuralEqualityPolicy()) {
        // No snapshot state is read here, so this value is computed once and stays constant: one
        // floating-button size plus its horizontal padding.
        FLOATING_BUTTON_SIZE + FLOATING_BUTTON_HORIZONTAL_PADDING
    }
}
