/*
 * Pairs indoor info with parking lots, and both have defaults, so MapIndoor() needs no arguments.
 */
package app.map

import app.navigation6.NPIndoorInfo
import app.route.segment.ParkingLot

data class MapIndoor(
    val indoorInfo: NPIndoorInfo = NPIndoorInfo(),
    val mapParkingLotInfos: List<ParkingLot> = listOf(),
)
