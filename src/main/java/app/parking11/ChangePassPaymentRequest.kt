package app.parking11

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are required and have no defaults.
 */
data class ChangePassPaymentRequest(
    @c_2("autopay_card_key")
    val autopay_card_key: String,
    @c_2("payment_method_type")
    val payment_method_type: String
)
