package com.kakao.app.platformcore.paymentmethod

/**
 * Has the same effect as CloseDialogAction and resets the dialog to None.
 */
class CloseConfirmDialogAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke(): Unit = viewModel.setDialog(PaymentWarning.None)
}
