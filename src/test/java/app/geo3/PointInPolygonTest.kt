package app.geo3

import app.location6.PointD
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The winding test the indoor in/out detector runs on each KATEC fix against a building outline.
class PointInPolygonTest {

    private fun ring(vararg xy: Double) = ArrayList((xy.indices step 2).map { PointD(xy[it], xy[it + 1]) })

    @Test
    fun aPointInsideCountsWhicheverWayTheRingRuns() {
        val counterClockwise = ring(0.0, 0.0, 10.0, 0.0, 10.0, 10.0, 0.0, 10.0)
        val clockwise = ring(0.0, 0.0, 0.0, 10.0, 10.0, 10.0, 10.0, 0.0)
        assertTrue(PointInPolygon.isPointInsidePolygon(PointD(5.0, 5.0), counterClockwise))
        assertTrue(PointInPolygon.isPointInsidePolygon(PointD(5.0, 5.0), clockwise))
    }

    @Test
    fun aPointOutsideTheRingOrInTheNotchOfAConcaveRingIsOutside() {
        // A U shape: the notch between the arms is x 4..6, y 5..10.
        val u = ring(0.0, 0.0, 10.0, 0.0, 10.0, 10.0, 6.0, 10.0, 6.0, 5.0, 4.0, 5.0, 4.0, 10.0, 0.0, 10.0)
        assertFalse(PointInPolygon.isPointInsidePolygon(PointD(15.0, 5.0), u))
        assertFalse(PointInPolygon.isPointInsidePolygon(PointD(5.0, 8.0), u))
        assertTrue(PointInPolygon.isPointInsidePolygon(PointD(2.0, 8.0), u))
    }

    @Test
    fun anEmptyPolygonHoldsNothing() {
        assertFalse(PointInPolygon.isPointInsidePolygon(PointD(0.0, 0.0), ArrayList()))
    }
}
