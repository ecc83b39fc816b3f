package booking

import com.google.gson.annotations.SerializedName as c_2

/**
 * The body that pays an unpaid item with the given method and payment key.
 */
data class UnpaidRequest(
    @c_2("id") val id: Long,
    @c_2("method") val method: String,
    @c_2("pay_key") val payKey: String
)
