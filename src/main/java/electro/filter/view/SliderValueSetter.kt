/*
 * Function object that hands each float it receives, unchanged, to SliderValues.set for the slider
 * state.
 */
package electro.filter.view

import androidx.compose.runtime.MutableState

internal class SliderValueSetter(
    private val sliderValue: MutableState<Float>,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        SliderValues.set(sliderValue, value)
    }
}
