/*
 * Callback that asks the view model for a KakaoPay intent opening the card-delete screen, without
 * logging.
 */
package com.kakao.app.platformcore.paymentmethod

import com.kakao.t.library.payment.KakaoPayIntentGenerator

class KakaoPayCardDeleteAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke() =
    viewModel.requestKakaoPayIntent(KakaoPayIntentGenerator.KakaoPayScreen.KakaoPayCardDelete)
}
