/*
 * Folds the async payment-state load into dialog state, recording the Async in
 * loadPaymentSetupInfo in every branch; success replaces the scene with the loaded value, even
 * when it is null, and failure emits a fail effect.
 */
package app.payment6

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success

private object PaymentStateAsyncReducer :
    (PaymentSetupDialogState, Async<PaymentSetupState.PaymentState?>) -> PaymentSetupDialogState {
    override fun invoke(
        p1: PaymentSetupDialogState,
        p2: Async<PaymentSetupState.PaymentState?>
    ): PaymentSetupDialogState = when(p2) {
        is Success -> p1.copy(
            scene = p2(),
            loadPaymentSetupInfo = p2)
        is Fail -> p1.copy(
            action = UiEffect.Fail(p2.error, true),
            loadPaymentSetupInfo = p2
        )
        else -> p1.copy(loadPaymentSetupInfo = p2)
    }
}
