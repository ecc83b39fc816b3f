package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * Wire keys come from the SerializedName values, not from the Kotlin property names.
 */
data class UpdateGarriVexPaymentRequest(
    @field:SerializedName("autopay_card_key")
    val autopayCardKey: String,

    @field:SerializedName("payment_method_type")
    val paymentMethodType: String,
)
