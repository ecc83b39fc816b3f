/*
 * Extension that copies a ConnectedCarSummaryResp into a ConnectedCarSummary, field for field,
 * with no conversion or defaults.
 */
package api.response

import app.vehicle.ConnectedCarSummary

fun ConnectedCarSummaryResp.toDomain(): ConnectedCarSummary {
    // The fields are read into locals and then passed as named arguments, so their order here need
    // not match the constructor's.
    val vehicleId = this.vehicleId
    val odometer = this.odometer
    val estimateRange = this.estimateRange
    val state = this.state
    val batteryLevel = this.batteryLevel
    val temperatureInside = this.temperatureInside
    val temperatureOutside = this.temperatureOutside
    return ConnectedCarSummary(
        vehicleId = vehicleId,
        estimateRange = estimateRange,
        odometer = odometer,
        state = state,
        batteryLevel = batteryLevel,
        temperatureInside = temperatureInside,
        temperatureOutside = temperatureOutside
    )
}
