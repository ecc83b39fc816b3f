/*
 * Wraps an indoor push under the JSON key payload.
 */
package parking4

import com.google.gson.annotations.SerializedName

data class ParkingIndoorPushResponse(
        @SerializedName("payload") val push: ParkingIndoorPush
)
