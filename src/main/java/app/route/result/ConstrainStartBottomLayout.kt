/*
 * Anchors an element by its bottom-start corner, using anchorRef differently per orientation. It
 * is a constraint block that checks landscapeState on every invocation.
 */
package app.route.result

import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainStartBottomLayout(
    private val anchorRef: ConstrainedLayoutReference,
    private val landscapeState: State<Boolean>
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        // Landscape stacks the element above the anchor: start 12dp from the parent, bottom 16dp
        // above anchorRef's top.
        if (landscapeState.isLandscape()) {
            constrainAs.start.linkTo(
                constrainAs.parent.start,
                margin = 12.dp
            )
            constrainAs.bottom.linkTo(anchorRef.top, margin = 16.dp)
        } else {
            // Portrait places it beside the anchor instead, 16dp after anchorRef's end, with its
            // bottom 16dp above the parent bottom.
            constrainAs.start.linkTo(
                anchorRef.end,
                margin = 16.dp
            )
            constrainAs.bottom.linkTo(
                constrainAs.parent.bottom,
                margin = 16.dp
            )
        }
        constrainAs.width = Dimension.wrapContent
        constrainAs.height = Dimension.wrapContent
    }
}
