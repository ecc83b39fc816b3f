package com.kakao.app.platformcore.paymentmethod

/**
 * Dismisses any dialog by resetting it to NoWarning and logs nothing.
 */
class CloseDialogAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke(): Unit = viewModel.setDialog(PaymentWarning.NoWarning)
}
