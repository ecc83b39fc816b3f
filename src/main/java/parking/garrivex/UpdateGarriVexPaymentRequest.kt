package parking.garrivex

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Wire keys come from the JsonField names, not from the Kotlin property names.
 */
data class UpdateGarriVexPaymentRequest(
    @field:JsonField("autopay_card_key")
    val autopayCardKey: String,

    @field:JsonField("payment_method_type")
    val paymentMethodType: String,
)
