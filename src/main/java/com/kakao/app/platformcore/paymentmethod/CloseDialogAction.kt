package com.kakao.app.platformcore.paymentmethod

/**
 * Dismisses any dialog by resetting it to None and logs nothing.
 */
class CloseDialogAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke(): Unit = viewModel.setDialog(PaymentWarning.None)
}
