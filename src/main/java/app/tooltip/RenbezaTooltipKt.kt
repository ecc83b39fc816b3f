/*
 * Builds tooltip bubbles and the popups that place them next to an anchor rectangle. Each popup
 * function calls rectProvider during composition and remembers a TooltipPopupPositionProvider
 * built from that rectangle, the alignment and the anchor position. It then hosts a tooltip body
 * inside a Popup. The animated variants keep the Popup composed and switch the body with
 * AnimatedVisibility, while the plain variants add or remove the Popup itself. RenbezaTooltip
 * paints an Android Drawable behind padded, width-limited content in a transparent Surface; its
 * first overload looks up a remembered drawable for the anchor position and then calls the second.
 * Previews at the end show every anchor position, a popup toggled by a button, and a tooltip tied
 * to whether a list row is visible.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.RowScope
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.draw.drawBehind
import app.tooltip.RenbezaTooltipDefaults.StandardTooltipDefaults
import app.tooltip.RenbezaTooltipDefaults.CompactTooltipDefaults
import app.tooltip.RenbezaTooltipDefaults.TooltipAnchorPosition
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.runtime.CompositionLocalProvider
import unnamed.ThemeTokens
import unnamed.RenbezaTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import renbeza.button.RenbezaButtons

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
    content: @Composable RowScope.() -> Unit
) {
    // Density is read here so TooltipPopupPositionProvider receives it together with the anchor
    // rect.
    val density = LocalDensity.current
    // rectProvider is a composable lambda called during composition, so any state it reads, such
    // as bounds written by onGloballyPositioned, makes this function recompose when the anchor
    // moves.
    val contentRect = rectProvider()
    // The provider is rebuilt only when one of the three keys changes. Rect compares by value, so
    // a new Rect with the same four edges keeps the old provider, while a moved anchor creates a
    // new one.
    val tooltipPositionProvider: PopupPositionProvider = remember(tooltipAnchorPosition, contentRect, alignment) {
        TooltipPopupPositionProvider(
            density = density,
            targetRect = contentRect,
            alignment = alignment,
            tooltipAnchorPosition = tooltipAnchorPosition
        )
    }

    // The Popup stays in composition even while visible is false, so the AnimatedVisibility inside
    // it can run the exit transition before the content leaves.
    Popup(
        popupPositionProvider = tooltipPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        // With the defaults the tooltip fades in while expanding and fades out while shrinking;
        // passing other transitions replaces the whole enter or exit effect.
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
    content: @Composable RowScope.() -> Unit
) {
    val density = LocalDensity.current
    val contentRect = rectProvider()
    // Same remember keys and provider as the animated variant, so both variants place the tooltip
    // identically for equal arguments.
    val tooltipPositionProvider: PopupPositionProvider = remember(tooltipAnchorPosition, contentRect, alignment) {
        TooltipPopupPositionProvider(
            density = density,
            targetRect = contentRect,
            alignment = alignment,
            tooltipAnchorPosition = tooltipAnchorPosition
        )
    }

    // Here the Popup itself enters and leaves composition with visible, so there is no exit
    // animation and hiding removes the popup window at once.
    if (visible) {
        Popup(
            popupPositionProvider = tooltipPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = properties,
        ) {
            // The RowScope content and the sizing and text parameters are forwarded unchanged to
            // RenbezaImageTooltip.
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

/**
 * Overload that supplies the primary1 tint and white1 content color by default, looks up a bubble
 * drawable for the anchor position, and delegates to the drawable-taking overload below.
 */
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
    content: @Composable RowScope.() -> Unit
) {

    // The drawable is obtained through rememberDrawable with the anchor position as its argument;
    // the other overload also accepts a null drawable.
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
 * Overload that draws a given Drawable as the bubble. With a null drawable nothing is painted
 * behind the content, and with a null tint the drawable keeps its current tint.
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
    content: @Composable RowScope.() -> Unit
) {
    // The Surface is transparent and rectangular, so the visible bubble comes from the drawable
    // and from tooltipShadow rather than from the Surface itself.
    Surface(
        modifier = modifier
            .tooltipShadow(
                shadowElevation = shadowRadius,
                anchorPosition = tooltipAnchorPosition
            )
            // The bubble drawable is painted behind the content, tinted only when a tint is given.
            .drawBehind {
                // drawBehind sits before padding in the chain, so the bounds cover the padded area
                // as well. Sizes are truncated: 120.7 x 40.4 px gives bounds 0, 0, 120, 40.
                drawable?.setBounds(0, 0, size.width.toInt(), size.height.toInt())
                // setTint changes the Drawable instance itself, so with a null tint it keeps
                // whatever tint was last set on that same instance.
                drawable?.let { tint?.let { tint -> drawable.setTint(tint.toArgb()) } }
                // The Android Drawable renders into the Compose draw scope through the underlying
                // native canvas.
                drawable?.draw(drawContext.canvas.nativeCanvas)
            }
            .padding(RenbezaTooltipDefaults.padding(tooltipAnchorPosition))
            .widthIn(min = minWidth, max = maxWidth),

        shape = RectangleShape,
        color = ThemeTokens.colors.transparent,
        contentColor = contentColor.copy(alpha = 1f)
    ) {
        // contentColor is split in two. The Surface receives a fully opaque copy, and the original
        // alpha goes into LocalContentAlpha. For example, white at alpha 0.6 becomes opaque white
        // plus a content alpha of 0.6, and Material components that read both locals recombine
        // them.
        CompositionLocalProvider(
            LocalContentAlpha provides contentColor.alpha
        ) {
            // RenbezaTooltipTextStyleContent returns a composable lambda; the trailing () invokes
            // it here so the styled content is emitted inside the Surface.
            RenbezaTooltipTextStyleContent(
                textStyle = textStyle,
                padding = contentPadding,
                content = content
            )()
        }
    }
}

