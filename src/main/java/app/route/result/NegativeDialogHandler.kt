/*
 * Runs the event's negative-click callback only when the dialog finished with DialogOk; any other
 * finish result is ignored.
 */
package app.route.result

import app.route.events.ShowDriveFerryErrorDialog
import drive.view.dialog.FinishResult

class NegativeDialogHandler(
    private val event: ShowDriveFerryErrorDialog
) : (FinishResult) -> Unit {
    override fun invoke(result: FinishResult) {
        if (result is FinishResult.DialogResult.DialogOk) {
            event.onClickNegative.invoke()
        }
    }
}
