package app.guidance

import app.parking9.ChargerSummary
import app.parking9.PoiPlace
import app.parking9.TypeAttribute
import app.poi.model.PoiSearch
import app.poi.model.SearchType
import org.junit.Assert.assertEquals
import org.junit.Test

class ChargerStationPickerTest {

    private fun charger(id: String, distance: Int?) = PoiSearch(
        PoiPlace(
            null, null, null, id, null, null, name = id, placeActionLink = null, placeUrl = null,
            poiType = "EV_STATION", rnAddr = null, tagList = null, tel = null,
            typeAttribute = TypeAttribute(null, ChargerSummary(locationDetail = null, vid = null), null, openhourInfo = null,
                parkingInfo = null, thumbnail = null, valetInfo = null),
            walkDistance = null, walkDuration = null, x = 0, y = 0
        ),
        distance = distance, searchType = SearchType.Route, priority = 0
    )

    @Test
    fun aChargerWithNoDistanceSortsAfterMeasuredOnes() {
        val sorted = ChargerStationPicker()(listOf(charger("unmeasured", null), charger("near", 100)))
        assertEquals(listOf("near", "unmeasured"), sorted.map { it.poiPlace.confirmId })
    }
}