/**
 * 默认弹出白色 Tooltip 支持动画 Popup
 * @param visible 控制弹窗是否可见
 * @param rectProvider 计算 Anchor 布局的回调
 * @param alignment 弹窗相对于 Anchor 的绘制位置对齐方式
 * @param tooltipAnchorPosition  Tooltip 相对于 Anchor 的位置
 * */
@Composable
fun RenbezaWhiteTooltipAnimatedPopup(
    visible: Boolean,
    rectProvider: @Composable () -> Rect,
    alignment: Alignment,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + expandIn(),
    exit: ExitTransition = fadeOut() + shrinkOut(),
    onDismiss: () -> Unit = {},
    popupProperties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    offset: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit
) {
    // This white variant follows the same steps as the image popup but uses the
    // StandardTooltipDefaults padding and text style and forwards offset instead of spacing.
    val density = LocalDensity.current
    val anchorBounds = rectProvider.invoke()
    val popupPositionProvider = remember(anchorBounds, alignment, tooltipAnchorPosition) {
        TooltipPopupPositionProvider(
            density = density,
            alignment = alignment,
            targetRect = anchorBounds,
            tooltipAnchorPosition = tooltipAnchorPosition
        )
    }
    // As in the animated image popup, the Popup remains composed so the exit transition can play
    // out.
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismiss,
        properties = popupProperties,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = enter,
            exit = exit
        ) {
            // The arguments are positional. width, height and offset are all Dp, so reordering
            // either this list or RenbezaWhiteTooltip's parameters would still compile but swap
            // their meanings.
            RenbezaWhiteTooltip(
                tooltipAnchorPosition,
                modifier,
                contentPadding,
                width,
                height,
                textStyle,
                offset,
                content
            )
        }
    }
}

/**
 * 默认弹出白色 Tooltip PopUp
 * @param visible 控制弹窗是否可见
 * @param rectProvider 计算 Anchor 布局的回调
 * @param alignment 弹窗相对于 Anchor 的绘制位置对齐方式
 * @param tooltipAnchorPosition  Tooltip 相对于 Anchor 的位置
 * */
@Composable
fun RenbezaWhiteTooltipPopup(
    visible: Boolean,
    rectProvider: @Composable () -> Rect,
    alignment: Alignment,
    tooltipAnchorPosition: TooltipAnchorPosition,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    popupProperties: PopupProperties = PopupProperties(),
    contentPadding: PaddingValues = StandardTooltipDefaults.contentPadding,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    textStyle: TextStyle = StandardTooltipDefaults.textStyle,
    offset: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit
) {
    val density = LocalDensity.current
    val anchorBounds = rectProvider.invoke()
    val popupPositionProvider = remember(anchorBounds, alignment, tooltipAnchorPosition) {
        TooltipPopupPositionProvider(
            density = density,
            alignment = alignment,
            targetRect = anchorBounds,
            tooltipAnchorPosition = tooltipAnchorPosition
        )
    }
    // Hidden means no Popup at all, so the popup appears and disappears without animation.
    if (visible) {
        Popup(
            popupPositionProvider = popupPositionProvider,
            onDismissRequest = onDismiss,
            properties = popupProperties,
        ) {
            // Same positional argument order as in the animated white popup.
            RenbezaWhiteTooltip(
                tooltipAnchorPosition,
                modifier,
                contentPadding,
                width,
                height,
                textStyle,
                offset,
                content
            )
        }
    }
}

/**
 * Preview that renders one blue tooltip for each TooltipAnchorPosition constant, stacked
 * vertically, with the constant's name printed under each one.
 */
@Preview
@Composable
private fun RenbezaBlueTooltipPreview() {
    @Composable
    fun PreviewBlueTooltip(anchor: RenbezaTooltipDefaults.TooltipAnchorPosition) {
        Column(
            modifier = Modifier.padding(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 100 dp text width keeps every bubble the same size, so only the anchor
            // placement differs between rows.
            RenbezaBlueTooltip(anchor) {
                Text(
                    text = "Tooltip",
                    style = RenbezaTheme.typography.caption1,
                    color = RenbezaTheme.colors.white1,
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 8.dp)
                        .width(100.dp),
                    textAlign = TextAlign.Justify
                )
            }
            // The label shows the enum constant's name in small type beneath its tooltip.
            Text(
                text = anchor.name,
                fontSize = 8.sp
            )
        }
    }

    RenbezaTheme {
        Column {
            // values() returns the constants in declaration order, so the preview lists the
            // anchors in that order.
            RenbezaTooltipDefaults.TooltipAnchorPosition.values().forEach { anchor ->
                PreviewBlueTooltip(anchor)
            }
        }
    }
}

