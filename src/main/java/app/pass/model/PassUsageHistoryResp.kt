/*
 * Gson-mapped usage summary with a count, the most used parking lot and an integer total price.
 */
package app.pass.model

import com.google.gson.annotations.SerializedName

data class PassUsageHistoryResp(
    @SerializedName("count") val count: Int,
    @SerializedName("most_parking_lot") val most_parking_lot: String,
    @SerializedName("total_price") val total_price: Int,
)
