/*
 * Takes a payment method and opens the global-card delete warning for it by setting the dialog
 * state.
 */
package com.kakao.app.platformcore.paymentmethod

import payment3.PaymentProviders

class SetDialogFromPayment(private val viewModel: PaymentMethodViewModel) : (PaymentProviders.PaymentMethod) -> Unit {
  override fun invoke(input: PaymentProviders.PaymentMethod): Unit =
    viewModel.setDialog(PaymentWarning.DeleteGlobalCard(input))
}
