/*
 * Starts a ten-second timer on the CCTV panel that returns the drive screen to default when it
 * fires.
 */
package navi.drive.view

import drive.viewmodel.DriveViewModel

class StartCctvTimer(
    private val drivePanelStates: DrivePanelStates,
    private val driveViewModel: DriveViewModel
) {
    suspend operator fun invoke() {
        drivePanelStates.cctvStateHolder.timerState.startTimer(timeMillis = 10 * 1000) {
            // Visibility is read when the timer fires, so if the CCTV view was already hidden the
            // screen is left alone.
            if (drivePanelStates.cctvStateHolder.isVisible.value) {
                driveViewModel.default()
            }
        }
    }
}
