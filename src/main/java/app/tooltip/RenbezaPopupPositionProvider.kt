/*
 * Places a tooltip popup at a point on targetRect chosen by the alignment's biases, then shifts it
 * by an adjustment that depends on the TooltipAlignment variant and by the fixed offset.
 * horizontalOffset and verticalOffset each work out one axis in pixels from the density, the
 * target point and the measured popup size. calculatePosition truncates both to whole pixels and
 * adds offset. anchorBounds, windowSize and layoutDirection are not read, so the popup is placed
 * in the same pixel space as targetRect and is not kept inside the window.
 */
package app.tooltip

import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider

class RenbezaPopupPositionProvider(
    private val density: Density,
    private val targetRect: Rect,
    private val alignment: Alignment,
    private val anchorWidth: Dp,
    private val anchorHeight: Dp,
    private val renbezaAnchorPosition: TooltipAlignment,
    private val offset: DpOffset = DpOffset(0.dp, 0.dp)
) : PopupPositionProvider {

    // Shifts the popup so that its arrow points at the aligned point of the target; 0 unless the alignment is a BiasAlignment.
    private fun horizontalOffset(popupContentSize: IntSize): Float = with(density) {
        // Horizontal part of the placement, in pixels. For HorizontalAlignment.Start with padding
        // 8dp, anchorWidth 12dp and density 2 it is -16 - 12 = -28, so the point 28px inside the
        // popup's left edge lands on the target x. Center subtracts half the width using Int
        // division, so 201px gives -100. VerticalAlignment variants subtract the full width so the
        // popup ends at the point, and AlternateVerticalAlignment variants put its left edge
        // there.
        val widthAdjustment = when (renbezaAnchorPosition) {
            is TooltipAlignment.AlternateHorizontalAlignment.Start -> 0f - renbezaAnchorPosition.padding.toPx() - anchorWidth.toPx() / 2
            is TooltipAlignment.AlternateHorizontalAlignment.Center -> 0f - popupContentSize.width / 2
            is TooltipAlignment.AlternateHorizontalAlignment.End -> 0f - popupContentSize.width + renbezaAnchorPosition.padding.toPx() + anchorWidth.toPx() / 2
            is TooltipAlignment.HorizontalAlignment.Start -> 0f - renbezaAnchorPosition.padding.toPx() - anchorWidth.toPx() / 2
            is TooltipAlignment.HorizontalAlignment.Center -> 0f - popupContentSize.width / 2
            is TooltipAlignment.HorizontalAlignment.End -> 0f - popupContentSize.width + renbezaAnchorPosition.padding.toPx() + anchorWidth.toPx() / 2
            is TooltipAlignment.AlternateVerticalAlignment.Top, is TooltipAlignment.AlternateVerticalAlignment.Center, is TooltipAlignment.AlternateVerticalAlignment.Bottom -> 0f
            is TooltipAlignment.VerticalAlignment.Top -> 0f - popupContentSize.width
            is TooltipAlignment.VerticalAlignment.Center -> 0f - popupContentSize.width
            is TooltipAlignment.VerticalAlignment.Bottom -> 0f - popupContentSize.width
        }

        if (alignment is BiasAlignment) {
            // Only exact biases of -1 and 1 pick the left or right edge; any other bias, such as
            // -0.5, uses the center.
            val horizontalBias = when (alignment.horizontalBias) {
                -1f -> targetRect.left
                1f -> targetRect.right
                else -> targetRect.center.x
            }
            horizontalBias + widthAdjustment
        } else {
            // Without a BiasAlignment the adjustment is dropped as well, leaving the popup at x 0
            // plus offset.
            0f
        }
    }

    /**
     * The VerticalAlignment and AlternateVerticalAlignment variants give the same value. Top puts
     * the point padding + anchorHeight/2 below the popup's top edge, Bottom puts it the same
     * distance above the bottom edge, and Center halves the height with Int division.
     */
    private fun verticalOffset(popupContentSize: IntSize): Float = with(density) {
        // Top variants (AlternateHorizontalAlignment) have their arrow on the top edge, so the popup starts at the point and
        // hangs below it; Bottom variants (HorizontalAlignment) end at it.
        val heightAdjustment = when (renbezaAnchorPosition) {
            is TooltipAlignment.AlternateHorizontalAlignment.Start, is TooltipAlignment.AlternateHorizontalAlignment.Center, is TooltipAlignment.AlternateHorizontalAlignment.End -> 0f
            is TooltipAlignment.HorizontalAlignment.Start -> 0f - popupContentSize.height
            is TooltipAlignment.HorizontalAlignment.Center -> 0f - popupContentSize.height
            is TooltipAlignment.HorizontalAlignment.End -> 0f - popupContentSize.height
            is TooltipAlignment.AlternateVerticalAlignment.Top -> 0f - renbezaAnchorPosition.padding.toPx() - anchorHeight.toPx() / 2
            is TooltipAlignment.AlternateVerticalAlignment.Center -> 0f - popupContentSize.height / 2
            is TooltipAlignment.AlternateVerticalAlignment.Bottom -> renbezaAnchorPosition.padding.toPx() + anchorHeight.toPx() / 2 - popupContentSize.height
            is TooltipAlignment.VerticalAlignment.Top -> 0f - renbezaAnchorPosition.padding.toPx() - anchorHeight.toPx() / 2
            is TooltipAlignment.VerticalAlignment.Center -> 0f - popupContentSize.height / 2
            is TooltipAlignment.VerticalAlignment.Bottom -> renbezaAnchorPosition.padding.toPx() + anchorHeight.toPx() / 2 - popupContentSize.height
        }

        if (alignment is BiasAlignment) {
            // Same rule as the horizontal bias: only -1 and 1 pick the top or bottom edge.
            val verticalBias = when (alignment.verticalBias) {
                -1f -> targetRect.top
                1f -> targetRect.bottom
                else -> targetRect.center.y
            }
            verticalBias + heightAdjustment
        } else {
            0f
        }
    }

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Each axis is truncated toward zero before offset is added, and the offset is truncated
        // separately, so 72.7px plus a 1.5px offset gives 73, not 74.
        val x = horizontalOffset(popupContentSize).toInt()
        val y = verticalOffset(popupContentSize).toInt()
        return with(density) {
            IntOffset(x = x + offset.x.toPx().toInt(), y = y + offset.y.toPx().toInt())
        }
    }
}
