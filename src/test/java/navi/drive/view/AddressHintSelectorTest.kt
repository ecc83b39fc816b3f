package navi.drive.view

import android.app.Application
import androidx.compose.ui.unit.dp
import drive.viewmodel.StringResources
import nav.caricon.CarIconState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The hint beside the car icon cycles the current address, road address and goal, with the insurance hint
// between full cycles. The selector needs only string resources, none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressHintSelectorTest {

    private val context = RuntimeEnvironment.getApplication()
    private val selector = AddressHintSelector()

    private fun content(addr: String = "addr", road: String = "road", goal: String = "goal", ins: Boolean = false) =
        CarIconState.CarIconContent(60f, 60f, 0.dp, ins, addr, road, goal, false)

    private fun hints(state: CarIconState, count: Int, isLowVision: Boolean = false) =
        List(count) { selector.next(state, context, isLowVision)?.hintType }

    @Test
    fun theCycleSkipsEmptyTextsAndWraps() {
        assertEquals(
            listOf(HintType.CURR_ADDR, HintType.GOAL, HintType.CURR_ADDR),
            hints(content(road = ""), 3)
        )
    }

    @Test
    fun insuranceComesFirstAndAfterEachFullCycle() {
        assertEquals(
            listOf(HintType.INS_STATE, HintType.CURR_ADDR, HintType.CURR_ROAD_ADDR, HintType.GOAL, HintType.INS_STATE),
            hints(content(ins = true), 5)
        )
    }

    @Test
    fun allTextsEmptyGiveNoHint() {
        assertNull(selector.next(content("", "", ""), context, false))
    }

    @Test
    fun anEmptyIconRestartsTheCycle() {
        hints(content(), 2)
        assertNull(selector.next(CarIconState.CarIconEmpty, context, false))
        assertEquals(HintType.CURR_ADDR, selector.next(content(), context, false)?.hintType)
    }

    @Test
    fun anInvalidPositionAlternatesInsuranceAndTheGpsMessage() {
        val invalid = CarIconState.CarIconInvalid(60f, 60f, 0.dp, true, false)
        assertEquals(HintType.INS_STATE, selector.next(invalid, context, false)?.hintType)
        assertEquals(
            CarIconDescModel(null, null, context.getString(StringResources.map_anchor_gps_not_available)),
            selector.next(invalid, context, false)
        )
        assertEquals(HintType.INS_STATE, selector.next(invalid, context, false)?.hintType)
    }

    @Test
    fun lowVisionTakesTheBigIcon() {
        assertEquals(HintType.CURR_ADDR.lowVisionIvRes, selector.next(content(), context, true)?.iconType)
    }
}
