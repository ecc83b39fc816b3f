/*
 * Asks the view model to hide the common dialog; being suspend, it must run within a coroutine.
 */
package navi.drive.view

import drive.viewmodel.DriveViewModel
import kotlinx.coroutines.CoroutineScope

internal class HideCommonDialogAction(
    private val driveViewModel: DriveViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        driveViewModel.hideCommonDialog()
    }
}
