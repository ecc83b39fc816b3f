/*
 * Gson model of a vehicle's connected-car status: battery level, estimated range, position and
 * update timestamp, plus a nested options object.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class ConnectedCarOptionResp(
    @SerializedName("vehicle_id")
    val vehicleId: Long,
    @SerializedName("options")
    val options: Option,
    @SerializedName("battery_level")
    val batteryLevel: Long,
    @SerializedName("estimated_range")
    val estimateRange: Double,
    @SerializedName("x")
    val lng: Double,
    @SerializedName("y")
    val lat: Double,
    @SerializedName("update_timestamp")
    val updatedTime: String
) {
    data class Option(
            @SerializedName("send_destination")
            val sendDestination: Int?
    )
}
