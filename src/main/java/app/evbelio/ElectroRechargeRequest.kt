/*
 * Gson request body that starts a recharge for one pick; only pickId must be given.
 */
package app.evbelio

import com.google.gson.annotations.SerializedName

/**
 * If the caller omits pay_key, it is sent as restart.
 */
data class ElectroRechargeRequest(
    @SerializedName("pick_id")
    val pickId: Int,
    @SerializedName("vehicle_id")
    val vehicleId: Int? = 0,
    @SerializedName("plug")
    val plug: String? = "",
    @SerializedName("method")
    val method: String = "",
    @SerializedName("pay_key")
    val pay_key: String = "restart"
)
