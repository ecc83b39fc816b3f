/*
 * Maps a ParkingLotAreaType id to the AreaType with the same value.
 */
package app.indoor2

import app.route.model2.ParkingLotAreaType

fun ParkingLotAreaType.toNPParkingLotAreaType(): AreaType {
    // An id that matches no entry, such as 7, gives UNKNOWN.
    return AreaType.entries.firstOrNull {it.value == this.id} ?: AreaType.UNKNOWN
}
