/*
 * Hands the given focus index unchanged to the view model's setFocusRgIndex.
 */
package navi.drive.view

import drive.viewmodel.DriveViewModel

internal class FocusRgIndexSetter(
    private val driveViewModel: DriveViewModel,
) {
    suspend operator fun invoke(focusRgIndex: Int) {
        driveViewModel.setFocusRgIndex(focusRgIndex)
    }
}
