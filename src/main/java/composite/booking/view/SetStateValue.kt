/*
 * Callback that writes a fixed Int into a MutableState each time it is invoked, so readers of that
 * state recompose.
 */
package composite.booking.view

import androidx.compose.runtime.MutableState

private class SetStateValue(
    private val state: MutableState<Int>,
    private val value: Int
) : () -> Unit {
    override fun invoke() {
        state.value = value
    }
}
