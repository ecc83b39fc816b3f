/*
 * Draws the emergency floating button and shows or hides it according to MapOverlayState.
 * EmergencyBtnScreen reads the visibility, night and low-vision flags from the holder and wraps
 * the button in the shared enter and exit animations. EmergencyBtnContent draws the icon inside
 * FloatingButtonBoxContent. The previews render that content with low vision off and on.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.design.typography.TDesignTheme
import app.toast.scaledDp
import drive.viewmodel.DrawableIds

/**
 * Stateless button body. Callers pass plain values, which lets the previews render it without a
 * state holder.
 */
@Composable
fun EmergencyBtnContent(
    isNight: Boolean,
    isLowVision: Boolean,
    onClick: () -> Unit = {},
) {
    // Low vision picks factor 1.1, otherwise 1.0. The factor goes to scaledDp together with the 32
    // base size.
    val scale = if (isLowVision) 1.1f else 1.0f
    FloatingButtonBoxContent(
        isLowVision = isLowVision,
        isNight = isNight,
        onClick = onClick,
    ) {
        // FillBounds stretches the drawable to exactly the computed square, ignoring its own
        // aspect ratio.
        Image(
            painter = painterResource(id = DrawableIds.ic_drive_emergency),
            contentDescription = "응급",
            modifier =
                Modifier.size(scaledDp(dp = 32, scale = scale))
                    .align(Alignment.Center),
            contentScale = ContentScale.FillBounds
        )
    }
}


@Composable
fun EmergencyBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: () -> Unit,
) {
    // The modifier decides where the button sits on the map, and TopStart pins it to that area's
    // top-left corner.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Reading .value here subscribes this composition to the holder's State. When
        // emergencyVisible turns false, the exit animation plays before the button leaves
        // composition.
        AnimatedVisibility(
            visible = stateHolder.emergencyVisible.value,
            enter = floatingButtonEnterAnimation,
            exit = floatingButtonExitAnimation,
        ) {
            EmergencyBtnContent(
                isNight = stateHolder.isNight.value,
                isLowVision = stateHolder.isLowVision.value,
                onClick = onClick,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun EmergencyBtnScreenPreView1() {
    TDesignTheme {
        EmergencyBtnContent(
            isNight = false,
            isLowVision = false
        )
    }
}

/**
 * Same as the first preview with low vision on, for comparing the enlarged icon.
 */
@Preview(showBackground = true)
@Composable
fun EmergencyBtnScreenPreView2() {
    TDesignTheme {
        EmergencyBtnContent(
            isNight = false,
            isLowVision = true
        )
    }
}
