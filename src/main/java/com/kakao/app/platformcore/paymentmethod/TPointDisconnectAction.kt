/*
 * T-point disconnect handler: builds the account-disconnect intent from the context and the
 * build's SDK and production-stage flags, then launches it for an ActivityResult; unlike connect,
 * it logs nothing.
 */
package com.kakao.app.platformcore.paymentmethod

import android.content.Context
import android.content.Intent
import app.identity2.IntentFactory
import appinfo.BuildInfo
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

class TPointDisconnectAction(
  private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
  private val context: Context,
  private val buildInfo: BuildInfo
) : () -> Unit {
  override fun invoke(): Unit = launcher.launch(
    IntentFactory.tPointAccountDisconnect(
      context,
      buildInfo.isSdk,
      buildInfo.isProductionStage
    )
  )
}
