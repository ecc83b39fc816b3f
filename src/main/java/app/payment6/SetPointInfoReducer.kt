/*
 * Makes the scene a copy of the given coupon state that carries the given setup info and price
 * data. The price data goes into temporalPriceSectionData, and the previous scene is discarded.
 */
package app.payment6

import app.wallet.PaymentSetupInfo
import app.wallet.PriceSectionData

internal class SetPointInfoReducer(
  private val couponState: PaymentSetupState.CouponState,
  private val paymentSetupInfo: PaymentSetupInfo,
  private val priceSectionData: PriceSectionData

) : (
    PaymentSetupDialogState
) -> PaymentSetupDialogState {
  override fun invoke(state: PaymentSetupDialogState): PaymentSetupDialogState =
    state.copy(
      scene = couponState.copy(
        paymentSetupInfo = paymentSetupInfo,
        temporalPriceSectionData = priceSectionData
      )
    )
}
