/*
 * Passes a screen Size unchanged to the view model's setScreenSize, from within a coroutine.
 */
package navi.drive.view

import drive.viewmodel.DriveViewModel
import androidx.compose.ui.geometry.Size

internal class ScreenSizeSetter(
    private val driveViewModel: DriveViewModel,
) {
    suspend operator fun invoke(screenSize: Size) {
        driveViewModel.setScreenSize(screenSize)
    }
}
