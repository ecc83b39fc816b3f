/*
 * Coupon choice state; couponId gives the selected coupon's id, or null when nothing is selected.
 */
package app.navi2

sealed class CouponSelection {
    /**
     * Lazy so the when runs only after construction finishes; the result is cached afterwards.
     */
    private val couponIdLazy = lazy {
        when (this) {
            Unselected -> null
            is Selected -> this.coupon.id
        }
    }
    val couponId: String? by couponIdLazy

    object Unselected : CouponSelection()
    data class Selected(val coupon: NaviCoupon, val useCoupon: Boolean) : CouponSelection()
}
