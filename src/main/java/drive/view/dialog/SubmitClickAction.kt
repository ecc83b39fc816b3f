/*
 * Submit action that runs the lambda the State holds at click time.
 */
package drive.view.dialog

import androidx.compose.runtime.State

internal class SubmitClickAction(private val onClick: State<() -> Unit>) : () -> Unit {
    override fun invoke() {
        onClick.value()
    }
}
