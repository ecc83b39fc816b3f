package seldenia.android.jupiter_android_v2

import org.junit.Assert.assertEquals
import org.junit.Test
import seldenia.android.jupiter_android_v2.data.TempFineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.data.UnitDRInfo

class JupiterPhaseControllerTest {

    private fun serverResult(index: Int, x: Float) = TempFineLocationTrackingOutput(
        index = index, building_name = "A", level_name = "1F", scc = 0.7f, x = x, y = 0f,
        absolute_heading = 0f, cumulative_length = 40f
    )

    @Test
    fun phase2ReachesPhase4OnlyWhenTheWalkedStepsLeadToTheLastServerResult() {
        // Five 1 m steps due east between the results at index 10 and index 15.
        val drBuffer = (10..15).map { UnitDRInfo(index = it, length = 1f, heading = 0f) }

        val walkedThere = JupiterPhaseController().phaseControl(
            arrayListOf(serverResult(10, 0f), serverResult(15, 5f)), drBuffer, 5, 2, 0, false
        )
        assertEquals(Pair(4, false), walkedThere)

        val stayedPut = JupiterPhaseController().phaseControl(
            arrayListOf(serverResult(10, 0f), serverResult(15, 0f)), drBuffer, 5, 2, 0, false
        )
        assertEquals(Pair(2, false), stayedPut)
    }
}
