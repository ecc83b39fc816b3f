/*
 * Holds the combined booking price: per-vertical price items and infos, one Payment, and the total
 * alongside the original amount. Payment derives its selected method, point use and coupon flags
 * from selectedPaymentInfo when it is constructed.
 */
package app.booking3

import app.coupon.PaymentSetupConfig
import app.coupon.VerticalCoupon
import app.coupon.VerticalPaymentInfo
import app.price.VerticalPriceItem
import app.price.VerticalPriceInfo

data class CompositeBookingPriceState(
    val verticalPriceItems: List<VerticalPriceItem>,
    val verticalPriceInfos: List<VerticalPriceInfo>,
    val payment: Payment,
    val totalAmount: Int,
    val originalAmount: Int,
    val isCompleted: Boolean,
) {

    data class Payment(
        val name: String,
        val availableCoupons: List<VerticalCoupon>,
        val couponGroupId: String? = null,
        val appliedCouponAmount: Long,
        val appliedTPointAmount: Int,
        val selectedPaymentInfo: VerticalPaymentInfo,
        val paymentSetupConfig: PaymentSetupConfig,
        val imageUrl: String?
    ) {
        val selectedPayment = selectedPaymentInfo.paymentMethod.invoke()
        val selectedTpointUse = selectedPaymentInfo.tPoint.usePoint
        val selectedCouponUse = selectedPaymentInfo.isCouponApplied()

        val tPointAmount = selectedPaymentInfo.tPoint.pointInfo.totalAvailableAmount.toInt()
        /**
         * Compares the Long value directly, so an available amount of zero or less means points
         * are unavailable.
         */
        val tPointAvailable = selectedPaymentInfo.tPoint.pointInfo.totalAvailableAmount > 0L
        val isCouponApplied = selectedPaymentInfo.isCouponApplied()
    }

}
