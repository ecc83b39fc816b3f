/*
 * Passes the state's current value to onChange, unchanged. It neither flips nor writes the state
 * itself.
 */
package dorrelix

import androidx.compose.runtime.MutableState

internal class ToggleStateAction(
    private val state: MutableState<Boolean>,
    private val onChange: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = onChange(state.value)
}
