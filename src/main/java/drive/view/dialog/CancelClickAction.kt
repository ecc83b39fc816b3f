/*
 * Invokable that runs the lambda held in a State, read fresh on each call.
 */
package drive.view.dialog

import androidx.compose.runtime.State

internal class CancelClickAction(private val onClick: State<() -> Unit>) : () -> Unit {
    override fun invoke() {
        onClick.value()
    }
}
