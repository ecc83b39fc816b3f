/*
 * Holds a vehicle summary read from JSON by Gson; each field is bound to its snake_case key
 * through @SerializedName, so renaming a Kotlin property does not change which key fills it.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class ConnectedCarSummaryResp(
    @SerializedName("vehicle_id")
    val vehicleId: Long,
    @SerializedName("odometer")
    val odometer: Double,
    @SerializedName("estimated_range")
    val estimateRange: Double,
    @SerializedName("state")
    val state: String,
    @SerializedName("battery_level")
    val batteryLevel: Long,
    @SerializedName("temperature_inside")
    val temperatureInside: Double,
    @SerializedName("temperature_outside")
    val temperatureOutside: Double,
)
