/*
 * Lays out the driving screen's floating buttons in Compose. DriveFloatingButtonScreen fills the
 * four slots of DriveFloatingButtonLayout with button composables. Each one reads the shared
 * floatingButtonStateHolder and turns its click into a ScreenAction sent through the single action
 * callback. DriveFloatingButtonLayout stacks three groups at the bottom end of the screen and
 * lifts each one by a vertical offset. That offset comes from orientation, the Type2 mode, bottom
 * sheet heights, media playback and the lane guidance bounds. The layout also writes measured
 * sizes back into the state holder, and isMaxLane reads the stored button width, so one layout
 * pass feeds the next.
 */
package drive.view.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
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
import app.toast.scaledDp
import app.toast.toDp
import drive.view.jc.JcStateHolder
import com.brisavik.navi.drive.view.button.HighwayBtnScreen
import drive.safety.SafetyBottomStateHolder
import drive.view.tooltip.ParkingTooltipScreen
import navi.drive.view.DrivePanelStates

/**
 * Connects every floating button to the action callback and sorts them into the button row, the
 * banners above it, the zoom and view column, and the panning column.
 */
@Composable
fun DriveFloatingButtonScreen(
    modifier: Modifier = Modifier,
    naviScreenStateHolder: DrivePanelStates,
    action: (ScreenAction) -> Unit
) {
    // 레이아웃 내부 공통값
    val isPortrait = LocalDriveUIMode.current.isPortrait

    DriveFloatingButtonLayout(
        modifier = modifier.fillMaxSize(),
        naviScreenStateHolder = naviScreenStateHolder,
        buttonContent = {
            // 하단 왼쪽 버튼 영역
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // In landscape the seasonal button sits in the left column, and in portrait it is
                // first in the right column, so the two isPortrait checks never place it twice.
                if (!isPortrait) {
                    SeasonalBtnScreen(
                        modifier = Modifier,
                        stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                        onClick = { action(ScreenAction.SeasonalAction.OnClickSeasonalBtn(it)) }
                    )
                }
            }

            // 하단 오른쪽 버튼 영역
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (isPortrait) {
                    SeasonalBtnScreen(
                        modifier = Modifier,
                        stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                        onClick = { action(ScreenAction.SeasonalAction.OnClickSeasonalBtn(it)) }
                    )
                }
                // Declaration order inside this Column sets the top-to-bottom stacking of the
                // right-hand buttons.
                EmergencyBtnScreen(
                    modifier = Modifier,
                    stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                    onClick = { action(OnClickEmergencyBtn) }
                )

                YugoBtnScreen(
                    modifier = Modifier,
                    stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                    onClick = { action(ScreenAction.YugoAction.OnClickYugoBtn(it)) }
                )

                HighwayBtnScreen(
                    modifier = Modifier,
                    stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                    onClick = { action(ScreenAction.HighwayAction.OnClickHighwayBtn) }
                )

                BlackBoxBtnScreen(
                    modifier = Modifier,
                    stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                    onClick = { action(OnClickBlackBoxBtn) }
                )

                TrafficDefaultBtnScreen(
                    modifier = Modifier,
                    stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                    onClick = { action(ScreenAction.TrafficAction.OnClickTrafficBtn) }
                )

                // This button sends the same OnClickFullRouteBtn action as
                // FullRoutePanningBtnScreen in the bottom slot.
                FullRouteBtnScreen(
                    modifier = Modifier,
                    stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                    onClick = { action(OnClickFullRouteBtn) }
                )

                SearchBtnScreen(
                    modifier = Modifier,
                    stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                    onClickShowCategory = { action(OnClickSearchShowCategory) },
                    onClickHideCategory = { action(OnClickSearchHideCategory) },
                    onClickReset = { action(OnClickSearchReset) }
                )
            }
        },
        // 버튼 위에 배너
        bannerContent = {
            val isLowVision = naviScreenStateHolder.floatingButtonStateHolder.isLowVision.value
            val lowVisionRate = if (isLowVision) 1.1f else 1.0f
            SearchCategoryBtnScreen(
                modifier = Modifier.offset {
                    // The offset lambda turns dp into pixels at placement time: 12dp to the left
                    // and 68 through scaledDp upward, with lowVisionRate at 1.1 when low vision is
                    // on and 1.0 otherwise.
                    IntOffset(
                        x = -12.dp.roundToPx(),
                        y = -68.scaledDp(lowVisionRate).roundToPx()
                    )
                },
                stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                onClickOil = { action(OnClickSearchOilBtn) },
                onClickParkingLot = { action(OnClickSearchParkingBtn) },
                onClickRestaurant = { action(OnClickSearchRestaurantBtn) }
            )

            ParkingTooltipScreen(
                Modifier.offset {
                    // The tooltip uses the same x shift as the category row but is raised by 56
                    // instead of 68, so it sits 12 scaled units lower.
                    IntOffset(
                        x = -12.dp.roundToPx(),
                        y = -56.scaledDp(lowVisionRate).roundToPx()
                    )
                },
                stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                onClick = { action(ScreenAction.TooltipAction.OnClickTooltip) }
            )
        },

        // 버튼 아래 배너
        bottomContent = {
            ZoomBtnScreen(
                modifier = Modifier,
                stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                onClickZoomIn = { action(OnClickZoomInBtn) },
                onClickZoomOut = { action(OnClickZoomOutBtn) }
            )

            TopBirdBtnScreen(
                modifier = Modifier,
                stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                onClick = { action(ScreenAction.TopBirdAction.OnClickTopBirdBtn) }
            )
            FullRoutePanningBtnScreen(
                modifier = Modifier,
                stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                onClick = { action(OnClickFullRouteBtn) }
            )

        },
        panningContent = {
            TrafficFullRouteBtnScreen(
                modifier = Modifier,
                stateHolder = naviScreenStateHolder.floatingButtonStateHolder,
                onClick = { action(ScreenAction.TrafficAction.OnClickTrafficBtn) }
            )
        }
    )
}

