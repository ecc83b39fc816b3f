/*
 * Forwards each speed value unchanged to the screen's updateSpeed2.
 */
package app.nearby

import app.navigation.model.NavSpeed as NPSpeed

private class SpeedRef(val receiver: NaviScreen): (NPSpeed) -> Unit {
    override fun invoke(p1: NPSpeed) {
        receiver.updateSpeed2(p1)
    }
}
