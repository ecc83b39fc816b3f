package api.response

import com.google.gson.Gson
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

    @Test
    fun anAddressAnsweredWithoutItsTypeOrDistanceStillBecomesAResult() {
        val json = """{"id":"a1","name":"Pangyo-ro 235","x":321286,"y":533707,"addr":"Sampyeong-dong 681"}"""
        val address = Gson().fromJson(json, PlaceResp.AddressResp::class.java).toSearchResultItem("pangyo")

        assertEquals("" to 0, address.addrType to address.distance)
    }
}
