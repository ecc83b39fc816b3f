package app.download2

import org.junit.Assert.assertEquals
import org.junit.Test

// A map download that the server redirects carries the map's minor version as an all-digit path
// segment.
class RedirectUrlParserTest {

    @Test
    fun theFirstAllDigitSegmentIsTheVersionElseTheFallback() {
        assertEquals(2031, RedirectUrlParser.parseRedirectIndex(null, "https://map.example/v2/2031/12/mesh.dat"))
        assertEquals(-1, RedirectUrlParser.parseRedirectIndex(null, "https://map.example/v2/latest/mesh.dat"))
    }

    @Test
    fun anAllDigitSegmentTooLongForAnIntGivesTheFallback() {
        assertEquals(-1, RedirectUrlParser.parseRedirectIndex(null, "https://map.example/v2/20250101093000/mesh.dat"))
    }
}
