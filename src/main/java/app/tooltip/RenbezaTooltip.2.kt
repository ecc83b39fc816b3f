package app.tooltip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import x1.k0_2

/**
 * Shows a tooltip in a popup placed against the rect returned by [rectProvider],
 * animating it in with [enter] and out with [exit] as [visible] changes.
 */
@Composable
fun RenbezaBlueTooltipAnimatedPopup(
    visible: Boolean,
    rectProvider: @Composable () -> Rect,
    alignment: Alignment,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = fadeOut() + shrinkOut(),
    onDismissRequest: () -> Unit = {},
    properties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    spacing: Dp = 0.dp,
    content: @Composable k0_2.() -> Unit,
) {
    // Density is read once when the provider is created and is not a remember key, so the provider
    // is rebuilt only when the rect, alignment or anchor position changes.
    val density = LocalDensity.current
    // This runs on every recomposition, so the rect may come from state or composition locals and
    // moves the popup when it changes.
    val contentRect = rectProvider()
    val positionProvider =
        remember(contentRect, alignment, tooltipAnchorPosition) {
            TooltipPopupPositionProvider(
                density,
                contentRect,
                alignment,
                tooltipAnchorPosition,
            )
        }
    // The Popup stays composed even while visible is false, so the exit transition can play inside
    // it. Once the exit finishes, the popup window remains but shows nothing.
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        AnimatedVisibility(
            visible,
            enter = enter,
            exit = exit,
        ) {
            // The modifier applies to the tooltip itself, not to the popup window.
            RenbezaBlueTooltip(
                tooltipAnchorPosition = tooltipAnchorPosition,
                modifier = modifier,
                contentPadding = contentPadding,
                width = width,
                height = height,
                textStyle = textStyle,
                spacing = spacing,
                content = content,
            )
        }
    }
}

/**
 * Shows a tooltip in a popup placed against the rect returned by [rectProvider];
 * the popup is only composed while [visible] is true.
 */
@Composable
fun RenbezaBlueTooltipPopup(
    visible: Boolean,
    rectProvider: @Composable () -> Rect,
    alignment: Alignment,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    properties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    spacing: Dp = 0.dp,
    content: @Composable k0_2.() -> Unit,
) {
    val density = LocalDensity.current
    val contentRect = rectProvider()
    // This is built even while hidden, so toggling visible reuses the same provider instead of
    // rebuilding it.
    val positionProvider =
        remember(contentRect, alignment, tooltipAnchorPosition) {
            TooltipPopupPositionProvider(
                density,
                contentRect,
                alignment,
                tooltipAnchorPosition,
            )
        }
    // Hiding removes the popup at once, with no exit animation.
    if (visible) {
        Popup(
            popupPositionProvider = positionProvider,
            onDismissRequest = onDismissRequest,
            properties = properties,
        ) {
            RenbezaBlueTooltip(
                tooltipAnchorPosition = tooltipAnchorPosition,
                modifier = modifier,
                contentPadding = contentPadding,
                width = width,
                height = height,
                textStyle = textStyle,
                spacing = spacing,
                content = content,
            )
        }
    }
}
