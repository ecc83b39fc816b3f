package app.route.result

import app.route.events.ShowDriveFerryErrorDialog
import drive.view.dialog.FinishResult

class NegativeClickHandler(
    private val dialog: ShowDriveFerryErrorDialog,
) : (FinishResult) -> Unit {
    override fun invoke(result: FinishResult) {
        // Only an OK result triggers the negative action; others are ignored.
        if (result is FinishResult.DialogResult.DialogOk) {
            dialog.onClickNegative()
        }
    }
}
