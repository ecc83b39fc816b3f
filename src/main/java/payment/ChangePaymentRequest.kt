/*
 * Body for changing a payment: Gson writes each field under its snake_case JSON name, and couponId
 * is nullable while the other fields are not.
 */
package payment

import com.google.gson.annotations.SerializedName

data class ChangePaymentRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("payment_method_type")
    val paymentMethodType: String,
    @SerializedName("autopay_card_key")
    val autopayCardKey: String,
    @SerializedName("coupon_id")
    val couponId: Int?,
    @SerializedName("tpoint_use_flag")
    val tpointUseFlag: Boolean,
)
