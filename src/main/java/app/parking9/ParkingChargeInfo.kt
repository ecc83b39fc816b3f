/*
 * Gson model of parking fees: a basic duration and price, an extra duration and price, and a
 * one-hour price, each nullable.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class ParkingChargeInfo(
        @SerializedName("basic_duration") val basicDuration: Int?,
        @SerializedName("basic_price") val basicPrice: Int?,
        @SerializedName("extra_duration") val extraDuration: Int?,
        @SerializedName("extra_price") val extraPrice: Int?,
        @SerializedName("one_hour_price") val oneHourPrice: Int?
)
