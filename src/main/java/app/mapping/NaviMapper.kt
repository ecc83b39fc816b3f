/*
 * Copies a PassUserInfo's id, car id and card key into a ParkingPassUserInfo.
 */
package app.mapping

import navi.parking.pass.ParkingPassUserInfo
import parking3.PassUserInfo

fun PassUserInfo.toNavi() = ParkingPassUserInfo(
    id = this.id,
    carId = this.carId,
    cardKey = this.cardKey,
)
