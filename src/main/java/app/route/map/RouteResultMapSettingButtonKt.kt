/*
 * Shows or hides the map settings button with a fade and a horizontal slide that run together over
 * 500 ms, driven only by the visible flag.
 */
package app.route.map

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources4.DrawableIds
import androidx.compose.animation.AnimatedVisibility
import melneno.ui.CollapsableButton

@Composable
internal fun RouteResultMapSettingButton(
    modifier: Modifier,
    visible: Boolean,
    onClick: () -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(tween(500)).plus(slideInHorizontally(tween(500), { it })),
        exit = fadeOut(tween(500)).plus(slideOutHorizontally(tween(500), { it })),
    ) {
        // It is always shown expanded because enabled (which shows the label) is fixed to true.
        CollapsableButton(modifier = Modifier, enabled = true, text = "지도 설정", iconId = DrawableIds.ic_24_map_layer, onClick = onClick)
    }
}
