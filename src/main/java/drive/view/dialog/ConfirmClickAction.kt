/*
 * Confirm action that reads the State's current lambda at click time, so later updates apply.
 */
package drive.view.dialog

import androidx.compose.runtime.State

internal class ConfirmClickAction(private val onClick: State<() -> Unit>) : () -> Unit {
    override fun invoke() {
        onClick.value()
    }
}
