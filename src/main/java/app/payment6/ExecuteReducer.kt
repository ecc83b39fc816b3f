/*
 * Folds an async PaymentState result into dialog state. The loading field always takes the Async,
 * a Success also makes its value the scene, and a Fail posts a UiEffect.Fail carrying the error.
 */
package app.payment6

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success

internal object ExecuteReducer :
  (PaymentSetupDialogState, Async<PaymentSetupState.PaymentState>) -> PaymentSetupDialogState {
  override fun invoke(
    state: PaymentSetupDialogState,
    async: Async<PaymentSetupState.PaymentState>
  ): PaymentSetupDialogState = when (async) {
    is Success -> state.copy(
      scene = async(),
      loading = async
    )
    is Fail -> state.copy(
      action = UiEffect.Fail(async.error),
      loading = async
    )
    else -> state.copy(
      loading = async
    )
  }
}
