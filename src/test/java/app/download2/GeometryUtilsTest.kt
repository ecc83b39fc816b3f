package app.download2

import app.geom.BoundingBox
import app.geom.DoublePoint
import app.geom.IntPoint
import app.geom.IntPolygon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The KATEC geometry the route matching and the safety (camera) guidance rest on.
class GeometryUtilsTest {

    // (0,0) east to (100,0), then north to (100,100).
    private val polyline = IntPolygon(3, arrayOf(IntPoint(0, 0), IntPoint(100, 0), IntPoint(100, 100)))

    @Test
    fun aPositionMatchesTheNearestSegmentOfTheRouteNearby() {
        val matched = GeometryUtils.nearestPoint(IntPoint(50, 10), polyline)
        assertEquals(0, matched.idx)
        assertEquals(10, matched.approach)
        assertEquals(50.0, matched.pos.x, 1e-9)
        assertEquals(0.0, matched.pos.y, 1e-9)
        val far = GeometryUtils.nearestPoint(IntPoint(500, 500), polyline)
        assertEquals(Int.MAX_VALUE, far.approach)
        assertEquals(500.0, far.pos.x, 1e-9)
    }

    @Test
    fun theHeadingPicksTheSegmentRunningTheSameWayUnlessItIsUnknown() {
        // (95,5) is 5 from both segments.
        assertEquals(1, GeometryUtils.nearestPointWithHeading(DoublePoint(95.0, 5.0), 0, polyline).idx)
        assertEquals(0, GeometryUtils.nearestPointWithHeading(DoublePoint(95.0, 5.0), 90, polyline).idx)
        assertEquals(0, GeometryUtils.nearestPointWithHeading(DoublePoint(95.0, 5.0), -1, polyline).idx)
    }

    @Test
    fun angleRangesAndTurnsWrapThroughNorth() {
        assertTrue(GeometryUtils.isAngleBetween(5, 350, 10))
        assertFalse(GeometryUtils.isAngleBetween(180, 350, 10))
        assertTrue(GeometryUtils.isAngleBetween(20, 10, 30))
        assertEquals(20, GeometryUtils.angleDelta(350, 10))
        assertEquals(-20, GeometryUtils.angleDelta(10, 350))
    }

    @Test
    fun boxesThatTouchIntersect() {
        val box = BoundingBox(IntPoint(0, 0), IntPoint(10, 10))
        assertTrue(GeometryUtils.mbrsIntersect(box, BoundingBox(IntPoint(10, 10), IntPoint(20, 20))))
        assertFalse(GeometryUtils.mbrsIntersect(box, BoundingBox(IntPoint(11, 0), IntPoint(20, 10))))
    }

    // Fails on the current code: the sine table is scaled by 1024 and offsetPoint shifts the
    // product left by 10 instead of right, so a 100 m offset comes out about 1024 * 1024 times too long.
    @Test
    fun anOffsetAlongAHeadingHasTheGivenLength() {
        val east = GeometryUtils.offsetPoint(IntPoint(0, 0), 90, 100)
        assertEquals(100, east.x)
        assertEquals(0, east.y)
        val north = GeometryUtils.offsetPoint(IntPoint(10, 10), 0, 175)
        assertEquals(10, north.x)
        assertEquals(185, north.y)
    }
}
