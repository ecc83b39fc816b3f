package app.route5

import org.junit.Assert.assertEquals
import org.junit.Test

// Headings and turns between KATEC points, as the place lists and the destination widget show the
// direction of a place from the car.
class AngleUtilTest {

    @Test
    fun anglesRunClockwiseFromNorthAndWrapIntoZeroTo359() {
        assertEquals(0, AngleUtil.getAngle1(100, 100, 100, 105))
        assertEquals(90, AngleUtil.getAngle(1, 0))
        assertEquals(180, AngleUtil.getAngle(0, -1))
        assertEquals(270, AngleUtil.getAngle(-1, 0))
    }

    @Test
    fun theGapTakesTheShortWayRound() {
        assertEquals(30, AngleUtil.getAngleGap(10, 40))
        assertEquals(-20, AngleUtil.getAngleGap(10, 350))
        assertEquals(20, AngleUtil.getAngleGap(350, 10))
    }

    @Test
    fun turningWrapsAroundNorthBothWays() {
        assertEquals(340, AngleUtil.turnAngle(10, -30))
        assertEquals(10, AngleUtil.turnAngle(350, 20))
    }

    @Test
    fun theDistanceIsEuclideanAndTruncated() {
        assertEquals(5, AngleUtil.getDistPtToPt(0, 0, 3, 4))
        assertEquals(1, AngleUtil.getDistPtToPt(0, 0, 1, 1))
    }
}
