package booking

import com.google.gson.annotations.SerializedName as c_2

/**
 * content is nullable, so callers must handle a missing list as well as an empty one.
 */
data class CouponListResp(
    @c_2("content") val content: List<Coupon>?
) {
    /**
     * expiredAt and groupIds must be present, while the dates and amount fields may be null.
     */
    data class Coupon(
        @c_2("id") val id: Int,
        @c_2("name") val name: String,
        @c_2("type") val type: String,
        @c_2("available") val available: Boolean,
        @c_2("status") val status: String,
        @c_2("created_at") val createdAt: String?,
        @c_2("started_at") val startedAt: String?,
        @c_2("expired_at") val expiredAt: String,
        @c_2("use_min_amount") val minAmount: Int?,
        @c_2("use_max_amount") val maxAmount: Int?,
        @c_2("discount_amount") val discountAmount: Int?,
        @c_2("rate_max_amount") val rateMaxAmount: Long?,
        @c_2("discount_rate") val discountRate: Int?,
        @c_2("origin_discount_amount") val originDiscountAmount: Int?,
        @c_2("group_ids") val groupIds: List<String>
    )
}
