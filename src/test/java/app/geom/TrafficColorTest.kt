package app.geom

import app.car3.TrafficState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

// The route line's colour for a link's traffic state, as the route colour builders pick it.
class TrafficColorTest {

    @Test
    fun eachTrafficStateGetsItsColourInTheAskedSlotAndMode() {
        val red = TrafficColor.fromState(TrafficState.KNTrafficState_Red.value, ColorSlot.BORDER_COLOR, true, false)
        assertEquals(TrafficColor.COLOR_HEAVY_TRAFFIC, red)
        assertEquals(ColorSlot.BORDER_COLOR, red.drawType)
        assertTrue(red.isNight)
        assertEquals(TrafficColor.COLOR_BLOCKED, TrafficColor.fromState(TrafficState.KNTrafficState_Blocked.value, ColorSlot.FILL_COLOR, false, false))
        assertEquals(TrafficColor.COLOR_DRIVE, TrafficColor.fromState(999, ColorSlot.FILL_COLOR, false, true))
    }

    @Test
    fun anUnknownStateIsTheAlternativeColourOnAnAlternativeRouteElseUnknown() {
        val unknown = TrafficState.KNTrafficState_Unknown.value
        assertEquals(TrafficColor.COLOR_ALTERNATIVE, TrafficColor.fromState(unknown, ColorSlot.FILL_COLOR, false, true))
        assertEquals(TrafficColor.COLOR_UNKNOWN, TrafficColor.fromState(unknown, ColorSlot.FILL_COLOR, false, false))
    }
}
