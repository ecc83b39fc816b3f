/*
 * Gson model of a payment parameter: payKey maps to JSON pay_key and method to method, and
 * toString prints both.
 */
package app.payment7

import com.google.gson.annotations.SerializedName

data class PaymentParam(
    @SerializedName("pay_key")
    val payKey: String,
    @SerializedName("method")
    val method: String
) {
    override fun toString(): String {
        return "PaymentParam(payKey=$payKey, method=$method)"
    }
}
