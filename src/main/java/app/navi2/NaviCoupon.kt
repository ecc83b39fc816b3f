/*
 * A coupon has an expiry and a discount that is either a fixed amount or a capped rate.
 */
package app.navi2

import org.threeten.bp.Instant

data class NaviCoupon(
    val id: String,
    val name: String,
    val enabled: Boolean,
    val description: String,
    val discount: Discount,
    val expiredAt: Instant
) {
    sealed class Discount {
        data class AmountDiscount(val amount: Int) : Discount()
        /**
         * The cap defaults to Long.MAX_VALUE, so leaving it out leaves the rate uncapped.
         */
        data class RateDiscount(val rate: Float, val maxDiscountAmt: Long = Long.MAX_VALUE) : Discount()
    }
}
