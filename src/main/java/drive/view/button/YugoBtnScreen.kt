/*
 * Renders a floating map button for a road event. YugoBtnScreen fades the button in and out with
 * stateHolder.yugoVisible and chooses which event to show. YugoBtnContent then draws that event's
 * icon inside FloatingButtonBoxContent and passes the event to onClick when tapped. Every input is
 * read from MapOverlayState values, so a change to any of them recomposes the screen.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.drive.theme2.NoticeIconMapper
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.navigation.state.RoadEventState
import app.toast.scaledDp

@Composable
fun YugoBtnContent(
    yugoUIModel: RoadEventState.Filled,
    isNight: Boolean,
    isLowVision: Boolean,
    onClick: (RoadEventState.Filled) -> Unit,
) {
    // Low-vision mode enlarges the icon by 10%, so the size becomes scaledDp(32, 1.1f) instead of
    // scaledDp(32, 1.0f).
    val scale = if (isLowVision) 1.1f else 1.0f
    FloatingButtonBoxContent(
        Modifier,
        isLowVision,
        isNight,
        { onClick(yugoUIModel) }
    ) {
        Image(
            painter = painterResource(
                with(NoticeIconMapper) {
                    // The event's code picks the drawable through the NoticeIconMapper extension,
                    // so the icon follows the event code rather than the button.
                    yugoUIModel.roadEvent.code.toFloatingImg()
                }
            ),
            contentDescription = "유고",
            modifier = Modifier
                .size(scaledDp(32, scale))
                .align(Alignment.Center),
            contentScale = ContentScale.FillBounds
        )
    }
}

@Composable
fun YugoBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: (RoadEventState.Filled) -> Unit
) {
    AnimatedVisibility(
        visible = stateHolder.yugoVisible.value,
        modifier = modifier,
        enter = floatingButtonEnterAnimation,
        exit = floatingButtonExitAnimation
    ) {
        val yugoUIModel = stateHolder.uiModelYugo.value

        // Keeps the last shown event while its dialog is still open
        val yugoCache = remember { mutableStateOf<RoadEventState>(RoadEventState.Empty) }
        // A Filled state always overwrites the cache. A non-Filled state clears it only when
        // isYugoDialog is false, so the previous event survives while the dialog is open.
        if (stateHolder.uiModelYugo.value is RoadEventState.Filled) {
            yugoCache.value = yugoUIModel
        } else if (!stateHolder.isYugoDialog.value) {
            yugoCache.value = RoadEventState.Empty
        }

        val currentYugo = yugoCache.value
        // While the cache holds Empty, the animated box draws nothing, even if yugoVisible is
        // true.
        if (currentYugo is RoadEventState.Filled) {
            YugoBtnContent(
                yugoUIModel = currentYugo,
                isNight = stateHolder.isNight.value,
                isLowVision = stateHolder.isLowVision.value,
                onClick = onClick
            )
        }
    }
}
