/*
 * Wraps GpsCompassView in a fade animation for the route result screen. It passes the tracking
 * mode, heading, compass flag and both click callbacks through unchanged. The caller's modifier
 * applies to the animated container, not to the inner view.
 */
package melneno.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.map6.TrackingMode
import app.placeinfo.GpsCompassView

val RouteResultCompassMargin: Dp = 6.dp

@Composable
fun RouteResultCompass(
    modifier: Modifier,
    visible: Boolean,
    trackingMode: TrackingMode,
    isCompassOn: Boolean,
    heading: Double,
    onClickGps: () -> Unit,
    onClickCompass: () -> Unit,
) {
    // Visibility changes fade over 500 ms in each direction. Once the fade-out finishes, the
    // content leaves composition.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(tween(500)),
        exit = fadeOut(tween(500)),
    ) {
        GpsCompassView(
            modifier = Modifier,
            trackingMode = trackingMode,
            heading = heading,
            isCompassOn = isCompassOn,
            onGpsClick = onClickGps,
            onCompassClick = onClickCompass
        )
    }
}
