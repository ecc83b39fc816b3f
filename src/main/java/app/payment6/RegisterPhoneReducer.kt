/*
 * Folds the async phone-registration result into dialog state, tracking it in loadRegisterPhone in
 * each branch; success emits a launch effect with the returned string, failure a fail effect.
 */
package app.payment6

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success

internal object RegisterPhoneReducer : (PaymentSetupDialogState, Async<String>) -> PaymentSetupDialogState {
    override fun invoke(
        p1: PaymentSetupDialogState,
        p2: Async<String>
    ): PaymentSetupDialogState = when (p2) {
        is Success -> p1.copy(
            action = UiEffect.LaunchRegisterPhone(p2()),
            loadRegisterPhone = p2
        )
        is Fail -> p1.copy(
            action = UiEffect.Fail(p2.error),
            loadRegisterPhone = p2
        )
        else -> p1.copy(loadRegisterPhone = p2)
    }
}
