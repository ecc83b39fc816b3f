/*
 * Wraps five tooltip variants behind one object, so callers choose a variant by name and pass a
 * shared set of size, padding, text style and spacing options. Each wrapper makes a single call to
 * its variant and holds no state between calls. The shared names map to different callee
 * parameters per variant. Width and height become minimums for the black variant, keep their names
 * for the blue, white and image variants, and become a height modifier plus equal minimum and
 * maximum widths for the custom variant. Elevation feeds a spacing, an arrow spacing or a shadow
 * radius depending on the variant.
 */
package app.tooltip

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.TextStyle
import app.tooltip.RenbezaTooltipDefaults.TooltipAnchorPosition
import unnamed.ThemeTokens
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope

/**
 * Entry points for the tooltip variants. Each function forwards every argument unchanged to its
 * matching Renbeza*Tooltip composable. A parameter added to a variant here does nothing until it
 * is also passed through in that call.
 */
object RenbezaTooltips {

    /**
     * Black tooltip wrapper; its width and height reach the callee as minWidth and minHeight.
     */
    @Composable
    fun Black(
        tooltipAnchorPosition: TooltipAnchorPosition,
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = RenbezaTooltipDefaults.StandardTooltipDefaults.contentPadding,
        width: Dp = Dp.Unspecified,
        height: Dp = Dp.Unspecified,
        textStyle: TextStyle = RenbezaTooltipDefaults.StandardTooltipDefaults.textStyle,
        elevation: Dp = 0.dp,
        content: @Composable RowScope.() -> Unit,
    ) {

            // Elevation is forwarded as spacing, not as a shadow or elevation value, so it changes
            // the spacing the black variant applies.
            RenbezaBlackTooltip(
                contentPadding = contentPadding,
                modifier = modifier,
                tooltipAnchorPosition = tooltipAnchorPosition,
                minWidth = width,
                minHeight = height,
                spacing = elevation,
                textStyle = textStyle,
                content = content,

            )

    }

    /**
     * Same parameters and defaults as Black, but width and height are passed on under their own
     * names.
     */
    @Composable
    fun Blue(
        tooltipAnchorPosition: TooltipAnchorPosition,
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = RenbezaTooltipDefaults.StandardTooltipDefaults.contentPadding,
        width: Dp = Dp.Unspecified,
        height: Dp = Dp.Unspecified,
        textStyle: TextStyle = RenbezaTooltipDefaults.StandardTooltipDefaults.textStyle,
        elevation: Dp = 0.dp,
        content: @Composable RowScope.() -> Unit,
    ) {

        // Elevation becomes spacing here, the same mapping as in Black and Image.
        RenbezaBlueTooltip(
            contentPadding = contentPadding,
            modifier = modifier,
            tooltipAnchorPosition = tooltipAnchorPosition,
            width = width,
            height = height,
            spacing = elevation,
            textStyle = textStyle,
            content = content,

            )

    }

    /**
     * The only variant that accepts a drawable, a border color and a background color. The
     * drawable has no default and must be passed, even when it is null. The border color tints the
     * drawable; with none given, null is forwarded. The color parameter is forwarded as
     * contentColor and defaults to ThemeTokens.colors.neutral1.
     */
    @Composable
    fun Custom(
        tooltipAnchorPosition: TooltipAnchorPosition,
        drawable: Drawable?,
        modifier: Modifier = Modifier,
        borderColor: Color? = null,
        contentPadding: PaddingValues = RenbezaTooltipDefaults.StandardTooltipDefaults.contentPadding,
        color: Color = ThemeTokens.colors.neutral1,
        width: Dp = Dp.Unspecified,
        height: Dp = Dp.Unspecified,
        textStyle: TextStyle = RenbezaTooltipDefaults.StandardTooltipDefaults.textStyle,
        elevation: Dp = 0.dp,
        content: @Composable RowScope.() -> Unit,
    ) {

            // Height is added to the caller's modifier chain instead of being passed as a
            // parameter. Width goes to both minWidth and maxWidth, so width = 120.dp asks the
            // callee for a width range from 120 dp to 120 dp. Elevation becomes shadowRadius, the
            // only variant where it reaches a shadow setting.
            RenbezaTooltip(
                contentPadding = contentPadding,
                modifier = modifier.height(height),
                drawable = drawable,
                tint = borderColor,
                tooltipAnchorPosition = tooltipAnchorPosition,
                contentColor = color,
                minWidth = width, maxWidth = width,
                shadowRadius = elevation,
                textStyle = textStyle,
                content = content,

                )

    }

    /**
     * White wrapper using the standard padding and text style defaults.
     */
    @Composable
    fun White(
        tooltipAnchorPosition: TooltipAnchorPosition,
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = RenbezaTooltipDefaults.StandardTooltipDefaults.contentPadding,
        width: Dp = Dp.Unspecified,
        height: Dp = Dp.Unspecified,
        textStyle: TextStyle = RenbezaTooltipDefaults.StandardTooltipDefaults.textStyle,
        elevation: Dp = 0.dp,
        content: @Composable RowScope.() -> Unit,
    ) {

            // Elevation is forwarded as arrowSpacing, a name no other variant uses for it.
            RenbezaWhiteTooltip(
                contentPadding = contentPadding,
                modifier = modifier,
                tooltipAnchorPosition = tooltipAnchorPosition,
                width = width,
                height = height,
                arrowSpacing = elevation,
                textStyle = textStyle,
                content = content,

                )

    }

    /**
     * Padding and text style default to CompactTooltipDefaults rather than
     * StandardTooltipDefaults, which the other four wrappers use.
     */
    @Composable
    fun Image(
        tooltipAnchorPosition: TooltipAnchorPosition,
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = RenbezaTooltipDefaults.CompactTooltipDefaults.contentPadding,
        width: Dp = Dp.Unspecified,
        height: Dp = Dp.Unspecified,
        textStyle: TextStyle = RenbezaTooltipDefaults.CompactTooltipDefaults.textStyle,
        elevation: Dp = 0.dp,
        content: @Composable RowScope.() -> Unit,
    ) {

        // Forwarding mirrors Blue: width and height keep their names and elevation becomes
        // spacing.
        RenbezaImageTooltip(
            contentPadding = contentPadding,
            modifier = modifier,
            tooltipAnchorPosition = tooltipAnchorPosition,
            width = width,
            height = height,
            spacing = elevation,
            textStyle = textStyle,
            content = content,

            )

    }

}
