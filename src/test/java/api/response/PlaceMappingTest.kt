package api.response

import org.junit.Assert.assertEquals
import org.junit.Test

// A keyword search's first POI becomes the place that is shared or searched around.
class PlaceMappingTest {

    @Test
    fun aPoiWithAnEmptyGuideListKeepsItsOwnCoordinates() {
        val poi = PlaceResp.PoiResp(
            poiId = "1", name = "Office", x = 321286, y = 533707, addr = "addr",
            guideList = emptyList(), actionLink = null, distance = 0,
        )

        val place = poi.toPlaceInfo()

        assertEquals(321286 to 533707, place.x to place.y)
    }
}
