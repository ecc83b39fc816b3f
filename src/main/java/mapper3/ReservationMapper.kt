/*
 * Converts a waiting response to its domain form, copying fields and parsing the createdAt text.
 */
package mapper3

import java.util.Date
import util.DateFormatter
import parking.garrivex.GarriVexWaitingResp
import parking3.GarriVexWaiting

fun GarriVexWaitingResp.toDomain(): GarriVexWaiting = GarriVexWaiting(
    id = this.id,
    ticketName = this.ticketName,
    parkingLotId = this.parkingLotId,
    garriVexItemId = this.garriVexItemId,
    createdAt = DateFormatter.toDateFormatNotUTC(this.createdAt) ?: Date(System.currentTimeMillis()),
    parkingLotName = this.parkingLotName,
)
