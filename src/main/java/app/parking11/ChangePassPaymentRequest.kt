/*
 * Gson-serialized body that carries an autopay card key and a payment method type.
 */
package app.parking11

import com.google.gson.annotations.SerializedName

data class ChangePassPaymentRequest(
    @SerializedName("autopay_card_key")
    val autopay_card_key: String,
    @SerializedName("payment_method_type")
    val payment_method_type: String
)
