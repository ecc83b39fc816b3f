package app.tooltip

import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.res.Alignment
import geometry.ContentRect
import m3.Color2
import text2.TextStyle
import x1.ButtonScope
import x1.PaddingValues

/**
 * Renbeza tooltip that opens in a popup positioned relative to an anchor rect and
 * animates its visibility.
 *
 * @param background Background [Drawable] that should be used.
 * @param visible Define the visibility of the tooltip.
 * @param rectProvider Anchor [ContentRect] provided by a [rectProvider]
 * @param alignment [Alignment] of the tooltip relative to the anchor.
 * @param tooltipAnchorPosition Position of the anchor relative to the tooltip.
 * @param modifier The [Modifier] to be applied to this tooltip.
 * @param accentColor Optional [Color2] passed on to the tooltip.
 * @param enter Is applied when the tooltip becomes visible.
 * @param exit Applied when the tooltip disappears.
 * @param onDismissRequest Called when the popup requests to be dismissed.
 * @param popupProperties [PopupProperties] for further customization.
 * @param contentPadding [PaddingValues] to be applied to the tooltip content.
 * @param color [Color] of the tooltip
 * @param width The width of the tooltip
 * @param height The height of the tooltip
 * @param textStyle [TextStyle] to apply to any text content inside the tooltip.
 * @param arrowSpacing Spacing passed on to the tooltip's arrow.
 * @param content The content of the tooltip.
 */
@Composable
fun RenbezaTooltipAnimatedPopup(
    background: Drawable?,
    visible: Boolean,
    rectProvider: ContentRectProvider,
    alignment: Alignment,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    accentColor: Color2? = null,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = fadeOut() + shrinkOut(),
    onDismissRequest: () -> Unit = {},
    popupProperties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    color: Color = ThemeTokens.colors.white1,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    arrowSpacing: Dp = 0.dp,
    content: @Composable ButtonScope.() -> Unit
) {
    val density = LocalDensity.current
    // The rect is read on every recomposition and used as a remember key below, so a provider that
    // returns a new rect moves the popup to the new position.
    val anchorRect = rectProvider()

    // The position provider is rebuilt only when the anchor rect, alignment or anchor position
    // changes. Otherwise the same instance is reused across recompositions. The density is read
    // outside this block because remember's calculation is not composable and cannot read
    // LocalDensity.
    val popupPositionProvider = remember(anchorRect, alignment, tooltipAnchorPosition) {
        TooltipPopupPositionProvider(density, anchorRect, alignment, tooltipAnchorPosition)
    }

    // The Popup stays in composition even when visible is false. This lets the exit transition
    // play inside the popup before the tooltip content is removed.
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = popupProperties
    ) {
        // When visible turns false, the content stays until the exit transition finishes. When it
        // turns true, the content is added and the enter transition runs.
        AnimatedVisibility(
            visible = visible,
            enter = enter,
            exit = exit
        ) {
            // The modifier is applied to the tooltip inside the popup window, not to the Popup
            // itself.
            RenbezaTooltip(
                background = background,
                tooltipAnchorPosition = tooltipAnchorPosition,
                modifier = modifier,
                accentColor = accentColor,
                contentPadding = contentPadding,
                color = color,
                width = width,
                height = height,
                textStyle = textStyle,
                arrowSpacing = arrowSpacing,
                content = content
            )
        }
    }
}

/**
 * Renbeza tooltip that opens in a popup positioned relative to an anchor rect.
 *
 * @param background Background [Drawable] that should be used.
 * @param visible Define the visibility of the tooltip.
 * @param rectProvider Anchor [ContentRect] provided by a [rectProvider]
 * @param alignment [Alignment] of the tooltip relative to the anchor.
 * @param tooltipAnchorPosition Position of the anchor relative to the tooltip.
 * @param modifier The [Modifier] to be applied to this tooltip.
 * @param accentColor Optional [Color2] passed on to the tooltip.
 * @param onDismissRequest Called when the popup requests to be dismissed.
 * @param popupProperties [PopupProperties] for further customization.
 * @param contentPadding [PaddingValues] to be applied to the tooltip content.
 * @param color [Color] of the tooltip
 * @param width The width of the tooltip
 * @param height The height of the tooltip
 * @param textStyle [TextStyle] to apply to any text content inside the tooltip.
 * @param arrowSpacing Spacing passed on to the tooltip's arrow.
 * @param content The content of the tooltip.
 */
@Composable
fun RenbezaTooltipPopup(
    background: Drawable?,
    visible: Boolean,
    rectProvider: ContentRectProvider,
    alignment: Alignment,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    accentColor: Color2? = null,
    onDismissRequest: () -> Unit = {},
    popupProperties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    color: Color = ThemeTokens.colors.white1,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    arrowSpacing: Dp = 0.dp,
    content: @Composable ButtonScope.() -> Unit
) {
    val density = LocalDensity.current
    val anchorRect = rectProvider()

    // The provider is remembered even while hidden, so showing the tooltip again with the same
    // anchor rect, alignment and anchor position reuses it.
    val popupPositionProvider = remember(anchorRect, alignment, tooltipAnchorPosition) {
        TooltipPopupPositionProvider(density, anchorRect, alignment, tooltipAnchorPosition)
    }

    // The Popup is composed only while visible is true, so hiding removes the popup at once and no
    // exit transition runs. onDismissRequest can only be called while it is shown.
    if (visible) {
        Popup(
            popupPositionProvider = popupPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = popupProperties
        ) {
            RenbezaTooltip(
                background = background,
                tooltipAnchorPosition = tooltipAnchorPosition,
                modifier = modifier,
                accentColor = accentColor,
                contentPadding = contentPadding,
                color = color,
                width = width,
                height = height,
                textStyle = textStyle,
                arrowSpacing = arrowSpacing,
                content = content
            )
        }
    }
}

/**
 * Renbeza tooltip filled with the theme's primary2 color and bordered with its neutral1 color.
 *
 * @param tooltipAnchorPosition Anchor location
 * @param modifier The [Modifier] to be applied to this tooltip.
 * @param contentPadding [PaddingValues] to be applied to the tooltip content.
 * @param width Width of the tooltip
 * @param height Height of the tooltip
 * @param textStyle [TextStyle] to apply to any text content inside the tooltip.
 * @param arrowSpacing Spacing passed on to the tooltip's arrow.
 * @param content The content of the tooltip.
 */
@Composable
fun RenbezaWhiteTooltip(
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    arrowSpacing: Dp = 0.dp,
    content: @Composable ButtonScope.() -> Unit
) {
    // Fill and border colors come from ThemeTokens and callers cannot override them. No accent
    // color or background drawable is passed.
    RenbezaTooltip(
        tooltipAnchorPosition = tooltipAnchorPosition,
        modifier = modifier,
        fillColor = ThemeTokens.colors.primary2,
        contentPadding = contentPadding,
        borderColor = ThemeTokens.colors.neutral1,
        width = width,
        height = height,
        textStyle = textStyle,
        arrowSpacing = arrowSpacing,
        content = content
    )
}
