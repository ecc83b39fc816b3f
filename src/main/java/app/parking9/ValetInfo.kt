/*
 * Gson-mapped valet pricing: nullable base price and base minutes, plus start and end time strings
 * defaulting to empty.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class ValetInfo(
    @SerializedName("base_price") val basePrice: Int?,
    @SerializedName("base_time_minutes") val baseTimeMinutes: Int?,
    @SerializedName("end_time") val endTime: String = "",
    @SerializedName("start_time") val startTime: String = ""
)
