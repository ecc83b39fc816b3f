/*
 * Invokable that reads both States when called and passes the current timeout state to the current
 * callback, so neither value is captured stale.
 */
package drive.view.dialog

import androidx.compose.runtime.State
import app.blackbox.DialogState

internal class ValueClickAction(private val onValue: State<(DialogState.TimeOutState) -> Unit>, private val timeOut: State<DialogState.TimeOutState>) : () -> Unit {
    override fun invoke() {
        onValue.value(timeOut.value)
    }
}
