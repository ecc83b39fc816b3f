package app.mapping2

import navi.car.NaviCarInfo
import vertical.CarInfo

/**
 * manufacturer is null when model or its manufacturer is missing; fuel goes through
 * FuelType.parse.
 */
fun NaviCarInfo.toVertical() =
    CarInfo(
        id = id,
        displayName = displayName,
        subDisplayName = subDisplayName,
        number = number,
        manufacturer = model?.manufacturer?.name,
        carNumberExist = isCarNumberExist,
        fuel = CarInfo.FuelType.parse(fuel),
        connectorList = connectorList,
        stationOperatorList = stationOperatorList,
        identityVerified = identityVerified
    )
