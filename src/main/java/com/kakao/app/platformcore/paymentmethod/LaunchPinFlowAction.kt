package com.kakao.app.platformcore.paymentmethod

import app.identity2.PinResult
import app.identity2.PinType
import androidx.activity.compose.ManagedActivityResultLauncher as ActivityLauncher

/**
 * Launches the PIN flow without logging a click event, unlike SetPinAction.
 */
class LaunchPinFlowAction(private val launcher: ActivityLauncher<PinType, PinResult>)
  : () -> Unit {
  override fun invoke(): Unit = launcher.launch(PinType.LaunchPinFlow)
}
