/*
 * Immutable value for one registered coupon: an expiry as a ThreeTenBP ZonedDateTime, several
 * nullable amount fields, a nullable condition, a DiscountType, three non-null Long limits and a
 * list of CouponRegisterServiceType entries.
 */
package payment3

import org.threeten.bp.ZonedDateTime

data class CouponRegisterResult(
    val id: String,
    val couponName: String,
    val expiredAt: ZonedDateTime,
    val discountInfo: String,
    val condition: String?,
    val available: Boolean,
    val discountAmount: Long?,
    val payAmount: Long?,
    val amount: Long?,
    val discountType: DiscountType,
    val rateMaxAmount: Long,
    val useMinAmount: Long,
    val useMaxAmount: Long,
    val serviceTypes: List<CouponRegisterServiceType>,
    val templateServiceCouponId: String,
)
