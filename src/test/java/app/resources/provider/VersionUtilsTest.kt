package app.resources.provider

import org.junit.Assert.assertEquals
import org.junit.Test

/** The version check the pay-app intent makes against its minimum of 5.1.4. */
class VersionUtilsTest {

    @Test
    fun segmentsCompareAsNumbersNotText() {
        assertEquals(1, VersionUtils.compareVersionNames("5.1.10", "5.1.4"))
        assertEquals(-1, VersionUtils.compareVersionNames("5.0.9", "5.1.4"))
    }

    @Test
    fun aShorterEqualPrefixIsOlderAndATrailingDotChangesNothing() {
        assertEquals(-1, VersionUtils.compareVersionNames("5.1", "5.1.4"))
        assertEquals(0, VersionUtils.compareVersionNames("5.1.4.", "5.1.4"))
    }
}
