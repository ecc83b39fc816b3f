package app.tooltip

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.res.Alignment
import text2.TextStyle
import geometry.ContentRect
import app.transition.AnimatedVisibility
import unnamed.ThemeTokens
import x1.ButtonScope
import x1.PaddingValues
import ui.unit.Dp
import ui.unit.dp

/**
 * Fixes the colors to the theme's message background and white1 content. Every other argument
 * passes through to RenbezaTooltip unchanged.
 */
@Composable
fun RenbezaBlackTooltip(
    tooltipAnchorPosition: RenbezaTooltipDefaults.TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = RenbezaTooltipDefaults.StandardTooltipDefaults.contentPadding,
    minWidth: Dp = Dp.Unspecified,
    minHeight: Dp = Dp.Unspecified,
    textStyle: TextStyle = RenbezaTooltipDefaults.StandardTooltipDefaults.textStyle,
    spacing: Dp = 0.dp,
    content: @Composable ButtonScope.() -> Unit,
) {
    RenbezaTooltip(
        tooltipAnchorPosition = tooltipAnchorPosition,
        modifier = modifier,
        backgroundColor = ThemeTokens.colors.message,
        contentPadding = contentPadding,
        contentColor = ThemeTokens.colors.white1,
        minWidth = minWidth,
        minHeight = minHeight,
        textStyle = textStyle,
        spacing = spacing,
        content = content,
    )
}

/**
 * Shows the black tooltip in a popup placed against the rect from rectProvider, animating it in
 * and out as visible changes.
 */
@Composable
fun RenbezaBlackTooltipAnimatedPopup(
    visible: Boolean,
    rectProvider: @Composable () -> ContentRect,
    alignment: Alignment,
    tooltipAnchorPosition: RenbezaTooltipDefaults.TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = fadeOut() + shrinkOut(),
    onDismissRequest: (() -> Unit)? = {},
    properties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = RenbezaTooltipDefaults.StandardTooltipDefaults.contentPadding,
    minWidth: Dp = Dp.Unspecified,
    minHeight: Dp = Dp.Unspecified,
    textStyle: TextStyle = RenbezaTooltipDefaults.StandardTooltipDefaults.textStyle,
    spacing: Dp = 0.dp,
    content: @Composable ButtonScope.() -> Unit,
) {
    val density = LocalDensity.current
    // Read during every composition, so the rect follows whatever state rectProvider observes.
    val contentRect = rectProvider()
    // The positioner is rebuilt only when the anchor position, rect or alignment change.
    val positionProvider = remember(tooltipAnchorPosition, contentRect, alignment) {
        TooltipPopupPositionProvider(density, contentRect, alignment, tooltipAnchorPosition)
    }
    // The popup stays composed while hidden, so AnimatedVisibility can play the exit transition
    // before the content leaves.
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = enter,
            exit = exit,
        ) {
            // The modifier goes to the tooltip body, not the popup window.
            RenbezaBlackTooltip(
                tooltipAnchorPosition = tooltipAnchorPosition,
                modifier = modifier,
                contentPadding = contentPadding,
                minWidth = minWidth,
                minHeight = minHeight,
                textStyle = textStyle,
                spacing = spacing,
                content = content,
            )
        }
    }
}
