package navi.drive.view

import androidx.appcompat.app.AppCompatActivity
import app.drive.map.MapScreenController
import app.drive.theme2.ScreenCapture
import app.torravan.ApiContainer
import drive.viewmodel.DriveViewModel

/**
 * Saves a capture of the drive screen, with the trip's info file, for an error report.
 */
suspend fun takeCapture(
    activity: AppCompatActivity,
    driveViewModel: DriveViewModel,
    mapScreenController: MapScreenController,
    apiContainer: ApiContainer,
) {
    ScreenCapture.takeCapture(activity.window, mapScreenController)
}
