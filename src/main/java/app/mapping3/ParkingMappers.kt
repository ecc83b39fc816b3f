/*
 * Converts an InOutLogResp into the domain InOutLog field by field, with its parking lot and car
 * handled by the nested mappers below.
 */
package app.mapping3

import parking.inout.InOutLogResp
import parking3.InOutLog

fun InOutLogResp.toDomain(): InOutLog = InOutLog(
    id = id,
    parkingLot = parkingLot.toDomain(),
    car = car.toDomain()
)

fun InOutLogResp.ParkingLot.toDomain(): InOutLog.ParkingLot = InOutLog.ParkingLot(
    id = id,
    usableAuto = usableAuto
)

fun InOutLogResp.Car.toDomain(): InOutLog.Car = InOutLog.Car(
    id = id,
    number = number
)
