package app.pass.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Property names match the serialized keys given in each annotation.
 */
data class PassUsageHistoryResp(
    @c_2("count") val count: Int,
    @c_2("most_parking_lot") val most_parking_lot: String,
    @c_2("total_price") val total_price: Int,
)
