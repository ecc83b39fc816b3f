/*
 * Describes one ticket option: its display name and price, read from JSON.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class ParkingTicket(
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("price") val price: Int = -1
)
