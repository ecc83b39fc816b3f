package app.vertical.mapping

import app.vertical.car.CarInfo
import navi.car.NaviCarInfo

/**
 * Manufacturer is null when either the model or its manufacturer is missing.
 */
fun NaviCarInfo.toVertical() = CarInfo(
    id = id,
    displayName = displayName,
    subDisplayName = subDisplayName,
    number = number,
    manufacturer = model?.manufacturer?.name,
    carNumberExist = isCarNumberExist,
    fuelType = CarInfo.FuelType.parse(fuel),
    connectorList = connectorList,
    stationOperatorList = stationOperatorList,
    identityVerified = identityVerified
)
