package payment

import com.google.gson.annotations.SerializedName as c_2

/**
 * couponId is the only nullable field; every other one must be supplied.
 */
data class ChangePaymentRequest(
    @c_2("id")
    val id: String,
    @c_2("payment_method_type")
    val paymentMethodType: String,
    @c_2("autopay_card_key")
    val autopayCardKey: String,
    @c_2("coupon_id")
    val couponId: Int?,
    @c_2("tpoint_use_flag")
    val tpointUseFlag: Boolean,
)
