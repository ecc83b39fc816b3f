/*
 * Draws a square tappable box with rounded corners that holds content supplied by the caller,
 * styled by a low-vision flag and a night flag. The caller's modifier comes first, then a fixed
 * margin, the click handler, a scaled size, the button role, a shadow, a border and a fill.
 */
package drive.view.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.drive.theme.navi_black10
import app.drive.theme.navi_gray900
import app.drive.theme.navi_white
import app.drive.theme.navi_white10
import app.drive.theme2.BUTTON_LOW_VISION_COLOR
import app.toast.scaledDp
import compose.extension.advancedShadow

/**
 * The margin is applied before the click modifier, so it sits outside the tappable area and adds
 * 12dp of width and 10dp of height to the footprint.
 */
val FLOATING_BUTTON_HORIZONTAL_PADDING: Dp = 6.dp
val FLOATING_BUTTON_VERTICAL_PADDING: Dp = 5.dp
/**
 * This is the side length before scaling. At 1.0 the footprint is 56 by 54dp; at 1.1 the side
 * becomes 48.4dp and the footprint 60.4 by 58.4dp.
 */
val FLOATING_BUTTON_SIZE: Dp = 44.dp

@Composable
fun FloatingButtonBoxContent(
    modifier: Modifier = Modifier,
    isLowVision: Boolean,
    isNight: Boolean,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Low-vision mode enlarges the button
    val fontScale =
        if (isLowVision) {
            // Only the box size uses this factor; the content is not scaled by it.
            1.1f
        } else {
            1.0f
        }
    // The low-vision fill takes precedence over the night fill, but the border colour depends only
    // on the night flag. Because indication is null, taps show no ripple.
    Box(
        modifier = modifier
            .padding(
                horizontal = FLOATING_BUTTON_HORIZONTAL_PADDING,
                vertical = FLOATING_BUTTON_VERTICAL_PADDING
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .size(FLOATING_BUTTON_SIZE * fontScale)
            .semantics { role = Role.Button }
            .advancedShadow(
                Color(0x000F1C37),
                0.1f,
                12.dp,
                12.dp,
                4.dp,
                0.dp
            )
            .border(
                width = 0.5.dp,
                color = if (isNight) navi_white10 else navi_black10,
                shape = RoundedCornerShape(12.dp)
            )
            .background(
                color = if (isLowVision) BUTTON_LOW_VISION_COLOR else if (isNight) navi_gray900 else navi_white,
                shape = RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.TopStart,
        content = content
    )
}
