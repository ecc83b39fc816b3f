package mapper

import app.composite.car.CompositeCar
import car.CarInfo

/**
 * The composite purchase screen's car, taken field by field from the user's car.
 */
fun CarInfo.toCompositeCar(): CompositeCar = CompositeCar(
    id = id,
    name = name,
    subName = subName,
    number = number,
    manufacturerName = manufacturerName,
    isCarNumberExist = isCarNumberExist,
    fuelType = fuelType,
    connectorList = connectorList,
    stationOperatorList = stationOperatorList,
)
