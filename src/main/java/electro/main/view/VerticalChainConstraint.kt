/*
 * Constraint block that fits an element between two references, with its top on aboveRef's bottom
 * and its bottom on belowRef's top.
 */
package electro.main.view

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class VerticalChainConstraint(
    private val aboveRef: ConstrainedLayoutReference,
    private val belowRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(aboveRef.bottom)
        constrainAs.bottom.linkTo(belowRef.top)
    }
}
