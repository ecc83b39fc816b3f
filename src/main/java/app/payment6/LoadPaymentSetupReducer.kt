/*
 * Folds the async result of loading payment setup into dialog state. The setupLoading field always
 * takes the Async, a Success makes its value the scene, and a Fail posts UiEffect.Fail with the
 * error and finish set to true.
 */
package app.payment6

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success

internal object LoadPaymentSetupReducer :
  (PaymentSetupDialogState, Async<PaymentSetupState.PaymentState>) -> PaymentSetupDialogState {
  override fun invoke(
    state: PaymentSetupDialogState,
    async: Async<PaymentSetupState.PaymentState>
  ): PaymentSetupDialogState = when (async) {
    is Success -> state.copy(
      scene = async(),
      setupLoading = async
    )
    is Fail ->
      state.copy(
        action = UiEffect.Fail(ex = async.error, finish = true),
        setupLoading = async
      )
    else -> state.copy(
      setupLoading = async
    )
  }
}
