package connector

import app.guide.model.CarFuelType

/**
 * The order in which a station's connector types are shown: the charger connector types by their
 * value, so a name missing here has index -1.
 */
object ConnectorOrder {
    val connectorOrderList: List<String> =
        CarFuelType.ChargerConnectorType.values().sortedBy { it.value }.map { it.name }
}
