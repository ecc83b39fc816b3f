package app.tooltip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import unnamed.ThemeTokens

@Composable
fun RenbezaCustomTooltipPopup(
    isVisible: Boolean,
    rectProvider: @Composable () -> l3.h_2,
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
            rect = rect,
            alignment = alignment,
            arrowWidth = renbezaAnchorTooltipShape.anchorWidth,
            arrowHeight = renbezaAnchorTooltipShape.anchorHeight,
            anchorPosition = renbezaAnchorTooltipShape.renbezaAnchorPosition,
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
    arrowWidth: Dp = Dp.Unspecified,
    arrowHeight: Dp = Dp.Unspecified,
    textStyle: TextStyle = CompactTooltipDefaults.textStyle,
    arrowSpacing: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit
) {
    // The container and border colours always come from the theme and cannot be overridden here.
    RenbezaTooltip(
        anchorPosition = tooltipAnchorPosition,
        modifier = modifier,
        containerColor = ThemeTokens.colors.primary2,
        contentPadding = contentPadding,
        borderColor = ThemeTokens.colors.neutral1,
        arrowWidth = arrowWidth,
        arrowHeight = arrowHeight,
        textStyle = textStyle,
        arrowSpacing = arrowSpacing,
        content = content
    )
}
