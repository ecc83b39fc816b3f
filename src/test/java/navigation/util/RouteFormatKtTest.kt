package navigation.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Locale

// The remaining distance, time and fare texts that the drive screens, the HUD and the highway
// panel show.
class RouteFormatKtTest {

    private val deviceLocale = Locale.getDefault()

    @Before
    fun setUp() = Locale.setDefault(Locale.KOREA)

    @After
    fun tearDown() = Locale.setDefault(deviceLocale)

    @Test
    fun remainingDistanceIsMetresThenOneDecimalKmThenWholeKm() {
        assertEquals("999" to "m", getRemainDist(999))
        assertEquals("1" to "km", getRemainDist(1000))
        assertEquals("1.3" to "km", getRemainDist(1340))
        assertEquals("12" to "km", getRemainDist(12900))
    }

    @Test
    fun remainingDriveTimeIsUnderAMinuteMinutesOrHoursAndMinutes() {
        assertEquals("1분 미만", 59.toRemainDriveTimeStr())
        assertEquals("59분", 3599.toRemainDriveTimeStr())
        assertEquals("2시간", 7200.toRemainDriveTimeStr())
        assertEquals("1시간 2분", 3725.toRemainDriveTimeStr())
    }

    @Test
    fun theShortRemainingTimeIsZeroPaddedHoursAndMinutes() {
        assertEquals("01:02", 3725.toRemainTimeShortStr())
        assertEquals("00:00", 59.toRemainTimeShortStr())
    }

    @Test
    fun costsAreGroupedWithTheWonSuffixAndScalesRoundToTens() {
        assertEquals("12,345원", 12345.toCostStr())
        assertEquals(10, 14.round10())
        assertEquals(20, 15.round10())
    }
}
