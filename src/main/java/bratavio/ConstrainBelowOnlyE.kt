/*
 * Links only the composable's top to the reference's bottom, so its horizontal position is left
 * unconstrained.
 */
package bratavio

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBelowOnlyE(private val above: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(above.bottom)
    }
}
