/*
 * Gson maps the "graph" list into PredictResp points beside "full_times" strings and "state";
 * driveTime and departureTime are nullable.
 */
package app.parking4

import com.google.gson.annotations.SerializedName

data class LotPredictResp(
    @SerializedName("graph")
    val predictList: List<PredictResp>,
    @SerializedName("full_times")
    val predictFullList: List<String>,
    @SerializedName("state")
    val state: String,
    @SerializedName("drive_time")
    val driveTime: Int?,
    @SerializedName("departure_time")
    val departureTime: String?,
)
