/*
 * Folds an async string result into dialog state: success emits a global-card launch effect
 * carrying the string, failure emits a fail effect, and pending states return the state untouched.
 */
package app.payment6

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success

internal object GlobalCardReducer : (PaymentSetupDialogState, Async<String>) -> PaymentSetupDialogState {
    override fun invoke(
        p1: PaymentSetupDialogState,
        p2: Async<String>
    ): PaymentSetupDialogState = when (p2) {
        is Success -> p1.copy(
            action = UiEffect.LaunchRegisterGlobalCard(p2()),
        )
        is Fail -> p1.copy(
            action = UiEffect.Fail(p2.error),
        )
        else -> p1
    }
}
