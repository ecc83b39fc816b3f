/*
 * Starts the mode named by the drive info: guidance not in its Init phase is first recorded as an
 * exception and stopped, then the mode selects its setup.
 */
package drive.viewmodel

import app.guide.model.DriveSafetyType
import app.guide.model.NavigationPhase
import app.route2.DriveInfo
import com.brisavik.navi.drive.AlreadyStartedDriveException
import kotlinx.coroutines.delay

internal class StartModeCoroutine(
    private val drive: DriveViewModel,
    private val driveInfo: DriveInfo
) {
    suspend operator fun invoke() {
        // A guidance session is still running: report it and stop it before starting the new mode.
        if (drive.navigationState.guideState != NavigationPhase.Init) {
            drive.getAnalytics().sendRecordException(AlreadyStartedDriveException())
            drive.navigationState.stop()
            // Suspends 50 ms after stopping, before the new mode's setup runs.
            delay(50)
        }
        // The !! throws if no mode is set, and modes other than these three do nothing.
        when (driveInfo.mode!!) {
            DriveSafetyType.Drive -> drive.applyDriveAvoid()
            DriveSafetyType.Safety -> drive.initWithStartSafety()
            DriveSafetyType.IndoorParking -> drive.prepareIndoorParking()
            else -> Unit
        }
    }
}
