/*
 * Holds one coupon as parsed from JSON by Gson, with each property bound to its snake_case key
 * through SerializedName.
 */
package app.coupon

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a missing key can leave a non-null property such as name or
 * expiredAt null at runtime; the nullable amount and rate fields are expected to be absent for
 * some coupons.
 */
data class VerticalCouponResp(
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
    val minAmount: Int?,
    @SerializedName("use_max_amount")
    val maxAmount: Int?,
    @SerializedName("discount_amount")
    val discountAmount: Int?,
    @SerializedName("rate_max_amount")
    val rateMaxAmount: Int?,
    @SerializedName("discount_rate")
    val discountRate: Int?,
    @SerializedName("origin_discount_amount")
    val originDiscountAmount: Int?,
    @SerializedName("group_ids")
    val groupIds: List<String>
)
