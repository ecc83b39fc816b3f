/*
 * Forwards a dialog finish result to the ferry error dialog's negative-click handler only when it
 * is DialogOk; every other result is ignored.
 */
package app.route.result

import app.route.events.ShowDriveFerryErrorDialog
import drive.view.dialog.FinishResult

internal class NegativeClickListener(private val dialog: ShowDriveFerryErrorDialog) : (FinishResult) -> Unit {
    override operator fun invoke(result: FinishResult) {
        if (result is FinishResult.DialogResult.DialogOk) {
            dialog.onClickNegative()
        }
    }
}
