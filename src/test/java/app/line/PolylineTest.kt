package app.line

import app.geom.FloatPoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PolylineTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aLongLineWithABendKeepsItsMiddleVertex() {
        val line = Polyline(listOf(FloatPoint(0f, 0f), FloatPoint(3000f, 4000f), FloatPoint(6000f, 0f)))

        val points = line.computeSplitPoints()

        assertEquals(listOf(0f to 0f, 3000f to 4000f, 6000f to 0f), points.map { it.x to it.y })
    }
}
