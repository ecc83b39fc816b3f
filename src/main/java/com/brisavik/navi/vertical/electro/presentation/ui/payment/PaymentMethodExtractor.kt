/*
 * Reads the payment method from the payment info, and expects the caller to pass non-null info.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.coupon.PaymentMethod
import app.coupon.VerticalPaymentInfo

object PaymentMethodExtractor : (VerticalPaymentInfo?) -> PaymentMethod? {
    override fun invoke(info: VerticalPaymentInfo?): PaymentMethod? {
        return info!!.paymentMethod()
    }
}
