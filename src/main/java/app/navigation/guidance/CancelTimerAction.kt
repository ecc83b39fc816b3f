/*
 * Cancels the controller's alert timer if one is set, then clears the field; the Boolean argument
 * is ignored.
 */
package app.navigation.guidance

import guidance.SimulGuide

class CancelTimerAction(private val guidanceController: SimulGuide) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        guidanceController.alertTimer?.apply {
            cancel()
            guidanceController.alertTimer = null
        }
    }
}
