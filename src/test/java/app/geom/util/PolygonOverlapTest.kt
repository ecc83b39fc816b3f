package app.geom.util

import app.geom.FloatPoint
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The map loaders keep only the meshes whose outline overlaps the visible area.
class PolygonOverlapTest {

    private fun square(x: Float, y: Float, size: Float) =
        listOf(FloatPoint(x, y), FloatPoint(x + size, y), FloatPoint(x + size, y + size), FloatPoint(x, y + size))

    @Test
    fun overlappingAndTouchingOutlinesOverlap() {
        assertTrue(PolygonOverlap.OverlapChecker.isOverlapping(square(0f, 0f, 10f), square(5f, 5f, 10f)))
        assertTrue(PolygonOverlap.OverlapChecker.isOverlapping(square(0f, 0f, 10f), square(10f, 0f, 10f)))
    }

    @Test
    fun outlinesSeparatedAlongAnAxisDoNotOverlap() {
        assertFalse(PolygonOverlap.OverlapChecker.isOverlapping(square(0f, 0f, 10f), square(11f, 0f, 10f)))
        // A diamond by the square's corner: their boxes overlap, and only the diamond's slanted edge
        // (x + y = 22, the corner at 20) separates them.
        val diamond = listOf(FloatPoint(13f, 9f), FloatPoint(17f, 13f), FloatPoint(13f, 17f), FloatPoint(9f, 13f))
        assertFalse(PolygonOverlap.OverlapChecker.isOverlapping(square(0f, 0f, 10f), diamond))
    }
}
