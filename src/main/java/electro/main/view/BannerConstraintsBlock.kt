/*
 * Stretches the element across the parent's full width, start to end, and places its top directly
 * under the bottom edge of the referenced element.
 */
package electro.main.view

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class BannerConstraintsBlock(
    private val bottomReference: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
        constrain.top.linkTo(bottomReference.bottom)
    }
}
