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
import app.transition.AnimatedVisibility
import geometry.ContentRect
import layout.ButtonScope
import layout.PaddingValues
import text2.TextStyle
import ui.unit.Dp
import ui.unit.dp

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
    rectProvider: @Composable () -> ContentRect,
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
    content: @Composable ButtonScope.() -> Unit
) {
    val density = LocalDensity.current
    // rectProvider is itself composable and runs on every recomposition. Its result is a key of
    // the remember below.
    val anchorBounds = rectProvider.invoke()
    // The position provider is rebuilt only when the anchor bounds, alignment or anchor position
    // change. This keeps the popup following a moving anchor without allocating a provider on
    // every recomposition.
    val popupPositionProvider = remember(anchorBounds, alignment, tooltipAnchorPosition) {
        TooltipPopupPositionProvider(
            density = density,
            alignment = alignment,
            anchorBounds = anchorBounds,
            anchorPosition = tooltipAnchorPosition
        )
    }
    // The Popup is composed whatever visible is, and only its content is toggled by
    // AnimatedVisibility. This lets the enter and exit transitions run inside the popup window.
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
            RenbezaWhiteTooltipAnimatedContent(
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
    rectProvider: @Composable () -> ContentRect,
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
    content: @Composable ButtonScope.() -> Unit
) {
    val density = LocalDensity.current
    val anchorBounds = rectProvider.invoke()
    // Same keys as the animated variant, so the popup is repositioned whenever the anchor rect
    // changes.
    val popupPositionProvider = remember(anchorBounds, alignment, tooltipAnchorPosition) {
        TooltipPopupPositionProvider(
            density = density,
            alignment = alignment,
            anchorBounds = anchorBounds,
            anchorPosition = tooltipAnchorPosition
        )
    }
    // The Popup is composed only while visible is true. Hiding removes it at once with no exit
    // transition, and onDismiss can only be requested while it is shown.
    if (visible) {
        Popup(
            popupPositionProvider = popupPositionProvider,
            onDismissRequest = onDismiss,
            properties = popupProperties,
        ) {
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
