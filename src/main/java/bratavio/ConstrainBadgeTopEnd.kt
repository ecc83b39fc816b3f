/*
 * Builds a constraint block that pins an element's top and end just outside another reference's
 * top end corner.
 */
package bratavio

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

internal fun ConstrainBadgeTopEnd(barRef: ConstrainedLayoutReference): (ConstrainScope) -> Unit {
    return {
        // A negative margin moves the element outward: its top sits 2dp above barRef's top.
        it.top.linkTo(barRef.top, margin = (-2).dp)
        // The element's end sits 9dp past barRef's end.
        it.end.linkTo(barRef.end, margin = (-9).dp)
    }
}
