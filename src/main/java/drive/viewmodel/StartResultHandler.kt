/*
 * Shows a ChangeLanteVelEvent toast on a successful start result, or an unknown error on failure.
 */
package drive.viewmodel

import app.blackbox.DriveEvent
import app.error.createUnknownError

internal class StartResultHandler(
    private val drive: DriveViewModel
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) drive.toastController.showToast(DriveEvent.ChangeLanteVelEvent)
        else drive.showError(createUnknownError())
    }
}
