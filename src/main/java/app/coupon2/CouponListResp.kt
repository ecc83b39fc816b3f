package app.coupon2

import com.google.gson.annotations.SerializedName

/**
 * content is nullable, so a missing list must be handled apart from an empty one.
 */
data class CouponListResp(
    @SerializedName("content")
    val content: List<Coupon>?
) {

    /**
     * Dates stay raw strings and are not parsed here. rateMaxAmount is a Long while the other
     * amounts are Int. groupIds is non-null, unlike the optional amounts.
     */
    data class Coupon(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("available")
        val available: Boolean,
        @SerializedName("status")
        val status: String,
        @SerializedName("created_at")
        val createdAt: String?,
        @SerializedName("started_at")
        val startedAt: String?,
        @SerializedName("expired_at")
        val expiredAt: String,
        @SerializedName("use_min_amount")
        val minAmount: Int?, //구매 최소 금액
        @SerializedName("use_max_amount")
        val maxAmount: Int?, //구매 최대 금액
        @SerializedName("discount_amount") //할인 금액 (정액할인, 정율할인)
        val discountAmount: Int?,
        @SerializedName("rate_max_amount") //정율할인 - 최대 할인금액
        val rateMaxAmount: Long?,
        @SerializedName("discount_rate") //정율할인율
        val discountRate: Int?,
        @SerializedName("origin_discount_amount") //정액할인 하려는 대상 원 금액
        val originDiscountAmount: Int?,
        @SerializedName("group_ids") //할인을 받을 수 있는 상품 그룹
        val groupIds: List<String>
    )
}
