/*
 * Supplies the visual defaults for tooltips: a background drawable and a one-sided padding for
 * each of the twelve anchor positions, plus a text style and content padding for a standard and a
 * compact variant. backgroundResId and padding are pure lookups over the same enum.
 * rememberDrawable turns the resource id into a Drawable that is cached across recompositions.
 */
package app.tooltip

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.resources2.DrawableIds
import unnamed.ThemeTokens

object RenbezaTooltipDefaults {

    /**
     * The only inset padding() returns, applied to exactly one side.
     */
    private val arrowSpacing = 6.dp

    /**
     * Every enum value has its own resource id, so the when needs no else branch, and adding a
     * value to TooltipAnchorPosition stops compilation here and in padding until it is mapped.
     */
    private fun backgroundResId(tooltipAnchorPosition: TooltipAnchorPosition): Int {
        return when (tooltipAnchorPosition) {
            TooltipAnchorPosition.TOP_LEFT -> DrawableIds.tooltip_white_tl
            TooltipAnchorPosition.TOP_CENTER -> DrawableIds.tooltip_white_tc
            TooltipAnchorPosition.TOP_RIGHT -> DrawableIds.tooltip_white_tr
            TooltipAnchorPosition.LEFT_TOP -> DrawableIds.tooltip_white_lt
            TooltipAnchorPosition.LEFT_MIDDLE -> DrawableIds.tooltip_white_lm
            TooltipAnchorPosition.LEFT_BOTTOM -> DrawableIds.tooltip_white_lb
            TooltipAnchorPosition.RIGHT_TOP -> DrawableIds.tooltip_white_rt
            TooltipAnchorPosition.RIGHT_MIDDLE -> DrawableIds.tooltip_white_rm
            TooltipAnchorPosition.RIGHT_BOTTOM -> DrawableIds.tooltip_white_rb
            TooltipAnchorPosition.BOTTOM_LEFT -> DrawableIds.tooltip_white_bl
            TooltipAnchorPosition.BOTTOM_CENTER -> DrawableIds.tooltip_white_bc
            TooltipAnchorPosition.BOTTOM_RIGHT -> DrawableIds.tooltip_white_br
        }
    }

    /**
     * The padded side follows the first word of the position: TOP_* pad the top, BOTTOM_* the
     * bottom, LEFT_* the start and RIGHT_* the end. The other three sides stay at 0dp.
     */
    fun padding(tooltipAnchorPosition: TooltipAnchorPosition): PaddingValues {
        return when (tooltipAnchorPosition) {
            TooltipAnchorPosition.TOP_LEFT -> PaddingValues(top = arrowSpacing)
            TooltipAnchorPosition.TOP_CENTER -> PaddingValues(top = arrowSpacing)
            TooltipAnchorPosition.TOP_RIGHT -> PaddingValues(top = arrowSpacing)
            TooltipAnchorPosition.LEFT_TOP -> PaddingValues(start = arrowSpacing)
            TooltipAnchorPosition.LEFT_MIDDLE -> PaddingValues(start = arrowSpacing)
            TooltipAnchorPosition.LEFT_BOTTOM -> PaddingValues(start = arrowSpacing)
            TooltipAnchorPosition.RIGHT_TOP -> PaddingValues(end = arrowSpacing)
            TooltipAnchorPosition.RIGHT_MIDDLE -> PaddingValues(end = arrowSpacing)
            TooltipAnchorPosition.RIGHT_BOTTOM -> PaddingValues(end = arrowSpacing)
            TooltipAnchorPosition.BOTTOM_LEFT -> PaddingValues(bottom = arrowSpacing)
            TooltipAnchorPosition.BOTTOM_CENTER -> PaddingValues(bottom = arrowSpacing)
            TooltipAnchorPosition.BOTTOM_RIGHT -> PaddingValues(bottom = arrowSpacing)
        }
    }

    @Composable
    fun rememberDrawable(tooltipAnchorPosition: TooltipAnchorPosition): Drawable? {
        val context = LocalContext.current
        val backgroundResId = backgroundResId(tooltipAnchorPosition)
        // Keyed on the resource id only, so the drawable is loaded once per call site and reloaded
        // only when the position maps to a different id; a change of context alone does not reload
        // it.
        return remember(backgroundResId) {
            ContextCompat.getDrawable(context, backgroundResId)
        }
    }

    enum class TooltipAnchorPosition {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        LEFT_TOP,
        LEFT_MIDDLE,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_MIDDLE,
        RIGHT_BOTTOM,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT,
    }

    object StandardTooltipDefaults {

        private val smallSpacing = 10.dp
        private val largeSpacing = 14.dp

        /**
         * Read from ThemeTokens once, when this object is first accessed, and kept for the life of
         * the process.
         */
        val textStyle = ThemeTokens.typography.body2
        val contentPadding = PaddingValues(
            start = largeSpacing,
            end = largeSpacing,
            top = smallSpacing,
            bottom = smallSpacing
        )
    }

    object CompactTooltipDefaults {

        private val noSpacing = 0.dp
        private val smallSpacing = 8.dp
        private val largeSpacing = 14.dp

        val textStyle = ThemeTokens.typography.body2B
        /**
         * Asymmetric: 8dp at the start, 14dp at the end and no vertical padding, paired with the
         * bold body2B style.
         */
        val contentPadding = PaddingValues(
            start = smallSpacing,
            end = largeSpacing,
            top = noSpacing,
            bottom = noSpacing
        )
    }
}
