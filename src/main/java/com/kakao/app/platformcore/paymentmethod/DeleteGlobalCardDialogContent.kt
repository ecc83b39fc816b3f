/*
 * Composable that draws the warning-style delete button of a global-card dialog and passes its
 * warning to DeleteGlobalCardAction, which requests the delete, logs the click and clears the
 * dialog.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import renbeza.button.RenbezaButtons
import paymentmethod.composables.PaymentMethodManageScreenSingletons
import androidx.compose.foundation.layout.RowScope

class DeleteGlobalCardDialogContent(
  private val viewModel: PaymentMethodViewModel,
  private val warning: PaymentWarning
) {
  @Composable
  operator fun RowScope.invoke() {
    // Weight 1f splits the row width with other weighted buttons.
    val modifier: Modifier = Modifier.weight(1f)
    RenbezaButtons.WarningH52(
      onClick = DeleteGlobalCardAction(viewModel, warning),
      content = PaymentMethodManageScreenSingletons.lambda_2,
      modifier = modifier,
    )
  }
}
