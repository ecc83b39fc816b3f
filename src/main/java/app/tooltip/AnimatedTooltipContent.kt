/*
 * Stores every tooltip setting as a constructor field. When invoked inside an
 * AnimatedVisibilityScope, it passes all of them, in declaration order, to RenbezaImageTooltip.
 */
package app.tooltip

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.tooltip.RenbezaTooltipDefaults.TooltipAnchorPosition
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.RowScope

internal class AnimatedTooltipContent(
    private val anchorPosition: TooltipAnchorPosition,
    private val modifier: Modifier,
    private val contentPadding: PaddingValues,
    private val arrowWidth: Dp,
    private val arrowHeight: Dp,
    private val style: TextStyle,
    private val shadowElevation: Dp,
    private val content: @Composable RowScope.() -> Unit
) {
    /**
     * Declared as an operator extension on AnimatedVisibilityScope, so it can only be called
     * within an animated visibility block; the scope's members are not used here.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        RenbezaImageTooltip(anchorPosition, modifier, contentPadding, arrowWidth, arrowHeight, style, shadowElevation, content)
    }
}
