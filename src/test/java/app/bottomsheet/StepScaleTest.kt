package app.bottomsheet

import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test

// The slider's scale snaps a value to its nearest step.
class StepScaleTest {

    private val steps = listOf(Step2(0f, "0"), Step2(10f, "10"), Step2(50f, "50"))

    @Test
    fun aValueAboveTheLargestStepSnapsToTheLastStep() {
        assertEquals(steps[2], StepScale(steps, 200.dp).findNearStep(80f))
    }
}
