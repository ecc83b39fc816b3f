/*
 * Hides the settings bottom panel, then calls takeCapture with the activity, view model, map
 * controller and API container.
 */
package navi.drive.view

import androidx.appcompat.app.AppCompatActivity
import app.torravan.ApiContainer
import app.drive.map.MapScreenController
import drive.viewmodel.DriveViewModel

suspend fun takeCaptureAfterHide(
    drivePanelStates: DrivePanelStates,
    activity: AppCompatActivity,
    driveViewModel: DriveViewModel,
    mapScreenController: MapScreenController,
    apiContainer: ApiContainer,
) {
    // The hide is awaited, so takeCapture starts only after it returns.
    drivePanelStates.settingBottomStateHolder.hide()
    takeCapture(activity, driveViewModel, mapScreenController, apiContainer)
}
