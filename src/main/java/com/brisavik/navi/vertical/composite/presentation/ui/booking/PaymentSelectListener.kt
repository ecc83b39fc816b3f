/*
 * Reports a newly picked payment to the activity, but only when it differs from the selection
 * stored in the Payment held at construction, compared with isEqualsTo.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import app.coupon.VerticalPaymentInfo
import app.coupon.isEqualsTo
import app.booking3.CompositeBookingPriceState.Payment

class PaymentSelectListener(
    private val payment: Payment,
    private val activity: CompositeBookingActivity,
) : (VerticalPaymentInfo) -> Unit {

    override fun invoke(paymentInfo: VerticalPaymentInfo) {
        // A pick equal to the current selection returns early, so onPaymentInfoChanged is not
        // called.
        if (payment.selectedPaymentInfo.isEqualsTo(paymentInfo)) {
            return
        }
        // The old selection is passed first and the new pick second.
        activity.onPaymentInfoChanged(payment.selectedPaymentInfo, paymentInfo)
    }
}
