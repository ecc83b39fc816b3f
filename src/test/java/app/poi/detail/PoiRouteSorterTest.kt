package app.poi.detail

import app.poi.model.FuelStation.GasolineStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiFilterType.ELECTRIC_CHARGER_TOTAL
import app.poi.model.PoiFilterType.ELECTRIC_RAPID_AVAILABLE
import app.poi.model.PoiFilterType.LOWEST_PRICE
import app.poi.model.PoiFilterType.LOWEST_PRICE_IN20
import app.poi.model.PoiFilterType.NEAREST
import app.poi.model.PoiOilPrice
import app.poi.model.PoiOilPrice.FuelType.GASOLINE
import org.junit.Assert.assertEquals
import org.junit.Test

/** The tags and order the drive screen gives the stations found along the route. */
class PoiRouteSorterTest {

    private val sort = PoiRouteSorter()

    private fun fuel(id: String, metres: Int, price: Int?, onRoute: Boolean = true) = GasolineStation.mock().copy(
        beehiveId = id, distanceFromCurrent = metres, isOnRoute = onRoute, tagList = emptySet(),
        priceList = listOf(PoiOilPrice(GASOLINE, price, selected = true)),
    )

    private fun ev(id: String, metres: Int, rapidFree: Int, total: Int) = PoiDetailElectronic.mock().copy(
        beehiveId = id, distanceFromCurrent = metres, isOnRoute = true, tagList = emptySet(),
        rapidAvailable = rapidFree, rapidTotal = total, slowTotal = 0,
    )

    private fun List<PoiDetail>.summary() = map {
        it.beehiveId to ((it as? GasolineStation)?.tagList ?: (it as PoiDetailElectronic).tagList)
    }

    @Test
    fun fuelStationsOnTheRouteGetThePriceAndNearestTagsAndComeFirstByTag() {
        val result = sort(
            listOf(
                fuel("near", 1_000, 1600),
                fuel("cheapIn20", 5_000, 1500),
                fuel("cheapest", 30_000, 1400),
                fuel("offRoute", 500, 1300, onRoute = false),
                fuel("noPrice", 2_000, null),
                fuel("unknownDistance", -1, 1000),
            )
        )

        assertEquals(
            listOf(
                "cheapIn20" to setOf(LOWEST_PRICE_IN20),
                "cheapest" to setOf(LOWEST_PRICE),
                "near" to setOf(NEAREST),
                "noPrice" to emptySet(),
                "offRoute" to emptySet(),
            ),
            result.summary()
        )
    }

    @Test
    fun aFuelStationLosesTagsItNoLongerEarns() {
        val stale = fuel("stale", 3_000, 1700).copy(tagList = setOf(NEAREST, LOWEST_PRICE, LOWEST_PRICE_IN20))
        val result = sort(listOf(fuel("first", 1_000, 1500), stale))

        assertEquals(emptySet<Any>(), (result.single { it.beehiveId == "stale" } as GasolineStation).tagList)
    }

    @Test
    fun chargersGetTheRapidTotalAndNearestTagsOnlyWhereTheyLead() {
        val result = sort(
            listOf(
                ev("mostRapid", 4_000, rapidFree = 3, total = 4),
                ev("nearest", 800, rapidFree = 0, total = 2),
                ev("largest", 2_000, rapidFree = 1, total = 10),
            )
        )

        assertEquals(
            listOf(
                "nearest" to setOf(NEAREST),
                "mostRapid" to setOf(ELECTRIC_RAPID_AVAILABLE),
                "largest" to setOf(ELECTRIC_CHARGER_TOTAL),
            ),
            result.summary()
        )
    }

    @Test
    fun aChargerOfUnknownDistanceIsNotTaggedNearest() {
        val result = sort(listOf(ev("unknown", -1, rapidFree = 0, total = 2), ev("near", 800, rapidFree = 0, total = 2)))

        assertEquals(listOf("near"), result.summary().filter { NEAREST in it.second }.map { it.first })
    }

    @Test
    fun chargersFollowTheFuelStationsInsteadOfBeingDropped() {
        val result = sort(listOf(ev("charger", 800, rapidFree = 1, total = 2), fuel("fuel", 1_000, 1500)))

        assertEquals(listOf("fuel", "charger"), result.map { it.beehiveId })
    }
}
