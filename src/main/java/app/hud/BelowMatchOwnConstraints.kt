package app.hud

import c5.ConstrainScope
import c5.ConstrainedLayoutReference

import ui.unit.dp

internal class BelowMatchOwnConstraints(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Same placement as BelowMatchConstraints: centred 12 dp below anchor, between its
            // edges.
            top.linkTo(anchor.bottom, margin = 12.dp)
            start.linkTo(anchor.start)
            end.linkTo(anchor.end)
        }
    }
}
