package app.camera

import app.download2.DisplayHelper
import app.geom.IntPoint
import app.map.render.MapRenderer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RouteLineUpdaterTest {

    @After
    fun tearDown() = stopKoin()

    /** The vertex count of the line drawn at the middle of a straight route, on a view of [viewSize] with the camera limiter 2. */
    private fun vertices(viewSize: Float): Int = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val map = object : MapRenderer(null, null, 0, app, 0.2f, DisplayHelper(app)) {}
        map.cameraState.zoom = viewSize
        // The dot size is zoomFactor / viewSize: the same 100 on both views.
        map.zoomFactor = 100f * viewSize
        val route = RouteArrowRenderer(map).apply { normalIdx = 200 }
        RouteLineUpdater.update(route, 2f, false, arrayListOf(), Array(400) { IntPoint(it, 0) }, "1")
        route.normalVertexCount
    }

    // A view larger than the limiter draws the line of a view at the limiter.
    @Test
    fun aViewLargerThanTheLimiterDrawsTheLineOfTheLimitedView() {
        assertEquals(vertices(2f), vertices(4f))
    }
}
