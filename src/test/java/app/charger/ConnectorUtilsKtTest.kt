package app.charger

import app.guide.model.CarFuelType.ChargerConnectorType
import app.search2.StationAttribute.ChargerSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The connector logos the route and map screens show for a charging station. */
class ConnectorUtilsKtTest {

    private val types = listOf("chademo", "ccs_type1", "iec62196")

    @Test
    fun theDriversOwnConnectorsPickTheLogosInTheBaseOrder() {
        val info = ChargerSummary(connectorTypeSet = types)
            .getConnectorInfo(listOf(ChargerConnectorType.iec62196, ChargerConnectorType.chademo))

        assertEquals(listOf(1 to "chademo", 2 to "iec62196"), info.connectorList)
        assertTrue(info.isMatchConnector)
    }

    @Test
    fun withoutAMatchingConnectorTheFirstTwoBaseTypesAreShown() {
        val info = ChargerSummary(connectorTypeSet = types).getConnectorInfo(listOf(ChargerConnectorType.sae_j1772))

        assertEquals(listOf(0 to "ccs_type1", 1 to "chademo"), info.connectorList)
        assertFalse(info.isMatchConnector)
    }

    @Test
    fun superChargersAndStationsWithoutTypesShowNoLogos() {
        val superCharger = ChargerSummary(connectorTypeSet = listOf("super_charger", "chademo"))
            .getConnectorInfo(listOf(ChargerConnectorType.chademo))
        assertTrue(superCharger.isSuperCharger)
        assertEquals(emptyList<Pair<Int, String>>(), superCharger.connectorList)

        val none = ChargerSummary().getConnectorInfo(listOf(ChargerConnectorType.chademo))
        assertFalse(none.isSuperCharger)
        assertEquals(emptyList<Pair<Int, String>>(), none.connectorList)
    }

    @Test
    fun availabilityFollowsTheDriversOwnConnectorNotTheOtherTypes() {
        val info = ChargerSummary(connectorTypeSet = types, availableTypeSet = listOf("ccs_type1"))
            .getConnectorInfo(listOf(ChargerConnectorType.ccs_type1))

        assertEquals(listOf(0 to "ccs_type1"), info.connectorList)
        assertTrue(info.isChargerAvailable)
    }
}
