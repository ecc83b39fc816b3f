/*
 * Private invokable that passes the checked state's value at call time to onToggle.
 */
package drive.view.dialog

import androidx.compose.runtime.MutableState

private class ToggleAction(private val onToggle: (Boolean) -> Unit, private val checked: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        onToggle(checked.value)
    }
}
