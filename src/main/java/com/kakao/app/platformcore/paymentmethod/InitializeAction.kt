/*
 * Zero-argument callback that runs the view model's initialize when invoked.
 */
package com.kakao.app.platformcore.paymentmethod

class InitializeAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke(): Unit = viewModel.initialize()
}
