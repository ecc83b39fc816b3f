/*
 * Constraint block for the sheet, chosen by isLandscape() on landscapeState at each call; both
 * dimensions wrap content.
 */
package app.route.result

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ConstraintSheetLayout(
    private val landscapeState: State<Boolean>
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // In landscape it is centred horizontally at the bottom; otherwise it hugs the start
            // edge, centred vertically between top and bottom.
            if (landscapeState.isLandscape()) {

                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)

            } else {

                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }

            width = Dimension.wrapContent
            height = Dimension.wrapContent
        }
    }
}
