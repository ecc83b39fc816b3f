/*
 * Handles a card-registration tap. It first calls
 * PaymentMethodManageTiara.Main.onRegisterCardClick, then asks the view model for a KakaoPay
 * intent: the unlock screen for an INACTIVE provider and the connect screen for any other status.
 */
package com.kakao.app.platformcore.paymentmethod

import com.kakao.t.library.payment.KakaoPayIntentGenerator
import payment3.PaymentProviders

internal class RegisterCardClickHandler(
    private val viewModel: PaymentMethodViewModel
) : (PaymentProviders.Provider) -> Unit {
    override fun invoke(provider: PaymentProviders.Provider) {
        PaymentMethodManageTiara.Main.onRegisterCardClick()

        if (provider.status == PaymentProviders.Provider.ProviderStatus.INACTIVE) {
            viewModel.requestKakaoPayIntent(KakaoPayIntentGenerator.KakaoPayScreen.KakaoPayUnlock)
        } else {
            viewModel.requestKakaoPayIntent(KakaoPayIntentGenerator.KakaoPayScreen.KakaoPayConnect)
        }
    }
}