/**
 * Places the slots inside one bottom-end Box. Each group is moved with a negative y offset so that
 * it clears the bottom sheet, the safety panel or the lane guidance, depending on the current
 * state.
 */
@Composable
private fun DriveFloatingButtonLayout(
    modifier: Modifier, // layout modifier
    naviScreenStateHolder: DrivePanelStates,
    buttonContent: @Composable RowScope.() -> Unit,
    bannerContent: @Composable BoxScope.() -> Unit,
    bottomContent: @Composable ColumnScope.() -> Unit,
    panningContent: @Composable ColumnScope.() -> Unit,
) {
    val density = LocalDensity.current
    val floatingButtonStateHolder = naviScreenStateHolder.floatingButtonStateHolder
    val type2 = floatingButtonStateHolder.type.value
    val options = LocalDriveScreenSize.current
    // Caps the sheet height at the half-expanded height, so the panning column stops rising past
    // that point. For example, a current height of 500dp with a half height of 320dp gives 320dp.
    val currentBottomSheetHeight =
        floatingButtonStateHolder.sectionInfoBottomSheetState.value.currentBottomSheetHeight.coerceAtMost(
            floatingButtonStateHolder.sectionInfoBottomSheetState.value.halfExpandBottomSheetHeight
        )
    val isPortrait = floatingButtonStateHolder.isPortrait.value
    // Measures the gap between the lane view's right edge and the screen's right edge and compares
    // it with the button row width. For example, a 400dp screen, lane x at 120dp and a 200dp lane
    // width leave 80dp. With 96dp of buttons, isMaxLane is true.
    val isMaxLane =
        options.width.toDp() - naviScreenStateHolder.laneStateHolder.offsetOfScreen.value.x.toDp() -
                naviScreenStateHolder.laneStateHolder.width.value < floatingButtonStateHolder.defaultButtonsWidth.value
    val isMediaPlaying = floatingButtonStateHolder.isMediaPlaying.value
    val fullRouteListHeight = naviScreenStateHolder.fullRouteStateHolder.listSize.value.height.toDp()
    // True only while the jam camera view is in its EXPAND state, and read only in the Drive
    // branch below.
    val isJamCameraOpened = naviScreenStateHolder.jcStateHolder.visibleType.value == JcStateHolder.VisibleType.EXPAND


    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        Box(
            modifier = Modifier.offset {
                // A negative y moves the group upward. The lift is a base height chosen by
                // orientation and Type2, plus 6dp, plus an optional extra from the run block.
                IntOffset(
                    x = 0,
                    y = -((
                            // 주행 버튼 위치
                            if (isPortrait) {
                                when (type2) {
                                    is DriveUIModel.Type2.Safety -> {
                                        // Safety mode lifts the buttons by the fixed height of the
                                        // safety bottom panel.
                                        SafetyBottomStateHolder.height
                                    }

                                    is DriveUIModel.Type2.Drive -> {

                                        // With the jam camera expanded, the smaller of the
                                        // collapse height and the current height is used, so a
                                        // sheet that drops below its collapsed height pulls the
                                        // buttons down with it. For example, collapse 180dp and
                                        // current 120dp gives 120dp.
                                        if (isJamCameraOpened) {
                                            minOf(
                                                naviScreenStateHolder.bottomEstimateStateHolder.bottomSheetState.collapseBottomSheetHeight,
                                                naviScreenStateHolder.bottomEstimateStateHolder.bottomSheetState.currentBottomSheetHeight
                                            )
                                        } else {
                                            naviScreenStateHolder.bottomEstimateStateHolder.bottomSheetState.collapseBottomSheetHeight
                                        }
                                    }

                                    else -> {
                                        // Any other Type2 adds no base lift, leaving only the 6dp
                                        // margin.
                                        0.dp
                                    }
                                }
                            } else {

                                // In landscape the bottom sheet height is ignored and only the 6dp
                                // margin applies.
                                0.dp
                            }) + 6.dp)
                        .run {

                            // Media playback during portrait DrivePanning takes priority and adds
                            // a fixed 84dp, skipping the lane check. For example, a 180dp collapse
                            // height becomes 180 + 6 + 84 = 270dp.
                            if (isPortrait && type2 is DriveUIModel.Type2.Drive.DrivePanning && isMediaPlaying) {
                                this + 84.dp
                            } else {
                                if (isMaxLane) {
                                    // When the lane view leaves too little room, the row is raised
                                    // above it by the lane height minus 18dp. A 60dp lane adds
                                    // 42dp.
                                    this + naviScreenStateHolder.laneStateHolder.height.value.minus(18.dp)
                                } else {
                                    this
                                }
                            }
                        }
                        .roundToPx()

                )
            },
            contentAlignment = Alignment.BottomEnd
        ) {
            Row(
                modifier = Modifier.onSizeChanged {
                    // Stores the row's measured size in dp. The stored width is what isMaxLane
                    // compares against in the next composition.
                    naviScreenStateHolder.floatingButtonStateHolder.defaultButtonsWidth.value = it.width.toDp(density)
                    naviScreenStateHolder.floatingButtonStateHolder.defaultButtonsHeight.value = it.height.toDp(density)
                },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Bottom
            ) {
                buttonContent()
            }

            // 화면 버튼
            Box(
                contentAlignment = Alignment.BottomEnd
            ) {
                // The banner Box shares the offset parent with the button row, so the banners move
                // with the buttons and rely on their own offsets to sit above them.
                bannerContent()
            }
        }

        // This column ignores the sheet heights and is lifted only 6dp. Its measured height is
        // recorded as panningButtonsHeight.
        Column(
            modifier = Modifier
                .onSizeChanged {
                    floatingButtonStateHolder.panningButtonsHeight.value = it.height.toDp(density)
                }
                .offset {
                    IntOffset(
                        x = 0,
                        y = -6.dp.roundToPx()
                    )
                },
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            bottomContent()
        }


        // In portrait the panning column rides above the full route list or the clamped sheet
        // height, plus 6dp. In landscape it is raised by 6dp only.
        Column(
            modifier = Modifier.offset {
                IntOffset(
                    x = 0,
                    y = -(if (isPortrait) {
                        (if (type2 is DriveUIModel.Type2.Drive.DriveFullRoute) {
                            // In DriveFullRoute mode the measured list height replaces the sheet
                            // height. For example, a 240dp list gives a 246dp lift.
                            fullRouteListHeight
                        } else currentBottomSheetHeight) + 6.dp
                    } else 6.dp).roundToPx()
                )
            },
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            panningContent()
        }
    }
}
