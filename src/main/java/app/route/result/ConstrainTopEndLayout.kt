/*
 * Mirrors the start-top placement on the end side. The element hangs from the parent top by
 * topOffset plus an orientation-dependent amount, ends 12dp inside the parent end, and has its
 * bottom tied to contentRef. It checks landscapeState each time it is applied.
 */
package app.route.result

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.route.filter.TripLayoutConstants

internal class ConstrainTopEndLayout(
    private val topOffset: Dp,
    private val contentRef: ConstrainedLayoutReference,
    private val landscapeState: State<Boolean>
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        if (landscapeState.isLandscape()) {
            constrainAs.end.linkTo(
                constrainAs.parent.end,
                margin = 12.dp
            )
            // In landscape the added height is TripLayoutConstants.TRIP_COLLAPSE_HEIGHT. In
            // portrait it is 16dp, so a topOffset of 24dp yields 40dp.
            constrainAs.top.linkTo(
                constrainAs.parent.top,
                margin = topOffset + TripLayoutConstants.TRIP_COLLAPSE_HEIGHT
            )
            // With both top and bottom linked, the wrap-content element is placed between the
            // offset top and contentRef's top.
            constrainAs.bottom.linkTo(contentRef.top)
        } else {
            constrainAs.end.linkTo(
                constrainAs.parent.end,
                margin = 12.dp
            )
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
