package app.guidance

import app.parking9.PoiPlace
import app.poi.model.PoiFilterType2
import app.poi.model.PoiSearch
import app.poi.model.SearchType
import org.junit.Assert.assertEquals
import org.junit.Test

class PoiSearchSorterTest {

    private fun item(id: String, distance: Int?) = PoiSearch(
        PoiPlace(
            null, null, null, id, null, null, name = id, placeActionLink = null, placeUrl = null, rnAddr = null,
            tagList = null, tel = null, typeAttribute = null, walkDistance = null, walkDuration = null, x = 0, y = 0
        ),
        distance = distance, searchType = SearchType.Route, priority = 0
    )

    @Test
    fun theClosestItemIsNearestAheadOfOneWithNoDistance() {
        val sorted = PoiSearchSorter()(listOf(item("unmeasured", null), item("near", 100)), null)
        assertEquals(listOf("near", "unmeasured"), sorted.map { it.poiPlace.confirmId })
        assertEquals(listOf(PoiFilterType2.NEAREST), sorted.first().tagList)
    }
}
