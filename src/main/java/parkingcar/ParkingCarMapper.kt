package parkingcar

import car.CarInfo
import parking3.ParkingCar

/** The user's car as parking keeps it; identityVerified is not carried over. */
fun CarInfo.toParkingCar(): ParkingCar = ParkingCar(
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
