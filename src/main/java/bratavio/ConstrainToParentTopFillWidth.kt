/*
 * A single shared constrainAs block that pins a composable's top to the parent's top and links its
 * start and end to the parent's edges.
 */
package bratavio

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParentTopFillWidth : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
