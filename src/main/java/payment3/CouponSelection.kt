/*
 * Models whether a coupon was chosen as a Parcelable sealed class, so a value can be placed in
 * Android bundles and intents.
 */
package payment3

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class CouponSelection : Parcelable {
    @Parcelize
    data class Selected(
        val coupon: Coupon,
        val useCoupon: Boolean,
    ) : CouponSelection()

    @Parcelize
    data object UnSelected : CouponSelection()

    /**
     * Returns the coupon's id when Selected, even if useCoupon is false, and null when UnSelected.
     */
    fun getCouponId(): String? = when (this) {
        is Selected -> coupon.id
        UnSelected -> null
    }
}
