/*
 * Adapts a Compose MutableState<Boolean> into a callback that overwrites the state's value with
 * the argument it receives.
 */
package dorrelix

import androidx.compose.runtime.MutableState

internal class BooleanStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
