/*
 * Gson model of a recharge reply, which reads the JSON key call_id into bookingId.
 */
package app.evbelio

import com.google.gson.annotations.SerializedName

data class ElectroRechargeResp(
    @SerializedName("call_id")
    val bookingId: Int
)
