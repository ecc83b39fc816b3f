package app.tooltip

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import app.tooltip.RenbezaTooltipDefaults.StandardTooltipDefaults
import app.tooltip.RenbezaTooltipDefaults.TooltipAnchorPosition
import text2.TextStyle
import l2.LocalContentAlpha
import l2.Surface
import m3.Color
import m3.RectangleShape
import m3.nativeCanvas
import m3.toArgb
import app.core2.CompositionLocalProvider
import unnamed.ThemeTokens
import x1.ButtonScope
import x1.PaddingValues
import ui.unit.Dp
import ui.unit.dp

@Composable
fun RenbezaTooltip(
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    tint: Color = ThemeTokens.colors.primary1,
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    contentColor: Color = ThemeTokens.colors.white1,
    minWidth: Dp = Dp.Unspecified,
    maxWidth: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    shadowRadius: Dp = 0.dp,
    content: @Composable ButtonScope.() -> Unit
) {

    // Remembered per anchor position.
    val tooltipDrawable = RenbezaTooltipDefaults.rememberDrawable(tooltipAnchorPosition)

    RenbezaTooltip(
        tooltipDrawable,
        tooltipAnchorPosition,
        modifier,
        tint,
        contentPadding,
        contentColor,
        minWidth,
        maxWidth,
        textStyle,
        shadowRadius,
        content
    )
}

/**
 * A null drawable draws no bubble, but the content is still shown.
 */
@Composable
fun RenbezaTooltip(
    drawable: Drawable?,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    tint: Color? = null,
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    contentColor: Color = ThemeTokens.colors.neutral1,
    minWidth: Dp = Dp.Unspecified,
    maxWidth: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    shadowRadius: Dp = 0.dp,
    content: @Composable ButtonScope.() -> Unit
) {
    // The Surface is transparent and rectangular, so the drawable alone gives the visible bubble
    // shape.
    Surface(
        modifier = modifier
            .tooltipShadow(
                radius = shadowRadius,
                tooltipAnchorPosition = tooltipAnchorPosition
            )
            // The bubble drawable is painted behind the content, tinted only when a tint is given.
            .drawBehind {
                // Bounds are reset on every draw because the anchor padding comes after
                // drawBehind, so the drawable fills the whole padded area while the content sits
                // inside it.
                drawable?.setBounds(0, 0, size.width.toInt(), size.height.toInt())
                // setTint changes the drawable itself. With a null tint, whatever it was drawn
                // with before is kept.
                drawable?.let { tint?.let { tint -> drawable.setTint(tint.toArgb()) } }
                drawable?.draw(drawContext.canvas.nativeCanvas)
            }
            .padding(RenbezaTooltipDefaults.padding(tooltipAnchorPosition))
            .widthIn(min = minWidth, max = maxWidth),

        shape = RectangleShape,
        color = ThemeTokens.colors.transparent,
        contentColor = contentColor.copy(alpha = 1f)
    ) {
        // Surface gets the content color at full alpha; its alpha is passed on separately through
        // LocalContentAlpha instead.
        CompositionLocalProvider(
            LocalContentAlpha provides contentColor.alpha
        ) {
            RenbezaTooltipTextStyleContent(
                textStyle = textStyle,
                contentPadding = contentPadding,
                content = content
            )
        }
    }
}
