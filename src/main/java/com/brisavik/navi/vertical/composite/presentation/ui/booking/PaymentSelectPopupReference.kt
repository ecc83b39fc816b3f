/*
 * Function value that opens the activity's change-payment popup for a Payment, forwarding a null
 * Payment unchanged.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import app.booking3.CompositeBookingPriceState.Payment

class PaymentSelectPopupReference(
    private val activity: CompositeBookingActivity,
) : (Payment?) -> Unit {
    override fun invoke(payment: Payment?) = activity.showChangePaymentPopup(payment)
}
