/*
 * PayPal register handler: logs the click, then launches the activity contract with Unit, whose
 * result is a Boolean.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.activity.compose.ManagedActivityResultLauncher

class RegisterPaypalAction(private val launcher: ManagedActivityResultLauncher<Unit, Boolean>)
  : () -> Unit {
  override fun invoke() {
    PaymentMethodManageTiara.Main.onRegisterPaypalClick()
    launcher.launch(Unit)
  }
}
