/*
 * Zero-argument callback asking the view model for a global-card add URL.
 */
package com.kakao.app.platformcore.paymentmethod

class AddGlobalCardAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke(): Unit = viewModel.requestGlobalCardAddUrl()
}
