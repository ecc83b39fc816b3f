/*
 * Phone register handler: logs the click, then asks the view model to register.
 */
package com.kakao.app.platformcore.paymentmethod

class RegisterPhoneAction(private val viewModel: PaymentMethodViewModel) : () -> Unit {
  override fun invoke() {
    PaymentMethodManageTiara.Main.onRegisterPhoneClick()
    viewModel.requestRegisterPhone()
  }
}
