/*
 * Holds one coupon: its identity, display text, enabled flag, expiry instant and a discount that
 * is either a fixed amount or a capped rate.
 */
package app.coupon

import org.threeten.bp.Instant

data class VerticalCoupon(
    val id: String,
    val name: String,
    val enabled: Boolean,
    val description: String,
    val discount: CouponDiscount,
    val expiredAt: Instant, // 만료기간

) {
    override fun toString(): String {
        return "VerticalCoupon(id=$id, name=$name, enabled=$enabled, description=$description, discount=$discount, expiredAt=$expiredAt)"
    }

    sealed class CouponDiscount {
        data class AmountDiscount(
            val amount: Int
        ) : CouponDiscount()

        /**
         * The sorter ranks this as baseAmount * rate truncated to Long and capped at
         * maxDiscountAmt: 10000 * 0.1 gives 1000, which becomes 500 if the cap is 500.
         */
        data class RateDiscount(
            val rate: Float,
            val maxDiscountAmt: Long
        ) : CouponDiscount()

    }
}
