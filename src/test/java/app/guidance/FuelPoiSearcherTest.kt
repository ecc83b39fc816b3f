package app.guidance

import app.guide.model.AroundInfoType
import app.parking9.PoiPlace
import app.poi.model.PoiFilterType2
import app.route2.AroundInfo
import app.route2.NpRoute
import io.mockk.coEvery
import io.mockk.every
import io.mockk.mockk
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FuelPoiSearcherTest {

    private fun place(id: String) = PoiPlace(
        "addr", null, null, id, null, null, name = id, placeActionLink = null, placeUrl = null, rnAddr = null,
        tagList = null, tel = null, typeAttribute = null, walkDistance = null, walkDuration = null, x = 0, y = 0
    )

    @Test
    fun noStationIsLowestNearbyWhenNoneHasAPrice() {
        val route = mockk<NpRoute> {
            every { aroundInfoList() } returns listOf("a", "b").map {
                AroundInfo(it, AroundInfoType.AroundInfoTypeOilStation, mockk(relaxed = true), mockk(relaxed = true))
            }
        }
        val api = mockk<app.common3.NaviSdkApi> {
            coEvery { placeConfirmIds(any(), any(), any()) } returns listOf(place("a"), place("b"))
        }
        val sdk = mockk<app.common3.NaviEngine> {
            every { routesOnGuide } returns emptyList()
            every { locationGuide } returns null
        }
        val settings = mockk<app.navi.settings4.NaviSettingManager> {
            every { fuelType } returns app.lab.FuelType.Gasoline
        }
        val searcher = FuelPoiSearcher(api, mockk(), sdk, settings, mockk(), PoiSearchRanker())

        val tags = runBlocking { searcher(route, false) }.getOrThrow().map { it.tagList }
        assertEquals(listOf(listOf(PoiFilterType2.NEAREST), emptyList()), tags)
    }
}
