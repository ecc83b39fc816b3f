/*
 * Forwards to the view model's initWithStartSafety and suspends until that call completes.
 */
package navi.drive.view

import drive.viewmodel.DriveViewModel

suspend fun initWithStartSafety(
    driveViewModel: DriveViewModel,
) {
    driveViewModel.initWithStartSafety()
}
