/*
 * Set-PIN handler: logs the click, then launches the PIN activity with PinType.SetPin; the
 * launcher's callback receives the PinResult.
 */
package com.kakao.app.platformcore.paymentmethod

import app.identity2.PinResult
import app.identity2.PinType
import androidx.activity.compose.ManagedActivityResultLauncher

class SetPinAction(private val launcher: ManagedActivityResultLauncher<PinType, PinResult>) : () -> Unit {
  override fun invoke() {
    PaymentMethodManageTiara.Main.onSetPinClick()
    launcher.launch(PinType.SetPin)
  }
}
