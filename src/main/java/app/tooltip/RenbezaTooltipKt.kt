package app.tooltip

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import app.res.Alignment
import app.transition.AnimatedVisibility
import x1.k0_2

/**
 * Image tooltip shown in a [Popup] that is positioned relative to the rect from [rectProvider].
 * The tooltip is shown and hidden with the [enter] and [exit] animations.
 *
 * @param alignment the alignment of the tooltip container relative to the anchor [Rect]
 * @param modifier [Modifier] for this tooltip
 * @param tooltipAnchorPosition positioning for the container of this tooltip relative to the anchor
 * @param contentPadding the padding to apply to the content of this tooltip
 * @param width the width for this tooltip
 * @param height the height for this tooltip
 * @param textStyle [TextStyle] for the text to be displayed within this tooltip
 * @param content the content of this tooltip
 */
@Composable
fun RenbezaImageTooltipAnimatedPopup(
    visible: Boolean,
    rectProvider: @Composable () -> Rect,
    alignment: Alignment,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = fadeOut() + shrinkOut(),
    onDismissRequest: () -> Unit = {},
    properties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = CompactTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = CompactTooltipDefaults.textStyle,
    spacing: Dp = 0.dp,
    content: @Composable k0_2.() -> Unit
) {
    // Density is read here because the remember block below is not composable and cannot read
    // LocalDensity itself.
    val density = LocalDensity.current
    // The rect provider is composable, so the rect is read again on every recomposition and can
    // follow the anchor's current position.
    val contentRect = rectProvider()
    // The provider is rebuilt whenever the anchor position, the rect or the alignment changes.
    // Rect is a data class, so an equal rect on recomposition keeps the cached provider. Density
    // is not a key, so the provider keeps the density it was built with.
    val tooltipPositionProvider: PopupPositionProvider = remember(tooltipAnchorPosition, contentRect, alignment) {
        TooltipPopupPositionProvider(
            density = density,
            windowContentRect = contentRect,
            alignment = alignment,
            tooltipAnchorPosition = tooltipAnchorPosition
        )
    }

    // The Popup stays in composition even while hidden, so the exit animation can run inside it;
    // removing it when visible turns false would cut that animation off.
    Popup(
        popupPositionProvider = tooltipPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = enter,
            exit = exit,
            content = {
                RenbezaImageTooltip(
                    tooltipAnchorPosition = tooltipAnchorPosition,
                    modifier = modifier,
                    contentPadding = contentPadding,
                    width = width,
                    height = height,
                    textStyle = textStyle,
                    spacing = spacing,
                    content = content
                )
            }
        )
    }
}

/**
 * Image tooltip shown in a [Popup] that is positioned relative to the rect from [rectProvider].
 * The popup is only shown while [visible] is true.
 *
 * @param alignment the alignment of the tooltip container relative to the anchor [Rect]
 * @param modifier [Modifier] for this tooltip
 * @param tooltipAnchorPosition positioning for the container of this tooltip relative to the anchor
 * @param contentPadding the padding to apply to the content of this tooltip
 * @param width the width for this tooltip
 * @param height the height for this tooltip
 * @param textStyle [TextStyle] for the text to be displayed within this tooltip
 * @param content the content of this tooltip
 */
@Composable
fun RenbezaImageTooltipPopup(
    visible: Boolean,
    rectProvider: @Composable () -> Rect,
    alignment: Alignment,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    properties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = CompactTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = CompactTooltipDefaults.textStyle,
    spacing: Dp = 0.dp,
    content: @Composable k0_2.() -> Unit
) {
    // Density is read here because the remember block below is not composable and cannot read
    // LocalDensity itself.
    val density = LocalDensity.current
    val contentRect = rectProvider()
    // The provider is rebuilt only when the anchor position, the rect or the alignment changes; a
    // changed density alone keeps the old provider.
    val tooltipPositionProvider: PopupPositionProvider = remember(tooltipAnchorPosition, contentRect, alignment) {
        TooltipPopupPositionProvider(
            density = density,
            windowContentRect = contentRect,
            alignment = alignment,
            tooltipAnchorPosition = tooltipAnchorPosition
        )
    }

    // The Popup is removed entirely when hidden, so it disappears at once with no exit animation,
    // and onDismissRequest cannot fire while hidden.
    if (visible) {
        Popup(
            popupPositionProvider = tooltipPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = properties,
        ) {
            RenbezaImageTooltip(
                tooltipAnchorPosition = tooltipAnchorPosition,
                modifier = modifier,
                contentPadding = contentPadding,
                width = width,
                height = height,
                textStyle = textStyle,
                spacing = spacing,
                content = content
            )
        }
    }
}
