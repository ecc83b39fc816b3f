package com.kakao.app.platformcore.paymentmethod

import launcher.ActivityLauncher

/**
 * Logs the click, then starts registration. The launcher takes no input.
 */
class RegisterPaypalAction(private val launcher: ActivityLauncher<Unit, Boolean>)
  : () -> Unit {
  override fun invoke() {
    PaymentMethodManageTiara.Main.onRegisterPaypalClick()
    launcher.launch(Unit)
  }
}
