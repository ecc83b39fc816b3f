/*
 * A one-argument callback that stores each new field text into the wrapped state.
 */
package app.compose.textfield

import androidx.compose.runtime.MutableState

internal class TextFieldStateUpdater(
    private val state: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(string: String) {
        state.value = string
    }
}
