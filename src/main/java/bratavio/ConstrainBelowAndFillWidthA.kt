/*
 * Places a composable directly below the given reference and links its start and end to the
 * parent's edges, for use as a constrainAs block.
 */
package bratavio

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBelowAndFillWidthA(private val above: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Only the top edge follows the reference; horizontal placement comes from the parent.
        constrainAs.top.linkTo(above.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
