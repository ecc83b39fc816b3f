/*
 * Starts the PIN activity with PinType.LaunchPinFlow through the supplied launcher, which receives
 * the PinResult.
 */
package com.kakao.app.platformcore.paymentmethod

import app.identity2.PinResult
import app.identity2.PinType
import androidx.activity.compose.ManagedActivityResultLauncher

class LaunchPinFlowAction(private val launcher: ManagedActivityResultLauncher<PinType, PinResult>)
  : () -> Unit {
  override fun invoke(): Unit = launcher.launch(PinType.LaunchPinFlow)
}