/**
 * Preview of a single blue tooltip anchored at TOP_CENTER, without any popup.
 */
@Preview
@Composable
private fun RenbezaTooltipPreview() {
    RenbezaTheme {
        RenbezaBlueTooltip(RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_CENTER) {
            Text(
                text = "Tooltip",
                style = RenbezaTheme.typography.caption1,
                color = RenbezaTheme.colors.white1,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * Preview in which a centered button toggles an animated blue tooltip popup anchored to that
 * button.
 */
@Preview
@Composable
private fun TooltipAnimatedPopupPreview() {
    // The popup starts hidden until the button is clicked for the first time.
    var anchorVisible by remember {
        mutableStateOf(false)
    }
    var anchorBoundsInRoot by remember {
        // A zero-size rect at the origin is used until the button's first layout reports its real
        // bounds.
        mutableStateOf(Rect(0f, 0f, 0f, 0f))
    }
    RenbezaTheme {
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // onGloballyPositioned stores the button's bounds in root coordinates after each
            // layout. The rectProvider lambda reads that state, so the popup follows the button.
            RenbezaButtons.PrimaryH52(
                { anchorVisible = !anchorVisible },
                Modifier.onGloballyPositioned { coordinates -> anchorBoundsInRoot = coordinates.boundsInRoot() }.align(Alignment.Center)
            ) {
                Text("Show Popup")
            }
        }

        // BottomEnd alignment is paired with a TOP_RIGHT anchor position; both are passed through
        // to the position provider and the tooltip body.
        RenbezaBlueTooltipAnimatedPopup(
            anchorVisible,
            { anchorBoundsInRoot },
            Alignment.BottomEnd,
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_RIGHT
        ) {
            // The text has a fixed 200 dp width, so longer text wraps rather than widening the
            // popup.
            Text(
                text = "Regardless of the anchor or content" +
                        "alignment, this popup will always align its" +
                        "content to the center of the anchor. That is," +
                        "the top-left corner of the anchor is (-width/2," +
                        "-height/2) from the top-left corner of the popup.",
                style = RenbezaTheme.typography.caption1,
                color = RenbezaTheme.colors.white1,
                modifier = Modifier
                    .width(200.dp)
                    .padding(8.dp),
            )
        }
    }
}

/**
 * Preview in which a 15-row list shows a tooltip only while row 6 is on screen.
 */
@Preview
@Composable
private fun TooltipWithListPreview() {
    // The tooltip is shown only while the item at index 6 is among the visible items.
    // See [LazyListLayoutInfo.visibleItemsInfo] for what counts as visible.
    val lazyListState = rememberLazyListState()
    val isSixthItemVisible by remember {
        // derivedStateOf recomputes on every layout change but notifies readers only when the
        // Boolean flips. Scrolling within the visible range therefore does not recompose the
        // popup.
        derivedStateOf {
            lazyListState.layoutInfo.visibleItemsInfo
                .any { itemInfo -> itemInfo.index == 6 }
        }
    }
    // The initial zero rect is replaced once row 6 is first laid out.
    var sixthItemBoundsInRoot by remember {
        mutableStateOf(Rect(0f, 0f, 0f, 0f))
    }
    RenbezaTheme {
        LazyColumn(
            state = lazyListState,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Keys are the item values 0 to 14, so each row keeps its identity while the list
            // scrolls.
            items(15, key = { item -> item }) { item ->
                Text(
                    text = "Item #$item",
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth().let { modifier ->
                            if (item == 6) {
                                // Only row 6 reports its bounds. After it scrolls out, the last
                                // reported bounds remain, but the popup is removed because
                                // isSixthItemVisible becomes false.
                                modifier.onGloballyPositioned { coordinates ->
                                    sixthItemBoundsInRoot = coordinates.boundsInRoot()
                                }
                            } else {
                                modifier
                            }
                        }
                )
            }
        }

        // The non-animated variant is used here, so the tooltip vanishes immediately when row 6
        // leaves the screen.
        RenbezaBlueTooltipPopup(
            isSixthItemVisible,
            { sixthItemBoundsInRoot },
            Alignment.BottomCenter,
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_CENTER
        ) {
            // The text has a fixed 100 dp width and 8 dp padding, matching the blue tooltip
            // previews above.
            Text(
                text = "HerepputTextAnnotion",
                style = RenbezaTheme.typography.caption1,
                color = RenbezaTheme.colors.white1,
                modifier = Modifier
                    .width(100.dp)
                    .padding(8.dp),
            )
        }
    }
}
