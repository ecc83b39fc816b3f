/*
 * T-point connect handler: logs the click, builds the account-connect intent from the context and
 * build flags, and launches it for an ActivityResult.
 */
package com.kakao.app.platformcore.paymentmethod

import android.content.Context
import android.content.Intent
import app.identity2.IntentFactory
import appinfo.BuildInfo
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

class TPointConnectAction(
  private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
  private val context: Context,
  private val buildInfo: BuildInfo
) : () -> Unit {
  override fun invoke() {
    PaymentMethodManageTiara.Main.onConnectTPointClick()
    // isSdk and isProductionStage are read from buildInfo at each click, not at construction.
    launcher.launch(
      IntentFactory.tPointAccountConnect(
        context,
        buildInfo.isSdk,
        buildInfo.isProductionStage
      )
    )
  }
}
