/*
 * Draws a rounded "current position" pill button and places it on screen by shifting it clear of
 * whichever panel is showing. CurrentPositionScreen reads panel heights and widths from the
 * DrivePanelStates holders, and a LaunchedEffect turns them into a pixel offset kept in remembered
 * state. The Box applies that offset while AnimatedVisibility shows or hides
 * CurrentPositionContent according to the holder's visible flag. In portrait the button moves up
 * by a negative y, and in landscape it moves right by half a panel width.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveUIMode
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.drive.model.DriveUIModel
import app.drive.model.isPanning
import app.drive.model.isSearch
import app.drive.theme.NaviColors
import app.toast.roundRippleClickable
import app.toast.roundToPx
import app.toast.toTextDp
import compose.extension.advancedShadow
import drive.viewmodel.DrawableIds
import kotlin.math.max
import kotlin.math.min
import navi.drive.view.DrivePanelStates

@Composable
fun CurrentPositionContent(
    onClick: () -> Unit = {}
) {
    // The same shape is used by clip and border so the outline follows the clipped corners.
    val shape = RoundedCornerShape(20.dp)
    // The order of modifiers matters: clip comes before background so the fill is rounded, and
    // padding comes after the clickable so the ripple and touch area include the padding.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .wrapContentSize()
            .advancedShadow(
                color = Color(0x0F1C37),
                alpha = 0.1f,
                shadowBlurRadius = 12.dp,
                borderRadius = 12.dp,
                offsetX = 0.dp,
                offsetY = 4.dp
            )
            .clip(shape)
            .border(0.5.dp,NaviColors.navi_black10, shape)
            .background(Color(0xF2222222))
            .clearAndSetSemantics {
                // clearAndSetSemantics drops the child Image and Text semantics, so accessibility
                // treats the whole row as one button with this description.
                role = Role.Button
                // This is the same string as the visible Text label, so screen readers announce
                // what is shown.
                contentDescription = "\ud604\uc704\uce58\ub85c"
            }
            .roundRippleClickable (
                true,
                onClick = { onClick() }
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        // The description is null because the parent's semantics already describe the whole
        // button.
        Image(
            painter = painterResource(id = DrawableIds.ic_drive_nowme_white),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "\ud604\uc704\uce58\ub85c",
            style = body1Regular,
            fontSize = 16.toTextDp(),
            color = NaviColors.navi_white,
            modifier = Modifier,
        )
    }
}

/**
 * The preview wraps the content in the theme so typography and colors resolve, using the default
 * no-op click.
 */
@Preview
@Composable
fun CurrentPositionPreview() {
    TDesignTheme {
        CurrentPositionContent()
    }
}

