/*
 * Positions an element at the top-start, offset downward by a caller-supplied topOffset and
 * bounded below by contentRef. The horizontal anchor and extra top margin are chosen per
 * orientation each time the block runs. The element keeps its wrap-content size.
 */
package app.route.result

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.route.filter.TripLayoutConstants

internal class ConstrainStartTopLayout(
    private val topOffset: Dp,
    private val contentRef: ConstrainedLayoutReference,
    private val sideRef: ConstrainedLayoutReference,
    private val landscapeState: State<Boolean>
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        if (landscapeState.isLandscape()) {
            constrainAs.start.linkTo(
                constrainAs.parent.start,
                margin = 12.dp
            )
            // The top margin is topOffset plus TripLayoutConstants.TRIP_COLLAPSE_HEIGHT, so the
            // element clears both the offset and that extra height.
            constrainAs.top.linkTo(
                constrainAs.parent.top,
                margin = topOffset + TripLayoutConstants.TRIP_COLLAPSE_HEIGHT
            )
            // Linking the bottom as well as the top lets the layout centre the wrap-content
            // element in the gap between the offset top and contentRef.
            constrainAs.bottom.linkTo(contentRef.top)
        } else {
            constrainAs.start.linkTo(
                sideRef.end,
                margin = 16.dp
            )
            // In portrait the extra margin is a fixed 16dp. For example, a topOffset of 40dp gives
            // a top margin of 56dp.
            constrainAs.top.linkTo(
                constrainAs.parent.top,
                margin = topOffset + 16.dp
            )
            constrainAs.bottom.linkTo(contentRef.top)
        }
        constrainAs.width = Dimension.wrapContent
        constrainAs.height = Dimension.wrapContent
    }
}
