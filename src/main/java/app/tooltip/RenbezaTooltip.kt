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
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle
import androidx.compose.animation.AnimatedVisibility
import unnamed.ThemeTokens
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Rect
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.DpOffset
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Color
import app.tooltip.RenbezaTooltipDefaults.CompactTooltipDefaults
import app.tooltip.RenbezaTooltipDefaults.StandardTooltipDefaults
import app.tooltip.RenbezaTooltipDefaults.TooltipAnchorPosition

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
    content: @Composable RowScope.() -> Unit,
) {
    RenbezaTooltip(
        tooltipAnchorPosition = tooltipAnchorPosition,
        modifier = modifier.heightIn(min = minHeight),
        tint = ThemeTokens.colors.message,
        contentPadding = contentPadding,
        contentColor = ThemeTokens.colors.white1,
        minWidth = minWidth,
        textStyle = textStyle,
        shadowRadius = spacing,
        content = content,
    )
}

/**
 * Fixes the colors to the theme's primary1 background and white1 content, the blue tooltip that
 * the popups and previews show.
 */
@Composable
fun RenbezaBlueTooltip(
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    spacing: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit,
) {
    RenbezaTooltip(
        tooltipAnchorPosition = tooltipAnchorPosition,
        modifier = modifier.height(height),
        tint = ThemeTokens.colors.primary1,
        contentPadding = contentPadding,
        contentColor = ThemeTokens.colors.white1,
        minWidth = width, maxWidth = width,
        textStyle = textStyle,
        shadowRadius = spacing,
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
    rectProvider: @Composable () -> Rect,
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
    content: @Composable RowScope.() -> Unit,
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
    content: @Composable RowScope.() -> Unit,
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
    content: @Composable RowScope.() -> Unit,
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

@Composable
fun RenbezaCustomTooltipPopup(
    isVisible: Boolean,
    rectProvider: @Composable () -> Rect,
    alignment: Alignment,
    renbezaAnchorTooltipShape: AnchorTooltipShape,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset.Zero,
    onDismissRequest: (() -> Unit)? = {},
    properties: PopupProperties = PopupProperties(),
    content: @Composable RowScope.() -> Unit = {}
) {
    val density = LocalDensity.current

    // This is called on every composition, whether or not the popup is visible.
    val rect = rectProvider()
    // The provider is rebuilt only when alignment, rect, shape or offset changes. It is prepared
    // even while the popup is hidden.
    val positionProvider = remember(alignment, rect, renbezaAnchorTooltipShape, offset) {
        RenbezaPopupPositionProvider(
            density = density,
            targetRect = rect,
            alignment = alignment,
            anchorWidth = renbezaAnchorTooltipShape.anchorWidth,
            anchorHeight = renbezaAnchorTooltipShape.anchorHeight,
            renbezaAnchorPosition = renbezaAnchorTooltipShape.renbezaAnchorPosition,
            offset = offset
        )
    }

    // When false, the Popup leaves composition and nothing is shown.
    if (isVisible) {
        Popup(
            popupPositionProvider = positionProvider,
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            val anchorPosition = renbezaAnchorTooltipShape.renbezaAnchorPosition

            // Only one of the four paddings is non-zero, chosen by the anchor position's type. The
            // padding equals the anchor's width or height on that side, so the content stays clear
            // of the anchor area of the clipped shape. For example, VerticalAlignment with a 12.dp
            // anchor width gives 12.dp end padding and zero elsewhere.
            val horizontalStartPadding =
                if (anchorPosition is TooltipAlignment.AlternateVerticalAlignment) renbezaAnchorTooltipShape.anchorWidth else 0.dp
            val horizontalEndPadding =
                if (anchorPosition is TooltipAlignment.VerticalAlignment) renbezaAnchorTooltipShape.anchorWidth else 0.dp
            val verticalTopPadding =
                if (anchorPosition is TooltipAlignment.AlternateHorizontalAlignment) renbezaAnchorTooltipShape.anchorHeight else 0.dp
            val verticalBottomPadding =
                if (anchorPosition is TooltipAlignment.HorizontalAlignment) renbezaAnchorTooltipShape.anchorHeight else 0.dp

            Row(
                modifier = modifier
                    .clip(renbezaAnchorTooltipShape)
                    .padding(
                        start = horizontalStartPadding,
                        top = verticalTopPadding,
                        end = horizontalEndPadding,
                        bottom = verticalBottomPadding
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                this.content()
            }
        }
    }
}

@Composable
fun RenbezaImageTooltip(
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = CompactTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = CompactTooltipDefaults.textStyle,
    spacing: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit
) {
    // The container and content colours always come from the theme and cannot be overridden here.
    RenbezaTooltip(
        tooltipAnchorPosition = tooltipAnchorPosition,
        modifier = modifier.height(height),
        tint = ThemeTokens.colors.primary2,
        contentPadding = contentPadding,
        contentColor = ThemeTokens.colors.neutral1,
        minWidth = width, maxWidth = width,
        textStyle = textStyle,
        shadowRadius = spacing,
        content = content
    )
}

/**
 * Renbeza tooltip that opens in a popup positioned relative to an anchor rect and
 * animates its visibility.
 *
 * @param background Background [Drawable] that should be used.
 * @param visible Define the visibility of the tooltip.
 * @param rectProvider Anchor [Rect] provided by a [rectProvider]
 * @param alignment [Alignment] of the tooltip relative to the anchor.
 * @param tooltipAnchorPosition Position of the anchor relative to the tooltip.
 * @param modifier The [Modifier] to be applied to this tooltip.
 * @param accentColor Optional [Color] passed on to the tooltip.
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
    accentColor: Color? = null,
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
    content: @Composable RowScope.() -> Unit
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
                drawable = background,
                tooltipAnchorPosition = tooltipAnchorPosition,
                modifier = modifier.height(height),
                tint = accentColor,
                contentPadding = contentPadding,
                contentColor = color,
                minWidth = width, maxWidth = width,
                textStyle = textStyle,
                shadowRadius = arrowSpacing,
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
 * @param rectProvider Anchor [Rect] provided by a [rectProvider]
 * @param alignment [Alignment] of the tooltip relative to the anchor.
 * @param tooltipAnchorPosition Position of the anchor relative to the tooltip.
 * @param modifier The [Modifier] to be applied to this tooltip.
 * @param accentColor Optional [Color] passed on to the tooltip.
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
    accentColor: Color? = null,
    onDismissRequest: () -> Unit = {},
    popupProperties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    color: Color = ThemeTokens.colors.white1,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    arrowSpacing: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit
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
                drawable = background,
                tooltipAnchorPosition = tooltipAnchorPosition,
                modifier = modifier.height(height),
                tint = accentColor,
                contentPadding = contentPadding,
                contentColor = color,
                minWidth = width, maxWidth = width,
                textStyle = textStyle,
                shadowRadius = arrowSpacing,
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
    content: @Composable RowScope.() -> Unit
) {
    // Fill and content colors come from ThemeTokens and callers cannot override them. No accent
    // color or background drawable is passed.
    RenbezaTooltip(
        tooltipAnchorPosition = tooltipAnchorPosition,
        modifier = modifier.height(height),
        tint = ThemeTokens.colors.primary2,
        contentPadding = contentPadding,
        contentColor = ThemeTokens.colors.neutral1,
        minWidth = width, maxWidth = width,
        textStyle = textStyle,
        shadowRadius = arrowSpacing,
        content = content
    )
}

/** Reads the anchor rect during composition. */
typealias ContentRectProvider = @Composable () -> Rect
