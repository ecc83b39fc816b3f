/*
 * Copies a parking pass user's id, car id and card key into the composite parking-path type.
 */
package app.mapper5

import app.parking8.CompositeParkingPathUserInfo
import navi.parking.pass.ParkingPassUserInfo

fun ParkingPassUserInfo.toComposite(): CompositeParkingPathUserInfo {
    return CompositeParkingPathUserInfo(
        id = this.id,
        carId = this.carId,
        cardKey = this.cardKey
    )
}
