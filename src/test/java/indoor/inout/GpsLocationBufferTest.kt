package indoor.inout

import android.app.Application
import dalrator.core.IndoorLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The in/out detector lets gps vote OUTDOOR only while the last three fixes are accurate enough.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GpsLocationBufferTest {

    @Test
    fun theWorstOfTheLastThreeFixesIncludesTheNewest() {
        val buffer = GpsLocationBuffer(5000)
        listOf(30f, 5f, 8f, 40f).forEach { buffer.addToBuffer(IndoorLocation("gps").apply { accuracy = it }) }
        assertEquals(40f, buffer.getMaxAccuracyLastThreeGps())
    }
}
