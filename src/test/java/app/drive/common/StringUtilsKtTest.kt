package app.drive.common

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Locale

// The drive's shared texts: fares, distances and times on the place sheets and route pins, and the
// version check of the more screen.
class StringUtilsKtTest {

    private val deviceLocale = Locale.getDefault()

    @Before
    fun setUp() = Locale.setDefault(Locale.KOREA)

    @After
    fun tearDown() = Locale.setDefault(deviceLocale)

    @Test
    fun aFareIsFreeAtZeroAndGroupedFromAThousand() {
        assertEquals("무료", 0.toCostString2())
        assertEquals("500원", 500.toCostString2())
        assertEquals("12,345원", 12345.toCostString2())
    }

    @Test
    fun distancesTruncateOrRoundTheirOneDecimalKm() {
        assertEquals("999m", 999.toDistString())
        assertEquals("1.2km", 1260.toDistString())
        assertEquals("12km", 12900.toDistString())
        assertEquals("1.3km", 1260.toDistString2())
        assertEquals("1km", 1000.toDistString2())
    }

    @Test
    fun minutesShowHoursFromSixty() {
        assertEquals("45분", 45.toTimeString())
        assertEquals("1시간 23분", 83.toTimeString())
        assertEquals("1시간23분", 83.toTimeStringNoBlank())
    }

    @Test
    fun versionsCompareTheFirstDifferingPartAsANumber() {
        assertEquals(1, compareVersionStrings("2.10.0", "2.9.0"))
        assertEquals(0, compareVersionStrings("3.1.2", "3.1.2"))
        assertEquals(-1, compareVersionStrings("1.2", "1.2.0"))
    }

    @Test
    fun aBlackboxNameSplitsIntoItsFieldsAndNoBreakTextKeepsItsSpaces() {
        assertEquals("143015", "20240101_143015_Home_Office.mp4".timeString())
        assertEquals("a\u00A0b\u2011c\u2215d", "a b-c/d".replaceNbsp())
    }
}
