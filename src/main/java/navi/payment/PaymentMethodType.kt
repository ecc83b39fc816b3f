/*
 * Enumerates payment methods with their minimum payable amount and whether coupons and points
 * apply.
 */
package navi.payment

enum class PaymentMethodType(
    val minimumPayableAmount: Long,
    val supportCoupon: Boolean,
    val supportPoint: Boolean
) {

    CARD(100, true, true),
    PHONE(100, true, true),
    PAYPAL(100, true, true),
    TPOINT(1, true, false),
    FAMILY_SHARE(1, true, true),
    GLOBAL_CARD(1, true, true),

    EXTERN(1, false, false),
}
