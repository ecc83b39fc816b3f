/*
 * Makes the scene a copy of the given payment state that carries the given setup info and price
 * section data. The current action is carried over unchanged, so a pending effect survives the
 * update.
 */
package app.payment6

import app.wallet.PaymentSetupInfo
import app.wallet.PriceSectionData

internal class SetPointStateReducer(
  private val paymentState: PaymentSetupState.PaymentState,
  private val paymentSetupInfo: PaymentSetupInfo,
  private val priceSectionData: PriceSectionData
) : (PaymentSetupDialogState) -> PaymentSetupDialogState {
  override fun invoke(state: PaymentSetupDialogState): PaymentSetupDialogState =
    state.copy(
      scene = paymentState.copy(
        paymentSetupInfo = paymentSetupInfo,
        priceSectionData = priceSectionData
      ),
      action = state.action
    )
}
