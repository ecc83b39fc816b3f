package app.jalvalin

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Locale

/** The texts the car screens show for route times, distances and costs. */
class DisplayFormatterTest {

    private val saved = Locale.getDefault()

    // The decimal and grouping signs follow the default locale; the car screens run in Korean.
    @Before
    fun setUp() = Locale.setDefault(Locale.KOREA)

    @After
    fun tearDown() = Locale.setDefault(saved)

    @Test
    fun remainingTimeDropsSecondsAndEmptyParts() {
        assertEquals("1시간 2분", 3725.remainDetailTime())
        assertEquals("2시간", 7200.remainDetailTime())
        assertEquals("5분", 330.remainDetailTime())
        assertEquals("1분 미만", 59.remainDetailTime())
    }

    @Test
    fun remainingDistanceShowsOneDecimalBelowTenKilometres() {
        assertEquals("1km 미만", 999.remainDistance())
        assertEquals("1.5km", 1540.remainDistance())
        assertEquals("10km", 10999.remainDistance())
    }

    @Test
    fun routeDistanceKeepsMetresBelowOneKilometre() {
        assertEquals("850m", 850.toRouteDistance())
        assertEquals("2km", 2000.toRouteDistance())
        assertEquals("123km", 123456.toRouteDistance())
    }

    @Test
    fun displayTimeIsEmptyUnderAMinuteAndKeepsZeroMinutesAfterAnHour() {
        assertEquals("", 59.toDisplayTime())
        assertEquals("5분", 300.toDisplayTime())
        assertEquals("1시간 0분", 3600.toDisplayTime())
    }

    @Test
    fun displayDistanceRoundsToHundredMetresThenToKilometres() {
        assertEquals(0.0, (-5).toDisplayDistance(), 0.0)
        assertEquals(999.0, 999.toDisplayDistance(), 0.0)
        assertEquals(18.5, 18530.toDisplayDistance(), 0.0)
        assertEquals(125.0, 124850.toDisplayDistance(), 0.0)
    }

    @Test
    fun numbersAreGroupedFromOneThousand() {
        assertEquals("999", 999.toNumberFormat())
        assertEquals("1,234,567", 1234567.toNumberFormat())
        assertEquals("12,500원", 12500.toDisplayCost())
    }

    @Test
    fun sectionTimePartsAreTwoDigitsAndNeverNegative() {
        assertEquals("00", (-3).toTimeFormat())
        assertEquals("07", 7.toTimeFormat())
    }
}
