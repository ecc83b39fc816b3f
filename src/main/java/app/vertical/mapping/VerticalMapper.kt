/*
 * Extension mapping a NaviCarInfo to CarInfo, copying most fields by matching name.
 */
package app.vertical.mapping

import car.CarInfo
import navi.car.NaviCarInfo

/**
 * manufacturerName becomes null when model or its manufacturer is null; fuel goes through
 * FuelType.parse.
 */
fun NaviCarInfo.toVertical() = CarInfo(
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
