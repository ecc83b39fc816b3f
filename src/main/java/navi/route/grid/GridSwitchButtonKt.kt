/*
 * Shows a map-switch button that fades in and slides in from the right when visible becomes true,
 * and fades and slides back out when it becomes false.
 */
package navi.route.grid

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.resources4.DrawableIds
import melneno.ui.CollapsableButton

@Composable
fun RouteResultGridSwitchButton(modifier: Modifier, visible: Boolean, onClick: () -> Unit) {
    // The { it } lambdas set the offset to the full width, so a 120 px button starts or ends 120
    // px to the right; fade and slide run together over 500 ms.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(tween(500)) + slideInHorizontally(tween(500)) { it },
        exit = fadeOut(tween(500)) + slideOutHorizontally(tween(500)) { it }
    ) {
        // The caller's modifier goes to AnimatedVisibility, so the button gets a plain Modifier;
        // onClick is passed through unchanged.
        CollapsableButton(
            modifier = Modifier,
            text = "지도",
            iconId = DrawableIds.ic_mode_map_gray,
            contentDescription = "지도뷰 전환",
            color = Color(0xFF494949),
            contentPadding = PaddingValues(start = 8.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
            onClick = onClick
        )
    }
}
