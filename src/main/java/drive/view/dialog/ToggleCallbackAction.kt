/*
 * Internal invokable that reads checked when invoked, not at construction, and hands that Boolean
 * to onToggle.
 */
package drive.view.dialog

import androidx.compose.runtime.MutableState

internal class ToggleCallbackAction(private val onToggle: (Boolean) -> Unit, private val checked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        onToggle(checked.value)
    }
}
