/*
 * One LotPredictResp "graph" point: a time string plus lot and occupancy totals.
 */
package app.parking4

import com.google.gson.annotations.SerializedName

data class PredictResp(
    @SerializedName("time")
    val time: String,
    @SerializedName("total_lots")
    val totalLots: Int,
    @SerializedName("total_occupancy")
    val totalOccupancy: Int,
)
