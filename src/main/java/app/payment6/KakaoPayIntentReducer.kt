/*
 * Folds the async KakaoPay intent into dialog state, recording the Async in loadRegisterCard in
 * every branch so each load phase is tracked.
 */
package app.payment6

import android.content.Intent
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.kakao.t.library.payment.KakaoPayIntentGenerator

internal object KakaoPayIntentReducer: (PaymentSetupDialogState, Async<Intent>) -> PaymentSetupDialogState {
    override fun invoke(
        p1: PaymentSetupDialogState,
        p2: Async<Intent>
    ): PaymentSetupDialogState  = when(p2) {
        is Success -> p1.copy(
            action = UiEffect.LaunchRegisterCard(p2()),
            loadRegisterCard = p2
        )
        is Fail -> {
            val exception = p2.error
            // A missing talk app is routed to an install-dialog effect instead of a generic
            // failure; any other error becomes a fail effect carrying the exception.
            if (exception is KakaoPayIntentGenerator.TalkNotInstalledException) {
                p1.copy(
                    action = UiEffect.LaunchTalkInstallDialog,
                    loadRegisterCard = p2
                )
            } else p1.copy(
                action = UiEffect.Fail(exception),
                loadRegisterCard = p2
            )
        }
        else -> p1.copy(loadRegisterCard = p2)
    }
}
