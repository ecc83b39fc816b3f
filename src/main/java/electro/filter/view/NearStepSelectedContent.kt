/*
 * Handles a value-plus-step event by snapping the slider to the step's value, so the raw float
 * argument is ignored.
 */
package electro.filter.view

import androidx.compose.runtime.MutableState
import electro.main.view.Step

internal class NearStepSelectedContent(
    private val onIndexChange: (Int) -> Unit,
    private val sliderValue: MutableState<Float>,
    private val steps: MutableState<List<Step>>,
) : (Float, Step) -> Unit {
    override fun invoke(
        value: Float,
        nearStep: Step,
    ) {
        SliderValues.set(sliderValue, nearStep.value)
        // The index lookup runs after the slider update and yields -1 if the step is absent.
        onIndexChange(SliderValues.get(steps).indexOf(nearStep))
    }
}
