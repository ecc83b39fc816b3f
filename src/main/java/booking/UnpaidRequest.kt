package booking

import com.google.gson.annotations.SerializedName

/**
 * The body that pays an unpaid item with the given method and payment key.
 */
data class UnpaidRequest(
    @SerializedName("id") val id: Long,
    @SerializedName("method") val method: String,
    @SerializedName("pay_key") val payKey: String
)
