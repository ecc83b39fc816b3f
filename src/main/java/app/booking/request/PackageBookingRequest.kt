/*
 * Gson request body for a package booking, using the snake_case keys given in SerializedName; both
 * coupon fields default to null when no coupon is used.
 */
package app.booking.request

import com.google.gson.annotations.SerializedName

data class PackageBookingRequest(
    @SerializedName("coupon_group_id") val couponGroupId: String? = null,
    // 쿠폰 사용 시
    @SerializedName("coupon_id") val couponId: Int? = null,
    @SerializedName("payment_method_type") val paymentMethodType: String,
    @SerializedName("order_package_id") val orderPackageId: String,
    @SerializedName("autopay_card_key") val autopayCardKey: String,
    @SerializedName("tpoint_use_flag") val tpointUseFlag: Boolean,
)
