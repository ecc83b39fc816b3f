/*
 * Gson-mapped shape of a coupon list response: an optional content list of coupons, each carrying
 * status, availability, validity times and discount amounts or rate.
 */
package booking

import com.google.gson.annotations.SerializedName

/**
 * If the response has no content key, Gson leaves content null rather than empty, so callers must
 * handle both null and an empty list.
 */
data class CouponListResp(
    @SerializedName("content") val content: List<Coupon>?
) {
    /**
     * Several property names differ from their JSON keys; for example, minAmount maps to
     * use_min_amount, and Gson matches on the SerializedName value.
     */
    data class Coupon(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("type") val type: String,
        @SerializedName("available") val available: Boolean,
        @SerializedName("status") val status: String,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("started_at") val startedAt: String?,
        @SerializedName("expired_at") val expiredAt: String,
        @SerializedName("use_min_amount") val minAmount: Int?,
        @SerializedName("use_max_amount") val maxAmount: Int?,
        @SerializedName("discount_amount") val discountAmount: Int?,
        @SerializedName("rate_max_amount") val rateMaxAmount: Long?,
        @SerializedName("discount_rate") val discountRate: Int?,
        @SerializedName("origin_discount_amount") val originDiscountAmount: Int?,
        @SerializedName("group_ids") val groupIds: List<String>
    )
}
