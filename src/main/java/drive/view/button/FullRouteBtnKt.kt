/*
 * Draws a full-route floating button and shows it over the map in two animated versions.
 * FullRouteBtnContent picks the icon and its size from the night and low-vision flags and draws it
 * inside FloatingButtonBoxContent. Both screen composables read the visibility, night and
 * low-vision flags from MapOverlayState and pass the click callback through unchanged. They differ
 * only in which visibility flag they watch and in their enter and exit animations.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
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
import app.toast.scaledDp
import drive.viewmodel.DrawableIds

@Composable
fun FullRouteBtnContent(
    isNight: Boolean = false,
    isLowVision: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Low vision makes the icon 10% larger, so it is sized 32.scaledDp(1.1f) instead of
    // 32.scaledDp(1.0f).
    val scale = if (isLowVision) 1.1f else 1.0f
    FloatingButtonBoxContent(
        isLowVision = isLowVision,
        isNight = isNight,
        onClick = onClick
    ) {
        Image(
            modifier = Modifier
                .size(32.scaledDp(scale))
                .align(Alignment.Center),
            painter = painterResource(
                when {
                    // Low vision is checked before night, so the white icon shows whenever either
                    // flag is set. Only a day, normal-vision button gets the default icon.
                    isLowVision -> DrawableIds.ic_drive_route_white
                    isNight -> DrawableIds.ic_drive_route_white
                    else -> DrawableIds.ic_drive_route
                }
            ),
            contentDescription = "전체경로",
            contentScale = ContentScale.FillBounds,
        )
    }
}

@Composable
fun FullRouteBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Reading fullRouteVisible.value here makes this recompose when that flag changes. The
        // enter and exit animations are the shared floating-button animations.
        AnimatedVisibility(
            visible = stateHolder.fullRouteVisible.value,
            enter = floatingButtonEnterAnimation,
            exit = floatingButtonExitAnimation
        ) {
            FullRouteBtnContent(
                isNight = stateHolder.isNight.value,
                isLowVision = stateHolder.isLowVision.value,
                onClick = onClick
            )
        }
    }
}


@Preview
@Composable
fun FullRouteBtnScreenPreView1() {
    TDesignTheme {
        FullRouteBtnContent(isNight = false)
    }
}


@Preview
@Composable
fun FullRouteBtnScreenPreView2() {
    TDesignTheme {
        // Shows the low-vision layout, with the white, larger icon even though night is off.
        FullRouteBtnContent(isNight = false, isLowVision = true)
    }
}


@Composable
fun FullRoutePanningBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        // Watches fullRoutePanningVisible, not fullRouteVisible. The button slides in from, and
        // out toward, half its own width along x while fading, with both lasting 300 ms.
        AnimatedVisibility(
            visible = stateHolder.fullRoutePanningVisible.value,
            enter = slideInHorizontally(
                initialOffsetX = { it / 2 },
                animationSpec = tween(300)
            ) + fadeIn(animationSpec = tween(300)),
            exit = slideOutHorizontally(
                targetOffsetX = { it / 2 },
                animationSpec = tween(300)
            ) + fadeOut(animationSpec = tween(300))
        ) {

            FullRouteBtnContent(
                isNight = stateHolder.isNight.value,
                isLowVision = stateHolder.isLowVision.value,
                onClick = onClick
            )
        }
    }
}
