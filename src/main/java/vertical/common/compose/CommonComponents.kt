package vertical.common.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.caption2Bold
import app.design.typography.title2Bold
import resource.R

/**
 * Top bar of the vertical screens: a back button, a centred title and, when [supportRtl] is set,
 * a right-hand button calling [onCloseClick]. The bottom border shows when [isShowBottomBorder]
 * is set or once [lazyListState] has scrolled; while it is hidden the bar is see-through, and the
 * title shows only when [isClickableWhenBottomBorderIsHidden] is set.
 */
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState? = null,
    title: String? = null,
    isShowBottomBorder: Boolean = true,
    isClickableWhenBottomBorderIsHidden: Boolean = true,
    supportRtl: Boolean = false,
    onBackClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) {
    val scrolled = lazyListState != null &&
        (lazyListState.firstVisibleItemIndex > 0 || lazyListState.firstVisibleItemScrollOffset > 0)
    val showBorder = isShowBottomBorder || scrolled
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(if (showBorder) DesignColorPalette.primary2 else Color.Transparent)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            if (onBackClick != null) {
                Image(
                    painter = painterResource(R.drawable.navi_ic_24_back_black),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 12.dp)
                        .size(24.dp)
                        .singleClickable { onBackClick() }
                )
            }
            if (title != null && (showBorder || isClickableWhenBottomBorderIsHidden)) {
                Text(
                    text = title,
                    style = title2Bold,
                    color = DesignColorPalette.neutral1,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 56.dp)
                )
            }
            if (supportRtl && onCloseClick != null) {
                Image(
                    painter = painterResource(R.drawable.navi_ic_more),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 12.dp)
                        .size(24.dp)
                        .singleClickable { onCloseClick() }
                )
            }
        }
        if (showBorder) {
            Divider(color = DesignColorPalette.neutral6, thickness = 0.5.dp)
        }
    }
}

/**
 * A small rounded label with one line of text.
 */
@Composable
fun Badge(
    modifier: Modifier = Modifier,
    text: String,
    textModifier: Modifier = Modifier.padding(horizontal = 4.dp),
    textStyle: TextStyle = caption2Bold,
    contentColor: Color = DesignColorPalette.primary1,
    backgroundColor: Color = DesignColorPalette.primary6,
    shape: Shape = RoundedCornerShape(2.dp),
) {
    Box(
        modifier = modifier
            .clip(shape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, style = textStyle, color = contentColor, maxLines = 1, modifier = textModifier)
    }
}

/**
 * The full-width button at the bottom of a screen, with an optional tooltip bubble above it
 * (the [tooltipResId] drawable behind [tooltipText]); tapping the bubble calls [onTooltipClick].
 */
@Composable
fun BottomFloatingButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    showTooltip: Boolean = false,
    tooltipText: String? = null,
    @DrawableRes tooltipResId: Int? = null,
    onClick: () -> Unit,
    onTooltipClick: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(DesignColorPalette.primary2)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.End
    ) {
        if (showTooltip && tooltipResId != null) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .singleClickable { onTooltipClick() },
                contentAlignment = Alignment.Center
            ) {
                Image(painter = painterResource(tooltipResId), contentDescription = null)
                if (tooltipText != null) {
                    Text(text = tooltipText, style = caption2Bold, color = DesignColorPalette.primary2)
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (enabled) DesignColorPalette.primary1 else DesignColorPalette.neutral5)
                .singleClickable { if (enabled) onClick() },
            contentAlignment = Alignment.Center
        ) {
            Text(text = text, style = body1Bold, color = DesignColorPalette.primary2, maxLines = 1)
        }
    }
}

/**
 * A speech-bubble box around [content] that calls [onClick] when tapped.
 */
@Composable
fun BubbleLayout(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(DesignColorPalette.primary2)
            .singleClickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
    }
}
