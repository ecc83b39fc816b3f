/*
 * Delete handler for a global-card warning dialog.
 */
package com.kakao.app.platformcore.paymentmethod

class DeleteGlobalCardAction(
  private val viewModel: PaymentMethodViewModel,
  private val warning: PaymentWarning
) : () -> Unit {
  override fun invoke() {
    // The cast requires warning to be a DeleteGlobalCard; any other PaymentWarning throws
    // ClassCastException.
    viewModel.requestDeleteGlobalCard((warning as PaymentWarning.DeleteGlobalCard).method)
    PaymentMethodManageTiara.Main.onDeleteClickOnGlobalCardDialog()
    viewModel.setDialog(PaymentWarning.None)
  }
}
