/*
 * Builds a constraint block that links all four edges of an element to its parent's matching
 * edges.
 */
package bratavio

import androidx.constraintlayout.compose.ConstrainScope

internal fun ConstrainFillParent(): (ConstrainScope) -> Unit {
    return {
        // With both opposing pairs linked, a smaller element is centred in the parent.
        it.top.linkTo(it.parent.top)
        it.bottom.linkTo(it.parent.bottom)
        it.start.linkTo(it.parent.start)
        it.end.linkTo(it.parent.end)
    }
}
