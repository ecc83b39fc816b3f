/*
 * Places an element against the parent's end and below a bar reference. It is a constraint block
 * that checks landscapeState whenever it is applied.
 */
package app.route.result

import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainEndTopToBar(
    private val barRef: ConstrainedLayoutReference,
    private val landscapeState: State<Boolean>
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        // In either orientation the end sits 12dp inside the parent end and the top sits 12dp
        // under barRef's bottom. Width and height stay wrap-content.
        if (landscapeState.isLandscape()) {
            constrainAs.end.linkTo(constrainAs.parent.end, margin = 12.dp)
            constrainAs.top.linkTo(barRef.bottom, margin = 12.dp)
        } else {
            constrainAs.end.linkTo(constrainAs.parent.end, margin = 12.dp)
            constrainAs.top.linkTo(barRef.bottom, margin = 12.dp)
        }
        constrainAs.width = Dimension.wrapContent
        constrainAs.height = Dimension.wrapContent
    }
}
