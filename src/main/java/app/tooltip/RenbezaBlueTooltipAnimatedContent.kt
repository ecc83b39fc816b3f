/*
 * Holds a fixed set of RenbezaBlueTooltip arguments in an object usable as a composable
 * AnimatedVisibilityScope content lambda. All values are fixed at construction and forwarded
 * unchanged on every invocation, so a different value needs a new instance.
 */
package app.tooltip

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope

/**
 * Like RenbezaTooltipAnimatedContent, but without background, color or shadowColor.
 * RenbezaBlueTooltip is called without those arguments.
 */
private class RenbezaBlueTooltipAnimatedContent(
    private val anchorPosition: RenbezaTooltipDefaults.TooltipAnchorPosition,
    private val modifier: Modifier,
    private val padding: PaddingValues,
    private val offsetX: Float,
    private val offsetY: Float,
    private val textStyle: TextStyle,
    private val cornerRadius: Float,
    private val content: @Composable RowScope.() -> Unit,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    /**
     * The AnimatedVisibilityScope receiver of the implemented function type is delivered as this
     * single parameter.
     */
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Named arguments pair each stored field with the matching parameter.
        RenbezaBlueTooltip(
            anchorPosition = anchorPosition,
            modifier = modifier,
            padding = padding,
            offsetX = offsetX,
            offsetY = offsetY,
            textStyle = textStyle,
            cornerRadius = cornerRadius,
            content = content
        )
    }
}
