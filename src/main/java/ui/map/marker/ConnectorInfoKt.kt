/*
 * Maps nullable connector entries to charger connector types in input order, dropping null entries
 * and values that ChargerConnectorType.from does not map.
 */
package ui.map.marker

import app.guide.model.CarFuelType
import app.lab.ConnectorType2

fun List<ConnectorType2?>.getConnectorInfo(): List<CarFuelType.ChargerConnectorType> {
    val connectors = mutableListOf<CarFuelType.ChargerConnectorType>()
    filterNotNull().forEach {
        CarFuelType.ChargerConnectorType.from(it.value)?.run {
            connectors.add(this)
        }
    }
    return connectors
}
