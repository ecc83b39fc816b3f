/*
 * Packs the full RenbezaTooltip argument set, including the background drawable, color and shadow
 * color, into an object that serves as a composable AnimatedVisibilityScope content lambda, such
 * as the content passed to AnimatedVisibility. The fields are fixed at construction and handed
 * over by name each time Compose invokes the object.
 */
package app.tooltip

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.animation.AnimatedVisibilityScope
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope

/**
 * Fixed-argument form of RenbezaTooltip, usable where an AnimatedVisibilityScope content lambda
 * is expected. Every stored field is forwarded unchanged.
 */
private class RenbezaTooltipAnimatedContent(
    private val background: Drawable,
    private val anchorPosition: RenbezaTooltipDefaults.TooltipAnchorPosition,
    private val modifier: Modifier,
    private val color: Color,
    private val padding: PaddingValues,
    private val shadowColor: Long,
    private val offsetX: Float,
    private val offsetY: Float,
    private val textStyle: TextStyle,
    private val cornerRadius: Float,
    private val content: @Composable RowScope.() -> Unit,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    /**
     * Kotlin maps the AnimatedVisibilityScope receiver of the implemented function type onto this
     * single parameter.
     */
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Named arguments keep each stored value matched to its parameter regardless of
        // declaration order.
        RenbezaTooltip(
            background = background,
            anchorPosition = anchorPosition,
            modifier = modifier,
            color = color,
            padding = padding,
            shadowColor = shadowColor,
            offsetX = offsetX,
            offsetY = offsetY,
            textStyle = textStyle,
            cornerRadius = cornerRadius,
            content = content
        )
    }
}
