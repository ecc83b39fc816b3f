/*
 * Renders the traffic floating button and shows it inside two animated containers.
 * TrafficBtnContent places a 32dp icon in FloatingButtonBoxContent and picks that icon from the
 * active, night and low-vision flags. TrafficDefaultBtnScreen and TrafficFullRouteBtnScreen both
 * read these flags from one MapOverlayState, so the icon is the same in either. They differ only
 * in which visibility flag they watch and how they animate, and the previews render four flag
 * combinations in TDesignTheme.
 */
package drive.view.button

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.animation.core.tween
import app.design.typography.TDesignTheme
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import androidx.compose.foundation.Image
import androidx.compose.ui.Alignment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.ui.layout.ContentScale
import drive.viewmodel.DrawableIds
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource

@Composable
fun TrafficBtnContent(
    isNight: Boolean,
    isLowVision: Boolean,
    isActive: Boolean,
    onClick: () -> Unit = {},
) {
    // The same night and low-vision flags go to the box, so its styling and the icon choice below
    // follow one state.
    FloatingButtonBoxContent(
        Modifier,
        isLowVision = isLowVision,
        isNight = isNight,
        onClick = onClick
    ) {
        // Active takes precedence: with isActive true the blue icon shows even at night; otherwise
        // night or low vision gives the white icon, and only day with normal vision gives the
        // default one.
        Image(
            modifier = Modifier.size(32.dp, 32.dp).align(Alignment.Center),
            painter = painterResource(
                id =
                if (isActive) DrawableIds.ic_drive_traffic_blue
                else if (isNight || isLowVision) DrawableIds.ic_drive_traffic_white
                else DrawableIds.ic_drive_traffic
            ),
            contentDescription = "교통상황",
            contentScale = ContentScale.FillBounds,
        )
    }
}

/**
 * Day, normal vision, inactive: default icon.
 */
@Preview
@Composable
fun TrafficBtnScreenPreView1() {
    TDesignTheme {
        TrafficBtnContent(
            isNight = false,
            isLowVision = false,
            isActive = false,
        )
    }
}

/**
 * Active: blue icon.
 */
@Preview
@Composable
fun TrafficBtnScreenPreView2() {
    TDesignTheme {
        TrafficBtnContent(
            isNight = false,
            isLowVision = false,
            isActive = true,
        )
    }
}

/**
 * Night, inactive: white icon.
 */
@Preview
@Composable
fun TrafficBtnScreenPreView3() {
    TDesignTheme {
        TrafficBtnContent(
            isNight = true,
            isLowVision = false,
            isActive = false,
        )
    }
}

/**
 * Low vision alone also selects the white icon.
 */
@Preview
@Composable
fun TrafficBtnScreenPreView4() {
    TDesignTheme {
        TrafficBtnContent(
            isNight = false,
            isLowVision = true,
            isActive = false,
        )
    }
}


@Composable
fun TrafficDefaultBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: () -> Unit
) {
    // Shown by trafficDefaultVisible, using the shared floating-button enter and exit animations.
    AnimatedVisibility(
        visible = stateHolder.trafficDefaultVisible.value,
        modifier = modifier,
        enter = floatingButtonEnterAnimation,
        exit = floatingButtonExitAnimation
    ) {
        TrafficBtnContent(
            isNight = stateHolder.isNight.value,
            isLowVision = stateHolder.isLowVision.value,
            isActive = stateHolder.uiModelTraffic.value.isActive,
            onClick = onClick
        )
    }
}

@Composable
fun TrafficFullRouteBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: () -> Unit
) {
    // Offsets are half the button's own width, so a 120px-wide button starts 60px to the right and
    // slides in with a fade over 300 ms, then leaves the same way.
    AnimatedVisibility(
        visible = stateHolder.trafficFullRouteVisible.value,
        modifier = modifier,
        enter = slideInHorizontally(
            animationSpec = tween(300),
            initialOffsetX = { it / 2 }
        ) + fadeIn(animationSpec = tween(300)),
        exit = slideOutHorizontally(
            animationSpec = tween(300),
            targetOffsetX = { it / 2 }
        ) + fadeOut(animationSpec = tween(300))
    ) {
        TrafficBtnContent(
            isNight = stateHolder.isNight.value,
            isLowVision = stateHolder.isLowVision.value,
            isActive = stateHolder.uiModelTraffic.value.isActive,
            onClick = onClick
        )
    }
}
