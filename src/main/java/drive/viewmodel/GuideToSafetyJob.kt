/*
 * Switches black-box tracking to GUIDE_TO_SAFETY for the current connection's transId, and does
 * nothing when the connection or its transId is null.
 */
package drive.viewmodel

import app.blackbox.GuideState
import app.route2.Connection2 as ConnectedInfo

internal suspend fun DriveViewModel.guideToSafetyJob() {
    val connection : ConnectedInfo = getConnectionStateUseCase() ?: return
    val transId: String = connection.transId ?: return
    blackBoxSwitch.endAndStartTrackingIfNeeded(transId,
        GuideState.GUIDE_TO_SAFETY)
}
