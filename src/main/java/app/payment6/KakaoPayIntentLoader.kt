/*
 * Builds a KakaoPay intent by choosing a screen from the card provider's status in the current
 * payment state, then delegating creation to the view model's intent generator.
 */
package app.payment6

import android.content.Intent
import com.kakao.t.library.payment.KakaoPayIntentGenerator.KakaoPayScreen
import payment3.PaymentProviders.PaymentType
import payment3.PaymentProviders.Provider.ProviderStatus

internal class KakaoPayIntentLoader(
    private val vm: PaymentSetupViewModel,
    private val state: PaymentSetupState.PaymentState
) {
    suspend operator fun invoke(): Intent {
        val status =
            state.paymentSetupInfo?.paymentProviders?.providers?.providers?.get(PaymentType.CARD)?.status
        // LINKED opens register and INACTIVE opens unlock; any other status, including null when a
        // link in the lookup chain is missing, opens connect.
        val kakaoPayScreen = when (status) {
            ProviderStatus.LINKED -> KakaoPayScreen.KakaoPayRegister
            ProviderStatus.INACTIVE -> KakaoPayScreen.KakaoPayUnlock
            else -> KakaoPayScreen.KakaoPayConnect
        }
        return vm.payIntentGenerator.createKakaoPayIntent(kakaoPayScreen)
    }
}
