package electro.filter.view

import androidx.compose.runtime.MutableState
import electro.main.view.Step as Step2

internal class NearStepChangeHandler(
    private val onIndexChange: (Int) -> Unit,
    private val sliderValue: MutableState<Float>,
    private val steps: MutableState<List<Step2>>,
) : (Step2) -> Unit {
    override fun invoke(nearStep: Step2) {
        SliderValues.set(sliderValue, nearStep.value)
        // Reports -1 when nearStep is not in steps, since indexOf matches by equality.
        onIndexChange(SliderValues.get(steps).indexOf(nearStep))
    }
}
