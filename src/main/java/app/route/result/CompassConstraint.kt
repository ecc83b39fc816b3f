/*
 * Constraint block that pins the compass to the parent's bottom-end corner, using the same margin
 * on both edges.
 */
package app.route.result

import androidx.constraintlayout.compose.ConstrainScope
import melneno.ui.RouteResultCompassMargin as routeResultCompassMargin

object CompassConstraint : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end, routeResultCompassMargin)
            bottom.linkTo(parent.bottom, routeResultCompassMargin)
        }
    }
}
