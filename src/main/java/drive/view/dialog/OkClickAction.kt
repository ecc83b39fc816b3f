/*
 * OK action that calls the State's current lambda each time it is invoked.
 */
package drive.view.dialog

import androidx.compose.runtime.State

internal class OkClickAction(private val onClick: State<() -> Unit>) : () -> Unit {
    override fun invoke() {
        onClick.value()
    }
}
