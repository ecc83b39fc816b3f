/*
 * When invoked, asks the black-box switch to end and, if needed, start tracking for the route
 * trip's transId in the guide-start state.
 */
package drive.viewmodel

import app.blackbox.GuideState
import app.route2.FullRoute

internal class GuideStartCoroutine(
    private val drive: DriveViewModel,
    private val fullRoute: FullRoute
) {
    suspend operator fun invoke() {
        drive.blackBoxSwitch
            .endAndStartTrackingIfNeeded(fullRoute.trip.transId, GuideState.GUIDE_START)
    }
}
