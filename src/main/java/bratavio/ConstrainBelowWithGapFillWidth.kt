/*
 * Places a composable under the given reference, with its horizontal anchors taken from that
 * reference instead of the parent.
 */
package bratavio

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBelowWithGapFillWidth(private val above: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // The top link is given a margin of minus ten dp.
        constrainAs.top.linkTo(above.bottom, margin = (-10).dp)
        // Start and end both follow the reference, so the item is centered within the reference's
        // span.
        constrainAs.start.linkTo(above.start)
        constrainAs.end.linkTo(above.end)
    }
}
