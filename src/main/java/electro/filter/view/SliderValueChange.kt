/*
 * Function object that passes each reported float, unchanged, to SliderValues.set for the slider
 * state.
 */
package electro.filter.view

import androidx.compose.runtime.MutableState

internal class SliderValueChange(
    private val sliderValue: MutableState<Float>,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        SliderValues.set(sliderValue, value)
    }
}
