/*
 * Gson writes this as a JSON body with the keys autopay_card_key and payment_method_type.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class BriteRioPaymentChangeRequest(
    @SerializedName("autopay_card_key") val key: String,
    @SerializedName("payment_method_type") val method: String
)
