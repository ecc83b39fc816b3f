/*
 * Shows a button that fades in and slides in from the left over 500 ms, and reverses both effects
 * when hidden. Clicks are forwarded unchanged to a CollapsableButton.
 */
package melneno.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.resources4.DrawableIds

@Composable
fun RouteResultEtaButton(
    modifier: Modifier,
    visible: Boolean,
    onClick: () -> Unit
) {
    // The caller's modifier is applied here, so placement also covers the animated container. An
    // offset of -it is one full content width to the left.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(tween(500)) + slideInHorizontally(
            animationSpec = tween(500),
            initialOffsetX = { -it }
        ),
        exit = fadeOut(tween(500)) + slideOutHorizontally(
            animationSpec = tween(500),
            targetOffsetX = { -it }
        )
    ) {
        // Receives a plain Modifier because layout is set on the animated wrapper.
        CollapsableButton(
            modifier = Modifier,
            enabled = false,
            textColor = Color(0xFF494949),
            text = "출발시간 변경",
            iconId = DrawableIds.ic_map_clock,
            onClick = onClick,
        )
    }
}
