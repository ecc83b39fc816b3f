/*
 * Describes free-parking terms read from JSON: a condition, a place name, a type defaulting to
 * NONE, and nullable price, rate and time.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class FreeParkingInfo(
    @SerializedName("condition") val condition: String = "",
    @SerializedName("parking_price") val parkingPrice: Int?,
    @SerializedName("parking_rate") val parkingRate: Int?,
    @SerializedName("parking_time") val parkingTime: Int?,
    @SerializedName("place_name") val placeName: String = "",
    @SerializedName("type") val type: String = "NONE",
)
