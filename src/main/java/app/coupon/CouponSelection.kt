/*
 * Represents a coupon choice, either none or a chosen coupon plus a use flag; couponId stays set
 * even when that use flag is false.
 */
package app.coupon

sealed class CouponSelection {
    object NoCoupon : CouponSelection()
    data class SelectedCoupon(val coupon: VerticalCoupon, val useCoupon: Boolean) : CouponSelection()

    val couponId: String? by lazy {
        when (this) {
            is SelectedCoupon -> coupon.id
            NoCoupon -> null
        }
    }
}
