/*
 * Cancel-button handler for the global-card dialog.
 */
package com.kakao.app.platformcore.paymentmethod

class CancelGlobalCardDialogAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke() {
    PaymentMethodManageTiara.Main.onCancelClickOnGlobalCardDialog()
    // Clearing to None after logging the cancel click dismisses the dialog.
    viewModel.setDialog(PaymentWarning.None)
  }
}
