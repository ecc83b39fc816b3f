package app.coupon.domain

/**
 * The coupons a vertical offers, as the coupon list response gives them; null items when the
 * response has no list.
 */
data class CouponList(
    val items: List<DomainItem>?
) {
    /**
     * One coupon. Dates stay as the server's strings; rateMaxAmount is a Long while the other
     * amounts are Int.
     */
    data class DomainItem(
        val id: Int,
        val name: String,
        val type: String,
        val available: Boolean,
        val status: String,
        val createdAt: String?,
        val startedAt: String?,
        val expiredAt: String,
        val minAmount: Int?,
        val maxAmount: Int?,
        val discountAmount: Int?,
        val rateMaxAmount: Long?,
        val discountRate: Int?,
        val originDiscountAmount: Int?,
        val groupIds: List<String>
    )
}
