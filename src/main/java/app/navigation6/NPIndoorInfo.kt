/*
 * Indoor parking details; defaults are a -1 lot id, empty strings and UNKNOWN status.
 */
package app.navigation6

data class NPIndoorInfo(
    val parkingLotId: Int = -1,
    val floorName: String = "",
    val inOutStatus: InOutStatus = InOutStatus.UNKNOWN,
    val parkingZone: String = "",
)
