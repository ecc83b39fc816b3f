/*
 * Register-card handler: logs the click, then asks the view model for a KakaoPay intent for the
 * register screen.
 */
package com.kakao.app.platformcore.paymentmethod

import com.kakao.t.library.payment.KakaoPayIntentGenerator

class KakaoPayCardRegisterAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke() {
    PaymentMethodManageTiara.Main.onRegisterCardClick()
    viewModel.requestKakaoPayIntent(KakaoPayIntentGenerator.KakaoPayScreen.KakaoPayRegister)
  }
}
