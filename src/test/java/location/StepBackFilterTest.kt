package location

import android.app.Application
import dalrator.core.IndoorLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Indoor fixes that jump backwards against the heading are held at the last position, at most
// twice in a row. It needs android.location.Location only, none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StepBackFilterTest {

    private fun fix(provider: String, lat: Double, bearing: Float) =
        IndoorLocation(provider).apply { latitude = lat; longitude = 127.0; this.bearing = bearing }

    @Test
    fun aMoveAgainstTheHeadingIsHeldBackTwiceThenPasses() {
        val filter = StepBackFilter()
        filter.block(fix("indoor", 37.5, 180f))
        // Moving north while heading south.
        assertEquals(37.5, filter.block(fix("indoor", 37.5001, 180f)).latitude, 1e-9)
        assertEquals(37.5, filter.block(fix("indoor", 37.5001, 180f)).latitude, 1e-9)
        assertEquals(37.5001, filter.block(fix("indoor", 37.5001, 180f)).latitude, 1e-9)
    }

    @Test
    fun aMoveAlongTheHeadingOrAnotherProvidersFixPasses() {
        val filter = StepBackFilter()
        filter.block(fix("indoor", 37.5, 0f))
        assertEquals(37.5001, filter.block(fix("indoor", 37.5001, 0f)).latitude, 1e-9)
        assertEquals(37.5, filter.block(fix("gps", 37.5, 0f)).latitude, 1e-9)
    }
}
