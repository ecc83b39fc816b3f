/*
 * Shows a collapsable list button that fades and slides in from the right when visible becomes
 * true and back out when it turns false, forwarding taps to the caller's onClick.
 */
package app.route.map

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.resources4.DrawableIds
import melneno.ui.CollapsableButton

@Composable
fun RouteResultMapSwitchButton(
    modifier: Modifier,
    visible: Boolean,
    onClick: () -> Unit,
) {
    // Both transitions last 500 ms. The slide lambda returns the full width, so the button enters
    // from, and exits to, one full width to the right of its place.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = (fadeIn(tween(500)) + slideInHorizontally(tween(500)) { it }),
        exit = (fadeOut(tween(500)) + slideOutHorizontally(tween(500)) { it }),
    ) {
        CollapsableButton(
            modifier = Modifier,
            text = "리스트",
            contentDescription = "바둑판뷰 전환",
            textColor = Color(0xFF494949),
            iconId = DrawableIds.ic_mode_board_gray,
            onClick = onClick,
        )
    }
}
