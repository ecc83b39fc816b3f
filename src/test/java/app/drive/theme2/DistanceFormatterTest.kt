package app.drive.theme2

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Locale

// The distance on the direction banner and the map's route markers.
class DistanceFormatterTest {

    private val deviceLocale = Locale.getDefault()

    @Before
    fun setUp() = Locale.setDefault(Locale.KOREA)

    @After
    fun tearDown() = Locale.setDefault(deviceLocale)

    @Test
    fun metresBelowAKilometreThenOneDecimalThenWholeKilometres() {
        assertEquals("999m", DistanceFormatter.distanceToKmText(999))
        assertEquals("1km", DistanceFormatter.distanceToKmText(1000))
        assertEquals("1.5km", DistanceFormatter.distanceToKmText(1500))
        assertEquals("12km", DistanceFormatter.distanceToKmText(12345))
    }
}
