package app.charger

import app.charger.SearchMarkerController.addSearchResult
import app.map.layer.SearchLayer
import app.map.place.MapViewModel
import app.place.PlaceInfo
import app.search2.PoiItem
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchMarkerControllerTest {

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aRefreshedSearchWithNoResultsClearsThePreviousMarkers() {
        // The search screens' map view model, as they get it from Koin.
        val map = GlobalContext.get().get<MapViewModel>()
        map.setAdMarkerScreenType(MapViewModel.ScreenType.SEARCH)
        val item = PoiItem.Address("a", "a", 0, PlaceInfo("a", 500000, 1100000), addrType = "", addrList = null)

        with(SearchMarkerController) {
            map.addSearchResult(listOf(item), true, -1)
            assertEquals(1, map.getMarkersIf { it is SearchLayer }.size)
            map.addSearchResult(emptyList(), true, -1)
        }

        assertEquals(0, map.getMarkersIf { it is SearchLayer }.size)
    }
}
