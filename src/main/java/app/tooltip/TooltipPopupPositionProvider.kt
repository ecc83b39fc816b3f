/*
 * Places a tooltip popup beside a target rectangle. calculatePosition asks two helpers for an x
 * and a y. Each helper picks a reference point on targetRect from the alignment's bias. It then
 * adds a shift, chosen by the anchor position, so that the popup's edge, centre or arrow sits on
 * that point. Both results are truncated to Int, and the fixed offset is added last.
 */
package app.tooltip

import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider

class TooltipPopupPositionProvider(
    private val density: Density,
    private val targetRect: Rect,
    private val alignment: Alignment,
    private val tooltipAnchorPosition: RenbezaTooltipDefaults.TooltipAnchorPosition,
    private val offset: IntOffset = IntOffset(0, 0),
) : PopupPositionProvider {

    companion object {
        /**
         * arrowWidth plus half of arrowHeight (14dp + 6dp = 20dp) is the inset used whenever the
         * arrow sits near a corner of the popup rather than at its middle.
         */
        private val arrowWidth = 14.dp
        private val arrowHeight = 12.dp
    }

    /**
     * Returns the popup's left edge in targetRect's coordinates. For example, at density 2 with
     * target centre x 100 and bias 0, TOP_LEFT gives 100 - 40 = 60, so the arrow 40px in from the
     * left edge lines up with x 100.
     */
    private fun calculateHorizontalOffset(popupContentSize: IntSize): Float {
        var offsetToTargetLeft = 0f
        when (tooltipAnchorPosition) {
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_LEFT,
            RenbezaTooltipDefaults.TooltipAnchorPosition.BOTTOM_LEFT,
            -> {
                offsetToTargetLeft = -with(density) { arrowWidth.toPx() + arrowHeight.toPx() / 2 }
            }
            RenbezaTooltipDefaults.TooltipAnchorPosition.LEFT_TOP,
            RenbezaTooltipDefaults.TooltipAnchorPosition.LEFT_MIDDLE,
            RenbezaTooltipDefaults.TooltipAnchorPosition.LEFT_BOTTOM,
            -> {
                // The popup's left edge starts at the reference point, so the popup extends to the
                // right of it.
                offsetToTargetLeft = 0f
            }
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_CENTER,
            RenbezaTooltipDefaults.TooltipAnchorPosition.BOTTOM_CENTER,
            -> {
                // Integer division happens before conversion, so an odd width rounds down: a width
                // of 201 shifts by -100.
                offsetToTargetLeft = -(popupContentSize.width / 2).toFloat()
            }
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_RIGHT,
            RenbezaTooltipDefaults.TooltipAnchorPosition.BOTTOM_RIGHT,
            -> {
                // With width 200 and reference x 100 at density 2, the result is 100 - 200 + 40 =
                // -60, so the right edge at 140 sits 40px past the reference point.
                offsetToTargetLeft = -popupContentSize.width.toFloat() + with(density) { arrowWidth.toPx() + arrowHeight.toPx() / 2 }
            }
            RenbezaTooltipDefaults.TooltipAnchorPosition.RIGHT_TOP,
            RenbezaTooltipDefaults.TooltipAnchorPosition.RIGHT_MIDDLE,
            RenbezaTooltipDefaults.TooltipAnchorPosition.RIGHT_BOTTOM,
            -> {
                // The popup's right edge sits exactly on the reference point, so the whole popup
                // lies to its left.
                offsetToTargetLeft = -popupContentSize.width.toFloat()
            }
        }

        var tooltipX = 0f
        // For any alignment that is not a BiasAlignment, x stays 0, and only the fixed offset
        // positions the popup.
        if (alignment is BiasAlignment) {
            // Only the exact biases -1, 0 and 1 are mapped; any other value, such as 0.5f, falls
            // back to the centre.
            val targetX = when (alignment.horizontalBias) {
                0.0f ->
                    targetRect.center.x
                -1.0f ->
                    targetRect.left
                1.0f ->
                    targetRect.right
                else ->
                    targetRect.center.x
            }

            tooltipX = targetX + offsetToTargetLeft
        }

        return tooltipX
    }

    /**
     * Returns the popup's top edge. TOP_* anchors keep the top on the reference point, so the
     * popup hangs below it; BOTTOM_* anchors end the popup there, so it rises above it.
     */
    private fun calculateVerticalOffset(popupContentSize: IntSize): Float {
        var offsetToTargetTop = 0f
        when (tooltipAnchorPosition) {
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_LEFT,
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_CENTER,
            RenbezaTooltipDefaults.TooltipAnchorPosition.TOP_RIGHT,
            -> {
                offsetToTargetTop = 0f
            }
            RenbezaTooltipDefaults.TooltipAnchorPosition.BOTTOM_LEFT,
            RenbezaTooltipDefaults.TooltipAnchorPosition.BOTTOM_CENTER,
            RenbezaTooltipDefaults.TooltipAnchorPosition.BOTTOM_RIGHT,
            -> {
                offsetToTargetTop = -popupContentSize.height.toFloat()
            }
            RenbezaTooltipDefaults.TooltipAnchorPosition.LEFT_TOP,
            RenbezaTooltipDefaults.TooltipAnchorPosition.RIGHT_TOP,
            -> {
                // The popup starts 20dp above the reference point, so the arrow near its top
                // corner lines up with that point.
                offsetToTargetTop = -with(density) { arrowWidth.toPx() + arrowHeight.toPx() / 2 }
            }
            RenbezaTooltipDefaults.TooltipAnchorPosition.LEFT_MIDDLE,
            RenbezaTooltipDefaults.TooltipAnchorPosition.RIGHT_MIDDLE,
            -> {
                // Centres the popup on the reference point; a height of 100 shifts it up by 50.
                offsetToTargetTop = -(popupContentSize.height / 2).toFloat()
            }
            RenbezaTooltipDefaults.TooltipAnchorPosition.LEFT_BOTTOM,
            RenbezaTooltipDefaults.TooltipAnchorPosition.RIGHT_BOTTOM,
            -> {
                // The bottom edge ends 20dp below the reference point; with height 120 at density
                // 2, the top lands at 40 - 120 = -80 from it.
                offsetToTargetTop = with(density) { arrowWidth.toPx() + arrowHeight.toPx() / 2 } - popupContentSize.height.toFloat()
            }
        }

        var tooltipY = 0f
        if (alignment is BiasAlignment) {
            // The same mapping as horizontalBias: -1 takes the top, 1 the bottom, and anything
            // else the centre.
            val targetY = when (alignment.verticalBias) {
                0.0f ->
                    targetRect.center.y
                -1.0f ->
                    targetRect.top
                1.0f ->
                    targetRect.bottom
                else ->
                    targetRect.center.y
            }

            tooltipY = targetY + offsetToTargetTop
        }

        return tooltipY
    }

    /**
     * Builds the result only from targetRect, alignment, anchor position and offset. anchorBounds,
     * windowSize and layoutDirection are not read, so this method neither clamps to the window nor
     * mirrors for right-to-left layouts.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // toInt truncates toward zero, so -60.7 becomes -60 and 60.7 becomes 60 before the offset
        // is added.
        val x = calculateHorizontalOffset(popupContentSize).toInt()
        val y = calculateVerticalOffset(popupContentSize).toInt()

        return IntOffset(
            x = x + offset.x,
            y = y + offset.y,
        )
    }
}
