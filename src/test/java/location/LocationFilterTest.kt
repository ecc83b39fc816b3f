package location

import android.app.Application
import dalrator.core.IndoorLocation
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The indoor positioning's pre-filter drops empty, inaccurate and impossible fixes before fusing.
// It needs android.location.Location only, none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationFilterTest {

    private fun fix(provider: String, time: Long, lat: Double, speedKmh: Float, accuracy: Float = 5f) =
        IndoorLocation(provider).apply {
            this.time = time; latitude = lat; longitude = 127.0; speed = speedKmh; this.accuracy = accuracy
        }

    @Test
    fun emptyOrInaccurateFixesAreDropped() {
        val filter = LocationFilter()
        assertFalse(filter.filtering(fix("fused", 0L, 37.5, 10f)))
        assertFalse(filter.filtering(fix("fused", 1000L, 37.5, 2f, accuracy = 20f)))
        assertFalse(filter.filtering(fix("fused", 1000L, 37.5, 30f, accuracy = 95f)))
        assertTrue(filter.filtering(fix("fused", 1000L, 37.5, 30f, accuracy = 20f)))
    }

    @Test
    fun aJumpFasterThanTheReportedSpeedIsDroppedAndTheLastAcceptedFixStays() {
        val filter = LocationFilter()
        assertTrue(filter.filtering(fix("fused", 1000L, 37.5, 36f)))
        // About 111 m in one second is some 400 km/h against a reported 36.
        assertFalse(filter.filtering(fix("fused", 2000L, 37.501, 36f)))
        // About 10 m after the first fix: 36 km/h, as reported.
        assertTrue(filter.filtering(fix("fused", 2000L, 37.50009, 36f)))
    }

    @Test
    fun fusedGpsFixesAlwaysPassAndOlderFixesAreDropped() {
        val filter = LocationFilter()
        assertTrue(filter.fusedFiltering(fix("gps", 5000L, 37.5, 0f, accuracy = 80f)))
        assertFalse(filter.fusedFiltering(fix("fused", 4000L, 37.5, 36f)))
        assertTrue(filter.fusedFiltering(fix("fused", 6000L, 37.50001, 36f)))
    }
}
