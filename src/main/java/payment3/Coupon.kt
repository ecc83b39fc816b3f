package payment3

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

/**
 * A coupon the payment dialog can apply. discount is a fixed amount or a capped rate.
 */
@Parcelize
data class Coupon(
    val id: String,
    val name: String,
    val valid: Boolean,
    val description: String,
    val discount: Discount,
    val expiredAt: Instant,
    val subDescription: String? = null,
) : Parcelable {

    sealed class Discount : Parcelable {
        @Parcelize
        data class AmountDiscount(val amount: Long) : Discount()

        /**
         * rate is a fraction (0.15 for 15%); the discount never exceeds maxAmount.
         */
        @Parcelize
        data class RateDiscount(val rate: Float, val maxAmount: Long = Long.MAX_VALUE) : Discount()
    }

    fun isExpired(): Boolean = expiredAt.isBefore(Instant.now())

    fun isUsable(): Boolean = valid && !isExpired()

    /**
     * The discount on price, at most what leaves the provider's minimum payable amount to pay.
     */
    fun getDiscountAmount(price: Long, paymentType: PaymentProviders.PaymentType): Long {
        val amount = when (discount) {
            is Discount.AmountDiscount -> discount.amount
            is Discount.RateDiscount -> minOf((price * discount.rate).toLong(), discount.maxAmount)
        }
        return amount.coerceAtMost(price - paymentType.minimumPayableAmount).coerceAtLeast(0)
    }
}
