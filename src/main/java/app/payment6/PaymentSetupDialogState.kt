/*
 * Holds the immutable Mavericks state of a payment setup dialog: the current scene, a pending UI
 * effect, and one Async result per background request, with a derived flag showing whether any
 * request is still running.
 */
package app.payment6

import android.content.Intent
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized

/**
 * With every default, no request is Loading, so a fresh state has isLoading false.
 */
data class PaymentSetupDialogState(
    val scene: PaymentSetupState = PaymentSetupState.NoneState
    , val action: UiEffect = UiEffect.None
    , val notice: Async<String> = Uninitialized
    , val couponRegister: Async<Pair<PaymentSetupState, String>> = Uninitialized
    , val refreshPaymentProviders: Async<PaymentSetupState> = Uninitialized
    , val requestSelectPaymentMethod: Async<PaymentSetupState> = Uninitialized
    , val invalidatePaypal: Async<PaymentSetupState> = Uninitialized
    , val refreshProviderAndTpointUserInfo: Async<PaymentSetupState> = Uninitialized
    , val loadRegisterCard: Async<Intent> = Uninitialized
    , val loadRegisterPhone: Async<String> = Uninitialized
    ) : MavericksState {

    /**
     * Stored and computed at construction, so each copied state recomputes it; notice is left out,
     * so a Loading notice alone keeps it false.
     */
    val isLoading = loadRegisterCard is Loading
        || loadRegisterPhone is Loading
        || couponRegister is Loading
        || refreshPaymentProviders is Loading
        || invalidatePaypal is Loading
        || requestSelectPaymentMethod is Loading
        || refreshProviderAndTpointUserInfo is Loading

}
