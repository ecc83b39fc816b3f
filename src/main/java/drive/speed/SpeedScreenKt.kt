/*
 * Draws the current speed as stroked text. It reads its model, flags and colour from
 * DriveSpeedState and returns early unless the model is a Speed value. Visibility changes animate
 * with fades plus a horizontal expand or shrink, anchored to the end edge in portrait and the
 * start edge otherwise. During layout it writes the root position, width and height back into the
 * state holder. A tap sends OnClickSpeed only when the server flavour is not REAL.
 */
package drive.speed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveUIMode
import app.bottomsheet.PlaceEditType
import app.bottomsheet.StrokeText
import app.config.server.AppConfig
import app.config.server.ServerEnvironment
import app.drive.model.ScreenAction
import app.drive.theme.navi_40B
import app.drive.theme.navi_black
import app.drive.theme.pretendardFamily
import app.guidance.image.UiMode
import app.toast.roundRippleClickable
import app.toast.scaledDp
import app.toast.toDp
import app.drive.speed.SpeedUIModel

@Composable
internal fun SpeedScreen(
    modifier: Modifier = Modifier,
    stateHolder: DriveSpeedState,
    driveAction: (ScreenAction.SpeedAction) -> Unit
) {
    val uiModel = stateHolder.uiModel.value

    if (uiModel is SpeedUIModel.SpeedUIModelDefault) return
    // Both early returns leave the composable before the Box exists, so nothing is drawn and no
    // exit animation runs once the model stops being a Speed. The check also smart-casts uiModel,
    // which lets speed be read below.
    if (uiModel !is SpeedUIModel.Speed) return

    val density = LocalDensity.current
    val driveUiMode = LocalDriveUIMode.current
    val isPortrait = driveUiMode.isPortrait
    val isNightMode = stateHolder.isNightMode.value

    // Low vision enlarges the text; the compact layout shrinks it
    val scale = (if (stateHolder.isLowVision.value) 1.1f else 1f).run {
        // For example, low vision in compact mode gives 1.1 × 0.8 = 0.88, compact alone gives 0.8,
        // and neither gives 1.0.
        var temp = this
        if (driveUiMode == UiMode.COMPACT) {
            temp *= 0.8f
        }
        temp
    }

    // The enter and exit animations each last 300 ms. Setting clip to false keeps the text from
    // being cut off while the width animates.
    val enterAnim = fadeIn(tween(300)) + expandHorizontally(
        tween(300),
        expandFrom = if (isPortrait) Alignment.End else Alignment.Start,
        clip = false
    )

    val exitAnim = fadeOut(tween(300)) + shrinkHorizontally(
        tween(300),
        shrinkTowards = if (isPortrait) Alignment.End else Alignment.Start,
        clip = false
    )

    Box(
        modifier = modifier
            .onGloballyPositioned {
                // This runs on every global reposition, so offsetOnScreen follows the box's
                // current place in the root layout.
                stateHolder.offsetOnScreen = it.positionInRoot()
            },
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedVisibility(
            visible = stateHolder.isVisible.value,
            enter = enterAnim,
            exit = exitAnim
        ) {
            // Landscape adds 15 dp of end padding. The minimum width is scaledDp(80, scale), using
            // the same factor as the font.
            Box(
                modifier = Modifier
                    .padding(start = 3.dp, end = if (isPortrait) 0.dp else 15.dp)
                    .widthIn(min = scaledDp(80, scale)),
                contentAlignment = Alignment.TopStart
            ) {
                // The accessibility description reads out the speed with a km unit. At night the
                // place-edit style is DEFAULT recoloured black, and by day it is DEFAULT
                // unchanged.
                StrokeText(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .then(
                            if (AppConfig.SERVER_FLAVOR != ServerEnvironment.ServerFlavor.REAL)
                                Modifier.roundRippleClickable {
                                    driveAction(ScreenAction.SpeedAction.OnClickSpeed)
                                } else Modifier
                        )
                        .onSizeChanged { intSize ->
                            stateHolder.width = intSize.width.toDp(density)
                            // The pixel size is converted with the density captured at
                            // composition, so width and height are kept in dp.
                            stateHolder.height = intSize.height.toDp(density)
                        }
                        .semantics { contentDescription = "시속 ${uiModel.speed}km" },
                    text = uiModel.speed.toString(),
                    textStyle = navi_40B.copy(fontFamily = pretendardFamily),
                    fontSize = scaledDp(40, scale),
                    textColor = stateHolder.fontColor.value,
                    shadowOffsetY = -2f,
                    shadowBlurRadius = 10f,
                    shadowColor = navi_black.copy(alpha = 0.2f),
                    shadowPlaceEditType = if (isNightMode) PlaceEditType.DEFAULT.copy(
                        color = navi_black
                    ) else PlaceEditType.DEFAULT
                )
            }
        }
    }
}
