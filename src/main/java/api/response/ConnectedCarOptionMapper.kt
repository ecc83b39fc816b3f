/*
 * Maps a connected-car option response to the domain model, turning the numeric send_destination
 * code into a SendMode enum and copying the vehicle, battery, range, position and time fields as
 * they are.
 */
package api.response

import app.vehicle.ConnectedCarOption

fun ConnectedCarOptionResp.toDomain(): ConnectedCarOption {
    // Example: 1 gives AUTO_SEND and 2 gives CONFIRM_SEND; null or any other code gives NONE.
    val sendDestination = when (this.options.sendDestination) {
        1 -> ConnectedCarOption.Option.SendMode.AUTO_SEND
        2 -> ConnectedCarOption.Option.SendMode.CONFIRM_SEND
        else -> ConnectedCarOption.Option.SendMode.NONE
    }
    return ConnectedCarOption(
        vehicleId = this.vehicleId,
        options = ConnectedCarOption.Option(
            sendDestination = sendDestination
        ),
        batteryLevel = this.batteryLevel,
        estimatedDistKm = this.estimateRange,
        lng = this.lng,
        lat = this.lat,
        updatedTime = this.updatedTime
    )
}
