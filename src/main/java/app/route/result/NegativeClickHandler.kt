package app.route.result

import app.route.events.ShowDriveFerryErrorDialog
import drive.view.dialog.FinishResult

class NegativeClickHandler(
    private val dialog: ShowDriveFerryErrorDialog,
) : (FinishResult) -> Unit {
    override fun invoke(result: FinishResult) {
        // Only a negative dialog result reaches the dialog; others are ignored.
        if (result is FinishResult.DialogResult.DialogCancel) {
            dialog.onClickNegative()
        }
    }
}
