/*
 * Ends the black-box tracking drive and suspends until blackBoxSwitch returns.
 */
package drive.viewmodel

private suspend fun DriveViewModel.endTrackingJob() {
    blackBoxSwitch.endTrackingDrive()
}
