package poi.mapping

import app.guide.model.CarFuelType
import app.solbelio.data.PoiModel
import app.solbelio.data.PoiModel.TypeAttribute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The cheapest-station badge and the connector chips of the car screen's place search results. */
class PoiMapperTest {

    private fun poi(fuel: TypeAttribute.FuelStationInfo? = null, charger: TypeAttribute.ChargerSummary? = null) =
        PoiModel(null, null, "id", 0, 0, name = "p", placeActionLink = null, placeUrl = null, rnAddr = null, tagList = null, tel = null,
            typeAttribute = TypeAttribute(null, charger, fuel, parkingInfo = null, thumbnail = null), x = 0, y = 0)

    private fun station(diesel: Int?, gasoline: Int? = 1_700) = poi(TypeAttribute.FuelStationInfo(diesel = diesel, gasoline = gasoline, lpg = null, premiumGasoline = null))

    @Test
    fun theCheapestStationForTheCarsFuelIsMarkedAndTheFirstOfEqualPricesWins() {
        val list = listOf(station(1_600, gasoline = 1_500), station(1_500), station(1_500))
        assertEquals(1, PoiMapper.getLowPriceIndex(CarFuelType.CarFuelDiesel, list))
        assertEquals(0, PoiMapper.getLowPriceIndex(CarFuelType.CarFuelGasoline, list))
        assertEquals(-1, PoiMapper.getLowPriceIndex(CarFuelType.CarFuelElectric, list))
    }

    // FAULT (reported): the first station seeds the minimum even when it has no price for the fuel.
    @Test
    fun aFirstStationWithoutAPriceForTheFuelIsNeverTheCheapest() {
        assertEquals(2, PoiMapper.getLowPriceIndex(CarFuelType.CarFuelDiesel, listOf(station(0), station(1_600), station(1_500))))
        assertEquals(2, PoiMapper.getLowPriceIndex(CarFuelType.CarFuelDiesel, listOf(station(null), station(1_600), station(1_500))))
        assertEquals(1, PoiMapper.getLowPriceIndex(CarFuelType.CarFuelDiesel, listOf(station(0), station(1_600))))
    }

    private fun charger(vararg types: String, available: List<String> = emptyList()) =
        poi(charger = TypeAttribute.ChargerSummary(connectorTypeSet = types.toList(), availableTypeSet = available))

    @Test
    fun anElectricCarSeesItsOwnConnectorsAtAStationElseTheStationsFirstTwo() {
        val car = listOf(CarFuelType.ChargerConnectorType.chademo)
        val (matching, other) = PoiMapper.getConnectorInfo(
            CarFuelType.CarFuelElectric, car,
            listOf(charger("iec62196", "chademo", "sae_j1772", available = listOf("chademo")), charger("iec62196", "ccs_type1", "sae_j1772"))
        )
        assertEquals(listOf(2 to "chademo"), matching.connectorList)
        assertTrue(matching.isMatchConnector)
        assertEquals(listOf(0 to "sae_j1772", 1 to "ccs_type1"), other.connectorList)
        assertFalse(other.isMatchConnector)
    }

    @Test
    fun theAvailabilityShownIsThatOfTheCarsOwnConnectorAtTheStation() {
        val car = listOf(CarFuelType.ChargerConnectorType.chademo)
        val info = PoiMapper.getConnectorInfo(
            CarFuelType.CarFuelElectric, car, listOf(charger("sae_j1772", "ccs_type1", "chademo", available = listOf("chademo")))
        ).single()
        assertEquals(listOf(2 to "chademo"), info.connectorList)
        assertTrue(info.isChargerAvailable)
    }

    @Test
    fun teslaStationsShowNoConnectorsAndOpenTheirDetail() {
        val info = PoiMapper.getConnectorInfo(CarFuelType.CarFuelElectric, emptyList(), listOf(charger("super_charger", "ccs_type1"))).single()
        assertTrue(info.isSuperCharger)
        assertEquals(emptyList<Pair<Int, String>>(), info.connectorList)
        assertEquals(emptyList<Any>(), PoiMapper.getConnectorInfo(CarFuelType.CarFuelDiesel, emptyList(), listOf(charger("chademo"))))
    }
}
