/*
 * Dismiss action that calls whatever lambda the State holds when it is invoked.
 */
package drive.view.dialog

import androidx.compose.runtime.State

internal class DismissClickAction(private val onClick: State<() -> Unit>) : () -> Unit {
    override fun invoke() {
        onClick.value()
    }
}
