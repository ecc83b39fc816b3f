/*
 * Sets the slider to the picked step's value before passing the step's list index to the callback,
 * with -1 when it is not found.
 */
package electro.filter.view

import androidx.compose.runtime.MutableState
import electro.main.view.Step

internal class NearStepSelect(
    private val onIndexChange: (Int) -> Unit,
    private val sliderValue: MutableState<Float>,
    private val steps: MutableState<List<Step>>,
) : (Step) -> Unit {
    override fun invoke(nearStep: Step) {
        SliderValues.set(sliderValue, nearStep.value)
        onIndexChange(SliderValues.get(steps).indexOf(nearStep))
    }
}
