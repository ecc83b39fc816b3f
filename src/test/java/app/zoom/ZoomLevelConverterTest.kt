package app.zoom

import org.junit.Assert.assertEquals
import org.junit.Test

// The CCTV mapper turns the server's v1 map level into the v2 zoom level the map shows.
class ZoomLevelConverterTest {

    @Test
    fun levelsOneToEighteenAreMirroredAndOthersFallToOne() {
        assertEquals(19, convertKakaoV1ToKakaoV2ZoomLevel(1))
        assertEquals(17, convertKakaoV1ToKakaoV2ZoomLevel(3))
        assertEquals(2, convertKakaoV1ToKakaoV2ZoomLevel(18))
        assertEquals(1, convertKakaoV1ToKakaoV2ZoomLevel(0))
        assertEquals(1, convertKakaoV1ToKakaoV2ZoomLevel(19))
    }
}
