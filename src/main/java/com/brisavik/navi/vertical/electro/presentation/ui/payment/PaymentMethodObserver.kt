package com.brisavik.navi.vertical.electro.presentation.ui.payment

import androidx.lifecycle.MediatorLiveData
import app.coupon.VerticalPaymentInfo

// Forwards the payment info only once it carries a payment method.
private class PaymentMethodObserver(
    private val paymentInfoLiveData: MediatorLiveData<VerticalPaymentInfo?>
) : (VerticalPaymentInfo?) -> Unit {
    override operator fun invoke(info: VerticalPaymentInfo?) {
        // Null info, or info without a payment method, is ignored, so the last valid value stays.
        if (info?.paymentMethod?.invoke() != null) {
            paymentInfoLiveData.value = info
        }
    }
}
