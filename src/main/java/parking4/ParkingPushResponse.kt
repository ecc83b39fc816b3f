/*
 * Wraps a ParkingPush under the JSON key payload.
 */
package parking4

import com.google.gson.annotations.SerializedName

data class ParkingPushResponse(
    @SerializedName("payload") val push: ParkingPush
)
