/*
 * Snaps the slider to a chosen step's value, then reports that step's index in the step list, or
 * -1 if it is absent.
 */
package electro.filter.view

import androidx.compose.runtime.MutableState
import electro.main.view.Step

internal class NearStepChangeHandler(
    private val onIndexChange: (Int) -> Unit,
    private val sliderValue: MutableState<Float>,
    private val steps: MutableState<List<Step>>,
) : (Step) -> Unit {
    override fun invoke(nearStep: Step) {
        SliderValues.set(sliderValue, nearStep.value)
        onIndexChange(SliderValues.get(steps).indexOf(nearStep))
    }
}
