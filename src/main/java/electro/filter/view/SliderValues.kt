package electro.filter.view

import androidx.compose.runtime.MutableState

/**
 * Reads and writes the slider's remembered states.
 */
internal object SliderValues {
    fun <V> get(state: MutableState<V>): V = state.value

    fun <V> set(state: MutableState<V>, value: V) {
        state.value = value
    }
}
