/*
 * Converts navi car info into the vehicle car model, renaming the display names and parsing the
 * fuel value.
 */
package app.mapping2

import navi.car.NaviCarInfo
import car.CarInfo

/**
 * manufacturerName is null whenever model or its manufacturer is null.
 */
fun NaviCarInfo.toVertical() =
    CarInfo(
        id = id,
        name = displayName,
        subName = subDisplayName,
        number = number,
        manufacturerName = model?.manufacturer?.name,
        isCarNumberExist = isCarNumberExist,
        fuelType = CarInfo.FuelType.parse(fuel),
        connectorList = connectorList,
        stationOperatorList = stationOperatorList,
        identityVerified = identityVerified
    )