@Composable
fun CurrentPositionScreen(
    modifier: Modifier,
    naviStateHolder: DrivePanelStates,
    onClick: () -> Unit
) {
    // The offset is remembered across recompositions and starts at zero, so the button has no
    // shift until the effect first runs.
    val offsetState: MutableState<IntOffset> = remember {
        mutableStateOf(IntOffset.Zero)
    }
    // These .value reads happen during composition, so a change in any holder recomposes this
    // function and can change the effect keys below.
    val uiState = naviStateHolder.uiModel.value
    val uiType = uiState.type
    val currentHeightInPx = naviStateHolder.commonDialogStateHolder.currentHeightNoDimMode.value.roundToPx()
    val currentWidthInPx = naviStateHolder.commonDialogStateHolder.currentWidthNoDimMode.value.roundToPx()
    val uiMode = LocalDriveUIMode.current
    val isPortrait = uiMode.isPortrait
    val fullRouteUISize = naviStateHolder.fullRouteStateHolder.listSize.value.height
    val landscapeWidth = naviStateHolder.landscapeLeftPadding.value.roundToPx()
    val currentSearchListHeightInPx = naviStateHolder.searchListStateHolder.driveBottomSheetState.currentBottomSheetHeight.roundToPx()
    val currentSectionInfoHeightInPx = naviStateHolder.sectionInfoStateHolder.bottomSheetState.currentBottomSheetHeight.roundToPx()
    val currentHalfSectionInfoHeightInPx  = naviStateHolder.sectionInfoStateHolder.bottomSheetState.halfExpandBottomSheetHeight.roundToPx()
    // When media is playing, this reserves 84.dp in pixels, and it is used only in portrait
    // panning.
    val mediaPlayingPaddingBottom = if(naviStateHolder.teltevioStateHolder.isMediaPlaying.value) {
        84.dp.roundToPx()
    } else {
        0
    }

    // Every size used inside is listed as a key, so any change restarts the effect and recomputes
    // the offset; leaving a key out would keep a stale position.
    LaunchedEffect(uiType, currentHeightInPx, currentWidthInPx, isPortrait, fullRouteUISize, landscapeWidth, currentSearchListHeightInPx, currentSectionInfoHeightInPx, currentHalfSectionInfoHeightInPx, mediaPlayingPaddingBottom) {
        when (uiType) {
            is DriveUIModel.Type2.Drive.DriveFullRoute -> {
                if (isPortrait) {
                    // The button rises above the taller of the dialog and the full-route list,
                    // e.g. dialog 300 and list 500 give IntOffset(0, -500).
                    offsetState.value = IntOffset(0, -max(currentHeightInPx, fullRouteUISize))
                } else {
                    // For example, widths 400 and 600 give x = 600 / 2 = 300.
                    offsetState.value = IntOffset(max(currentWidthInPx, landscapeWidth) / 2, 0)
                }
            }

            is DriveUIModel.Type2.Drive.DriveSectionInfo -> {
                if (isPortrait) {
                    // min caps the sheet at its half-expanded height, then max keeps the button
                    // above the dialog, e.g. section 800, half 500, dialog 300 give h1 = 500.
                    val h1 =
                        max(min(currentSectionInfoHeightInPx, currentHalfSectionInfoHeightInPx), currentHeightInPx)
                    offsetState.value = IntOffset(0, -h1)
                } else {
                    offsetState.value = IntOffset(max(currentWidthInPx, landscapeWidth) / 2, 0)
                }
            }

            else -> {
                if(uiType.isSearch()) {
                    // 검색 리스트 표시
                    if(isPortrait) {
                        // 세로 모드
                        offsetState.value = IntOffset(0, -max(currentSearchListHeightInPx, currentHeightInPx))
                    } else {
                        // 가로 모드
                        offsetState.value = IntOffset(max(landscapeWidth, currentWidthInPx) / 2, 0)
                    }
                } else if(uiType.isPanning()){
                    if(isPortrait) {
                        // With media playing at 210 px and no dialog, the button rises 210 px; a
                        // taller dialog wins.
                        offsetState.value = IntOffset(0, -max(mediaPlayingPaddingBottom, currentHeightInPx))
                    } else {
                        // Unlike the other landscape cases, panning ignores landscapeWidth and
                        // uses only the dialog width.
                        offsetState.value = IntOffset(currentWidthInPx / 2, 0)
                    }
                } else {
                    // Every other UI type puts the button back at its base position.
                    offsetState.value = IntOffset.Zero
                }
            }
        }
    }

    Box(
        modifier = modifier.offset {
            offsetState.value
        },
        contentAlignment = Alignment.TopStart
    ) {
        // The button enters by sliding up from its own height below while fading in over 300 ms,
        // and with no exit transition it disappears at once.
        AnimatedVisibility(
            visible = naviStateHolder.currentPositionStateHolder.visible.value,
            enter = slideInVertically(animationSpec = tween(300), initialOffsetY = { it }) + fadeIn(
                animationSpec = tween(300)
            ),
            exit = ExitTransition.None
        ) {
            CurrentPositionContent(onClick)
        }
    }

}
