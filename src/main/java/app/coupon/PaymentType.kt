/*
 * Lists the payment types, each with a minimum payable amount and flags for whether coupons and
 * points can be applied.
 */
package app.coupon

enum class PaymentType(
    val minimumPayableAmount: Long,
    val supportCoupon: Boolean,
    val supportPoint: Boolean,
) {
    CARD(minimumPayableAmount = 100, supportCoupon = true, supportPoint = true),
    PHONE(minimumPayableAmount = 100, supportCoupon = true, supportPoint = true),
    PAYPAL(minimumPayableAmount = 100, supportCoupon = true, supportPoint = true),
    /**
     * TPOINT takes coupons but not points, and its minimum is 1 rather than 100.
     */
    TPOINT(minimumPayableAmount = 1, supportCoupon = true, supportPoint = false),
    FAMILY_SHARE(minimumPayableAmount = 1, supportCoupon = true, supportPoint = true),
    GLOBAL_CARD(minimumPayableAmount = 1, supportCoupon = true, supportPoint = true),
    EXTERN(minimumPayableAmount = 1, supportCoupon = false, supportPoint = false),
}
