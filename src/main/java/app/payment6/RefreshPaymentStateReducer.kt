/*
 * Folds the async provider refresh into dialog state, storing the Async in refreshPaymentProviders
 * in each branch; success swaps in the refreshed scene, while failure emits a fail effect and
 * keeps the current scene.
 */
package app.payment6

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success

private object RefreshPaymentStateReducer :
    (PaymentSetupDialogState, Async<PaymentSetupState.PaymentState>) -> PaymentSetupDialogState {
    override fun invoke(
        p1: PaymentSetupDialogState,
        p2: Async<PaymentSetupState.PaymentState>
    ): PaymentSetupDialogState  =when(p2) {
        is Success -> p1.copy(
            scene = p2(),
            refreshPaymentProviders = p2
        )
        is Fail -> p1.copy(
            action = UiEffect.Fail(p2.error),
            refreshPaymentProviders = p2
        )
        else -> p1.copy(refreshPaymentProviders = p2)
    }
}
