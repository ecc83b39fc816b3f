/*
 * Provides the constraints for an element placed under the input reference. It is a
 * (ConstrainScope) -> Unit object, so it can be passed where a constraint block is expected. It
 * consults landscapeState every time the block runs.
 */
package app.route.result

import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainBelowInputLayout(
    private val inputRef: ConstrainedLayoutReference,
    private val sideRef: ConstrainedLayoutReference,
    private val landscapeState: State<Boolean>
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        // In landscape the start edge is pinned 12dp from the parent start. Otherwise it sits 16dp
        // after sideRef's end. In both cases the top is 12dp below inputRef.
        if (landscapeState.isLandscape()) {
            constrainAs.start.linkTo(constrainAs.parent.start, margin = 12.dp)
            constrainAs.top.linkTo(inputRef.bottom, margin = 12.dp)
        } else {
            constrainAs.start.linkTo(sideRef.end, margin = 16.dp)
            constrainAs.top.linkTo(inputRef.bottom, margin = 12.dp)
        }
        // Wrap-content in both directions, so the links above only position the element and never
        // stretch it.
        constrainAs.width = Dimension.wrapContent
        constrainAs.height = Dimension.wrapContent
    }
}
