/*
 * Draws the floating black-box button. BlackBoxBtnScreen reads the visibility, night, low-vision
 * and active flags from MapOverlayState and hands them to BlackBoxBtnContent, which renders the
 * record icon inside FloatingButtonBoxContent. The previews exercise each flag on its own.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import app.design.typography.TDesignTheme
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.navigation.state.ToggleState
import app.toast.scaledDp
import drive.viewmodel.DrawableIds

@Composable
internal fun BlackBoxBtnContent(
    viewingNight: Boolean = false,
    viewingLowVision: Boolean = false,
    active: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Low-vision mode enlarges the icon by 10%, so the base size of 32 goes to scaledDp with 1.1
    // instead of 1.
    val scale = if (viewingLowVision) 1.1f else 1f
    FloatingButtonBoxContent(
        isNight = viewingNight,
        isLowVision = viewingLowVision,
        onClick = onClick
    ) {
        // Active takes precedence over the theme, so active with night mode still shows the red
        // icon. Otherwise night or low vision selects the white icon, and only the case with all
        // flags off uses the default one.
        Image(
            painter = painterResource(
                if (active) DrawableIds.ic_drive_rec_red
                else if (viewingNight || viewingLowVision) DrawableIds.ic_drive_rec_white
                else DrawableIds.ic_drive_rec
            ),
            contentDescription = "블랙박스",
            modifier = Modifier.size(scaledDp(32, scale)).align(Alignment.Center),
            contentScale = ContentScale.FillBounds,
        )
    }
}

@Composable
fun BlackBoxBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: () -> Unit,
) {
    // The whole button appears and disappears with the shared floating-button enter and exit
    // animations whenever blackBoxVisible changes.
    AnimatedVisibility(
        visible = stateHolder.blackBoxVisible.value,
        modifier = modifier,
        enter = floatingButtonEnterAnimation,
        exit = floatingButtonExitAnimation
    ) {
        // uiModelBlackBox is read with a hard cast, so it must hold a ToggleState whenever this
        // renders, or the cast throws.
        BlackBoxBtnContent(
            viewingNight = stateHolder.isNight.value,
            viewingLowVision = stateHolder.isLowVision.value,
            active = (stateHolder.uiModelBlackBox.value as ToggleState).isActive,
            onClick = onClick,
        )
    }
}

/**
 * Each preview turns on at most one flag: none here, then night, low vision and active in the next
 * three.
 */
@Composable
@Preview
fun BlackBoxBtnScreenPreView1() = TDesignTheme {
    BlackBoxBtnContent(false, false, false)
}

@Composable
@Preview
fun BlackBoxBtnScreenPreView2() = TDesignTheme {
    BlackBoxBtnContent(true, false, false)
}

@Composable
@Preview
fun BlackBoxBtnScreenPreView3() = TDesignTheme {
    BlackBoxBtnContent(false, true, false)
}

@Composable
@Preview
fun BlackBoxBtnScreenPreView4() = TDesignTheme {
    BlackBoxBtnContent(false, false, true)
}
